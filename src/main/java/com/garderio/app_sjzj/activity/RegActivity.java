/*
 * Collects a phone number and sends an SMS code for registration or for password recovery. The
 * "tag" extra decides which: 0 means registration, anything else means recovery, and initView
 * picks the title and the SMS endpoint from it. An image code is downloaded on start and again on
 * each tap of the picture. Sending the SMS needs a valid phone number and a non-empty image code,
 * and a successful send starts a Handler countdown that blocks resending through isSend. onSetPwd
 * checks the entered codes, and once the server accepts the SMS code it opens SetPwdActivity with
 * the phone and tag.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.util.RandomCode;
import com.garderio.app_sjzj.view.Toasts;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import self.androidbase.utils.MD5Encrypt;
import self.androidbase.utils.OKHttpUtils;

public class RegActivity extends BaseActivity {


    private LinearLayout ll_back;
    private TextView tv_title, tv_code;
    private EditText et_phone, et_code, et_bitmap_code;
    private ImageView img_bitmap_code;
    private RandomCode randomCode;
    /** True while the picture is the server's, whose code the server checks when the SMS is sent. */
    private boolean serverPicture;
    String url;
    /**
     * Seconds left in the resend countdown. It is 300 at rest and is set back to 300 when the
     * countdown ends.
     */
    public int time = 300;
    public int tag = 0;
    /**
     * True while the countdown runs. The send button checks it, so a second SMS cannot be asked
     * for until the count reaches zero.
     */
    public Boolean isSend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        if (getIntent().getExtras() != null) {
            // The tag must be read before initView, because initView chooses the title and url
            // from it.
            tag = getIntent().getExtras().getInt("tag");
        }
        // The shared RandomCode draws the local picture whose text onSetPwd compares against.
        randomCode = RandomCode.getInstance();
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        if (tag == 0) {
            tv_title.setText("手机快速注册");
            url = AppConfig.reqeust_code_reg;
        } else {
            tv_title.setText("找回密码");
            url = AppConfig.reqeust_code_pwd;
        }
        et_bitmap_code = (EditText) findViewById(R.id.et_bitmap_code);
        img_bitmap_code = (ImageView) findViewById(R.id.img_bitmap_code);
    }

    @Override
    public void initData() {
        getImageCode();
    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        img_bitmap_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_code:
                String phone = et_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    Toasts.showTips(this, R.drawable.tips_error, "请输入手机号码");
                } else if (!StringUtils.isMobileNum(phone)) {
                    Toasts.showTips(this, R.drawable.tips_error, "请输入正确的手机号码");
                } else {
                    String imgCode = et_bitmap_code.getText().toString();
                    if (StringUtils.isEmpty(imgCode)) {
                        Toasts.showTips(this, R.drawable.tips_error, "图片验证码不能为空");
                    } else {
                        // During the countdown a tap does nothing and shows no message.
                        if (!isSend) {
                            sendCode(phone, imgCode);
                        }
                    }
                }
                break;
            //验证码图片
            case R.id.img_bitmap_code:
                // Each tap downloads a new server picture, which also sets serverPicture back to
                // true.
                getImageCode();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: the image code against the text held by RandomCode (only while
     * the app's own picture shows), then the SMS code, then the phone number. The server is asked
     * to verify only when all three pass.
     */
    public void onSetPwd(View view) {
        String bitmapCode = et_bitmap_code.getText().toString();
        if (StringUtils.isEmpty(bitmapCode)) {
            Toasts.showTips(this, R.drawable.tips_error, "图片验证码不能为空");
        } else {
            // Until a download has finished, the text must match RandomCode's current string.
            // After any download has set serverPicture, any non-empty text passes this step and
            // the server judges it when the SMS is sent.
            if (!serverPicture && !bitmapCode.equals(randomCode.getCodeString())) {
                Toasts.showTips(this, R.drawable.tips_error, "图片验证码错误，请重新输入");
                // On a mismatch a new local picture is drawn and the field is cleared. The flag
                // stays false, so the next attempt is also checked locally.
                img_bitmap_code.setImageBitmap(randomCode.createRandomBp());
                serverPicture = false;
                et_bitmap_code.setText("");
            } else {
                String code = et_code.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    Toasts.showTips(this, R.drawable.tips_error, "验证码不能为空");
                } else {
                    String phone = et_phone.getText().toString();
                    if (StringUtils.isEmpty(phone)) {
                        Toasts.showTips(this, R.drawable.tips_error, "请输入手机号码");
                    } else if (!StringUtils.isMobileNum(phone)) {
                        Toasts.showTips(this, R.drawable.tips_error, "请输入正确的手机号码");
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("mobilephone", phone);
                        map.put("smsCode", code);
                        map.put("token", AppConfig.token);
                        // The phone and SMS code are sent to the check endpoint. Only on success
                        // does the flow move to SetPwdActivity, carrying the same tag so that
                        // screen knows which flow it is in.
                        ApiClient.requestNetHandle(this, AppConfig.reqeust_check_code, "加载中...", map, new ResultListener() {
                            @Override
                            public void onSuccess(String json) {
                                startActivity(new Intent(RegActivity.this, SetPwdActivity.class).putExtra("phone", phone).putExtra("tag", tag));
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                Toasts.showTips(RegActivity.this, R.drawable.tips_error, msg);
                            }
                        });
                    }
                }
            }
        }

    }

    //发送验证码
    public void sendCode(String phone, String imgCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobilephone", phone);
        map.put("token", AppConfig.token);
        map.put("imgCode", imgCode);
        ApiClient.requestNetHandle(this, url, "发送验证码中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // Message 0 starts the countdown, and the handler then re-posts it to itself.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(RegActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: the first message turns 300 into 299 and shows "重新发送(299)", then re-posts
            // after 1000 ms. After 300 such ticks time is 0, and the next message clears isSend,
            // resets time and shows the plain label, about five minutes after the send.
            L.d("TAG", time + "");
            if (time > 0) {
                isSend = true;
                time--;
                tv_code.setText("重新发送(" + time + ")");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                isSend = false;
                time = 300;
                tv_code.setText("重新发送");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取图片验证码
     */
    private void getImageCode() {
        // The file is named by the MD5 of the image URL inside the external cache directory, so
        // every download writes to the same file and replaces the previous picture.
        ApiClient.requestDownloadFile(this, AppConfig.request_img_code, "获取图形验证码中...", getExternalCacheDir().getPath() + File.separator + MD5Encrypt.MD5(AppConfig.request_img_code) + ".jpg", new OKHttpUtils.HttpDownFileCallBack() {
            @Override
            public boolean onDownLoad(long countLength, long downLength, String localPath) {
                // Decodes the saved file into the ImageView and marks the picture as the server's,
                // which turns off the local text comparison in onSetPwd.
                img_bitmap_code.setImageBitmap(BitmapFactory.decodeFile(localPath));
                serverPicture = true;
                return true;
            }

            @Override
            public void onDownFail(String message) {
                // On failure the message is shown and serverPicture keeps its earlier value.
                Toasts.showTips(RegActivity.this, R.drawable.tips_error, message);
            }
        });
    }


}
