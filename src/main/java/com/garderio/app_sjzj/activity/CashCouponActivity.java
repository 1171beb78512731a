/*
 * Redeems a promo code for the current user. Submit checks that the code is not empty, then posts
 * the token, the user's mobile and the code. On success it broadcasts "refCoupon" and shows a
 * dialog whose confirm button closes the screen. A failure shows the server message and keeps the
 * screen open for another try.
 */
package com.garderio.app_sjzj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.Toasts;

import java.util.HashMap;
import java.util.Map;

public class CashCouponActivity extends BaseActivity {


    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_to_submit;
    private EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_coupon);
        // initView must come first, since initData sets the title and initClick attaches listeners
        // on the views it binds.
        initView();
        initData();
        initClick();
    }


    @Override
    public void initView() {
        tv_to_submit = (TextView) findViewById(R.id.tv_to_submit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_code = (EditText) findViewById(R.id.et_code);
    }

    @Override
    public void initData() {
        tv_title.setText("兑换优惠券");
    }

    @Override
    public void initClick() {
        // Both controls route to this activity's onClick, which tells them apart by view id.
        tv_to_submit.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_submit:     //提交
                caseCoupon();
                break;
            case R.id.ll_back:     //返回
                finish();
                break;
        }
    }


    /**
     * 兑换优惠券
     */
    private void caseCoupon() {
        // An empty code stops here with a tip and no request is sent.
        if (StringUtils.isEmpty(et_code.getText().toString())) {
            Toasts.showTips(this, R.drawable.tips_error, "兑换码不能为空");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", AppConfig.token);
        // The phone value is the mobile number from the stored user info, sent together with the
        // entered code.
        map.put("phone", AppContext.getInstance().getUserInfo().getMobile());
        map.put("promoCode", et_code.getText().toString());
        ApiClient.requestNetHandle(this, AppConfig.request_cash_coupon, "",
                map, new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        //  解析接口返回值
                        L.d("TAG", json);
                        // The broadcast is sent before the dialog opens, so listening screens can
                        // refresh while the user reads the result.
                        sendBroadcast(new Intent("refCoupon"));
                        dialog();

                    }

                    @Override
                    public void onFailure(String msg) {
                        // 错误信息提示
                        Toasts.showTips(CashCouponActivity.this, R.drawable.tips_error, msg);
                    }

                });

    }


    /**
     * The dialog has only a confirm button; it dismisses the dialog and finishes this activity,
     * returning to the previous screen.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("兑换优惠券成功");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CashCouponActivity.this.finish();
            }
        });
        builder.create().show();
    }


}
