// Stand-in for the self.androidbase library's StringUtils: date text from a time in ms.
package self.androidbase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * "yyyy-MM-dd" of a time in milliseconds.
     */
    public static String getFormateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
