/*
 * A login screen that checks the phone and password fields are filled, then posts them with the
 * token to the login endpoint. On success it stores the user in AppContext, tags the device for
 * push with the user's uuid, asks AppContext to refresh addresses, sends the push registration id
 * to the server, and closes. The header's right button opens RegActivity with tag 0 and the
 * tv_update_pwd link opens it with tag 1.
 */
package com.garderio.app_sjzj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.UserInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.Toasts;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity {
    private TextView tvLogin, tv_update_pwd;
    private EditText et_phone, et_pwd;
    private LinearLayout ll_right, ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppContext.getInstance().addActivity(this);
        initView();
        initData();
        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_update_pwd = (TextView) findViewById(R.id.tv_update_pwd);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        ll_right.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_update_pwd.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                startActivity(new Intent(this, RegActivity.class).putExtra("tag", 0));
                break;
            case R.id.tvLogin:
                login();
                break;
            case R.id.tv_update_pwd:
                startActivity(new Intent(this, RegActivity.class).putExtra("tag", 1));
                break;
        }
    }

    /**
     * Only checks that both fields are non-empty; unlike the address form, the phone format is not
     * validated here.
     */
    public void login() {
        String name = et_phone.getText().toString();
        String pwd = et_pwd.getText().toString();
        if (StringUtils.isEmpty(name)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入手机号码");
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入密码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("account", name);
        map.put("password", pwd);
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_login, "登录中", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
                // A response that parses to null counts as a failed login and the screen stays
                // open.
                if (userInfo != null) {
                    Toasts.showTips(LoginActivity.this, R.drawable.tips_success, "登录成功");

                    // The tag set holds only the user's uuid. The callback is null, so the outcome
                    // of setting the tags is ignored.
                    Set<String> tags = new HashSet<>();
                    tags.add(userInfo.getUuid());
                    JPushInterface.setTags(LoginActivity.this, tags, null);

                    // The user must be saved before sendJpushId, which reads the uuid back from
                    // AppContext.getUserInfo.
                    AppContext.getInstance().saveUserInfo(userInfo);
                    AppContext.getInstance().requestRefAddress(LoginActivity.this);
                    sendJpushId(LoginActivity.this, JPushInterface.getRegistrationID(LoginActivity.this));
                    // The screen closes right after starting the binding request, without waiting
                    // for its result.
                    finish();
                } else {
                    Toasts.showTips(LoginActivity.this, R.drawable.tips_error, "登录失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(LoginActivity.this, R.drawable.tips_error, msg);
                Log.d("msgmsg", msg);
            }
        });
    }

    /**
     * Sends the user's uuid together with the push registration id to the bind endpoint.
     */
    private void sendJpushId(Context context, String jpushId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("regId", jpushId);
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(context, AppConfig.bindJpush, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // The server reply is only logged and a failure is ignored, so binding never
                // affects the login result.
                L.d("JPUSHSS", json);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
