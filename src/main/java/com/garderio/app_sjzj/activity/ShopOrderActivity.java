/*
 * Shows a seller's order list under four tabs, with pull-down refresh and pull-up paging through
 * BGARefreshLayout. Each tab click stores a status code and starts a refresh, and the refresh
 * callback calls requestRefShop, which replaces the list with page 1. Pull-up calls
 * requestLoadShop, which appends the next page. Both requests carry the same token, user id and
 * current status, and write into zjOrderInfos, the list the adapter draws from. A "refShopOrder"
 * broadcast reloads page 1 with the current status without the pull-down animation.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.ShopOrderRecyclerViewAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.ZJOrderInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.util.AutoLoadScrollListener;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopOrderActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private LinearLayout ll_01;
    private LinearLayout ll_02;
    private LinearLayout ll_03;
    private LinearLayout ll_04;
    private View view_01;
    private View view_02;
    private View view_03;
    private View view_04;
    private LinearLayout ll_back;
    private TextView tv_title;
    private BGARefreshLayout mRefreshLayout;

    private RecyclerView recycler_view;
    private ShopOrderRecyclerViewAdapter shopOrderRecyclerViewAdapter;
    /**
     * The same list object is handed to the adapter in initView, so it is changed in place (clear
     * and addAll) and followed by notifyDataSetChanged; swapping in a new list would leave the
     * adapter drawing the old one.
     */
    private List<ZJOrderInfo> zjOrderInfos = new ArrayList<>();
    /**
     * The status sent with every request, set by the tab clicks: "0" by default and for ll_01,
     * then "4", "2" and "3" for ll_02 to ll_04.
     */
    private String status="0";
    /**
     * Reloads page 1 for whatever tab is selected when another screen sends "refShopOrder". It
     * calls requestRefShop directly, so no pull-down header is shown.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refShopOrder")) {
                requestRefShop();
            }
        }
    };
    /**
     * The last page number loaded. It is reset to 1 on a successful refresh and moved forward by
     * requestLoadShop.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        initView();
        initData();
        initClick();
        // Registered once here and unregistered in onDestroy; the two calls must stay paired or
        // the receiver leaks or unregisterReceiver throws.
        registerBoradcastReceiver();

    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refShopOrder");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void initView() {
        ll_01 = (LinearLayout) findViewById(R.id.ll_01);
        ll_02 = (LinearLayout) findViewById(R.id.ll_02);
        ll_03 = (LinearLayout) findViewById(R.id.ll_03);
        ll_04 = (LinearLayout) findViewById(R.id.ll_04);
        view_01 = (View) findViewById(R.id.view_01);
        view_02 = (View) findViewById(R.id.view_02);
        view_03 = (View) findViewById(R.id.view_03);
        view_04 = (View) findViewById(R.id.view_04);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单管理");

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // The delegate has to be set before beginRefreshing below, because that call is what
        // reaches onBGARefreshLayoutBeginRefreshing and loads the first page.
        mRefreshLayout.setDelegate(this);
        shopOrderRecyclerViewAdapter = new ShopOrderRecyclerViewAdapter(this, zjOrderInfos);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(shopOrderRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));

        // 设置下拉刷新和上拉加载更多的风格
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // Starts the first load for the default status "0" as soon as the screen opens.
        mRefreshLayout.beginRefreshing();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        ll_01.setOnClickListener(this);
        ll_02.setOnClickListener(this);
        ll_03.setOnClickListener(this);
        ll_04.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_01:
                // Each tab sets its status, shows only its own underline view and starts a
                // refresh, so the list is reloaded from page 1 for that status.
                status="0";
                view_01.setVisibility(View.VISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.ll_02:
                status="4";
                view_01.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.VISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.ll_03:
                status="2";
                view_01.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.VISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.ll_04:
                status="3";
                view_01.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.VISIBLE);
                mRefreshLayout.beginRefreshing();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    // 下拉刷新的回调
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        requestRefShop();

    }

    // 上拉加载更多的回调
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean flag = false;
        // Paging is offered only when at least one full page of 10 is shown. For example, a
        // refresh that returns 7 orders sends no request here and returns false, and with 10 or
        // more it loads the next page and returns true.
        if (zjOrderInfos != null && zjOrderInfos.size() >= 10) {
            requestLoadShop();
            flag = true;
        }
        return flag;
    }

    /**
     * Loads page 1 for the current status and replaces the shown list. It is called by the
     * pull-down callback and by the broadcast receiver.
     */
    public void requestRefShop() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo","1");
        map.put("pageSize","10");
        map.put("token", AppConfig.token);
        map.put("userType","3");
        map.put("userId",AppContext.getInstance().getUserInfo().getUuid());
        map.put("status",status);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_get_seller_orderList, "", map, new ResultListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("shang",response);
                List<ZJOrderInfo> infos = JSON.parseArray(response, ZJOrderInfo.class);
                // Only a non-empty reply replaces the rows and sets page back to 1, so the next
                // pull-up asks for page 2.
                if (infos != null && infos.size() > 0) {
                    zjOrderInfos.clear();
                    zjOrderInfos.addAll(infos);
                    shopOrderRecyclerViewAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty reply hides the whole refresh layout and leaves zjOrderInfos
                    // unchanged.
                    mRefreshLayout.setVisibility(View.GONE);
                }
                // Ends the pull-down state whether or not rows came back, so the header does not
                // stay spinning.
                mRefreshLayout.endRefreshing();

            }

            @Override
            public void onFailure(String error) {
                // On failure the list is hidden and the error text from the request is shown as a
                // tip.
                mRefreshLayout.setVisibility(View.GONE);
                Toasts.showTips(ShopOrderActivity.this, R.drawable.tips_error, error);
                mRefreshLayout.endRefreshing();

            }
        });

    }

    /**
     * Fetches page+1 for the current status and appends it to the rows already shown.
     */
    public void requestLoadShop() {
        // page is raised before the request is sent. Starting from page 1, this asks for page 2.
        page++;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo", page);
        map.put("pageSize","10");
        map.put("token", AppConfig.token);
        map.put("userType","3");
        map.put("userId",AppContext.getInstance().getUserInfo().getUuid());
        map.put("status",status);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_get_seller_orderList, "", map, new ResultListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("xia",response);
                List<ZJOrderInfo> infos = JSON.parseArray(response, ZJOrderInfo.class);
                if (infos != null && infos.size() > 0) {
                    zjOrderInfos.addAll(infos);
                    shopOrderRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty page undoes the increment, so the next pull-up asks for the same
                    // page number again. For example, page goes 2 back to 1.
                    page--;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String error) {
                Toasts.showTips(ShopOrderActivity.this, R.drawable.tips_error, error);
                // A failed request also undoes the increment, so page still matches the last page
                // actually appended.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
