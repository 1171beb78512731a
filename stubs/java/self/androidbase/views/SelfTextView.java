// Stand-in for the self.androidbase library's SelfTextView: a plain TextView.
package self.androidbase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelfTextView extends TextView {

    public SelfTextView(Context context) {
        super(context);
    }

    public SelfTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
