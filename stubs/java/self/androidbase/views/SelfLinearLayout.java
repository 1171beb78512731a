// Stand-in for the self.androidbase library's SelfLinearLayout: a plain LinearLayout.
package self.androidbase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SelfLinearLayout extends LinearLayout {

    public SelfLinearLayout(Context context) {
        super(context);
    }

    public SelfLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
