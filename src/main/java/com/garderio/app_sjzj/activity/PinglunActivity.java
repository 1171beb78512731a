/*
 * Lets the user write a comment on a post and submit it. onCreate runs initView, initData and
 * initClick in that order, because the later two use the views that initView looks up. The post id
 * comes from the Intent extra "postsId", the token from AppConfig and the user id from
 * AppContext's user info. Submit sends these with the text through ApiClient, and on success sends
 * a "reload" broadcast before closing. A TextWatcher keeps the remaining-character label current
 * and trims input that goes past 100 characters.
 */
package com.garderio.app_sjzj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.view.Toasts;

import java.util.HashMap;
import java.util.Map;

public class PinglunActivity extends BaseActivity {
    private EditText et_comment;
    private TextView tv_title;
    private TextView tv_char_num;
    private LinearLayout ll_back;
    private TextView tv_submit;
    private String content;
    private String token;
    private String postsId;
    private String url;
    private String userId;
    private String reload;
    private RelativeLayout Rl_damn_p7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun);
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        tv_char_num = (TextView) findViewById(R.id.tv_char_num);
        reload = getIntent().getStringExtra("reload");
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_comment = (EditText) findViewById(R.id.et_comment);
        Rl_damn_p7 = (RelativeLayout) findViewById(R.id.rl_damn_p7);
    }

    @Override
    public void initData() {
        tv_submit.setText("确定");
        tv_title.setText("评论");
        url = AppConfig.request_cookingPinglun;
        postsId = getIntent().getStringExtra("postsId");
        token = AppConfig.token;
        // Read once when the screen opens, so a later change to the logged-in user does not reach
        // this screen.
        userId = AppContext.getInstance().getUserInfo().getUuid();
    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        Rl_damn_p7.setOnClickListener(this);
        et_comment.addTextChangedListener(tw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                // Only a length of zero is refused, so text made only of spaces still goes to
                // pingLun.
                if (et_comment.getText().length() <= 0) {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    pingLun();
                }
                break;
            case R.id.rl_damn_p7:
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Tapping this layout closes the soft keyboard for whichever view holds focus.
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    private void pingLun() {
        // The text is read when submit is tapped, so the request always carries what is on screen
        // at that moment.
        content = et_comment.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("postsId", postsId);
        map.put("content", content);
        map.put("userId", userId);
        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Log.d("111111", "success");
                Intent intent = new Intent();
                // The action and the extra are both the word "reload", so a receiver registered
                // for that action can refresh its list once the comment is saved.
                intent.setAction("reload");
                intent.putExtra("reload", "reload");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // The screen stays open with the typed text kept, so the user can tap submit
                // again.
                Toasts.showTips(PinglunActivity.this, R.drawable.tips_error, "评论失败");
            }
        });
    }


    TextWatcher tw = new TextWatcher() {
        private CharSequence wordNum;
        private int selectionStart;
        private int selectionEnd;
        // The limit used for the counter; the label and the check below write 100 directly.
        int num = 100;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Holds the current text so that afterTextChanged can test its length.
            wordNum = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts down from the limit, for example 30 typed characters show "70/100".
            int number = num - s.length();
            tv_char_num.setText(number + "/" + "100");
            selectionStart = et_comment.getSelectionStart();
            selectionEnd = et_comment.getSelectionEnd();
            if (wordNum.length() > 100) {
                // With no selection, this removes the one character just before the cursor, which
                // is normally the one just typed.
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionEnd;
                et_comment.setText(s);
                et_comment.setSelection(tempSelection);
                sendToast();
            }
        }

        private void sendToast() {
            Toasts.showTips(PinglunActivity.this, R.drawable.tips_error, "您输入的字数超过限制");
        }
    };
}
