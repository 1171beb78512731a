/*
 * Lists the store addresses of one shop, whose id arrives as the "shopId" extra, in a RecyclerView
 * inside a BGARefreshLayout. initView registers the activity as the refresh delegate and calls
 * beginRefreshing. That drives onBGARefreshLayoutBeginRefreshing, which calls requestRefAddress.
 * The request fetches one page of up to 100 entries and refills storeAddressList in place, and the
 * adapter shares that list. Every exit from requestRefAddress calls endRefreshing so the header
 * does not stay spinning.
 */
package com.garderio.app_sjzj.activity;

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
import com.garderio.app_sjzj.adapter.MyShopAddressRecyclerViewAdapter;
import com.garderio.app_sjzj.entity.AddressInfo;
import com.garderio.app_sjzj.entity.SubmitShopCartResultInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopAddressListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView recycler_view;
    /**
     * Read by the load-more callback; the adapter renders storeAddressList instead.
     */
    List<AddressInfo> addressInfos = new ArrayList<>();
    private MyShopAddressRecyclerViewAdapter myShopAddressRecyclerViewAdapter;
    private LinearLayout ll_back;
    private TextView tv_title;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Defaults to "" so a missing id reaches the guard in requestRefAddress; getStringExtra can
     * still yield null when extras exist without the key, which the guard also covers.
     */
    private String shopId = "";
    /**
     * Handed by reference to the adapter, so it is cleared and refilled instead of replaced.
     */
    private List<SubmitShopCartResultInfo.StoreAddressListBean> storeAddressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_address);
        if (getIntent().getExtras() != null) {
            shopId =  getIntent().getStringExtra("shopId");//店铺的ID
        }
        initView();
        initData();
        initClick();

    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_gridview_refresh);
        // The delegate must be set before beginRefreshing at the end of initView, or the first
        // load would never reach requestRefAddress.
        mRefreshLayout.setDelegate(this);

        myShopAddressRecyclerViewAdapter = new MyShopAddressRecyclerViewAdapter(this, storeAddressList);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(myShopAddressRecyclerViewAdapter);
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // Starts the initial load, which is why initData is empty.
        mRefreshLayout.beginRefreshing();

        tv_title.setText("我的地址");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        requestRefAddress();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true only when addressInfos is non-null and has at least 100 entries, the page
        // size used by the request; otherwise it returns false.
        if (addressInfos != null && addressInfos.size() >= 100) {
            return true;
        }
        return false;
    }

    //刷新数据
    public void requestRefAddress() {
        // Both null and empty ids stop here, and the refresh is ended so the header does not keep
        // spinning.
        if (shopId==null||shopId.length()==0) {
            Toasts.showTips(this, R.drawable.tips_error, "店铺信息不对，请确认！");
            mRefreshLayout.endRefreshing();
            return;
        }


        Map<String, Object> map = new HashMap<>();
        // A fixed userId of "-1" with page 1 of size 100 fetches a single page; no later pages are
        // requested.
        map.put("userId", "-1");
        map.put("token", AppConfig.token);
        map.put("pageNo", "1");
        map.put("pageSize", "100");
        map.put("shopId", shopId);

        ApiClient.requestNetHandle(ShopAddressListActivity.this, AppConfig.request_shop_store_list, "", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        Log.d("dajia", json);

                        List<SubmitShopCartResultInfo.StoreAddressListBean> storeInfos = JSON.parseArray(json, SubmitShopCartResultInfo.StoreAddressListBean.class);
                        // A null or empty reply leaves the previous addresses on screen and shows
                        // no tip.
                        if (storeInfos != null && storeInfos.size() > 0) {
                            storeAddressList.clear();
                            storeAddressList.addAll(storeInfos);
                            myShopAddressRecyclerViewAdapter.notifyDataSetChanged();

                        }
                        // Reached on both the filled and empty paths, like the call in onFailure.
                        mRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toasts.showTips(ShopAddressListActivity.this, R.drawable.tips_error, msg);
                        mRefreshLayout.endRefreshing();
                    }
                });
    }

}
