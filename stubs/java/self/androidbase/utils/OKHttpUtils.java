// Stand-in for the self.androidbase library's OKHttpUtils: only the download callback type,
// which the app's ApiClient.requestDownloadFile reports to.
package self.androidbase.utils;

public class OKHttpUtils {

    public interface HttpDownFileCallBack {

        /**
         * The file has been saved at localPath.
         */
        boolean onDownLoad(long countLength, long downLength, String localPath);

        void onDownFail(String message);
    }
}
