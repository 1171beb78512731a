/*
 * Relays WeChat payment results. onCreate and onNewIntent pass the incoming intent to the IWXAPI,
 * which calls back onResp on this handler. onResp shows a toast for the result code, broadcasts a
 * success action when the code is 0, and then finishes the activity.
 */
package com.garderio.app_sjzj.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.view.Toasts;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";
	private TextView tvMsg;
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The api must be created here, because onNewIntent uses it without creating it again.
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent() calls return it instead of the intent
		// that launched the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "onPayFinish, errCode = " + resp.errCode+",str:"+resp.errStr);

		// 5: pay response
		if (resp.getType() == 5) {
			if (resp.errCode==0){
				Toasts.showTips(this, R.drawable.tips_success,"支付成功!");
				// The broadcast is sent only on success, so receivers registered for this action
				// can react to a completed payment.
				Intent intent = new Intent();
				intent.setAction("com.garderio.app_sjzj.wxapi.action.WXPAY_SUCCESS");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				sendBroadcast(intent);
			}else if ((-1)==resp.errCode){
				Toasts.showTips(this, R.drawable.tips_error,"支付失败!");
			}else if ((-2)==resp.errCode){
				Toasts.showTips(this, R.drawable.tips_error,"取消支付");
			}
		}
		// Runs for every response, including types and codes not matched above, so the activity
		// never stays open.
		finish();
	}

}
