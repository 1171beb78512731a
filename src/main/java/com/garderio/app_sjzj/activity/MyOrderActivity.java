/*
 * Shows the signed-in user's orders in a pull-to-refresh list that can load more pages, filtered
 * by the tab the user picks. Each of the five tabs sets status, shows only its own indicator view
 * and starts a refresh. The refresh layout then calls requestRefShop, which fetches page 1 and
 * replaces zjOrderInfos, the list the adapter displays. Scrolling to the end calls
 * requestLoadShop, but only once at least 10 orders are loaded; it moves page forward and appends
 * the next page. A "refOrder" broadcast also reloads page 1, and the header's right button toggles
 * a full-screen popup below the navigation bar.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.garderio.app_sjzj.adapter.MyOrderRecyclerViewAdapter;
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

public class MyOrderActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private MyOrderRecyclerViewAdapter myOrderRecyclerViewAdapter;
    private LinearLayout ll_back, ll_right, ll_01, ll_02, ll_03, ll_04, ll_05;
    private TextView tv_title;
    private PopupWindow mPopupWindow;
    private RelativeLayout rl_popunwindwow_main, ll_navigation_main;

    /**
     * Number of the last page added to the list. A refresh resets it to 1, load-more raises it
     * before sending its request, and it is lowered again when that page comes back empty or
     * fails.
     */
    private int page = 1;
    /**
     * Passed to the adapter in initView; refresh and load-more change it in place with clear and
     * addAll, then call notifyDataSetChanged.
     */
    private List<ZJOrderInfo> zjOrderInfos = new ArrayList<>();
    private View view_01, view_02, view_03, view_04, view_05;
    /**
     * Filter code sent with every list request. The tabs set "0", "1", "2", "4" and "5"; the third
     * tab (ll_03) sends "2", not "3".
     */
    private String status = "0";
    /**
     * Added to a request only when status is "5"; nothing in this class changes it from "0".
     */
    private String evalStatus = "0";
    //接收广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads page 1 directly, without beginRefreshing, so the pull-down header does not
            // start; requestRefShop still calls endRefreshing when the reply arrives.
            if (intent.getAction().equals("refOrder")) {
                requestRefShop();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        initData();
        initClick();

        // Runs after initView, whose beginRefreshing has already started the first load; onDestroy
        // unregisters this receiver.
        registerBoradcastReceiver();
    }

    //注册广播
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refOrder");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void initView() {
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_navigation_main = (RelativeLayout) findViewById(R.id.ll_navigation_main);
        ll_01 = (LinearLayout) findViewById(R.id.ll_01);
        ll_02 = (LinearLayout) findViewById(R.id.ll_02);
        ll_03 = (LinearLayout) findViewById(R.id.ll_03);
        ll_04 = (LinearLayout) findViewById(R.id.ll_04);
        ll_05 = (LinearLayout) findViewById(R.id.ll_05);

        view_01 = (View) findViewById(R.id.view_01);
        view_02 = (View) findViewById(R.id.view_02);
        view_03 = (View) findViewById(R.id.view_03);
        view_04 = (View) findViewById(R.id.view_04);
        view_05 = (View) findViewById(R.id.view_05);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的订单");


        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // The delegate must be set before beginRefreshing below, or the first refresh would not
        // reach onBGARefreshLayoutBeginRefreshing and requestRefShop.
        mRefreshLayout.setDelegate(this);

        myOrderRecyclerViewAdapter = new MyOrderRecyclerViewAdapter(this, zjOrderInfos);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(myOrderRecyclerViewAdapter);
        AutoLoadScrollListener autoLoadScrollListener = new AutoLoadScrollListener(ImageLoader.getInstance());
        recycler_view.addOnScrollListener(autoLoadScrollListener);

        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);

        // Starts the first load: the layout calls onBGARefreshLayoutBeginRefreshing, which calls
        // requestRefShop with status "0".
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
        ll_05.setOnClickListener(this);
        ll_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets the status filter, shows only that tab's indicator view and starts a
        // refresh that reloads from page 1. For example, tapping ll_03 sends status "2" with
        // pageNo "1".
        switch (v.getId()) {
            case R.id.ll_05:
                status = "5";
                view_01.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                view_05.setVisibility(View.VISIBLE);
                mRefreshLayout.beginRefreshing();
                break;

            case R.id.ll_04:
                status = "4";
                view_01.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.VISIBLE);
                view_05.setVisibility(View.INVISIBLE);
                mRefreshLayout.beginRefreshing();
                break;

            case R.id.ll_03:
                status = "2";
                view_01.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.VISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                view_05.setVisibility(View.INVISIBLE);
                mRefreshLayout.beginRefreshing();
                break;

            case R.id.ll_02:
                status = "1";
                view_01.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.VISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                view_05.setVisibility(View.INVISIBLE);
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.ll_01:
                status = "0";
                view_01.setVisibility(View.VISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                view_05.setVisibility(View.INVISIBLE);
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.ll_back:
                finish();
                break;
            // Tapping the popup's background closes it and clears the field, so the next tap on
            // ll_right builds a new popup.
            case R.id.rl_popunwindwow_main:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                break;
            case R.id.ll_right:
                // Works as a toggle: if the popup is showing, it is closed and cleared; otherwise
                // a new one is inflated and shown.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                } else {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.layout_popunwindwow, null);

                    rl_popunwindwow_main = (RelativeLayout) popupView.findViewById(R.id.rl_popunwindwow_main);
                    rl_popunwindwow_main.setOnClickListener(this);
                    // Fills the screen and is focusable. showAsDropDown below places its top edge
                    // at the bottom of ll_navigation_main, with no offset.
                    mPopupWindow = new PopupWindow(popupView,
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    mPopupWindow.showAsDropDown(ll_navigation_main, 0, 0);
                    mPopupWindow.update();
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true only when a page request was started. False tells the layout there is
        // nothing to load. The threshold matches pageSize 10: with 7 orders nothing more is asked
        // for; with 10, page 2 is requested.
        if (zjOrderInfos != null) {
            if (zjOrderInfos.size() >= 10) {
                requestLoadShop();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate, so broadcasts stop reaching this activity once
        // it is destroyed.
        unregisterReceiver(mBroadcastReceiver);
    }


    /**
     * Always asks for page 1 with pageSize 10. A non-empty reply replaces the list and resets page
     * to 1. An empty reply or a failure hides the whole refresh layout. endRefreshing runs in
     * every case so the header stops.
     */
    public void requestRefShop() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        map.put("userType", "4");
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("status", status);
        // evalStatus is part of the request only for the status "5" tab.
        if ("5".equals(status)) {
            map.put("evalStatus", evalStatus);
        }
        ApiClient.requestNetHandle(this, AppConfig.reqeust_get_orderList, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("infosinfos", result);
                // The reply is read as a JSON array of ZJOrderInfo.
                List<ZJOrderInfo> infos = JSON.parseArray(result, ZJOrderInfo.class);
                if (infos != null && infos.size() > 0) {
                    zjOrderInfos.clear();
                    zjOrderInfos.addAll(infos);
                    myOrderRecyclerViewAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    mRefreshLayout.setVisibility(View.GONE);
                }
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                mRefreshLayout.setVisibility(View.GONE);
                Toasts.showTips(MyOrderActivity.this, R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();

            }
        });
    }

    /**
     * page is raised before the map is built, so pageNo carries the next page: from page 1 the
     * request asks for page 2.
     */
    public void requestLoadShop() {
        page++;
        // A refresh that answers first sets page back to 1; this reply is then stale and dropped.
        final int asked = page;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        map.put("userType", "4");
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("status", status);
        if ("5".equals(status)) {
            map.put("evalStatus", evalStatus);
        }
        ApiClient.requestNetHandle(this, AppConfig.reqeust_get_orderList, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                List<ZJOrderInfo> infos = JSON.parseArray(result, ZJOrderInfo.class);
                if (page != asked) {
                    // Stale: page 1 of a later refresh is already shown.
                } else if (infos != null && infos.size() > 0) {
                    zjOrderInfos.addAll(infos);
                    myOrderRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty page undoes the increment, so the next load-more asks for the same
                    // page number again. For example, if page 3 comes back empty, page returns to
                    // 2 and the next attempt asks for 3.
                    page--;
                }
                // The load-more footer is ended in every branch, including a stale reply.
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(MyOrderActivity.this, R.drawable.tips_error, msg);
                // The failure is undone only if no refresh has reset page since this request was
                // sent.
                if (page == asked) {
                    page--;
                }
                mRefreshLayout.endLoadingMore();

            }
        });
    }


}
