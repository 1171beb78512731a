/*
 * Shows a paged list of brands from the server with pull-to-refresh and load-more. A refresh asks
 * for page 1 with 10 items and replaces commodityInfoList in place. Load-more first increases
 * page, then asks for that page and appends the result. It steps page back when the reply is empty
 * or fails. An empty or failed refresh hides the list and shows ll_error, and tapping ll_error
 * refreshes again. Every reply must end its own refresh or load-more state on the layout.
 */
package com.garderio.app_sjzj.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.BrandShopRecyclerViewAdapter;
import com.garderio.app_sjzj.entity.BrandInfo;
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
 * 品牌商家列表
 */
public class BrandShopListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private TextView tv_title;
    private LinearLayout ll_back,ll_error;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view;
    private BrandShopRecyclerViewAdapter shopRecyclerViewAdapter;
    private String url = "";
    /**
     * Number of the last page asked for; a successful refresh resets it to 1 and load-more raises
     * it before each request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piroduct_resetch_list);
        // The url must be set before initView, because beginRefreshing there sends the first
        // request with it.
        url = AppConfig.reqeust_pp_list;//这里写死 品牌
        initView();
        initData();
        initClick();
    }

    /**
     * Shared by reference with the adapter, so it is only changed with clear and addAll, never
     * reassigned.
     */
    List<BrandInfo> commodityInfoList = new ArrayList<>();

    @Override
    public void initView() {
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_error.setOnClickListener(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title_two);
        tv_title.setText("品牌");
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);
        shopRecyclerViewAdapter = new BrandShopRecyclerViewAdapter(commodityInfoList, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(shopRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // Opening the screen loads the first page at once through the refresh delegate.
        mRefreshLayout.beginRefreshing();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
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
        //加载最新
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //加载更多 .
        //是否能加载更多
        boolean hasMore = false;
        // The limit of 10 matches pageSize: a shorter list means the first page was not full. With
        // 10 items, load-more asks for page 2; with 7, it sends nothing and returns false. After
        // page 2 adds 4 more items there are 14, so the next load-more still asks for page 3.
        if (commodityInfoList != null && commodityInfoList.size() >= 10) {
            //加载更多
            requestLoadShop();
            hasMore = true;
        } else {//无法加载更多
            hasMore = false;
        }
        return hasMore;
    }

    /**【最新数据】*/

    public void requestRefShop() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                // The reply body is parsed as a JSON array of BrandInfo.
                List<BrandInfo> brandInfos = JSON.parseArray(result, BrandInfo.class);
                if (brandInfos != null && brandInfos.size() > 0) {
                    commodityInfoList.clear();
                    commodityInfoList.addAll(brandInfos);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                    // Resets paging so the next load-more asks for page 2.
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                }else {
                    // An empty first page counts as no data: the list is hidden and ll_error is
                    // shown so the user can tap to retry.
                    mRefreshLayout.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
                // Ends the refresh on both branches so the header does not keep spinning.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String result) {
                mRefreshLayout.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                Toasts.showTips(BrandShopListActivity.this, R.drawable.tips_error, result);
                mRefreshLayout.endRefreshing();
            }
        });
    }

    /**
     * 加载更多数据
     */
    public void requestLoadShop() {
        // Raised before the request, so after page 1 this asks for page 2.
        page++;
        Map<String, Object> map = new HashMap<>();

        // Here pageNo is sent as an Integer, while the refresh sends the string "1".
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);

        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                List<BrandInfo> brandInfos = JSON.parseArray(result, BrandInfo.class);
                if (brandInfos != null && brandInfos.size() > 0) {
                    commodityInfoList.addAll(brandInfos);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty page rolls page back, so the next load-more asks for the same page
                    // again; for example, page 3 returns to 2.
                    page--;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String result) {
                Toasts.showTips(BrandShopListActivity.this, R.drawable.tips_error, result);
                // A failure rolls page back in the same way, so a retry asks for the page that
                // failed.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }


}
