package com.garderio.app_sjzj.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.entity.ActivityInfo;

/**
 * One line of a shop's promotion list: the promotion name in a single-line text.
 */
public class ActivityView extends LinearLayout {

    /**
     * index is the promotion's position in the shop's list; every row looks the same.
     */
    public ActivityView(Context context, ActivityInfo activityInfo, int index) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        TextView tv_activity = new TextView(context);
        tv_activity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_activity.setTextColor(0xFF666666);
        tv_activity.setSingleLine(true);
        tv_activity.setText(activityInfo.getActiveDetailName());
        addView(tv_activity, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
