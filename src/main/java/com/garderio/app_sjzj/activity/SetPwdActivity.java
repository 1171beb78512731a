/*
 * Final step of two flows, chosen by the "tag" extra: 0 registers a new account and any other
 * value changes the password for the phone passed in. onReg checks the agreement checkbox and both
 * password fields, then posts to the endpoint initView chose. On success it starts login with the
 * same phone and password. login stores the user, sets the JPush tag, refreshes addresses and
 * calls sendJpushId. That method binds the device's registration id and then opens MainActivity
 * whether or not the binding succeeded. Each request starts only from the previous one's success
 * callback.
 */
package com.garderio.app_sjzj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class SetPwdActivity extends BaseActivity {

    private EditText et_pwd, et_two_pwd;
    /**
     * Stays null when the activity is started without extras.
     */
    private String phone;
    /* 标志 tag  0 注册   1  修改密码*/
    public int tag = 0;

    /**
     * Set in initView from tag and used as the target of onReg's request.
     */
    String url;
    private TextView tv_agree_context;
    private TextView tv_title;
    private CheckBox checkbox;
    /**
     * Mirrors the checkbox; it starts true to match setChecked(true) in initView.
     */
    private boolean isCheck = true;
    private LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        // The extras must be read before initView, because initView picks url from tag.
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");
            tag = getIntent().getExtras().getInt("tag");
        }
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        tv_agree_context = (TextView) findViewById(R.id.tv_agree_context);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        checkbox.setChecked(true);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_two_pwd = (EditText) findViewById(R.id.et_two_pwd);
        tv_title.setText("设置密码");

        if (tag == 0) {
            url = AppConfig.reqeust_reg;
        } else {
            url = AppConfig.reqeust_update_pwd;
        }
        // Keeps isCheck in sync, so onReg never reads the widget directly.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        tv_agree_context.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_agree_context:
                Intent intent = new Intent(this, AgreeContextActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Takes a View so it can serve as a click handler. The checks run in a fixed order, and the
     * first failure shows its tip and returns: agreement, first field empty, second field empty,
     * mismatch, then the rule check. For example, "abc123" against "abc124" stops at the mismatch
     * before checkPwd runs.
     */
    public void onReg(View view) {
        if (!isCheck) {
            Toasts.showTips(this, R.drawable.tips_error, "请先勾选用户协议!");
            return;
        }

        String pwd = et_pwd.getText().toString();
        String two_pwd = et_two_pwd.getText().toString();


        if (StringUtils.isEmpty(pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "密码不能为空");
            return;
        }
        if (StringUtils.isEmpty(two_pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "请再次输入密码");
            return;
        }
        // String.equals is exact and the fields are not trimmed, so a trailing space counts as a
        // difference.
        if (!two_pwd.equals(pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "二次输入的密码不一致");
            return;
        }
        if (!StringUtils.checkPwd(pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "密码不符合规则，请重新输入");
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // The same phone goes under a different key in each flow: account for registration and
        // mobilephone for a password change.
        if (tag == 0) {
            map.put("account", phone);
        } else {
            map.put("mobilephone", phone);
        }

        map.put("password", pwd);
        map.put("token", AppConfig.token);


        ApiClient.requestNetHandle(this, url, "加载中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {


                if (tag == 0) {
                    url = AppConfig.reqeust_reg;
                    Toasts.showTips(SetPwdActivity.this, R.drawable.tips_success, "注册成功");

                } else {
                    url = AppConfig.reqeust_update_pwd;
                    Toasts.showTips(SetPwdActivity.this, R.drawable.tips_success, "修改成功");

                }
                // The password is re-read from et_pwd instead of reusing the validated local, and
                // finish() follows at once without waiting for the login reply.
                login(phone, et_pwd.getText().toString());

                finish();

            }

            @Override
            public void onFailure(String msg) {

                Toasts.showTips(SetPwdActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    //登录
    public void login(String name, String pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", name);
        map.put("password", pwd);
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_login, "登录中", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {

                // A null parse result shows a login-failed tip and goes no further, so no JPush
                // binding or navigation happens.
                final UserInfo userInfo = JSON.parseObject(json, UserInfo.class);

                if (userInfo != null) {

                    Toasts.showTips(SetPwdActivity.this, R.drawable.tips_success, "登录成功");
                    // 用户指定推送tag
                    final Set<String> tags = new HashSet<String>();
                    // The tag set holds only the user's uuid, which scopes pushes to this user.
                    tags.add(userInfo.getUuid());
                    JPushInterface.setTags(SetPwdActivity.this, tags, null);

                    // Must run before sendJpushId, which reads the uuid back through
                    // AppContext.getUserInfo().
                    AppContext.getInstance().saveUserInfo(userInfo);
                    AppContext.getInstance().requestRefAddress(SetPwdActivity.this);
                    sendJpushId(SetPwdActivity.this, JPushInterface.getRegistrationID(SetPwdActivity.this));

                } else {
                    Toasts.showTips(SetPwdActivity.this, R.drawable.tips_error, "登录失败");
                }

            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(SetPwdActivity.this, R.drawable.tips_error, msg);
                Log.d("msgmsg", msg);

            }
        });
    }

    //    登录成功后把JPUSH ID 绑定账号
    private void sendJpushId(final Context context, String id) {
        Map<String, Object> map = new HashMap<>();
        // Reads the user saved by login; calling this before saveUserInfo would not find the
        // logged-in user.
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("regId", id);
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(context, AppConfig.bindJpush, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // Success and failure both finish and open MainActivity, so a failed binding never
                // blocks entry into the app.
                L.d("JPUSHSS", json);
                finish();
                startActivity(new Intent(SetPwdActivity.this, MainActivity.class));
            }

            @Override
            public void onFailure(String msg) {
                finish();
                startActivity(new Intent(SetPwdActivity.this, MainActivity.class));
            }
        });
    }

}
