/*
 * Lets the user choose between Alipay and WeChat payment for the order ids and amount passed in,
 * asks the server for payment data on the chosen channel, and hands that data to AliPayTask or
 * WXPayTask. Both request methods follow one pattern: a loading dialog around a GET to
 * PAY_INFO_GET, then an error code that closes the screen, starts the payment task or shows the
 * message. The Alipay outcome returns through updateAliPayTaskUI, while the WeChat outcome arrives
 * as a broadcast caught by WXRecevicer, which is registered in initData and unregistered in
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.RespData;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.pay.alipay.AliPayTask;
import com.garderio.app_sjzj.pay.alipay.RespAlipay;
import com.garderio.app_sjzj.pay.wx.WXPayTask;
import com.garderio.app_sjzj.view.Toasts;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 支付页面
 */
public class PayActivity extends  BaseActivity implements AliPayTask.AliPayTaskCallback {

    //支付宝支付
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Sent as the channel parameter, this value picks which kind of payment data the server
     * returns.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private LinearLayout ll_back;
    private TextView tv_title;
    private LinearLayout ll_pay;
    private LinearLayout ll_wx;
    private ImageView iv_pay;
    private ImageView iv_wx;
    /**
     * Any value other than 0 means WeChat; since it starts at 0, Alipay is used unless the WeChat
     * row is tapped.
     */
    private int payType = 0;//0为支付宝
    private TextView tvPay;
    private TextView tvOrderMoney;
    private String orderIds;
    /**
     * Used only for the displayed amount; the payment requests send the order ids, not this price.
     */
    private double price;
    private WXRecevicer wxRecevicer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        Intent intent = getIntent();
        if (intent != null) {
            orderIds = intent.getStringExtra("orderIds");
            price = intent.getDoubleExtra("price", 0);
        }
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        tvOrderMoney = (TextView) findViewById(R.id.tvOrderMoney);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收银台");
        iv_pay = (ImageView) findViewById(R.id.iv_pay);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        tvPay = (TextView) findViewById(R.id.tvPay);
    }

    @Override
    public void initData() {
        // The price is printed with Double's default text, e.g. 12.5 shows as 12.5元 rather than
        // 12.50.
        tvOrderMoney.setText(price + "元");
        wxRecevicer = new WXRecevicer();
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action closes the screen, so the receiver stays registered until
        // onDestroy.
        intentFilter.addAction("com.garderio.app_sjzj.wxapi.action.WXPAY_SUCCESS");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(wxRecevicer,intentFilter);
    }

    @Override
    public void updateAliPayTaskUI(String result) {
        // Only a result string containing this exact marker counts as paid; any other result shows
        // failure, and the screen closes either way.
        if (result.contains("resultStatus={9000};")) {
            Toasts.showTips(this, R.drawable.tips_success, "支付成功!");
        }else{
            Toasts.showTips(this, R.drawable.tips_error, "支付失败!");
        }
        finish();
    }

    /**
     * The receiver ignores the broadcast's extras and simply finishes the activity.
     */
    public class WXRecevicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wxRecevicer);
    }

    @Override
    public void initClick() {
        ll_pay.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_pay:  // 支付宝支付
                payType = 0;
                iv_pay.setVisibility(View.VISIBLE);
                iv_wx.setVisibility(View.GONE);
                break;
            case R.id.ll_wx:  // 微信支付
                payType = 1;
                iv_pay.setVisibility(View.GONE);
                iv_wx.setVisibility(View.VISIBLE);
                break;
            case R.id.tvPay:
                // The pay button acts as a back button when its text reads 返回; this class never
                // sets that text, so otherwise it submits.
                if (tvPay.getText().toString().equals("返回")) {
                    finish();
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * Dispatches on payType, which the two payment rows set.
     */
    public void submit() {
        //提交订单
        if (payType == 0) {
            requestAliPay();
        } else {
            requestWeixin();
        }
    }

    /**
     * 获取支付宝支付订单信息
     */
    private void requestAliPay() {
        KJHttp http = new KJHttp();
        HttpParams params = new HttpParams();
        // The uuid is concatenated onto an empty string, so a null uuid is sent as the text
        // "null".
        params.put("userId", "" + AppContext.getInstance().getUserInfo().getUuid());
        // acm carries the order id string received from OrderDescActivity.
        params.put("acm", orderIds);
        params.put("channel", CHANNEL_ALIPAY);
        params.put("token", AppConfig.token);
        String url = AppConfig.PAY_INFO_GET;
        Log.e("获取支付宝支付订单信息URL:", url);
        http.get(url, params, false, new HttpCallBack() {
            @Override
            public void onPreStart() {
                PayActivity.this.showLoadingDialog();
            }

            @Override
            public void onSuccess(String t) {
                Log.e("获取支付宝支付订单信息响应", t);
                Gson gson = new Gson();
                RespAlipay resp = gson.fromJson(t, RespAlipay.class);
                // Code "00" shows the message and closes; "0" passes the data field to AliPayTask,
                // whose result comes back via updateAliPayTaskUI; any other code shows the message
                // and keeps the screen open.
                if (resp.getError().equals("00")) {
                    //交易成功
                    Toasts.showTips(PayActivity.this, R.drawable.tips_success, resp.getMessage());
                    finish();
                } else if (resp.getError().equals("0")) { //订单信息为：resp.getData()
                    AliPayTask aliPayTask = new AliPayTask(PayActivity.this, PayActivity.this);
                    aliPayTask.execute(resp.getData());
                } else {
                    //交易失败
                    Toasts.showTips(PayActivity.this, R.drawable.tips_error, resp.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // onFinish closes the dialog that onPreStart opened.
                PayActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Log.e("获取支付宝支付订单信息失败。。。", errorNo + strMsg);
                // A network failure shows a generic message and keeps the screen open for another
                // try.
                Toasts.showTips(PayActivity.this, R.drawable.tips_error, "获取支付订单信息失败");
            }
        });

    }

    /**
     * 获取微信支付订单信息
     */
    private void requestWeixin() {
        KJHttp http = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("userId", "" + AppContext.getInstance().getUserInfo().getUuid());
        params.put("token", AppConfig.token);
        params.put("acm", orderIds);
        params.put("channel", CHANNEL_WECHAT);
        String url = AppConfig.PAY_INFO_GET;
        Log.e("获取微信支付订单信息URL:", url);
        http.get(url, params, false, new HttpCallBack() {
            @Override
            public void onPreStart() {
                PayActivity.this.showLoadingDialog();
            }

            @Override
            public void onSuccess(String t) {
                Log.e("获取微信订单信息响应", t);
                Gson gson = new Gson();
                RespData data = gson.fromJson(t, RespData.class);
                // The same three-way handling of the error code as the Alipay request, parsed here
                // into RespData.
                if (data.getError().equals("00")) {
                    //交易成功
                    Toasts.showTips(PayActivity.this, R.drawable.tips_success, data.getMessage());
                    finish();
                } else if (data.getError().equals("0")) { //订单信息在响应t中
                    // Unlike the Alipay path, WXPayTask gets the whole raw response rather than a
                    // data field, and the outcome is reported back through the WXPAY_SUCCESS
                    // broadcast.
                    WXPayTask wxPayTask = new WXPayTask();
                    wxPayTask.pay(PayActivity.this, t);

                } else {
                    //交易失败
                    Toasts.showTips(PayActivity.this, R.drawable.tips_error, data.getMessage());
                }
            }

            @Override
            public void onFinish() {
                PayActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Log.e("获取微信支付订单信息失败。。。", errorNo + strMsg);
                Toasts.showTips(PayActivity.this, R.drawable.tips_error, "获取支付订单信息失败");
            }
        });
    }


}
