/*
 * Collects a text review and three star ratings for one product in an order, then submits them.
 * onCreate reads the product (shopCartInfo) and orderId from the intent extras, and initData shows
 * the product image. A TextWatcher keeps the remaining-character count at 100 and trims overflow.
 * Tapping ll_right validates the text and ratings, then submit() sends them; on success it
 * broadcasts "plClose" and "refOrder" and finishes.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.ShopCartInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity {

	private LinearLayout ll_back;
	private TextView tv_title, tv_submit;
	private EditText et_content;
	private TextView tv_char_num;
	private RatingBar room_ratingbar, room_ratingbar_01, room_ratingbar_02;
	private ImageView img_head;
	private LinearLayout ll_right;

	/**
	 * Read from the "shopCartInfo" extra; supplies the image path and the product id for submit.
	 */
	private ShopCartInfo shopCartInfo;
	/**
	 * The three scores are read from the rating bars only when ll_right is tapped, and submit uses
	 * them from these fields.
	 */
	float desScore;
	float attiScore;
	float logisScore;

	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		if (getIntent().getExtras() != null) {
			shopCartInfo = (ShopCartInfo) getIntent().getExtras().getSerializable("shopCartInfo");
			orderId = getIntent().getExtras().getString("orderId");
		}
		L.d("NEW","orderId:"+orderId+"--"+shopCartInfo.toString());
		initView();
		initData();
		initClick();
	}

	@Override
	public void initView() {
		tv_char_num = (TextView) findViewById(R.id.tv_char_num);
		et_content = (EditText) findViewById(R.id.et_content);
		room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		room_ratingbar_01 = (RatingBar) findViewById(R.id.room_ratingbar_01);
		room_ratingbar_02 = (RatingBar) findViewById(R.id.room_ratingbar_02);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		img_head = (ImageView) findViewById(R.id.img_head);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_title.setText("评价晒单");
		tv_submit.setText("提交");
	}

	@Override
	public void initData() {
		if (!StringUtils.isEmpty(shopCartInfo.getProdImg())){
			// The full URL is AppConfig.mainUrl followed by the product's image path. The image is
			// loaded only when that path is non-empty.
			ImageLoader.getInstance().displayImage(AppConfig.mainUrl + shopCartInfo.getProdImg(), img_head,
					AppUtils.image_display_options);
		}
	}

	@Override
	public void initClick() {
		ll_back.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		et_content.addTextChangedListener(tw);
	}

	TextWatcher tw = new TextWatcher() {
		// Holds the latest text from onTextChanged, so afterTextChanged can check its length.
		private CharSequence wordNum;// 记录输入的字数
		private int selectionStart;
		private int selectionEnd;
		int num = 100;// 控制的字数

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			wordNum = s;
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Typing a 101st character first shows "-1/100". The character before the cursor is
			// then deleted, and setText runs this watcher again, which shows "0/100".
			int remaining = num - s.length();
			tv_char_num.setText(remaining + "/100");
			selectionStart = et_content.getSelectionStart();
			selectionEnd = et_content.getSelectionEnd();
			if (wordNum.length() > num) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionEnd;
				et_content.setText(s);
				et_content.setSelection(tempSelection);
				sendToast();
			}
		}
	};

	private void sendToast(){
		Toasts.showTips(this, R.drawable.tips_error, "您输入的字数超过限制");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_right:
				// Checks run in order, and the first failure shows a tip and sends nothing. A
				// rating of 0 means that bar was left unrated.
				String content = et_content.getText().toString();
				desScore = room_ratingbar.getRating();
				attiScore = room_ratingbar_01.getRating();
				logisScore = room_ratingbar_02.getRating();
				if (StringUtils.isEmpty(content)){
					Toasts.showTips(this, R.drawable.tips_success,"请填写评价内容!");
				}else if (content.length() > 100){
					Toasts.showTips(this, R.drawable.tips_success,"评论内容长度必须小于等于100..");
				}else if (desScore == 0){
					Toasts.showTips(this, R.drawable.tips_success,"请给商品打分!");
				}else if (attiScore == 0){
					Toasts.showTips(this, R.drawable.tips_success,"请给店家服务打分!");
				}else if (logisScore == 0){
					Toasts.showTips(this, R.drawable.tips_success,"请给配送服务打分!");
				}else {
					submit(content);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * 提交评论
	 *
	 * @param content
	 */
	public void submit(String content) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
		map.put("productId", shopCartInfo.getProdId());
		map.put("orderId", orderId);
		// The goods score sets pingStatus: above 4 gives "0", 3 to 4 gives "1", below 3 gives
		// "-1". A half-star 4.5 therefore counts as "0", and 3.5 as "1".
		if (desScore > 4) {
			map.put("pingStatus", "0");
		} else if (desScore >= 3) {
			map.put("pingStatus", "1");
		} else if (desScore < 3) {
			map.put("pingStatus", "-1");
		}
		map.put("isPublic", "1");
		map.put("pingContent", content);
		// Each score is cast to int before sending, which drops any half star: 4.5 becomes "4" and
		// 2.5 becomes "2".
		map.put("desScore", "" + (int) desScore);
		map.put("attiScore", "" + (int) attiScore);
		map.put("logisScore", "" + (int) logisScore);
		map.put("token", AppConfig.token);
		Log.d("comment_param",map.toString());
		ApiClient.requestNetHandle(this, AppConfig.reqeust_submit_pl, "提交中...", map, new ResultListener() {
			@Override
			public void onSuccess(String json) {
				Toasts.showTips(CommentActivity.this, R.drawable.tips_success, "评价成功!");
				// Notifies any receivers registered for "plClose" and "refOrder", then closes this
				// screen.
				sendBroadcast(new Intent("plClose"));
				sendBroadcast(new Intent("refOrder"));
				finish();
			}

			@Override
			public void onFailure(String msg) {
				// On failure the screen stays open with the typed text and ratings, so the user
				// can submit again.
				Toasts.showTips(CommentActivity.this, R.drawable.tips_success, msg);
			}
		});
	}

}
