/*
 * Shows the user's shopping cart as a pull-to-refresh list and handles loading, selection,
 * deletion and checkout. Each refresh calls request_shopCartList, whether it comes from the
 * constructor, from a pull or from a broadcast. That method refills the list given to the adapter,
 * resets the selection and the price, and switches between the cart layout and the empty layout.
 * While the view is attached, a broadcast receiver lets the adapter and other screens push prices,
 * select-all state and reload requests into it. The footer button acts on the adapter's checked
 * goods: in edit mode it confirms and deletes them, otherwise it submits them and opens the order
 * confirmation screen.
 */
package com.garderio.app_sjzj.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.ConfirmationOrderActivity;
import com.garderio.app_sjzj.adapter.ShoppingCartAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.ShopCartInfo;
import com.garderio.app_sjzj.entity.ShopCartInfoList;
import com.garderio.app_sjzj.entity.SubmitShopCartResultInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import self.androidbase.views.SelfLinearLayout;
import self.androidbase.views.SelfOptionMenuView;

/**
 * The view is its own click listener for the header and footer controls, and it is the refresh
 * layout's delegate, so every pull leads to request_shopCartList.
 */
public class ShoppingCartView extends FrameLayout implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Holds the most recently created instance; release clears it.
     */
    private static ShoppingCartView view;
    private LinearLayout ll_sumPrice;
    private LinearLayout ll_null_shopcart;
    private ImageView img_qx;
    private TextView tv_edit;
    private SelfLinearLayout ll_right;
    private ImageView img_clean_qx;
    private TextView tv_go_submit;
    private RelativeLayout rl_shopcartMain;
    private TextView tv_price;
    private TextView tv_price_xj;
    private BGARefreshLayout rl_gridview_refresh;
    private RecyclerView recycler_view;
    private ShoppingCartAdapter shoppingCartAdapter;
    /**
     * Cart rows shown by the list; the constructor passes this list to the adapter, and
     * request_shopCartList clears and refills it before notifying the adapter.
     */
    List<ShopCartInfo> shopCartInfoList=new ArrayList<>();
    private String no_activity = "no";
    private TextView tv_title_shopcar;


    /**
     * Dispatches on the intent action. getPrice writes the sent price string to both price labels,
     * and isCheck swaps the select-all icons. refPrice re-reads the adapter total, refCart starts
     * the refresh animation and through it a reload, and shuaxinshuju reloads without the
     * animation.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("getPrice")) {
                String price = intent.getExtras().getString("price");
                // The summary label gets the bare price, while the footer label gets it behind a
                // currency sign.
                tv_price.setText(""+price);
                tv_price_xj.setText("￥"+price);
            }else if (action.equals("isCheck")) {
                boolean isCheck = intent.getExtras().getBoolean("isCheck");
                // True means every good is checked, so the icon whose tap clears the selection is
                // shown; otherwise the icon whose tap selects all is shown.
                if(isCheck){
                    img_qx.setVisibility(View.VISIBLE);
                    img_clean_qx.setVisibility(View.GONE);
                }else {
                    img_clean_qx.setVisibility(View.VISIBLE);
                    img_qx.setVisibility(View.GONE);
                }
            }else if (action.equals("refPrice")) {
                tv_price.setText(""+shoppingCartAdapter.getPrice());
                tv_price_xj.setText("￥"+shoppingCartAdapter.getPrice());
            }else if (action.equals("refCart")) {
                rl_gridview_refresh.beginRefreshing();
            }else if(action.equals("shuaxinshuju")){
                request_shopCartList();
            }
        }
    };
    /**
     * Called each time the view is attached and undone in onDetachedFromWindow.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refShopCart");
        myIntentFilter.addAction("getPrice");
        myIntentFilter.addAction("isCheck");
        myIntentFilter.addAction("refPrice");
        myIntentFilter.addAction("refCart");
        myIntentFilter.addAction("shuaxinshuju");
        getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBoradcastReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration made in onAttachedToWindow, so the receiver only listens
        // while the view is attached.
        getContext().unregisterReceiver(mBroadcastReceiver);
    }
    /**
     * Inflates the cart layout into this frame, wires the clicks, and sets up the refresh header
     * and the list. It then starts a refresh so the cart loads as soon as the view is built.
     */
    public ShoppingCartView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_shopping_cart,this);
        ll_sumPrice = (LinearLayout) findViewById(R.id.ll_sumPrice);
        ll_null_shopcart = (LinearLayout) findViewById(R.id.ll_null_shopcart);
        img_qx = (ImageView) findViewById(R.id.img_qx);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        ll_right = (SelfLinearLayout) findViewById(R.id.ll_right);
        img_clean_qx = (ImageView) findViewById(R.id.img_clean_qx);
        tv_go_submit = (TextView) findViewById(R.id.tv_go_submit);
        rl_shopcartMain = (RelativeLayout) findViewById(R.id.rl_shopcartMain);
        img_qx.setOnClickListener(this);
        img_clean_qx.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        tv_go_submit.setOnClickListener(this);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_xj = (TextView) findViewById(R.id.tv_price_xj);
        rl_gridview_refresh=findViewById(R.id.rl_gridview_refresh);
        // The delegate has to be in place before beginRefreshing at the end of the constructor,
        // because the layout reports the refresh through it.
        rl_gridview_refresh.setDelegate(this);
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        rl_gridview_refresh.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);


        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        shoppingCartAdapter = new ShoppingCartAdapter(getContext(),shopCartInfoList);
        recycler_view.setAdapter(shoppingCartAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        // Starts the refresh, which the layout reports through onBGARefreshLayoutBeginRefreshing
        // to send the first cart request; this happens before attachment, so no broadcasts are
        // received yet.
        rl_gridview_refresh.beginRefreshing();
    }

    /**
     * Every call inflates a new view and starts a load; its receiver is registered once it is
     * attached. Only the newest instance is kept in the static field.
     */
    public static ShoppingCartView getInstance(Context context){
        view=new ShoppingCartView(context);
        return view;
    }
    /**
     * Drops the static reference so the last instance no longer stays reachable through this
     * class.
     */
    public static void release(){
        view=null;
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        request_shopCartList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Toggles edit mode: entering it hides the price summary and turns the footer button
            // into delete; leaving it restores the summary and the checkout label.
            case R.id.ll_right:
                if (isEdit) {
                    isEdit = false;
                    tv_edit.setText("编辑");
                    ll_sumPrice.setVisibility(View.VISIBLE);
                    tv_go_submit.setText("去结算");
                }else {
                    isEdit = true;
                    tv_edit.setText("完成");
                    ll_sumPrice.setVisibility(View.GONE);
                    tv_go_submit.setText("删除");
                }
                break;
            case R.id.tv_go_submit:
                // With nothing checked, only a tip is shown, worded for deleting or for buying
                // depending on the mode.
                if(shoppingCartAdapter.getCheckGoods().size()<=0){
                    if (isEdit) {
                        Toasts.showTips(getContext(), R.drawable.tips_success, "请先勾选需要删除的商品!");
                    }else {
                        Toasts.showTips(getContext(), R.drawable.tips_success, "请先勾选需要购买的商品!");
                    }
                    return;
                }
                // In edit mode, deletion waits for the user to confirm in an option menu whose
                // message includes the count of checked goods; the checked list is read again at
                // the moment of confirmation.
                if (isEdit) {
                    LinkedHashMap<String,OnClickListener> menus=new LinkedHashMap<>();
                    menus.put("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delGoods(shoppingCartAdapter.getCheckGoods());
                        }
                    });
                    SelfOptionMenuView.showMenu(getContext(),menus,"确定需要删除这"+shoppingCartAdapter.getCheckGoods().size() + "种商品吗?");
                } else {
                    submitShopCart();
                }
                break;
            // img_qx is visible while everything is checked, so tapping it clears the selection,
            // shows the other icon and refreshes both price labels from the adapter.
            case R.id.img_qx:
                shoppingCartAdapter.cleanQXGood();
                img_qx.setVisibility(View.GONE);
                img_clean_qx.setVisibility(View.VISIBLE);
                tv_price.setText(""+shoppingCartAdapter.getPrice());
                tv_price_xj.setText("￥"+shoppingCartAdapter.getPrice());
                break;
            // Selects every good, redraws the list, and shows the all-checked icon with the new
            // total.
            case R.id.img_clean_qx:
                shoppingCartAdapter.QXGood();
                shoppingCartAdapter.notifyDataSetChanged();
                img_qx.setVisibility(View.VISIBLE);
                img_clean_qx.setVisibility(View.GONE);
                tv_price.setText(""+shoppingCartAdapter.getPrice());
                tv_price_xj.setText("￥"+shoppingCartAdapter.getPrice());
                break;
        }
    }
    /**
     * Joins the cart ids of the checked goods with commas, skipping goods whose id is empty; for
     * example, ids a, b and c give a,b,c. It posts them with the token and the user id to the
     * confirm-order request.
     */
    public void submitShopCart(){
        List<ShopCartInfo> checkGoods=shoppingCartAdapter.getCheckGoods();
        String ids="";
        for (int i = 0; i < checkGoods.size(); i++) {
            if(!StringUtils.isEmpty(checkGoods.get(i).getCartId())){
                if (i == checkGoods.size() - 1) {
                    ids += checkGoods.get(i).getCartId();
                }else {
                    ids += checkGoods.get(i).getCartId() + ",";
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("cartIds", ids);
        map.put("selfExtract", "0");
        Log.d("zhang","cartIds=" + ids);
        ApiClient.requestNetHandle(getContext(), AppConfig.request_confirm_order, "正在提交购物车中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                SubmitShopCartResultInfo submitShopCartResultInfo= JSON.parseObject(json,SubmitShopCartResultInfo.class);
                // When parsing gives a result, the checked goods, the adapter's total price and
                // the server result are passed as extras to ConfirmationOrderActivity; a null
                // result opens nothing.
                if(submitShopCartResultInfo!=null){
                    getContext().startActivity(new Intent(getContext(), ConfirmationOrderActivity.class)
                            .putExtra("shopCartInfoList", (Serializable) shoppingCartAdapter.getCheckGoods())
                            .putExtra("sumPrice", shoppingCartAdapter.getPrice())
                            .putExtra("submitShopCartResultInfo", submitShopCartResultInfo));
                }
            }
            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
            }
        });
    }
    /**
     * Joins the cart id of every given good with commas, so ids 7 and 9 give 7,9. It posts them
     * with the token and the user id to the delete request.
     */
    public void delGoods(List<ShopCartInfo> shopCartInfos) {
        String cartIds = "";
        for (int i = 0; i < shopCartInfos.size(); i++) {
            if (i == shopCartInfos.size() - 1) {
                cartIds += shopCartInfos.get(i).getCartId();
            }else {
                cartIds += shopCartInfos.get(i).getCartId() + ",";
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("cartIds", cartIds);
        ApiClient.requestNetHandle(getContext(), AppConfig.reqeust_del_good, "删除中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // After a successful delete, the selection is cleared and a refresh reloads the
                // cart from the server instead of removing rows locally.
                shoppingCartAdapter.cleanQXGood();
                rl_gridview_refresh.beginRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
            }
        });
    }
    /**
     * True while the footer button deletes instead of checking out; the ll_right toggle sets it
     * and initEdit resets it.
     */
    private boolean isEdit = false;
    /**
     * Returns the header and footer to checkout mode; request_shopCartList calls it when the cart
     * loads empty or fails, so an empty cart is not left in delete mode.
     */
    public void initEdit() {
        isEdit = false;
        tv_edit.setText("编辑");
        ll_sumPrice.setVisibility(View.VISIBLE);
        tv_go_submit.setText("去结算");
    }


    /**
     * Loads the full cart for the current user with the token and user id; an empty progress
     * message is passed to the network helper.
     */
    public void request_shopCartList() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        ApiClient.requestNetHandle(getContext(), AppConfig.reqeust_shopcart_list, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                L.d("NEW", "购物车列表:" + json);
                ShopCartInfoList shopCartInfos= JSON.parseObject(json,ShopCartInfoList.class);
                // A non-null result replaces the list contents; a null result shows the empty
                // layout but leaves the list as it was.
                if (shopCartInfos!=null) {
                    shopCartInfoList.clear();
                    // Goods present show the cart and the edit toggle; an empty or missing order
                    // list shows the empty layout and leaves edit mode.
                    if (shopCartInfos.getShopCartOrderList() != null && shopCartInfos.getShopCartOrderList().size() > 0) {
                        shopCartInfoList.addAll(shopCartInfos.getShopCartOrderList());
                        rl_shopcartMain.setVisibility(VISIBLE);
                        ll_null_shopcart.setVisibility(GONE);
                        ll_right.setVisibility(VISIBLE);
                    } else {
                        initEdit();
                        ll_right.setVisibility(GONE);
                        ll_null_shopcart.setVisibility(VISIBLE);
                        rl_shopcartMain.setVisibility(GONE);
                    }
                    // Every parsed load starts with nothing checked, so the select-all icon is
                    // shown and the price labels are refreshed from the adapter.
                    img_qx.setVisibility(View.GONE);
                    img_clean_qx.setVisibility(View.VISIBLE);
                    shoppingCartAdapter.cleanQXGood();
                    tv_price.setText(""+shoppingCartAdapter.getPrice());
                    tv_price_xj.setText("￥"+shoppingCartAdapter.getPrice());
                    // Tells other screens the cart's total count through a refShopCartNum
                    // broadcast carrying getTotalNumber.
                    getContext().sendBroadcast(new Intent("refShopCartNum").putExtra("refShopCartNum", shopCartInfos.getTotalNumber()));
                }else {
                    initEdit();
                    ll_right.setVisibility(GONE);
                    ll_null_shopcart.setVisibility(VISIBLE);
                    rl_shopcartMain.setVisibility(GONE);
                }
                // Runs on both branches, so the list redraws and the refresh header closes even
                // when the parse gives null.
                shoppingCartAdapter.notifyDataSetChanged();
                rl_gridview_refresh.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // A failed load shows the empty-cart layout, leaves edit mode and ends the refresh.
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
                ll_null_shopcart.setVisibility(View.VISIBLE);
                ll_right.setVisibility(View.GONE);
                rl_shopcartMain.setVisibility(View.GONE);
                initEdit();
                rl_gridview_refresh.endRefreshing();
            }
        });
    }
}
