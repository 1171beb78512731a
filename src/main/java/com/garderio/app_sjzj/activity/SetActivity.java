/*
 * Shows or hides the password and logout rows once in initData, based on AppContext.checkUser. The
 * password row opens UpdatePwdActivity with the stored user's mobile number as "phone". Logout
 * stores an empty UserInfo in place of the current one, shows a tip and closes the screen.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.UserInfo;
import com.garderio.app_sjzj.view.Toasts;

/**
 * Settings: change the password and log out, both only while logged in.
 */
public class SetActivity extends BaseActivity {
    private LinearLayout ll_back, ll_update_pwd;
    private TextView tv_title, tv_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设置");
        ll_update_pwd = (LinearLayout) findViewById(R.id.ll_update_pwd);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
    }

    @Override
    public void initData() {
        // Visibility is read only when the screen is created, so a login or logout made elsewhere
        // shows only after the screen is opened again.
        int visibility = AppContext.getInstance().checkUser() ? View.VISIBLE : View.GONE;
        ll_update_pwd.setVisibility(visibility);
        tv_logout.setVisibility(visibility);
    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        ll_update_pwd.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_update_pwd:
                startActivity(new Intent(this, UpdatePwdActivity.class).putExtra("phone", AppContext.getInstance().getUserInfo().getMobile()));
                break;
            case R.id.tv_logout:
                // Replacing the stored user with a new, empty UserInfo is the whole logout; no
                // server request is sent.
                AppContext.getInstance().saveUserInfo(new UserInfo());
                Toasts.showTips(this, R.drawable.tips_success, "已退出登录");
                finish();
                break;
        }
    }
}
