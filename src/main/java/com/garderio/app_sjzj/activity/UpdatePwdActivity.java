/*
 * Lets the signed-in user change their password. onCreate builds the views and makes the back row
 * close the screen. onUpdateReg reads the old, new and repeated passwords and checks them in a
 * fixed order, stopping at the first failure with an error tip. When all checks pass, it posts the
 * mobile number of the cached AppContext user, both passwords and the global token to the update
 * URL, and closes the activity only if the request succeeds.
 */
package com.garderio.app_sjzj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.Toasts;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdActivity extends BaseActivity {

    private EditText update_old_pwd;
    private EditText update_et_pwd;
    private EditText update_et_two_pwd;
    /**
     * The field initializer copies AppConfig.reqeust_update_pwd once, when the activity object is
     * constructed, so later reassignments of that static are not seen here.
     */
    String url = AppConfig.reqeust_update_pwd;
    private String phone;
    private TextView tv_title;
    private LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        if (getIntent().getExtras() != null) {
            // Stays null when the intent carries no extras; the request below takes the mobile
            // number from AppContext, not from this field.
            phone = getIntent().getExtras().getString("phone");
        }
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        update_old_pwd = ((EditText) this.findViewById(R.id.update_old_pwd));
        update_et_pwd = ((EditText) this.findViewById(R.id.update_et_pwd));
        update_et_two_pwd = ((EditText) this.findViewById(R.id.update_et_two_pwd));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改密码");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        // Passing this works because the activity itself acts as the View.OnClickListener, and
        // every registered view is routed to onClick below.
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each branch shows at most one tip, so the user fixes one problem per tap; the order decides
     * which message wins, e.g. an empty old password is reported even when the new ones also
     * mismatch.
     */
    public void onUpdateReg(View view) {
        String pwd = update_et_pwd.getText().toString();
        String two_pwd = update_et_two_pwd.getText().toString();
        String old_pwd = update_old_pwd.getText().toString();
        if (StringUtils.isEmpty(old_pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "原密码不能为空");
        } else if (StringUtils.isEmpty(pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "密码不能为空");
        } else if (StringUtils.isEmpty(two_pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "请再次输入密码");
        } else if (!two_pwd.equals(pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "二次输入的密码不一致");
        } else if (!StringUtils.checkPwd(pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "密码不符合规则，请重新输入");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("mobilephone", AppContext.getInstance().getUserInfo().getMobile());
            map.put("oldPassword", old_pwd);
            map.put("password", pwd);
            map.put("token", AppConfig.token);
            ApiClient.requestNetHandle(this, url, "加载中...", map, new ResultListener() {
                @Override
                public void onSuccess(String content) {
                    Toasts.showTips(UpdatePwdActivity.this, R.drawable.tips_success, "修改成功");
                    // Finishing only inside onSuccess keeps the form and its input on screen after
                    // a failure so the user can retry.
                    UpdatePwdActivity.this.finish();
                }

                @Override
                public void onFailure(String errorMsg) {
                    Toasts.showTips(UpdatePwdActivity.this, R.drawable.tips_error, errorMsg);
                }
            });
        }
    }
}
