/*
 * Shows a paged product list for the title passed in the intent, with pull-to-refresh and
 * load-more. initView picks the endpoint from the title, replacing the url set in onCreate before
 * the first request goes out. A refresh asks for page 1 of 10 and replaces commodityInfoList in
 * place, and load-more raises page, then appends, stepping back if the page comes back empty or
 * fails. The "每日推荐" title turns load-more off. An empty or failed refresh hides the list behind
 * ll_error, and tapping ll_error refreshes again.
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
import com.garderio.app_sjzj.adapter.BrandShopV2RecyclerViewAdapter;
import com.garderio.app_sjzj.entity.ProductInfo;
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
 * 新品、每日推荐 列表
 */
public class BrandShopV2ListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private TextView tv_title;
    private LinearLayout ll_back, ll_error;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view;
    private BrandShopV2RecyclerViewAdapter shopRecyclerViewAdapter;
    private String url = "";
    /**
     * Number of the last page asked for; a successful refresh sets it to 1, and load-more raises
     * it before each request.
     */
    private int page = 1;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piroduct_resetch_list);
        // This value does not last: initView replaces it from the title before beginRefreshing
        // sends anything.
        url = AppConfig.reqeust_pp_list;
        initView();
        initData();
        initClick();
    }

    /**
     * The adapter holds this same list, so it is changed with clear and addAll and never
     * reassigned.
     */
    private List<ProductInfo> commodityInfoList = new ArrayList<>();

    @Override
    public void initView() {
        // Read before the url is chosen, because the title decides which endpoint the list uses.
        title = getIntent().getStringExtra("title");
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_error.setOnClickListener(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title_two);
        // Only the exact title "新品尝鲜" selects the new-product endpoint. Any other title, including
        // a missing one, falls through to request_recommend.
        if ("新品尝鲜".equals(title)) {
            url = AppConfig.request_newproduct;
        } else {
            url = AppConfig.request_recommend;
        }
        tv_title.setText(title);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);
        shopRecyclerViewAdapter = new BrandShopV2RecyclerViewAdapter(commodityInfoList, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(shopRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // The first page loads as soon as the view is built, using the url chosen just above.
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
        // The "每日推荐" list is never paged: load-more returns false and sends no request, whatever
        // the list size.
        if (null != title && title.equals("每日推荐")) {
            hasMore = false;
        } else {
            // The limit of 10 matches pageSize: with 10 items, page 2 is asked for; with fewer,
            // nothing is sent.
            if (commodityInfoList != null && commodityInfoList.size() >= 10) {
                //加载更多
                requestLoadShop();
                hasMore = true;
            } else {//无法加载更多
                hasMore = false;
            }
        }
        return hasMore;
    }

    /**
     * 【最新数据】
     */

    public void requestRefShop() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                // The reply body is parsed as a JSON array of ProductInfo.
                List<ProductInfo> productInfos = JSON.parseArray(result, ProductInfo.class);
                Log.d("BrandInfo", result);
                if (productInfos != null && productInfos.size() > 0) {
                    commodityInfoList.clear();
                    commodityInfoList.addAll(productInfos);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                    // Resets paging so the next load-more asks for page 2.
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                } else {
                    // An empty first page hides the list and shows ll_error, so the user can tap
                    // to retry.
                    mRefreshLayout.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String result) {
                mRefreshLayout.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                Toasts.showTips(BrandShopV2ListActivity.this, R.drawable.tips_error, result);
                mRefreshLayout.endRefreshing();
            }
        });
    }

    /**
     * 加载更多数据
     */
    public void requestLoadShop() {
        // Raised before the request, so pageNo names the next page; from page 1 this asks for page
        // 2.
        page++;
        Map<String, Object> map = new HashMap<>();

        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);

        ApiClient.requestNetHandle(this, url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                List<ProductInfo> productInfos = JSON.parseArray(result, ProductInfo.class);
                if (productInfos != null && productInfos.size() > 0) {
                    commodityInfoList.addAll(productInfos);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty page steps page back, so the next load-more asks for the same page
                    // again.
                    page--;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String result) {
                Toasts.showTips(BrandShopV2ListActivity.this, R.drawable.tips_error, result);
                // A failure also steps page back, so the failed page is asked for again on the
                // next load-more.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }


}
