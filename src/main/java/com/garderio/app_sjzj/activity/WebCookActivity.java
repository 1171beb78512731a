/*
 * Shows one post's HTML body in a WebView, with the user's like state and the first page of
 * comments, and lets the user like or unlike the post or open a comment screen. onCreate runs
 * initView (binds views, sets up the WebView and registers a receiver for the "reload" action),
 * then initData (reads the intent extras and starts getData and getCommment), then initClick. A
 * successful like request calls getData again, so the like icon is redrawn from the server's
 * answer. A "reload" broadcast runs getCommment again, and the receiver is unregistered in
 * onDestroy.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.CommentListInfoAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.CommentInfoNew;
import com.garderio.app_sjzj.entity.maininfo.ZanInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * zan mirrors the isZan flag from the last getData reply, and zanInfo holds that whole reply.
 */
public class WebCookActivity extends BaseActivity {
    private LinearLayout ll_back,ll_dzpl;
    private ImageView iv_dianzan,iv_pinglun;
    private WebView my_webview;
    private TextView tv_title,tv_yi_zan,tv_no_comment;
    private String url,postsId;
    private ListView lv_web_pl;
    private String parentId;
    private CommentListInfoAdapter adapter;
    private List<CommentInfoNew> list;
    private String title;
    private ZanInfo zanInfo;
    private String channelUUID;
    private boolean zan;
    private LinearLayout ll_comment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcookview);
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        list=new ArrayList<CommentInfoNew>();
        ll_comment=(LinearLayout)findViewById(R.id.ll_comment);
        tv_yi_zan=(TextView)findViewById(R.id.tv_yi_zan);
        tv_no_comment=(TextView)findViewById(R.id.tv_no_comment);
        lv_web_pl=(ListView)findViewById(R.id.lv_web_pl);
        ll_dzpl=(LinearLayout)findViewById(R.id.ll_dzpl);
        iv_dianzan=(ImageView)findViewById(R.id.iv_dianzan);
        iv_pinglun=(ImageView)findViewById(R.id.iv_pinglun);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        my_webview= (WebView)findViewById(R.id.my_webview);
        // The default encoding applies to HTML loaded without its own charset. Pinch zoom is
        // enabled while the on-screen zoom buttons stay hidden.
        my_webview.getSettings().setDefaultTextEncodingName("UTF-8");
        my_webview.getSettings().setSupportZoom(true);
        my_webview.getSettings().setBuiltInZoomControls(true);
        my_webview.getSettings().setDisplayZoomControls(false);
        // Registration happens here and is paired with the unregisterReceiver in onDestroy.
        registerBoradcastReceiver();
    }
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("reload");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only holds "reload", so the else branch just logs.
            if (intent.getAction().equals("reload")) {
                getCommment();
            }else{
                Log.d("111111","未执行");
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the receiver would outlive the Activity, and Android reports it as a leaked
        // receiver.
        unregisterReceiver(mBroadcastReceiver);
    }
    @Override
    public void initData() {
        parentId=getIntent().getStringExtra("parentId");
        // A parentId of "2" hides the like/comment bar and the comment area. INVISIBLE keeps their
        // layout space, where GONE would not.
        if(parentId.equals("2")){
            ll_dzpl.setVisibility(View.INVISIBLE);
            ll_comment.setVisibility(View.INVISIBLE);
        }
        postsId=getIntent().getStringExtra("postsId");
        channelUUID=getIntent().getStringExtra("channelUUID");
        title=getIntent().getStringExtra("title");
        if(title!=null){
            tv_title.setText(title);
        }
        // The two requests run independently, so their replies may arrive in either order.
        getData();
        getCommment();
    }
    private void getCommment(){
        // Each call asks for page 1 with 20 items and replaces the list rather than appending, so
        // at most 20 comments are ever shown.
        Map<String, Object> map = new HashMap();
        map.put("token", AppConfig.token);
        map.put("postsId", getIntent().getStringExtra("postsId"));
        map.put("pageNo", 1);
        map.put("pageSize", 20);
        ApiClient.requestNetHandle(this, AppConfig.comment_list, "", map, new ResultListener() {
            @Override
            public void onSuccess(String msg) {
                // The reply body is parsed as a JSON array of CommentInfoNew, and each call builds
                // a new adapter over the new list.
                list= JSON.parseArray(msg,CommentInfoNew.class);

                if(list!=null && list.size()!=0){
                    tv_no_comment.setVisibility(View.GONE);
                    lv_web_pl.setVisibility(View.VISIBLE);
                    adapter=new CommentListInfoAdapter(getApplicationContext(),list);
                    lv_web_pl.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    tv_no_comment.setVisibility(View.VISIBLE);
                    lv_web_pl.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String msg) {
                Log.d("my_comment",msg);
            }
        });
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
                finish();
                break;
            case R.id.iv_dianzan:
                diZan();
                break;
            case R.id.iv_pinglun:
                // The comment screen gets the post id plus a "reload" extra.
                Intent intent=new Intent(this,PinglunActivity.class);
                intent.putExtra("postsId",postsId);
                intent.putExtra("reload", "reload");
                startActivity(intent);
                break;
        }
    }
    /**
     * @Description:进入点赞和取消点赞
     */
    private void diZan() {
        String token = AppConfig.token;
        // The same request with type "0" is sent whether or not zan is set, so the client does not
        // say which way to toggle.
        String  type="0";
        String userId = AppContext.getInstance().getUserInfo().getUuid();
        String url = AppConfig.request_cookingDizan;
        Map<String, Object> map = new HashMap();
        map.put("token", token);
        map.put("postsId", postsId);
        map.put("type", type);
        map.put("userId", userId);
        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String msg) {
                // Instead of flipping the icon locally, the detail is fetched again, so the icon
                // follows the server's isZan.
                getData();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(WebCookActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });

    }
    private void getData() {
        Map<String, Object> map = new HashMap();
        map.put("token", AppConfig.token);
        map.put("postsId", postsId);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        url = AppConfig.request_cookingDetail;
        // Unlike the other calls, this one passes a non-empty text as the third argument.
        ApiClient.requestNetHandle(this,url, "正在加载...", map, new ResultListener() {
            @Override
            public void onSuccess(String msg) {
                Log.d("hahah",msg);
                // The same reply is parsed twice: once for the raw "content" HTML and once into
                // ZanInfo for the like flag.
                String countent= (String) JSONObject.parseObject(msg).get("content");
                zanInfo= JSONObject.parseObject(msg,ZanInfo.class);
                zan=zanInfo.isIsZan();
                if(zan){
                    iv_dianzan.setImageResource(R.drawable.icon_zan_check);
                }else{
                    iv_dianzan.setImageResource(R.drawable.icon_zan);
                }
                if (countent != null) {
                    // Every "<img" opening gets an inline width of 100%, so images scale to the
                    // WebView width. For example, <img src="a.png"> becomes <img
                    // style="width:100%;" src="a.png">. With a null base URL, relative links in
                    // the HTML have no site to resolve against.
                    my_webview.loadDataWithBaseURL(null, countent.replaceAll("<img", "<img style=\"width:100%;\""), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
