/*
 * Shows a shop's comments in a pull-to-refresh list with paging. Building the view inflates the
 * layout and starts a refresh, which the refresh layout reports back through
 * onBGARefreshLayoutBeginRefreshing, so page 1 is fetched as soon as the view exists. Both
 * requests post to the shop comment endpoint with pages of 10, parse the JSON into CommentInfo
 * objects and update pllist before notifying the adapter and ending the refresh or load-more
 * state. page tracks the last page loaded and is rolled back when a load-more returns nothing or
 * fails.
 */
package com.garderio.app_sjzj.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.PLRecyclerViewAdapter;
import com.garderio.app_sjzj.entity.CommentInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PLView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView          recycler_view;
    private BGARefreshLayout      mRefreshLayout;
    private PLRecyclerViewAdapter plRecyclerViewAdapter;
    /**
     * Shared with the adapter: the requests change it in place and then call notifyDataSetChanged.
     */
    List<CommentInfo>             pllist = new ArrayList<>();
    /**
     * Returned by getInstance when set; release sets it back to null.
     */
    static  PLView                plView;
    /**
     * Number of the last page appended; a refresh that returns items resets it to 1.
     */
    private int page = 1;
    private String shopId;

    public PLView(Context context,String shopId) {
        super(context);
        this.shopId =shopId;

        LayoutInflater.from(context).inflate(R.layout.view_pl, this);
        initView();
    }

    /**
     * Returns plView when it is set; otherwise builds a new view, which is not stored
     * here.
     */
    public static PLView getInstance(Context context,String shopId) {
        return plView == null ? new PLView(context,shopId) : plView;
    }

    public void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_gridview_refresh);
        mRefreshLayout.setDelegate(this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        plRecyclerViewAdapter = new PLRecyclerViewAdapter(getContext(), pllist);
        recycler_view.setAdapter(plRecyclerViewAdapter);

        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);

        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));

        // Fires the delegate's refresh callback, which requests the first page.
        mRefreshLayout.beginRefreshing();
    }

    public void request_ref_comment() {
        Map<String, Object> entity = new HashMap<>();
        entity.put("shopId", shopId);
        entity.put("pageNo", "1");
        entity.put("pageSize", "10");
        entity.put("token", AppConfig.token);
        ApiClient.requestNetHandle(getContext(), AppConfig.reqeust_shop_comment_list, "", entity, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                List<CommentInfo> list = JSON.parseArray(result, CommentInfo.class);
                // An empty or missing result keeps the current items and page, so the list on
                // screen is left as it was.
                if (list != null && list.size() > 0) {
                    page = 1;
                    pllist.clear();
                    pllist.addAll(list);
                }
                plRecyclerViewAdapter.notifyDataSetChanged();
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String errorMsg) {
                mRefreshLayout.endRefreshing();
                Toasts.showTips(getContext(), R.drawable.tips_error, errorMsg);
            }
        });
    }

    public void request_load_comment() {
        // Incremented before the request so pageNo names the next page; after page 2, for example,
        // an empty reply or a failure turns 3 back into 2.
        page++;
        Map<String, Object> entity = new HashMap<>();
        entity.put("shopId", shopId);
        entity.put("pageNo", page);
        entity.put("pageSize", "10");
        entity.put("token", AppConfig.token);
        ApiClient.requestNetHandle(getContext(), AppConfig.reqeust_shop_comment_list, "", entity, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                List<CommentInfo> list = JSON.parseArray(result, CommentInfo.class);
                if (list != null && list.size() > 0) {
                    pllist.addAll(list);
                } else {
                    page--;
                }
                plRecyclerViewAdapter.notifyDataSetChanged();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String errorMsg) {
                page--;
                mRefreshLayout.endLoadingMore();
                Toasts.showTips(getContext(), R.drawable.tips_error, errorMsg);
            }
        });
    }

    public static void release() {
        plView = null;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        request_ref_comment();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Fewer than 10 items means the first page was not full, so no further page is requested
        // and false declines the load-more.
        if (pllist == null || pllist.size() < 10) {
            return false;
        }
        request_load_comment();
        return true;
    }
}
