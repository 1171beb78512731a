/*
 * Footer for a paged list that shows a spinner with a loading message, an idle pull-up-to-load
 * prompt, or nothing at all. The constructor inflates the footer layout into itself and keeps its
 * three parts in public fields.
 */
package com.garderio.app_sjzj.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garderio.app_sjzj.R;

public class FootView extends FrameLayout {
    public  ProgressBar iknow_alert_dialog_waiting_ani;
    public  TextView    tv_load;
    public LinearLayout ll_pant;
    public FootView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.footview, this);
        iknow_alert_dialog_waiting_ani = (ProgressBar) findViewById(R.id.iknow_alert_dialog_waiting_ani);
        tv_load = (TextView) findViewById(R.id.tv_load);
        ll_pant = (LinearLayout)findViewById(R.id.ll_pant);
    }

    public void show() {
        ll_pant.setVisibility(VISIBLE);
        iknow_alert_dialog_waiting_ani.setVisibility(VISIBLE);
        tv_load.setText("正在加载中...");
    }
    public void hideAll() {
        ll_pant.setVisibility(GONE);
    }
    /**
     * Keeps the footer visible: only the spinner is hidden and the text switches to the pull-up
     * prompt. hideAll is the call that removes it entirely.
     */
    public void hide() {
        ll_pant.setVisibility(VISIBLE);
        iknow_alert_dialog_waiting_ani.setVisibility(GONE);
        tv_load.setText("上拉加载更多..");
    }
}
