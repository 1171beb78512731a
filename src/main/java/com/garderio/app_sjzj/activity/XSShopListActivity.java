/*
 * Shows a paged list of flash-sale products in a RecyclerView inside a pull-to-refresh layout,
 * with an error panel shown instead when nothing loads. A refresh starts from the first
 * beginRefreshing in initView, a pull, a tap on the error panel or a "Countdown" broadcast. Each
 * refresh calls requestRefShop, which replaces the list with page 1. Load-more calls
 * requestLoadShop, which raises page and appends. commodityInfoList is also the adapter's backing
 * list, and page is shared by both requests. Each reply also passes the status and count to the
 * adapter.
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
import com.garderio.app_sjzj.adapter.XSShopRecyclerViewAdapter;
import com.garderio.app_sjzj.entity.FlashProductInfo;
import com.garderio.app_sjzj.entity.FlashProductInfoList;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.storage.Preference;
import com.garderio.app_sjzj.util.AutoLoadScrollListener;
import com.garderio.app_sjzj.util.MyItemAnimator;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XSShopListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView recycler_view;

    private XSShopRecyclerViewAdapter shopRecyclerViewAdapter;
    private BGARefreshLayout mRefreshLayout;
    private LinearLayout ll_back, ll_error;

    private TextView tv_title;
    private int tag = 0;
    private String url = "";
    /**
     * page is the number of the last page appended. Refresh sets it to 1, and load-more raises it
     * before asking.
     */
    private int page = 1;
    /**
     * time keeps the count string from the last refresh reply.
     */
    private String time;
    /**
     * This same instance is handed to the adapter. It must be changed in place (clear/addAll),
     * because reassigning it would leave the adapter on the old list.
     */
    List<FlashProductInfo> commodityInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piroduct_resetch_list);
        if (getIntent().getExtras() != null) {
            tag = getIntent().getExtras().getInt("tag");
        }
        // Refresh and load-more both use this URL.
        url = AppConfig.reqeust_flash_list;
        initView();
        initData();
        initClick();
        registerBoradcastReceiver();
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("Countdown");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast reloads page 1 exactly as a pull-to-refresh does.
            if (intent.getAction().equals("Countdown")) {
                requestRefShop();
            }
        }
    };

    /**
     * 注销广播
     */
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
        tv_title.setText("限时抢购");

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        //设置代理
        mRefreshLayout.setDelegate(this);
        shopRecyclerViewAdapter = new XSShopRecyclerViewAdapter(commodityInfoList, this);


        //设置线性布局管理器
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        //设置adapter
        recycler_view.setAdapter(shopRecyclerViewAdapter);
        shopRecyclerViewAdapter.notifyDataSetChanged();

        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        recycler_view.setItemAnimator(new MyItemAnimator());
        // This fires onBGARefreshLayoutBeginRefreshing, which calls requestRefShop for the first
        // load.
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
        boolean isExecuteLoadMore = false;
        // Load-more is offered only when at least one full page of 10 is shown. For example, if
        // the first page returned 7 items, the method returns false and sends no request.
        if (commodityInfoList != null && commodityInfoList.size() >= 10) {
            requestLoadShop();
            isExecuteLoadMore = true;
        }
        return isExecuteLoadMore;
    }


    public void requestRefShop() {
        Map<String, Object> map = new HashMap();
        // pageNo is sent as the string "1" here, while requestLoadShop puts an int.
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        // The city code comes from stored preferences and defaults to an empty string.
        map.put("cityCode", Preference.getStringPreferences(this, "cityCode", ""));
        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String msg) {
                Log.d("jishi1", msg);
                FlashProductInfoList commodityInfoListtmp = JSON.parseObject(msg, FlashProductInfoList.class);
                time = commodityInfoListtmp.getCount();
                Log.d("jishitime",time.toString());
                if (commodityInfoListtmp.getProductList() != null && commodityInfoListtmp.getProductList().size() > 0) {
                    // clear plus addAll keeps the list instance the adapter holds.
                    commodityInfoList.clear();
                    commodityInfoList.addAll(commodityInfoListtmp.getProductList());
                    shopRecyclerViewAdapter.showQG("" + commodityInfoListtmp.getStatus());
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                    // The count string is parsed as a double and then cut to an int. For example,
                    // "3600.0" gives 3600.
                    shopRecyclerViewAdapter.setTime((int)Double.parseDouble(commodityInfoListtmp.getCount()));
                    // Resetting page to 1 makes the next load-more ask for page 2. It also makes
                    // any load-more reply still in flight fail its page == asked check.
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                } else {
                    // An empty page 1 hides the list and shows the error panel, which starts a
                    // refresh again when tapped.
                    mRefreshLayout.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
                // The spinner is stopped on both the filled and the empty path.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(XSShopListActivity.this, R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
            }
        });
    }

    public void requestLoadShop() {
        // page is raised before sending so that pageNo equals it. For example, with page at 1 this
        // asks for page 2.
        page += 1;
        // A refresh that answers first sets page back to 1; this reply is then stale and dropped.
        final int asked = page;
        Map<String, Object> map = new HashMap();
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        map.put("cityCode", Preference.getStringPreferences(this, "cityCode", ""));
        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String msg) {
                Log.d("jishi2", msg);
                FlashProductInfoList commodityInfoListtmp = JSON.parseObject(msg, FlashProductInfoList.class);
                if (page != asked) {
                    // Stale: page 1 of a later refresh is already shown.
                } else if (commodityInfoListtmp.getProductList() != null && commodityInfoListtmp.getProductList().size() > 0) {
                    // New items are appended after those already shown.
                    commodityInfoList.addAll(commodityInfoListtmp.getProductList());
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                    shopRecyclerViewAdapter.showQG(""+commodityInfoListtmp.getStatus());
                    shopRecyclerViewAdapter.setTime((int)Double.parseDouble(commodityInfoListtmp.getCount()));
                } else {
                    // An empty page rolls the counter back so the next load-more asks for the same
                    // page again. For example, if page 3 comes back empty, page returns to 2 and
                    // the next try asks for 3.
                    page -= 1;
                }
                // Loading-more ends on every path, including the stale one, so the footer does not
                // stay stuck.
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(XSShopListActivity.this, R.drawable.tips_error, msg);
                // The rollback happens only if no refresh has reset page in the meantime.
                // Otherwise a refreshed page of 1 would drop to 0.
                if (page == asked) {
                    page -= 1;
                }
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
