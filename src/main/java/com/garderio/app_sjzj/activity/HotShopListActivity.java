/*
 * A paged list of hot-sale products shown in a RecyclerView inside a pull-to-refresh layout.
 * initView binds the adapter to commodityInfoList and starts a refresh, and the layout's delegate
 * callback runs requestRefShop to load page 1. Loading more requests the next page and appends it,
 * rolling the page counter back when the response is empty or fails. A "reflushxl" broadcast and a
 * tap on the error view both reload page 1. The receiver is registered in onCreate and
 * unregistered in onDestroy.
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
import com.garderio.app_sjzj.adapter.HotSaleRecyclerViewAdapter;
import com.garderio.app_sjzj.entity.HotSaleInfo;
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

public class HotShopListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view;
    private LinearLayout ll_back, ll_error;
    private TextView tv_title;
    private HotSaleRecyclerViewAdapter shopRecyclerViewAdapter;

    private String url = "";
    /**
     * The 1-based number of the last page loaded; it is used by requestLoadShop and reset by
     * requestRefShop.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so it is only cleared and appended in place, followed by
     * notifyDataSetChanged. Assigning a new list would leave the adapter showing the old one.
     */
    List<HotSaleInfo> commodityInfoList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piroduct_resetch_list);
        // Set before initView, which starts the first refresh that requests this url.
        url = AppConfig.reqeust_hot_list;
        initView();
        initData();
        initClick();
        registerBroadcastReceiver();
    }

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("reflushxl");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("reflushxl")) {
                requestRefShop();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void initView() {
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title_two);
        tv_title.setText("热销商品");
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);
        shopRecyclerViewAdapter = new HotSaleRecyclerViewAdapter(this, commodityInfoList);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(shopRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        // 设置颜色
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // Starts the first load through onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.beginRefreshing();
    }


    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        ll_error.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_error:
                // Tapping the error view retries by starting a fresh refresh.
                mRefreshLayout.beginRefreshing();
                break;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // More pages are requested only once the list holds at least one full page of 10. For
        // example, if the first page returned 7 items, this returns false and no request is made.
        // Returning true keeps the loading indicator until endLoadingMore is called.
        if ((commodityInfoList != null) && (commodityInfoList.size() >= 10))
        {
            requestLoadShop();
            return true;
        }
        return false;
    }
    public void requestRefShop() {
        Map<String, Object> map = new HashMap<>();
        // A page size of 10 matches the threshold in onBGARefreshLayoutBeginLoadingMore.
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Log.d("shopinfo2", json);
                List<HotSaleInfo> list = JSON.parseArray(json, HotSaleInfo.class);
                // A null or empty result is handled like a failure: the list is hidden and the
                // error view is shown, but the existing items stay in the list.
                if (list != null && list.size() > 0) {
                    commodityInfoList.clear();
                    commodityInfoList.addAll(list);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                    // Resetting the page after a successful refresh makes the next load-more
                    // request page 2.
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                } else {
                    mRefreshLayout.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
                // endRefreshing runs on both branches and on failure, so the refresh indicator
                // always stops.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                mRefreshLayout.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                Toasts.showTips(HotShopListActivity.this, R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();
            }
        });
    }

    public void requestLoadShop() {
        // The page is advanced before the request. For example, from page 1 it asks for 2; if page
        // 2 comes back empty it returns to 1, so the next attempt asks for 2 again.
        page = page + 1;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Log.d("shopinfo", json);
                List<HotSaleInfo> list = JSON.parseArray(json, HotSaleInfo.class);
                if (list != null && list.size() > 0) {
                    commodityInfoList.addAll(list);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    page = page - 1;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(HotShopListActivity.this, R.drawable.tips_error, msg);
                // The same rollback happens on failure, and the list is left unchanged.
                page = page - 1;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
