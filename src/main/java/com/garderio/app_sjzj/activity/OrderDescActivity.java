/*
 * Shows an order's details from values passed in the launching Intent, loads the order's delivery
 * address from the server, and in payable mode lets the user pick an address and submit the order
 * for checking before moving on to PayActivity. onCreate copies the extras into fields, then
 * initView binds views, initData fills them and starts the detail request, and initClick wires the
 * listeners. That order matters because initView already reads orderMsg and postStoreName, and
 * initData reads the price fields. The address lives in the addressInfo field, which the Intent,
 * the detail response, the user's saved address or AddAddressActivity's result can replace, and
 * the submit click proceeds only when it is non-null.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.AddressInfo;
import com.garderio.app_sjzj.entity.ShopCartInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDescActivity extends BaseActivity {

    /**
     * Order amounts arrive as Intent extras and are only formatted for display; sumPrice, the
     * amount later handed to PayActivity, is never recomputed here from the goods, delivery and
     * discount parts.
     */
    private double shopPrice;
    private double psPrice;
    private double sumPrice;
    private double couponPrice;//优惠券价格
    private LinearLayout ll_back;
    private TextView tv_title;
    /**
     * Starts empty but is replaced by the Intent extra, which may be null, so initData checks for
     * null before using it; the same list is passed on to OrderGoodListActivity.
     */
    List<ShopCartInfo> shopCartInfoList = new ArrayList<>();
    private LinearLayout ll_create_address;
    private LinearLayout ll_address;
    private TextView tv_sh_name;
    private TextView tv_sh_phone;
    private TextView tv_sh_address;
    ImageView img_01;
    ImageView img_02;
    ImageView img_03;
    private RelativeLayout rl_go_goodList;
    private TextView tv_good_num;
    private TextView tv_sum_price;
    private TextView tv_price;
    private TextView tv_xia_order;

    private String orderId = "";
    private double yhPrice;
    LinearLayout ll_onegooditem;
    ImageView img_onegood_head;
    TextView tv_onegood_name;
    TextView tv_onegood_price;
    TextView tv_onegood_num;
    TextView tv_zk_price;
    TextView tv_store_name;
    TextView tv_ps_price;
    TextView tv_coupon_price;

    private String orderMsg = "";//取消原因
    private LinearLayout ll_qx_yunayin;//是否显示取消原因栏目
    TextView tv_qx_desc;//原因描述

    /**
     * When true, address selection and the bottom bar are enabled; the field default is
     * overwritten in onCreate by the extra, whose default is false.
     */
    private boolean isShow = true;
    private String psMethod = "";//配送方式
    private String psAddress = "";//地址栏标题
    private String postStoreId = "";//配送门店id
    private String postStoreName = "";//配送门店名称
    private RelativeLayout rl_bottom;

    private AddressInfo addressInfo;//收货地址

    private TextView tv_ps_method;
    private TextView tv_ps_address_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdesc);

        Intent intent = getIntent();
        if (intent != null) {
            // The cart list travels as a Serializable extra and is cast back to a list of
            // ShopCartInfo.
            shopCartInfoList = (List<ShopCartInfo>) getIntent().getExtras().getSerializable("shopCartInfoList");
            sumPrice = intent.getDoubleExtra("sumPrice", 0);
            shopPrice = intent.getDoubleExtra("shopPrice", 0);
            psPrice = intent.getDoubleExtra("psPrice", 0);
            orderId = intent.getStringExtra("orderId");
            isShow = intent.getBooleanExtra("isShow",false);
            yhPrice = intent.getDoubleExtra("yhPrice",0);
            couponPrice = intent.getDoubleExtra("couponPrice",0);
            orderMsg = intent.getStringExtra("orderMsg");
            // psMethod 0 means shop delivery and any other value means buyer pickup; the same
            // choice sets the address section heading to either the delivery address or the shop
            // address.
            int psM = intent.getIntExtra("psMethod",0);
            psMethod = (psM == 0)?"店铺配送":"买家自提";
            psAddress = (psM == 0)?"配送地址":"店铺地址";
            addressInfo = (AddressInfo) intent.getSerializableExtra("addressInfo");
            postStoreId = intent.getStringExtra("psStore");
            postStoreName = intent.getStringExtra("psStoreName");
        }

        L.d("NEW", "OrderDescActivity:" + orderId);

        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        ll_qx_yunayin = (LinearLayout) findViewById(R.id.ll_qx_yunayin);
        tv_qx_desc = (TextView) findViewById(R.id.tv_qx_desc);
        tv_ps_price = (TextView) findViewById(R.id.tv_ps_price);//配送费用
        tv_zk_price = (TextView) findViewById(R.id.tv_zk_price);//会员优惠
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);//优惠券
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        tv_xia_order = (TextView) findViewById(R.id.tv_xia_order);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_sum_price = (TextView) findViewById(R.id.tv_sum_price);

        ll_create_address = (LinearLayout) findViewById(R.id.ll_create_address);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        tv_sh_name = (TextView) findViewById(R.id.tv_sh_name);
        tv_sh_phone = (TextView) findViewById(R.id.tv_sh_phone);
        tv_sh_address = (TextView) findViewById(R.id.tv_sh_address);

        tv_ps_method = (TextView) findViewById(R.id.tv_ps_method);
        tv_ps_address_tip = (TextView) findViewById(R.id.tv_ps_address_tip);

        img_01 = (ImageView) findViewById(R.id.img_01);
        img_02 = (ImageView) findViewById(R.id.img_02);
        img_03 = (ImageView) findViewById(R.id.img_03);

        rl_go_goodList = (RelativeLayout) findViewById(R.id.rl_go_goodList);
        tv_good_num = (TextView) findViewById(R.id.tv_good_num);

        ll_onegooditem = (LinearLayout) findViewById(R.id.ll_onegooditem);
        img_onegood_head = (ImageView) findViewById(R.id.img_onegood_head);
        tv_onegood_name = (TextView) findViewById(R.id.tv_onegood_name);
        tv_onegood_price = (TextView) findViewById(R.id.tv_onegood_price);
        tv_onegood_num = (TextView) findViewById(R.id.tv_onegood_num);
        // The store name is set here from postStoreName, so the extras must already be read when
        // initView runs.
        tv_store_name = (TextView) findViewById(R.id.rl_01_store_name);
        tv_store_name.setText(postStoreName);

        // The cancellation reason row is hidden when the caller passed no reason; otherwise it
        // shows the given text.
        if (StringUtils.isEmpty(orderMsg)){
            ll_qx_yunayin.setVisibility(View.GONE);
        }else{
            tv_qx_desc.setText(""+orderMsg);
        }

    }

    @Override
    public void initData() {

        // getOrderDetail below is asynchronous, so the address area is filled only later, when its
        // callback runs showAddress.
        tv_ps_method.setText(psMethod);
        tv_ps_address_tip.setText(psAddress);
        //查询替换订单的收货信息
        getOrderDetail();

        // In payable mode both address rows open AddAddressActivity and the bottom bar is shown;
        // otherwise only the submit button is hidden and the address rows get no listener, so the
        // address can't be changed.
        if (isShow){
            ll_address.setOnClickListener(this);
            ll_create_address.setOnClickListener(this);
            rl_bottom.setVisibility(View.VISIBLE);
        }else{
            tv_xia_order.setVisibility(View.GONE);
        }

        if (shopCartInfoList != null && shopCartInfoList.size() > 0) {
            // A single item is shown in full with image, title, price and quantity; two or more
            // show only thumbnails in img_01 to img_03, and items past the third are not drawn.
            if (shopCartInfoList.size() == 1){
                ll_onegooditem.setVisibility(View.VISIBLE);
                rl_go_goodList.setVisibility(View.GONE);

                // Only the single-item path skips loading when the image path is empty; the
                // multi-item loop loads whatever path is present.
                if (!StringUtils.isEmpty(shopCartInfoList.get(0).getProdImg())){
                    ImageLoader.getInstance().displayImage(AppConfig.mainUrl + shopCartInfoList.get(0).getProdImg(),
                            img_onegood_head, AppUtils.image_display_options);
                }
                tv_onegood_name.setText(shopCartInfoList.get(0).getProdTitle());
                tv_onegood_price.setText((""+shopCartInfoList.get(0).getSalePrice()));
                tv_onegood_num.setText("共"+shopCartInfoList.get(0).getProdAmount()+"件");

            }else{
                ll_onegooditem.setVisibility(View.GONE);
                rl_go_goodList.setVisibility(View.VISIBLE);

                for (int i = 0; i < shopCartInfoList.size(); i++) {
                    if (i == 0) {
                        ImageLoader.getInstance().displayImage(AppConfig.mainUrl + shopCartInfoList.get(i).getProdImg(),
                                img_01, AppUtils.image_display_options);
                    } else if (i == 1){
                        ImageLoader.getInstance().displayImage(AppConfig.mainUrl + shopCartInfoList.get(i).getProdImg(),
                                img_02, AppUtils.image_display_options);
                    }else if(i == 2){
                        ImageLoader.getInstance().displayImage(AppConfig.mainUrl + shopCartInfoList.get(i).getProdImg(),
                                img_03, AppUtils.image_display_options);
                    }
                }
            }

            // The total sums the prodAmount strings parsed as ints, e.g. amounts "2" and "3" give
            // 共5件; a non-numeric amount throws NumberFormatException.
            int count = 0;
            for (int i = 0; i < shopCartInfoList.size(); i++) {
                count += Integer.parseInt(shopCartInfoList.get(i).getProdAmount());
            }
            tv_good_num.setText("共" + count + "件");

            // Every money value is shown with two decimals, e.g. sumPrice 12.5 shows as
            // 实际付款￥12.50; these labels are set only when the list is non-empty.
            tv_sum_price.setText("实际付款￥" + String.format("%.2f", sumPrice));
            tv_price.setText("￥" + String.format("%.2f", shopPrice));
            tv_ps_price.setText("￥"+String.format("%.2f", psPrice));
            //添加会员优惠 优惠券信息
            tv_zk_price.setText("￥"+String.format("%.2f", yhPrice));
            tv_coupon_price.setText("￥"+String.format("%.2f", couponPrice));
        }
    }

    @Override
    public void initClick() {
        tv_xia_order.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        rl_go_goodList.setOnClickListener(this);
        ll_onegooditem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_go_goodList://进入所有商品展示列表
                startActivity(new Intent(OrderDescActivity.this, OrderGoodListActivity.class)
                        .putExtra("shopCartInfoList", (Serializable) shopCartInfoList)
                        .putExtra("isShow", false));
                break;
            // Both the multi-item strip and the single-item row open the full item list in
            // read-only mode by passing isShow false.
            case R.id.ll_onegooditem:
                startActivity(new Intent(OrderDescActivity.this, OrderGoodListActivity.class)
                        .putExtra("shopCartInfoList", (Serializable) shopCartInfoList)
                        .putExtra("isShow", false));
                break;
            case R.id.ll_address:
            case R.id.ll_create_address:
                // Request code 12 is sent, but onActivityResult looks only at the result code.
                startActivityForResult(new Intent(this, AddAddressActivity.class), 12);
                break;
            case R.id.tv_xia_order:
                // An address is required because checkOrder sends its uuid as addressId.
                if (addressInfo != null){
                    checkOrder(orderId);
                }else{
                    Toasts.showTips(OrderDescActivity.this,R.drawable.tips_error,"请先选择地址!");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled, whatever the request code; the chosen address comes
        // under the key "adress" and replaces addressInfo, so the next submit uses it.
        if (resultCode == 100) {
            if (data.getSerializableExtra("adress") != null) {
                addressInfo = (AddressInfo) data.getSerializableExtra("adress");
                ll_create_address.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                tv_sh_name.setText("" + addressInfo.getGoodsUser());
                tv_sh_phone.setText("" + addressInfo.getMobilePhone());
                tv_sh_address.setText(addressInfo.getDetailAddress() + "  "+addressInfo.getDoorplateAddress());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the address area once the detail request ends. In payable mode it uses addressInfo if
     * set, else the user's saved address when that has a uuid, else it shows the create-address
     * prompt. In read-only mode the address row is always shown, with 订单超时 in place of the address
     * when none is known.
     */
    private void showAddress(){
        if (isShow){
            if (addressInfo != null){
                ll_create_address.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                tv_sh_name.setText("" + addressInfo.getGoodsUser());
                tv_sh_phone.setText("" + addressInfo.getMobilePhone());
                // This branch shows only the doorplate part, while the saved-address branch and
                // onActivityResult show the detail and doorplate parts together.
                tv_sh_address.setText(addressInfo.getDoorplateAddress());
            }else{
                if (AppContext.getInstance().getUserInfo().getAddressInfo() != null && AppContext.getInstance().getUserInfo().getAddressInfo().getUuid() != null){
                    // Adopting the saved address also makes it the address that checkOrder
                    // submits.
                    addressInfo = AppContext.getInstance().getUserInfo().getAddressInfo();
                    ll_create_address.setVisibility(View.GONE);
                    ll_address.setVisibility(View.VISIBLE);
                    tv_sh_name.setText("" + addressInfo.getGoodsUser());
                    tv_sh_phone.setText("" + addressInfo.getMobilePhone());
                    tv_sh_address.setText(addressInfo.getDetailAddress() + "  "+addressInfo.getDoorplateAddress());
                }else{
                    ll_create_address.setVisibility(View.VISIBLE);
                    ll_address.setVisibility(View.GONE);
                }
            }
        }else{
            ll_create_address.setVisibility(View.GONE);
            ll_address.setVisibility(View.VISIBLE);
            if (addressInfo != null){
                tv_sh_name.setText("" + addressInfo.getGoodsUser());
                tv_sh_phone.setText("" + addressInfo.getMobilePhone());
                tv_sh_address.setText(addressInfo.getDoorplateAddress());
            }else{
                tv_sh_address.setText("订单超时");
            }
        }
    }

    /**
     * Loads the order from the server and replaces the address with the one stored on the order.
     * On failure the address stays, and showAddress shows it or the saved address.
     */
    private void getOrderDetail(){
        // The detail request carries only the token and this order's id.
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("orderId",orderId);
        ApiClient.requestNetHandle(OrderDescActivity.this, AppConfig.request_order_detail,
                "正在获取订单...", map, new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        L.d("JSON", json);
                        JSONObject job = JSON.parseObject(json);
                        // The address field is taken as a string and parsed into AddressInfo. A
                        // missing or null address leaves the current address as it is.
                        AddressInfo address = JSON.parseObject(job.getString("address"),AddressInfo.class);
                        //替换订单的收货信息
                        if (address != null){
                            addressInfo = address;
                        }
                        // showAddress runs after the server address has been applied, so that
                        // address takes priority over the Intent's and over the saved one.
                        showAddress();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showAddress();
                    }
                });
    }

    /**
     * 检查订单，通过后进入支付页面
     */
    public void checkOrder(final String orderIds) {
        // The check sends the order ids, the current user's id and the chosen address id;
        // addressInfo must be non-null here, which onClick ensures before calling.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", AppConfig.token);
        map.put("orderIds", orderIds);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("addressId", addressInfo.getUuid());
        ApiClient.requestNetHandle(OrderDescActivity.this,
                AppConfig.reqeust_check_orderList, "检查订单中...",
                map, new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        // On success PayActivity receives the same order ids with sumPrice as the
                        // amount, and this screen closes, so going back skips it.
                        startActivity(new Intent(OrderDescActivity.this, PayActivity.class)
                                .putExtra("orderIds", orderIds)
                                .putExtra("price", sumPrice));
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the server's message is shown and the user stays on this
                        // screen and can submit again.
                        Toasts.showTips(OrderDescActivity.this, R.drawable.tips_error, msg);
                    }
                });
    }

}
