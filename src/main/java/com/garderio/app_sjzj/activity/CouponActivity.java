/*
 * Shows the user's coupons in four tabs (all, unused, used, expired) from a single server reply.
 * The reply is kept in couponInfo; the rows shown for the selected tab are copied into
 * couponInfoList, which the adapter displays. The state field remembers the selected tab, so each
 * reload rebuilds the same view. A reload happens on the first automatic pull-to-refresh, on each
 * later pull, and on every "refCoupon" broadcast. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.MyCouponRecyclerViewAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.CouponInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.util.AutoLoadScrollListener;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private LinearLayout ll_back;
    private LinearLayout ll_right;
    private TextView tv_title;
    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private MyCouponRecyclerViewAdapter myCouponRecyclerViewAdapter;
    private RelativeLayout ll_navigation_main;
    private PopupWindow mPopupWindow;
    private LinearLayout ll_01;
    private LinearLayout ll_02;
    private LinearLayout ll_03;
    private LinearLayout ll_04;
    private View view_01;
    private View view_02;
    private View view_03;
    private View view_04;
    private RelativeLayout rl_popunwindwow_main;
    /**
     * Holds the last successful reply. Tab clicks rebuild the visible list from it without a
     * network call, and each successful load replaces it.
     */
    private CouponInfo couponInfo = new CouponInfo();
    /**
     * The adapter's backing list. It is only cleared and refilled in place, and
     * notifyDataSetChanged is called after each change.
     */
    private List<CouponInfo.UsedBean> couponInfoList = new ArrayList<>();
    private TextView tv_num_1;
    private TextView tv_num_2;
    private TextView tv_num_3;
    private TextView tv_num_4;
    /**
     * Starts at 1, so the first load shows only unused coupons. These tab codes differ from the
     * per-coupon codes set after loading, where 0 means unused, 1 used and 2 expired.
     */
    private int state = 1;//0是全部，1是未使用，2是已使用，3是已过期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
        initData();
        initClick();
        // Registered once per creation and paired with unregisterReceiver in onDestroy.
        registerBoradcastReceiver();
    }
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refCoupon");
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
        view_01 = findViewById(R.id.view_01);
        view_02 = findViewById(R.id.view_02);
        view_03 = findViewById(R.id.view_03);
        view_04 = findViewById(R.id.view_04);
        tv_num_1 = (TextView) findViewById(R.id.tv_num_1);
        tv_num_2 = (TextView) findViewById(R.id.tv_num_2);
        tv_num_3 = (TextView) findViewById(R.id.tv_num_3);
        tv_num_4 = (TextView) findViewById(R.id.tv_num_4);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的优惠券");


        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // The delegate must be set before beginRefreshing below, because the refresh start is
        // routed through it to getCouponDateList.
        mRefreshLayout.setDelegate(this);
        myCouponRecyclerViewAdapter = new MyCouponRecyclerViewAdapter(couponInfoList, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(myCouponRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // Starts the refresh animation and, through the delegate, the first coupon request. That
        // is why initData has nothing to do.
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
        ll_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                startActivity(new Intent(this, CashCouponActivity.class));
                break;
            // The all tab joins the three categories in a fixed order: unused, used, expired. For
            // example, 2 unused, 1 used and 3 expired give 6 rows, with the expired ones last.
            case R.id.ll_01:
                couponInfoList.clear();
                state = 0;
                // Only the selected tab's indicator is visible. INVISIBLE rather than GONE keeps
                // every tab the same size.
                view_01.setVisibility(View.VISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                couponInfoList.addAll(couponInfo.getUnused());
                couponInfoList.addAll(couponInfo.getUsed());
                couponInfoList.addAll(couponInfo.getExpired());
                myCouponRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_02:

                couponInfoList.clear();
                state = 1;
                view_01.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.VISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                couponInfoList.addAll(couponInfo.getUnused());
                myCouponRecyclerViewAdapter.notifyDataSetChanged();

                break;
            case R.id.ll_03:

                couponInfoList.clear();
                state = 2;
                view_01.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.VISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                couponInfoList.addAll(couponInfo.getUsed());
                myCouponRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_04:
                couponInfoList.clear();
                state = 3;
                view_01.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.VISIBLE);
                couponInfoList.addAll(couponInfo.getExpired());
                myCouponRecyclerViewAdapter.notifyDataSetChanged();
                break;


            // The field is set to null after dismissing, so a second tap finds no popup and does
            // nothing.
            case R.id.rl_popunwindwow_main:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                break;

        }
    }



    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getCouponDateList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }




    /**
     * Sends the token and the current user's uuid. It differs from getCouponDateListflush only in
     * passing a loading text, which is used for pull-to-refresh and the first load.
     */
    private void getCouponDateList() {
        Map<String, Object> map = new HashMap<>();

        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        ApiClient.requestNetHandle(this, AppConfig.request_usercoupons, "正在加载...", map, new ResultListener() {
            @Override
            public void onSuccess(String data) {
                L.d("TAG", data);

                if (data != null) {
                    couponInfo = JSON.parseObject(data, CouponInfo.class);
                    // The total in the all tab is the sum of the three category sizes, so it
                    // always agrees with the other three counters.
                    tv_num_1.setText("全部（" + (couponInfo.getExpired().size() + couponInfo.getUnused().size() + couponInfo.getUsed().size()) + "）");
                    tv_num_2.setText("未使用（" + couponInfo.getUnused().size() + "）");
                    tv_num_3.setText("已使用（" + couponInfo.getUsed().size() + "）");
                    tv_num_4.setText("已失效（" + couponInfo.getExpired().size() + "）");
                    couponInfoList.clear();

                    // Each coupon is stamped with its category code before display. The adapter
                    // gets this code per row, because in the all tab the three categories are
                    // mixed in one list.
                    for (CouponInfo.UsedBean usedBean : couponInfo.getUnused()) {
                        usedBean.setState(0);
                    }
                    for (CouponInfo.UsedBean usedBean : couponInfo.getUsed()) {
                        usedBean.setState(1);
                    }
                    for (CouponInfo.UsedBean usedBean : couponInfo.getExpired()) {
                        usedBean.setState(2);
                    }

                    // Rebuilds the list for the remembered tab so a reload keeps the user's
                    // selection. A state outside 0 to 3 would leave the list empty.
                    if (state == 0) {
                        couponInfoList.addAll(couponInfo.getUnused());
                        couponInfoList.addAll(couponInfo.getUsed());
                        couponInfoList.addAll(couponInfo.getExpired());
                    } else if (state == 1) {
                        couponInfoList.addAll(couponInfo.getUnused());
                    } else if (state == 2) {
                        couponInfoList.addAll(couponInfo.getUsed());
                    } else if (state == 3) {
                        couponInfoList.addAll(couponInfo.getExpired());
                    }

                    myCouponRecyclerViewAdapter.notifyDataSetChanged();
                }
                // Called even when data is null, so the refresh header always closes after a
                // reply.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                mRefreshLayout.endRefreshing();
                Toasts.showTips(CouponActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * Any sender of the "refCoupon" action triggers a reload without a loading text, keeping the
     * counters and list current while this screen is open.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refCoupon")) {

                getCouponDateListflush();
            }
        }

    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Same flow as getCouponDateList but with an empty loading text, so a broadcast-driven reload
     * runs quietly. It still calls endRefreshing on success and failure.
     */
    private void getCouponDateListflush() {
        Map<String, Object> map = new HashMap<>();

        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        ApiClient.requestNetHandle(this, AppConfig.request_usercoupons, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data) {
                L.d("TAG", data);

                if (data != null) {
                    couponInfo = JSON.parseObject(data, CouponInfo.class);
                    tv_num_1.setText("全部（" + (couponInfo.getExpired().size() + couponInfo.getUnused().size() + couponInfo.getUsed().size()) + "）");
                    tv_num_2.setText("未使用（" + couponInfo.getUnused().size() + "）");
                    tv_num_3.setText("已使用（" + couponInfo.getUsed().size() + "）");
                    tv_num_4.setText("已失效（" + couponInfo.getExpired().size() + "）");
                    couponInfoList.clear();

                    for (CouponInfo.UsedBean usedBean : couponInfo.getUnused()) {
                        usedBean.setState(0);
                    }
                    for (CouponInfo.UsedBean usedBean : couponInfo.getUsed()) {
                        usedBean.setState(1);
                    }
                    for (CouponInfo.UsedBean usedBean : couponInfo.getExpired()) {
                        usedBean.setState(2);
                    }

                    if (state == 0) {
                        couponInfoList.addAll(couponInfo.getUnused());
                        couponInfoList.addAll(couponInfo.getUsed());
                        couponInfoList.addAll(couponInfo.getExpired());
                    } else if (state == 1) {
                        couponInfoList.addAll(couponInfo.getUnused());
                    } else if (state == 2) {
                        couponInfoList.addAll(couponInfo.getUsed());
                    } else if (state == 3) {
                        couponInfoList.addAll(couponInfo.getExpired());
                    }

                    myCouponRecyclerViewAdapter.notifyDataSetChanged();
                }
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                mRefreshLayout.endRefreshing();
                Toasts.showTips(CouponActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

}
