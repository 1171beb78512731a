/*
 * Shows server-provided HTML for either a post (postsId extra) or a service channel (channelUUID
 * extra) in a WebView. onCreate configures the WebView, then initData reads the intent extras,
 * sets the title and calls getData, which loads the response's content field with every image
 * forced to full width. A like/comment bar stays visible only when a flag extra other than "123"
 * is passed. Liking updates the icon at once and restores it if the request fails; commenting
 * opens PinglunActivity with the postsId.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {


    private LinearLayout ll_back;
    private TextView tv_title;
    private WebView my_webview;
    /**
     * Set by getData according to which id is present; diZan declares a local url that shadows
     * this field.
     */
    private String url;
    private String flag;
    private String postsId;
    private String title;
    private String channelUUID;
    private LinearLayout ll_dzpl;
    private ImageView iv_dianzan;
    private ImageView iv_pinglun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        ll_dzpl = (LinearLayout) findViewById(R.id.ll_dzpl);
        iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
        iv_pinglun = (ImageView) findViewById(R.id.iv_pinglun);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        my_webview = (WebView) findViewById(R.id.my_webview);
        my_webview.getSettings().setDefaultTextEncodingName("UTF-8");
        my_webview.getSettings().setSupportZoom(true);
        my_webview.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom is enabled while the on-screen zoom buttons are hidden.
        my_webview.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void initData() {
        if (getIntent().getStringExtra("flag") != null) {
            flag = getIntent().getStringExtra("flag");
        } else {
            // A missing flag falls back to "123", which hides the bar below; INVISIBLE still
            // reserves the bar's space in the layout.
            flag = "123";
        }
        Log.d("my_flag", flag);
        if (flag.equals("123")) {
            ll_dzpl.setVisibility(View.INVISIBLE);
        }
        postsId = getIntent().getStringExtra("postsId");
        channelUUID = getIntent().getStringExtra("channelUUID");
        title = getIntent().getStringExtra("title");
        if (title != null) {
            tv_title.setText(title);
        }
        getData();
    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        iv_dianzan.setOnClickListener(this);
        iv_pinglun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            // 点赞
            case R.id.iv_dianzan:
                // The icon switches to the liked state before the request returns; onFailure in
                // diZan switches it back.
                iv_dianzan.setImageResource(R.drawable.icon_zan_check);
                diZan();
                break;
            // 评论
            case R.id.iv_pinglun:
                Intent intent = new Intent(this, PinglunActivity.class);
                intent.putExtra("postsId", postsId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 点赞接口
     */
    private void diZan() {
        String token = AppConfig.token;
        // The type value "0" is sent unchanged with each like request.
        String type = "0";
        String userId = AppContext.getInstance().getUserInfo().getUuid();
        String url = AppConfig.request_cookingDizan;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("postsId", postsId);
        map.put("type", type);
        map.put("userId", userId);
        Log.d("dianzan", map.toString());
        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {

            @Override
            public void onSuccess(String content) {
                Log.d("dianzan23", content);
                Toast.makeText(WebActivity.this, "已赞", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errorMsg) {
                iv_dianzan.setImageResource(R.drawable.icon_zan);
                // An error message containing "无效" is replaced by a prompt to log in before
                // liking; any other message is shown unchanged.
                if (errorMsg.contains("无效")) {
                    Toast.makeText(WebActivity.this, "请在登入状态下点赞", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WebActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 请求
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        // postsId takes priority when both ids are present; when neither is non-empty, url keeps
        // its previous value, which is null on the first call.
        if (postsId != null && !postsId.equals("")) {
            map.put("postsId", postsId);
            url = AppConfig.request_cookingDetail;
        } else if (channelUUID != null && !channelUUID.equals("")) {
            map.put("channelUUID", channelUUID);
            url = AppConfig.request_serviceDetail;
        }

        ApiClient.requestNetHandle(this, url, "正在加载...", map, new ResultListener() {
            @Override
            public void onSuccess(String content) {
                // The content field must be a String or the cast fails. The replace adds a width
                // style to each lowercase img tag, e.g. "<img src=a>" becomes "<img
                // style="width:100%;" src=a>"; the base URL is null, so relative links in the HTML
                // do not resolve against a server.
                if (JSONObject.parseObject(content) != null) {
                    String content2 = (String) JSONObject.parseObject(content).get("content");
                    if (content2 != null) {
                        my_webview.loadDataWithBaseURL
                                (null, content2.replaceAll("<img",
                                        "<img " + "style=\"width:" + "100%;\""), "text/html", "utf-8", null);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(WebActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
