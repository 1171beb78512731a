/*
 * Shows the user agreement by requesting its content from the server with the current token and
 * rendering the returned HTML in a WebView. initView sets the WebView to UTF-8 with pinch zoom but
 * no on-screen zoom buttons. initData sets the title and starts the request, and the back control
 * finishes the activity. A failed request is ignored, leaving the page blank.
 */
package com.garderio.app_sjzj.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class AgreeContextActivity extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_title;
    private String url;
    private WebView wb_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_context);
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        this.ll_back = (LinearLayout) findViewById(R.id.ll_back);
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.wb_context = (WebView) findViewById(R.id.wb_context);
        this.wb_context.getSettings().setDefaultTextEncodingName("UTF-8");
        this.wb_context.getSettings().setSupportZoom(true);
        this.wb_context.getSettings().setBuiltInZoomControls(true);
        // Built-in zoom enables pinch gestures, and turning off display controls keeps the zoom
        // buttons hidden.
        this.wb_context.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void initData() {
        this.tv_title.setText("用户协议");
        getData();
    }

    @Override
    public void initClick() {
        this.ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                return;
            default:
                return;
        }
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        this.url = AppConfig.user_context;
        ApiClient.requestNetHandle(this, this.url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String resultContent) {
                JSONObject jsonObject = JSONObject.parseObject(resultContent);
                // If the response has no content field, the cast yields null and nothing is
                // loaded.
                String countent = (String) jsonObject.get("content");
                if (countent != null) {
                    // Each img tag gets an inline width of 100% so images fit the WebView width.
                    // For example, <img src=a> becomes <img style="width:100%;" src=a>.
                    AgreeContextActivity.this.wb_context.loadDataWithBaseURL(null, countent.replaceAll("<img", "<img style=\"width:100%;\""), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFailure(String resultContent) {
            }
        });
    }
}
