/*
 * Shows the signed-in user's collected items as a paged list, with pull-to-refresh and load-more,
 * and can switch between two collection kinds. A popup menu sets `tag` to "1" or "2" and restarts
 * the refresh. Refreshing calls requestRefShop, which fetches page 1 of 10 and replaces the list.
 * Loading more calls requestLoadShop, which moves `page` forward, appends the results, and steps
 * `page` back when nothing arrives. A "refCollection" broadcast also reruns the page-1 fetch while
 * the activity exists. commodityInfoList is the adapter's own list, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.CollectionRecyclerViewAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.HotProductInfo;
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

/**
 * Acts as the refresh layout's delegate, so pull-down and pull-up gestures arrive in the two
 * onBGARefreshLayout callbacks below.
 */
public class CollectionAcitivity extends BaseActivity implements
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private LinearLayout ll_back, ll_error;
    private LinearLayout ll_right;
    private TextView tv_title;
    private PopupWindow mPopupWindow;

    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    /**
     * The same instance is handed to the adapter in initView, so it is only cleared and refilled,
     * never reassigned.
     */
    List<HotProductInfo> commodityInfoList = new ArrayList<>();
    private CollectionRecyclerViewAdapter shopRecyclerViewAdapter;
    /**
     * Last page number asked for. A successful refresh resets it to 1, each load-more raises it
     * before sending, and an empty or failed load-more lowers it again.
     */
    private int page = 1;
    private RelativeLayout ll_navigation_main;
    private RelativeLayout rl_popunwindwow_main;
    private TextView tv_shop;
    private TextView tv_good;
    /**
     * Sent as the "tag" request parameter. tv_good sets "2", which goes with the initial title,
     * and tv_shop sets "1".
     */
    public String tag = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);
        initView();
        initData();
        initClick();
        // Registered after initView, because requestRefShop uses the adapter, the refresh layout
        // and ll_error, which must already be bound.
        registerBoradcastReceiver();
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refCollection");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //广播接受者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reruns the page-1 fetch directly, without beginRefreshing, so no pull-down header is
            // shown for it.
            if (action.equals("refCollection")) {
                requestRefShop();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is removed before the activity
        // goes away.
        unregisterReceiver(mBroadcastReceiver);  //取消注册
    }

    @Override
    public void initView() {
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        // tv_shop and tv_good are bound here to the activity layout, then rebound to the popup's
        // copies each time the popup is built.
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_good = (TextView) findViewById(R.id.tv_good);
        ll_navigation_main = (RelativeLayout) findViewById(R.id.ll_navigation_main);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("商品收藏");

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // The delegate must be set before beginRefreshing below, or that first refresh would not
        // reach requestRefShop.
        mRefreshLayout.setDelegate(this);

        shopRecyclerViewAdapter = new CollectionRecyclerViewAdapter(this, commodityInfoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(shopRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader
                .getInstance()));

        // 设置下拉刷新和上拉刷新控件
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // Starts the first load through the delegate, since initData does nothing.
        mRefreshLayout.beginRefreshing();


    }

    @Override
    public void initData() {

    }


    @Override
    public void initClick() {

        // Both clicks go to onClick, which dispatches on the view id.
        ll_right.setOnClickListener(this);
        ll_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Works as a toggle: tapping while the popup shows closes it, otherwise a fresh
                // popup is inflated. If the popup was closed some other way, isShowing is false
                // and a new one is built.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                } else {
                    LayoutInflater inflaterPopun = (LayoutInflater) this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflaterPopun.inflate(
                            R.layout.layout_popunwindwow_collection, null);
                    rl_popunwindwow_main = (RelativeLayout) popupView
                            .findViewById(R.id.rl_popunwindwow_main);
                    // The root fills the whole window (MATCH_PARENT), so a tap outside the two
                    // menu items lands here and closes the popup.
                    rl_popunwindwow_main.setOnClickListener(this);
                    tv_shop = (TextView) popupView.findViewById(R.id.tv_shop);
                    tv_good = (TextView) popupView.findViewById(R.id.tv_good);
                    tv_shop.setOnClickListener(this);
                    tv_good.setOnClickListener(this);
                    mPopupWindow = new PopupWindow(popupView,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, true);
                    // A background drawable lets the platform's PopupWindow close on back or on an
                    // outside touch. In that case mPopupWindow keeps its reference but is no
                    // longer showing.
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // 显示在导航栏下方
                    mPopupWindow.showAsDropDown(ll_navigation_main, 0, 0);
                    mPopupWindow.update();
                }
                break;
            case R.id.rl_popunwindwow_main:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                break;
            case R.id.tv_shop:
                // Switching kind updates the title and the adapter's tag, closes the popup, and
                // refreshes with the new tag. If that fetch returns nothing, the old items stay in
                // commodityInfoList but are hidden behind ll_error.
                tag = "1";
                tv_title.setText("店铺收藏");
                shopRecyclerViewAdapter.setTag(tag);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                // beginRefreshing leads to onBGARefreshLayoutBeginRefreshing, which calls
                // requestRefShop with the updated tag.
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.tv_good:
                tag = "2";
                tv_title.setText("商品收藏");
                shopRecyclerViewAdapter.setTag(tag);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                mRefreshLayout.beginRefreshing();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returns true only when a request was started. A list under 10 items means the first page
        // was not full, so there is nothing more to load. For example, 7 items returns false,
        // while 10 items requests page 2.
        boolean isLoadingMore = false;

        if (commodityInfoList != null && commodityInfoList.size() >= 10) {
            requestLoadShop();
            isLoadingMore = true;
        }
        return isLoadingMore;
    }


    /**
     * Always asks for page 1 with 10 items per page, using the current tag.
     */
    public void requestRefShop() {

        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("tag", tag);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_get_collection, "", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        Log.d("collection",json);
                        List<HotProductInfo> hotProductInfo = JSON.parseArray(json,
                                HotProductInfo.class);

                        // A null or empty result hides the list and shows ll_error, and leaves
                        // commodityInfoList unchanged.
                        if (hotProductInfo != null && hotProductInfo.size() > 0) {
                            commodityInfoList.clear();
                            commodityInfoList.addAll(hotProductInfo);
                            shopRecyclerViewAdapter.notifyDataSetChanged();
                            // Reset so that the next load-more asks for page 2.
                            page = 1;
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            ll_error.setVisibility(View.GONE);
                        } else {
                            mRefreshLayout.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                        }

                        // Ends the header animation in both branches; onFailure does the same.
                        mRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the list is hidden and the error view shown, just as for an
                        // empty result.
                        mRefreshLayout.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        Toasts.showTips(CollectionAcitivity.this, R.drawable.tips_error, msg);
                        mRefreshLayout.endRefreshing();
                    }
                });
    }


    public void requestLoadShop() {

        // Raised before the request is built, so the request carries the next page: page 1 becomes
        // pageNo 2.
        page++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("tag", tag);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_get_collection, "", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        List<HotProductInfo> hotProductInfo = JSON.parseArray(json,
                                HotProductInfo.class);

                        if (hotProductInfo != null && hotProductInfo.size() > 0) {
                            commodityInfoList.addAll(hotProductInfo);
                            shopRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            // Undoes the increment so the same page number is asked for again on
                            // the next load-more.
                            page--;
                        }
                        // Ends the footer animation whether or not items arrived.
                        mRefreshLayout.endLoadingMore();
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toasts.showTips(CollectionAcitivity.this, R.drawable.tips_error, msg);
                        // Rolled back on failure as well, so a retry asks for the same page.
                        page--;
                        mRefreshLayout.endLoadingMore();
                    }
                });
    }
}
