/*
 * Shows an order confirmation screen built from the cart items, price totals and coupons that the
 * caller passes in the Intent. The user picks home delivery or store pickup, an address or a
 * store, and coupons before the order is sent. onCreate reads the extras, then initView binds the
 * widgets, initData fills them from the server result, and initClick wires the listeners; initData
 * needs the bound views and the server-result extra. Picks made in child screens return through
 * onActivityResult, which updates the shared address, store, coupon and payable fields.
 * peisongMethod chooses the submit path, and each path ends by opening PayActivity with the
 * returned order ids and the payable amount.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.AddressInfo;
import com.garderio.app_sjzj.entity.NewOrderPay;
import com.garderio.app_sjzj.entity.ShopCartInfo;
import com.garderio.app_sjzj.entity.SubmitShopCartResultInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 确认订单页面
 */

public class ConfirmationOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private TextView tv_xia_order;
    private TextView tv_ps_price;
    private RelativeLayout rl_go_goodList;
    private LinearLayout ll_back;
    private TextView tv_title;
    private LinearLayout ll_create_address;
    private LinearLayout ll_address;
    private TextView tv_sh_name;
    private TextView tv_sh_phone;
    private TextView tv_sh_address;
    private ImageView img_01;
    private ImageView img_02;
    private ImageView img_03;
    private TextView tv_good_num;
    private TextView tv_sum_price;
    private TextView tv_price;
    private TextView tv_zk_price;
    LinearLayout ll_onegooditem;
    ImageView img_onegood_head;
    TextView tv_onegood_name;
    TextView tv_onegood_price;
    TextView tv_onegood_num;
    private RadioGroup peisongRadio;

    /**
     * Home-address fields filled from the saved user address or the address screen; address_id is
     * what the range check sends, and a null address_name means no home address has been set yet.
     */
    private String address_name;
    private String address_id;
    private String address_tel;
    private String address_detail;
    /**
     * shop_id comes from the first order group in initData and is passed both to the range check
     * and to the store list screen.
     */
    private String shop_id;
    private String shop_name;
    private String shop_detail;
    private String shop_tel;

    /**
     * The submit button takes its main branch only when this is non-null and has a uuid, whatever
     * the delivery method.
     */
    private AddressInfo addressInfo;
    /**
     * Holds the first store from the server list, or the store last returned by the store list
     * screen; pickup selection reads it to fill the address row.
     */
    private SubmitShopCartResultInfo.StoreAddressListBean storeAddressListBean;

    /**
     * Replaced by the Intent extra in onCreate, so it can be null when the extra is absent;
     * initData checks for null before using it.
     */
    List<ShopCartInfo> shopCartInfoList = new ArrayList<>();
    /**
     * Parsed with new Double in initData, so it must hold a numeric string when the list is
     * non-empty.
     */
    private String sumPrice;

    private SubmitShopCartResultInfo submitShopCartResultInfo;
    /**
     * When true, orders go through submit with one product id and the server's total amount; when
     * false, through checkOrder with cart ids.
     */
    private Boolean isYijiangou = false;
    private String requestAddressId;//接口地址id
    private String storeId;//接口门店id

    /**
     * Sent as selfExtract; 0 is delivery and 1 is pickup, and it starts at 0 so delivery is the
     * default until the radio group changes.
     */
    private int peisongMethod = 0;
    /**
     * Set true by an in-range response and false by a failed range check.
     */
    private boolean canDelivery = false;
    /**
     * Store id used for pickup orders; initData sets it from the shop's address id and a store
     * pick replaces it.
     */
    private String defualtShopAddressId;

    private RelativeLayout rel_coupon;
    private TextView tv_yhq_number;
    private TextView tv_yhq_money;

    /**
     * All coupons offered for this order, merged from the shop and system lists in onCreate; the
     * count shown on the coupon row is its size.
     */
    private List<SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean> allShopCouponListBeen = new ArrayList<>();
    /**
     * Coupons the user has chosen; its face values are subtracted from totalPayMoney, and its
     * uuids are sent as couponUserIds.
     */
    private List<SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean> MyallShopCouponListBeen = new ArrayList<>();
    /**
     * Payable text after coupons, formatted with a dot decimal; it is sent as totalPayMoney and
     * parsed back to a double for PayActivity.
     */
    private String totalMoneyStr = "";
    /**
     * Base total before coupons: the server total for delivery, or the server total minus the
     * delivery fee for pickup.
     */
    private double totalPayMoney = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmationorder);

        // submitShopCartResultInfo is used right away and again in initData, so callers must pass
        // it along with the other extras.
        if (getIntent().getExtras() != null) {
            shopCartInfoList = (List<ShopCartInfo>) getIntent().getExtras().getSerializable("shopCartInfoList");
            sumPrice = getIntent().getExtras().getString("sumPrice");
            submitShopCartResultInfo = (SubmitShopCartResultInfo) getIntent().getExtras().getSerializable("submitShopCartResultInfo");
            isYijiangou = getIntent().getExtras().getBoolean("isYijiangou");
            if (submitShopCartResultInfo.getCoupons() != null) {
                // Shop coupons and system coupons go into one list, so with 2 shop coupons and 1
                // system coupon the row shows 3 as the count.
                allShopCouponListBeen.addAll(submitShopCartResultInfo.getCoupons().getAllShopCouponList());
                allShopCouponListBeen.addAll(submitShopCartResultInfo.getCoupons().getSysCoupons());
            }

        }
        // The order matters: initData and initClick use the views that initView binds, and
        // initData also reads the extras loaded above.
        initView();
        initData();
        initClick();
        // The coupon row starts disabled with its count hidden and is enabled below only when at
        // least one coupon is offered.
        tv_yhq_number.setVisibility(View.GONE);
        tv_yhq_money.setText("无可用");
        rel_coupon.setClickable(false);
        if (allShopCouponListBeen.size() > 0) {
            tv_yhq_number.setVisibility(View.VISIBLE);
            tv_yhq_number.setText(allShopCouponListBeen.size() + "张可用");
            tv_yhq_money.setText("未使用");
            rel_coupon.setClickable(true);
        }
    }

    @Override
    public void initView() {
        // Binds every widget the other methods use, so it must run before initData, initClick or
        // any callback.
        tv_xia_order = (TextView) findViewById(R.id.tv_xia_order);
        tv_ps_price = (TextView) findViewById(R.id.tv_ps_price);
        rl_go_goodList = (RelativeLayout) findViewById(R.id.rl_go_goodList);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("确认订单");
        ll_create_address = (LinearLayout) findViewById(R.id.ll_create_address);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        tv_sh_name = (TextView) findViewById(R.id.tv_sh_name);
        tv_sh_phone = (TextView) findViewById(R.id.tv_sh_phone);
        tv_sh_address = (TextView) findViewById(R.id.tv_sh_address);
        img_01 = (ImageView) findViewById(R.id.img_01);
        img_02 = (ImageView) findViewById(R.id.img_02);
        img_03 = (ImageView) findViewById(R.id.img_03);
        tv_good_num = (TextView) findViewById(R.id.tv_good_num);
        tv_sum_price = (TextView) findViewById(R.id.tv_sum_price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_zk_price = (TextView) findViewById(R.id.tv_zk_price);
        ll_onegooditem = (LinearLayout) findViewById(R.id.ll_onegooditem);
        img_onegood_head = (ImageView) findViewById(R.id.img_onegood_head);
        tv_onegood_name = (TextView) findViewById(R.id.tv_onegood_name);
        tv_onegood_price = (TextView) findViewById(R.id.tv_onegood_price);
        tv_onegood_num = (TextView) findViewById(R.id.tv_onegood_num);
        peisongRadio = (RadioGroup) findViewById(R.id.peisong_radion_group);
        rel_coupon = (RelativeLayout) findViewById(R.id.rel_coupon);
        tv_yhq_money = (TextView) findViewById(R.id.tv_yhq_money);
        tv_yhq_number = (TextView) findViewById(R.id.tv_yhq_number);
    }

    /**
     * With a saved address that has a uuid, the address is shown and both requestAddressId and
     * address_id are set. Otherwise the create-address prompt is shown and the ids stay null, so a
     * delivery submit later shows the choose-address tip.
     */
    public void ObtainDefaultAddress() {
        if (AppContext.getInstance().getUserInfo().getAddressInfo() != null && AppContext.getInstance().getUserInfo().getAddressInfo().getUuid() != null) {
            addressInfo = AppContext.getInstance().getUserInfo().getAddressInfo();
            ll_create_address.setVisibility(View.GONE);
            ll_address.setVisibility(View.VISIBLE);
            ll_address.setClickable(true);
            requestAddressId = addressInfo.getUuid();
            address_id = addressInfo.getUuid();
            address_name = addressInfo.getGoodsUser();
            address_tel = addressInfo.getMobilePhone();
            // The detail line joins the detail address and the doorplate with two spaces.
            address_detail = addressInfo.getDetailAddress() + "  " + addressInfo.getDoorplateAddress();

            tv_sh_name.setText(address_name);
            tv_sh_phone.setText(address_tel);
            tv_sh_address.setText(address_detail);
        } else {
            ll_create_address.setVisibility(View.VISIBLE);
            ll_address.setVisibility(View.GONE);
        }
    }

    /**
     * 选择地址、门店或优惠券返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code only, not the request code; other codes, such as a cancel,
        // change nothing, and data is read without a null check, so each handled code must come
        // with an Intent.
        if (resultCode == 100) {
            // A returned address replaces the home address fields and requestAddressId, so
            // switching back to delivery later restores this address.
            if (data.getSerializableExtra("adress") != null) {
                addressInfo = (AddressInfo) data.getSerializableExtra("adress");
                ll_create_address.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                address_name = addressInfo.getGoodsUser();
                address_tel = addressInfo.getMobilePhone();
                address_detail = addressInfo.getDetailAddress() + "  " + addressInfo.getDoorplateAddress();

                tv_sh_name.setText(address_name);
                tv_sh_phone.setText(address_tel);
                tv_sh_address.setText(address_detail);
                requestAddressId = addressInfo.getUuid();
                address_id = addressInfo.getUuid();
            }
        } else if (resultCode == 333) {
            // The field is overwritten even when the extra is null, so a later pickup selection
            // then shows the create prompt instead of a store.
            storeAddressListBean = (SubmitShopCartResultInfo.StoreAddressListBean) data.getSerializableExtra("store_address");
            if (storeAddressListBean != null) {
                ll_create_address.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                tv_sh_name.setText(storeAddressListBean.getStore_name());
                tv_sh_phone.setText(storeAddressListBean.getPhone());
                tv_sh_address.setText(storeAddressListBean.getDetail_address());
                // The chosen store's uuid becomes the address id and the store id sent with the
                // order, also when pickup is selected again.
                defualtShopAddressId = storeAddressListBean.getUuid();
                requestAddressId = storeAddressListBean.getUuid();
                storeId = storeAddressListBean.getUuid();
            } else {
                ll_create_address.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
            }

        } else if (resultCode == 122) {
            // The chosen list replaces MyallShopCouponListBeen, which payable, checkOrder and
            // submit read afterwards.
            MyallShopCouponListBeen = (List<SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean>) data.getSerializableExtra("myList");
            double allMoney = 0;
            if (MyallShopCouponListBeen != null && MyallShopCouponListBeen.size() > 0) {
                for (SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean allShopCouponListBean : MyallShopCouponListBeen) {
                    // Each coupon value is parsed as a double and summed; for example, coupons of
                    // 5 and 10 show 15 with a minus sign.
                    allMoney += Double.valueOf(allShopCouponListBean.getValue());
                }
                tv_yhq_money.setText("-￥" + StringUtils.getFormatValue2(allMoney));
            } else {
                tv_yhq_money.setText("未使用");
            }

            // Recomputes the payable the same way payable does, from the current base: 50.50 less
            // coupons of 5 and 10 gives "35.50", and coupons worth 60 give "0.00".
            double totalPay = totalPayMoney;
            for (SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean allShopCouponListBean : MyallShopCouponListBeen) {
                totalPay = totalPay - Double.valueOf(allShopCouponListBean.getValue());
            }
            if (totalPay <= 0) {
                totalPay = 0;
            }
            // Locale.US keeps a dot as the decimal separator, so Double.parseDouble can read the
            // text back when the pay screen opens.
            totalMoneyStr = String.format(Locale.US, "%.2f", totalPay);
            tv_sum_price.setText("实际付款￥" + totalMoneyStr);
        }
    }

    @Override
    public void initData() {
        // The home address is loaded first, because delivery is the default method.
        ObtainDefaultAddress();

        // The first store in the server list becomes the pickup default until the user picks
        // another one.
        if (submitShopCartResultInfo.getStoreAddressList() != null && submitShopCartResultInfo.getStoreAddressList().size() > 0) {
            storeAddressListBean = submitShopCartResultInfo.getStoreAddressList().get(0);
        }
        //获取门店信息
        SubmitShopCartResultInfo.ShopCartOrderListBean.ShopInfoBean shopInfoBean = submitShopCartResultInfo.getShopCartOrderList().get(0).getShopInfo();
        shop_id = shopInfoBean.getShopId();
        shop_name = shopInfoBean.getShopName();
        shop_detail = shopInfoBean.getShopAddress();
        shop_tel = shopInfoBean.getShopLinkmanPhone();
        // Until a store is picked, pickup orders use this shop address id as the store id.
        defualtShopAddressId = shopInfoBean.getAddressId();

        if (shopCartInfoList != null && shopCartInfoList.size() > 0) {
            // A single item gets a detailed row; with more items, only the first three get
            // thumbnails and the rest are not shown as images.
            if (shopCartInfoList.size() == 1) {
                ll_onegooditem.setVisibility(View.VISIBLE);
                rl_go_goodList.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(shopCartInfoList.get(0).getProdImg())) {
                    ImageLoader.getInstance().displayImage(AppConfig.mainUrl + shopCartInfoList.get(0).getProdImg(),
                            img_onegood_head, AppUtils.image_display_options);
                }
                tv_onegood_name.setText(shopCartInfoList.get(0).getProdTitle());
                tv_onegood_price.setText(shopCartInfoList.get(0).getProdSalePrice() + "");
                // With isYijiangou, the count comes from the server's total amount, not from the
                // cart item.
                if (isYijiangou) {
                    tv_onegood_num.setText("共" + submitShopCartResultInfo.getProdAmountTotal() + "件");
                } else {
                    tv_onegood_num.setText("共" + shopCartInfoList.get(0).getProdAmount() + "件");
                }
            } else {
                ll_onegooditem.setVisibility(View.GONE);
                rl_go_goodList.setVisibility(View.VISIBLE);
                for (int i = 0; i < shopCartInfoList.size(); i++) {
                    if (i == 0) {
                        ImageLoader.getInstance().displayImage(AppConfig.mainUrl + shopCartInfoList.get(i).getProdImg(), img_01, AppUtils.image_display_options);
                    } else if (i == 1) {
                        ImageLoader.getInstance().displayImage(AppConfig.mainUrl + shopCartInfoList.get(i).getProdImg(), img_02, AppUtils.image_display_options);
                    } else if (i == 2) {
                        ImageLoader.getInstance().displayImage(AppConfig.mainUrl + shopCartInfoList.get(i).getProdImg(), img_03, AppUtils.image_display_options);
                    }
                }
            }
            // Sums the item amounts, each parsed as an int; for example, amounts "2" and "3" show
            // 5 pieces.
            int count = 0;
            for (int i = 0; i < shopCartInfoList.size(); i++) {
                count += Integer.parseInt(shopCartInfoList.get(i).getProdAmount());
            }
            if (isYijiangou) {
                tv_good_num.setText("共" + submitShopCartResultInfo.getProdAmountTotal() + "件");
            } else {
                tv_good_num.setText("共" + count + "件");
            }
            // Delivery is the default method, so the server total with the delivery fee is the
            // first base.
            totalPayMoney = submitShopCartResultInfo.getPayMoneyTotal();
            totalMoneyStr = String.format(Locale.US, "%.2f", totalPayMoney);
            tv_sum_price.setText("实际付款￥" + totalMoneyStr);

            tv_price.setText("￥" + String.format("%.2f", new Double(sumPrice)));
        }
        // The delivery fee and discount totals are shown even when the item list is empty.
        tv_ps_price.setText(String.format("%.2f", submitShopCartResultInfo.getPsPriceTotal()) + "元");
        tv_zk_price.setText(String.format("%.2f", submitShopCartResultInfo.getDisCountMoneyTotal()) + "元");

    }

    @Override
    public void initClick() {
        // Each click is handled by this activity's onClick, dispatched by view id.
        ll_back.setOnClickListener(this);
        ll_create_address.setOnClickListener(this);
        rl_go_goodList.setOnClickListener(this);
        tv_xia_order.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_onegooditem.setOnClickListener(this);
        peisongRadio.setOnCheckedChangeListener(this);
        rel_coupon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_create_address:
                // Delivery opens the address screen with request 12, and pickup opens the store
                // list for shop_id with request 13; results are matched on the result codes in
                // onActivityResult.
                if (peisongMethod == 0)
                    startActivityForResult(new Intent(this, AddAddressActivity.class), 12);
                else
                    startActivityForResult(new Intent(this, ShopAddressListActivity.class).putExtra("shopId", shop_id), 13);
                break;
            case R.id.ll_address:   //选择地址
            {
                if (peisongMethod == 0)
                    startActivityForResult(new Intent(this, AddAddressActivity.class), 12);
                else
                    startActivityForResult(new Intent(this, ShopAddressListActivity.class).putExtra("shopId", shop_id), 13);
            }

            break;
            case R.id.rl_go_goodList:
                // Opens the full item list read-only, with isShow set to false.
                startActivity(new Intent(this, OrderGoodListActivity.class).putExtra("shopCartInfoList", (Serializable) shopCartInfoList).putExtra("isShow", false));
                break;
            case R.id.ll_onegooditem:
                // Overwrites the first item's amount in the shared list with the server total
                // before showing it, and the list keeps this amount afterwards.
                shopCartInfoList.get(0).setProdAmount(String.valueOf(submitShopCartResultInfo.getProdAmountTotal()));
                startActivity(new Intent(this, OrderGoodListActivity.class).putExtra("shopCartInfoList", (Serializable) shopCartInfoList).putExtra("isShow", false));
                break;
            case R.id.rel_coupon:
                // Passes the offered coupons and the current choice; the chosen list comes back
                // with result code 122.
                startActivityForResult(new Intent(this, ToUseCouponActivity.class).putExtra("list", (Serializable) allShopCouponListBeen).putExtra("myList", (Serializable) MyallShopCouponListBeen), 231);
                break;
            case R.id.tv_xia_order:
                // The main branch needs a home address; with none, only pickup can proceed.
                if (addressInfo != null && addressInfo.getUuid() != null) {
                    // Builds the cart ids as a comma list with a trailing comma and skips empty
                    // ids; for example, carts c1 and c2 give "c1,c2,".
                    String orderIds = "";
                    if (submitShopCartResultInfo.getShopCartOrderList() != null && submitShopCartResultInfo.getShopCartOrderList().size() > 0) {
                        for (int i = 0; i < submitShopCartResultInfo.getShopCartOrderList().size(); i++) {
                            for (int y = 0; y < submitShopCartResultInfo.getShopCartOrderList().get(i).getProdInfoList().size(); y++) {
                                if (!StringUtils.isEmpty(submitShopCartResultInfo.getShopCartOrderList().get(i).getProdInfoList().get(y).getCartId())) {
                                    orderIds += submitShopCartResultInfo.getShopCartOrderList().get(i).getProdInfoList().get(y).getCartId() + ",";
                                }
                            }
                        }
                    }
                    // Delivery first runs the range check with no cart ids, then submit; pickup
                    // goes straight to submit.
                    if (isYijiangou) {
                        Log.e("=========>","submit==========>");
                        if (peisongMethod == 0) {
                            checkDistributionRange(shop_id, "");
                        } else {
                            submit();
                        }
                    } else {
                        Log.e("=========>","checkOrder==========>");
                        // Delivery runs the range check, which then calls checkOrder with these
                        // ids; pickup checks the order directly.
                        if (peisongMethod == 0) {
                            checkDistributionRange(shop_id, orderIds);
                        } else {
                            checkOrder(orderIds);
                        }
                    }
                } else {
                    // With no home address, pickup still builds the cart ids and proceeds, while
                    // delivery only shows a tip.
                    if (peisongMethod == 1) {
                        String orderIds = "";
                        if (submitShopCartResultInfo.getShopCartOrderList() != null && submitShopCartResultInfo.getShopCartOrderList().size() > 0) {
                            for (int i = 0; i < submitShopCartResultInfo.getShopCartOrderList().size(); i++) {
                                for (int y = 0; y < submitShopCartResultInfo.getShopCartOrderList().get(i).getProdInfoList().size(); y++) {
                                    if (!StringUtils.isEmpty(submitShopCartResultInfo.getShopCartOrderList().get(i).getProdInfoList().get(y).getCartId())) {
                                        orderIds += submitShopCartResultInfo.getShopCartOrderList().get(i).getProdInfoList().get(y).getCartId() + ",";
                                    }
                                }
                            }
                        }
                        if (isYijiangou) {
                            submit();
                        } else {
                            checkOrder(orderIds);
                        }
                    } else {
                        Toasts.showTips(this, R.drawable.tips_error, "请先选择地址!");
                    }

                }

                break;
        }
    }


    //添加购物车或直接下单检查
    public void checkOrder(String orderIds) {
        // Both ids must be non-empty. For delivery, storeId comes from the range check; for
        // pickup, it comes from defualtShopAddressId.
        if (requestAddressId == null || requestAddressId.length() == 0
                || storeId == null || storeId.length() == 0) {
            Toasts.showTips(this, R.drawable.tips_error, "门店地址不正确，请确认！");
            return;
        }
        // Coupon uuids are comma-joined and the trailing comma is cut below, so "u1,u2," is sent
        // as "u1,u2"; with no coupons, the key is omitted.
        String couponIds = "";
        for (SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean allShopCouponListBean : MyallShopCouponListBeen) {
            couponIds += allShopCouponListBean.getUuid() + ",";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("cartIds", orderIds);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        // Sends the method as the string "0" or "1".
        map.put("selfExtract", "" + peisongMethod);
        map.put("addressId", requestAddressId);
        map.put("storeId", storeId);
        map.put("totalPayMoney", totalMoneyStr);
        if (!couponIds.equals(""))
            map.put("couponUserIds", couponIds.substring(0, couponIds.length() - 1));
        // the token is left out of the log
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.e("============checkOrder", AppConfig.reqeust_submit_shopCart + ">>>>>>>>>>>>>>>>>>" + logMap.toString());
        // Posts to the cart submit endpoint with a progress message; the result arrives in the
        // listener below.
        ApiClient.requestNetHandle(ConfirmationOrderActivity.this, AppConfig.reqeust_submit_shopCart, "检查订单中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                NewOrderPay newOrderPay = JSON.parseObject(json, NewOrderPay.class);
                Log.e("==========checkOrder", AppConfig.reqeust_submit_shopCart + ">>>>>>>>>>>>>>>>>>" + newOrderPay);
                String confirOrder = "";
                // Each pass first removes later entries whose order id repeats an earlier one, so
                // the list can shrink while i walks it; the id at index i is then added with "@@".
                // For example, ids A, A, B become A, B and give "A@@B@@".
                if (newOrderPay != null && newOrderPay.getProdList() != null && newOrderPay.getProdList().size() > 0) {
                    for (int i = 0; i < newOrderPay.getProdList().size(); i++) {
                        if (!StringUtils.isEmpty(newOrderPay.getProdList().get(i).getOrderId())) {
                            List<NewOrderPay.ProdListBean> list = newOrderPay.getProdList();
                            for (int ii = 0; ii < list.size() - 1; ii++) {
                                for (int j = list.size() - 1; j > ii; j--) {
                                    if (list.get(j).getOrderId().equals(list.get(ii).getOrderId())) {
                                        list.remove(j);
                                    }
                                }
                            }
                            confirOrder += list.get(i).getOrderId() + "@@";
                            Log.d("hahahaha1", confirOrder);
                        }
                    }
                    // Opens the pay screen with the joined ids and the payable as a double, then
                    // closes this screen so Back does not return to it.
                    startActivity(new Intent(ConfirmationOrderActivity.this, PayActivity.class).putExtra("orderIds", confirOrder).putExtra("price", Double.parseDouble(totalMoneyStr)));
                    finish();
                } else {
                    // A null or empty product list in the response is reported as a failed
                    // submission.
                    Toasts.showTips(ConfirmationOrderActivity.this, R.drawable.tips_success, "提交订单失败");
                }


            }

            @Override
            public void onFailure(String msg) {
                // The server or network message is shown as is.
                Toasts.showTips(ConfirmationOrderActivity.this, R.drawable.tips_success, msg);
            }
        });
    }

    //直接下单
    public void submit() {
        // Coupons are joined the same way as in checkOrder.
        String couponIds = "";
        for (SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean allShopCouponListBean : MyallShopCouponListBeen) {
            couponIds += allShopCouponListBean.getUuid() + ",";
        }
        Map<String, Object> map = new HashMap<>();
        // Only the first cart item's product id is sent, with the server's total amount as the
        // quantity.
        map.put("productId", shopCartInfoList.get(0).getProdId());
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("prodAmount", submitShopCartResultInfo.getProdAmountTotal());
        map.put("token", AppConfig.token);
        map.put("addressId", requestAddressId);
        map.put("storeId", storeId);
        map.put("totalPayMoney", totalMoneyStr);
        if (!couponIds.equals(""))
            map.put("couponUserIds", couponIds.substring(0, couponIds.length() - 1));
        map.put("selfExtract", "" + peisongMethod);

        // the token is left out of the log
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.e("=========submit=", AppConfig.reqeust_get_confirm_submit + ">>>>>>>>>>>>>>>>>>" + logMap.toString());
        // Posts to the confirm-submit endpoint instead of the cart submit endpoint, with the same
        // progress message.
        ApiClient.requestNetHandle(ConfirmationOrderActivity.this, AppConfig.reqeust_get_confirm_submit, "检查订单中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // The response is handled like checkOrder's: duplicate order ids are dropped, the
                // ids are joined with "@@", and the pay screen opens.
                NewOrderPay newOrderPay = JSON.parseObject(json, NewOrderPay.class);
                String confirOrder = "";
                if (newOrderPay != null && newOrderPay.getProdList() != null && newOrderPay.getProdList().size() > 0) {
                    for (int i = 0; i < newOrderPay.getProdList().size(); i++) {
                        if (!StringUtils.isEmpty(newOrderPay.getProdList().get(i).getOrderId())) {
                            List<NewOrderPay.ProdListBean> list = newOrderPay.getProdList();
                            for (int ii = 0; ii < list.size() - 1; ii++) {
                                for (int j = list.size() - 1; j > ii; j--) {
                                    if (list.get(j).getOrderId().equals(list.get(ii).getOrderId())) {
                                        list.remove(j);
                                    }
                                }
                            }
                            confirOrder += list.get(i).getOrderId() + "@@";
                            Log.d("hahahaha1", confirOrder);
                        }
                    }
                    // Passes the same parsed payable as checkOrder and then closes this screen.
                    startActivity(new Intent(ConfirmationOrderActivity.this, PayActivity.class).putExtra("orderIds", confirOrder).putExtra("price", Double.parseDouble(totalMoneyStr)));

                    finish();
                } else {
                    Toasts.showTips(ConfirmationOrderActivity.this, R.drawable.tips_success, "提交订单失败");
                }


            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(ConfirmationOrderActivity.this, R.drawable.tips_success, msg);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.peisong_radion_seller) {
            // Delivery uses the server total unchanged, which includes the delivery fee, less the
            // chosen coupons.
            totalPayMoney = submitShopCartResultInfo.getPayMoneyTotal();
            totalMoneyStr = payable();
            // Setting the method to 0 means the next submit goes through the range check.
            peisongMethod = 0;
            tv_sum_price.setText("实际付款￥" + totalMoneyStr);
            // Restores the delivery fee display, which pickup sets to zero.
            tv_ps_price.setText(String.format("%.2f", submitShopCartResultInfo.getPsPriceTotal()) + "元");
            // Back from pickup, the order goes to the home address again.
            requestAddressId = address_id;
            // Without a home address, the create prompt is shown, and tapping it opens the address
            // screen because the method is now 0.
            if (address_name == null) {
                ll_create_address.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
            } else {
                ll_create_address.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                // The address row is made clickable again so tapping it reopens the address
                // screen.
                ll_address.setClickable(true);
                tv_sh_name.setText(address_name);
                tv_sh_phone.setText(address_tel);
                tv_sh_address.setText(address_detail);
            }
        } else if (checkedId == R.id.peisong_radion_buyer) {
            // Pickup drops the delivery fee, so payable is the server total minus the delivery
            // total. Example: 58.50 - 8.00 = 50.50, shown as "50.50", less the chosen coupons.
            totalPayMoney = new BigDecimal(submitShopCartResultInfo.getPayMoneyTotal()).subtract(new BigDecimal(submitShopCartResultInfo.getPsPriceTotal())).doubleValue();
            totalMoneyStr = payable();
            // Setting the method to 1 makes later taps on the address rows open the store list
            // instead of the address screen.
            peisongMethod = 1;
            tv_sum_price.setText("实际付款￥" + totalMoneyStr);
            // The fee line shows zero because the pickup base already excludes the fee.
            tv_ps_price.setText("0.00元");
            // Shows the default or last picked store and makes its uuid the address id sent with
            // the order.
            if (storeAddressListBean != null) {
                ll_create_address.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                tv_sh_name.setText(storeAddressListBean.getStore_name());
                tv_sh_phone.setText(storeAddressListBean.getPhone());
                tv_sh_address.setText(storeAddressListBean.getDetail_address());
                requestAddressId = storeAddressListBean.getUuid();
            } else {
                ll_create_address.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
            }
            // For pickup, the store id sent with the order is the shop's address id read in
            // initData, or the uuid of the store last picked from the store list.
            storeId = defualtShopAddressId;

        }
    }

    /** totalPayMoney less the chosen coupons, not below 0, as "0.00". */
    private String payable() {
        double totalPay = totalPayMoney;
        for (SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean allShopCouponListBean : MyallShopCouponListBeen) {
            totalPay = totalPay - Double.valueOf(allShopCouponListBean.getValue());
        }
        // Locale.US gives a dot decimal, and Math.max floors the result at zero; for example,
        // 50.50 with coupons of 10 and 5 gives "35.50".
        return String.format(Locale.US, "%.2f", Math.max(0, totalPay));
    }

    /**
     * 检查收货地址是否在店铺配送范围内，在范围内则继续下单
     *
     * @param shopId
     * @param orderIds
     */
    public void checkDistributionRange(String shopId, final String orderIds) {
        // Sends address_id, the home address, and not requestAddressId, so the check always uses
        // the delivery address.
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("shopId", shopId);
        map.put("addressId", address_id);
        // the token is left out of the log
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.e("checkDistributionRange", AppConfig.request_product_polygon_check + ">>>>>>>>>>>>>>>>>>" + logMap.toString());
        ApiClient.requestNetHandle(this, AppConfig.request_product_polygon_check, "检查配送范围中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Log.e("checkDistributionRange", AppConfig.request_product_polygon_check + ">>>>>>>>>>>>>>>>>> json : " + json);
                // A non-empty response body is taken as the store id for the order; an empty body
                // means the address is out of range.
                if (json != null && json.length() > 0) {
                    storeId = json;
                    canDelivery = true;
                    // Continues on the same path the submit button chose, with the cart ids
                    // captured when the check started.
                    if (isYijiangou){
                        submit();
                    }else {
                        checkOrder(orderIds);
                    }
                } else {
                    Toasts.showTips(ConfirmationOrderActivity.this, R.drawable.tips_error, "不在配送范围，请确认！");
                }

            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(ConfirmationOrderActivity.this, R.drawable.tips_success, msg);
                // Clearing storeId makes checkOrder refuse until another range check or a pickup
                // selection sets it again.
                storeId = "";
                canDelivery = false;
            }
        });
    }
}
