/*
 * Builds the shop information tab and fills it from a single reqeust_shop_zy request made in the
 * constructor, so creating the view starts the load. On success it sets the text fields from the
 * reply's shop, swapping empty values for a placeholder. It then broadcasts "refSC" with
 * favoriteStatus and favoriteId for any listener. On failure it shows a tip with the server or
 * network message.
 */
package com.garderio.app_sjzj.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.ShopInfo;
import com.garderio.app_sjzj.entity.ShopListInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The shop information tab of the shop page: address, phone, hours, delivery fee and notice. It
 * loads the shop itself, for the user, and tells the page whether the shop is a favourite
 * ("refSC").
 */
public class BusinessDescView extends FrameLayout {
    private String shopId;
    private TextView tv_address, tv_phone, tv_time, tv_fee, tv_note;

    public BusinessDescView(Context context, String shopId) {
        super(context);
        this.shopId = shopId;
        LayoutInflater.from(context).inflate(R.layout.view_business_desc, this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_note = (TextView) findViewById(R.id.tv_note);
        request_shop_zy();
    }

    public static BusinessDescView getInstance(Context context, String shopId) {
        return new BusinessDescView(context, shopId);
    }

    public void request_shop_zy() {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("token", AppConfig.token);
        // The user's uuid goes with every load; when it is null, ApiClient leaves the field out.
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        // Empty loading text means no progress dialog for this load.
        ApiClient.requestNetHandle(getContext(), AppConfig.reqeust_shop_zy, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                ShopListInfo info = JSON.parseObject(json, ShopListInfo.class);
                if (info != null && info.getShop() != null) {
                    ShopInfo shop = info.getShop();
                    tv_address.setText(text(shop.getDetailAddress()));
                    tv_phone.setText(text(shop.getLinkmanPhone()));
                    tv_time.setText(shop.getStartbusinessHours() + "~" + shop.getEndbusinessHours());
                    tv_fee.setText(shop.getDistributionFee() + "元");
                    tv_note.setText(text(shop.getNote()));
                    // Sent only when the reply had a shop. Other listeners, not this view, act on
                    // the favourite fields.
                    getContext().sendBroadcast(new Intent("refSC").putExtra("favoriteStatus", info.getFavoriteStatus())
                            .putExtra("favoriteId", info.getFavoriteId()));
                }
            }

            @Override
            public void onFailure(String msg) {
                // msg is either the server's message field or ApiClient's network or parse failure
                // text.
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * An empty field shows "暂无".
     */
    private String text(String value) {
        // Also catches blank text and the literal "null", which StringUtils.isEmpty treats as
        // empty.
        return StringUtils.isEmpty(value) ? "暂无" : value;
    }
}
