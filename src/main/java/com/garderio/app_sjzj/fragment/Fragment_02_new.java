/*
 * Shows a paged list of products under the title "品牌", loaded from the AppConfig.reqeust_pp_list
 * endpoint into a RecyclerView. A BGARefreshLayout delegate drives loading: starting a refresh
 * calls requestRefShop, which fetches page 1 and replaces commodityInfoList. Loading more calls
 * requestLoadShop, which appends the next page. The url field must be set before initView, because
 * initView starts the first refresh. An empty or failed refresh swaps the list for an error view,
 * and tapping that view retries.
 */
package com.garderio.app_sjzj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.BrandProductRecyclerViewAdapter;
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

public class Fragment_02_new extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private LinearLayout ll_back;
    private LinearLayout ll_error;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view;
    private BrandProductRecyclerViewAdapter      shopRecyclerViewAdapter;
    private int page = 1;
    private TextView tv_title_second;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_piroduct_resetch_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initView because initView calls beginRefreshing, and requestRefShop reads
        // url.
        url = AppConfig.reqeust_pp_list;
        initView();
        initData();
        initClick();
    }

    public void initView() {
        ll_error = (LinearLayout) getActivity().findViewById(R.id.ll_error);
        ll_error.setOnClickListener(this);
        ll_back = (LinearLayout) getActivity().findViewById(R.id.ll_back);
        // The back button is hidden in this layout.
        ll_back.setVisibility(View.GONE);
        // Looked up through getView(), the fragment's own view, while the other views are found
        // through the activity.
        tv_title_second = (TextView) getView().findViewById(R.id.tv_title_two);
        tv_title_second.setText("品牌");
        recycler_view = (RecyclerView) getActivity().findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) getActivity().findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);
        // The adapter shares commodityInfoList, which its field initializer creates before
        // onActivityCreated runs. The callbacks change that list in place and then notify the
        // adapter.
        shopRecyclerViewAdapter = new BrandProductRecyclerViewAdapter(commodityInfoList, getActivity());
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(shopRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getActivity(), true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // Starts the first page load as soon as the views are wired.
        mRefreshLayout.beginRefreshing();
    }

    public void initData() {
    }

    public void initClick() {
    }

    /**
     * Empty until onActivityCreated assigns the endpoint.
     */
    private String url = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_error:
                mRefreshLayout.beginRefreshing();
                break;
        }
    }

    List<ProductInfo> commodityInfoList = new ArrayList<>();

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loads more only once at least one full page of 10 items is listed. Returning false tells
        // the layout that no loading has started.
        if (commodityInfoList != null && commodityInfoList.size() >= 10) {
            requestLoadShop();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests page 1 with pageSize 10. The list and page are replaced only when the reply is
     * non-empty.
     */
    public void requestRefShop() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(getActivity(), url,
                "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<ProductInfo> productInfos = JSON.parseArray(json, ProductInfo.class);
                if (productInfos != null && productInfos.size() > 0) {
                    commodityInfoList.clear();
                    commodityInfoList.addAll(productInfos);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                } else {
                    // This hides the whole refresh layout, not just the list. Only a later
                    // non-empty refresh, for example after tapping ll_error, makes it visible
                    // again.
                    mRefreshLayout.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // A failure gives the same error view as an empty reply and also shows the message
                // as a toast.
                mRefreshLayout.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();
            }
        });
    }

    public void requestLoadShop() {
        // Raised before the request so pageNo points at the next page. Both callbacks lower it
        // when no items arrive.
        page++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(getActivity(), url,
                "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<ProductInfo> productInfos = JSON.parseArray(json, ProductInfo.class);
                if (productInfos != null && productInfos.size() > 0) {
                    commodityInfoList.addAll(productInfos);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // Example: page is 1, the load raises it to 2 and the reply is empty, so it
                    // returns to 1 and the next load-more asks for page 2 again.
                    page--;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
                // Same rollback on failure, then endLoadingMore so the footer stops.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
