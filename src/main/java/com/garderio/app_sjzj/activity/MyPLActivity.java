/*
 * Lists the signed-in user's comments in a pull-to-refresh list that can load more pages.
 * beginRefreshing in initView makes the layout call requestRefShop, which fetches page 1 (10
 * items) and replaces commentInfos. Scrolling to the end calls requestLoadShop only once at least
 * 10 comments are shown; it raises page and appends the next page. An empty or failed refresh
 * hides the list and shows ll_error instead.
 */
package com.garderio.app_sjzj.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.MyPLRecyclerViewAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.MyPLInfo;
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

public class MyPLActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private MyPLRecyclerViewAdapter myPLRecyclerViewAdapter;
    private LinearLayout ll_back, ll_error;
    private TextView tv_title;

    /**
     * Handed to the adapter in initView; both requests change it in place with clear or addAll and
     * then call notifyDataSetChanged.
     */
    private List<MyPLInfo> commentInfos = new ArrayList<>();
    /**
     * Number of the last page appended. A refresh resets it to 1; load-more raises it first and
     * lowers it again on an empty or failed reply.
     */
    public int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_pl);

        initView();
        initData();
        initClick();

    }


    @Override
    public void initView() {
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的评论");


        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // The delegate is set before beginRefreshing below, so the first refresh reaches
        // requestRefShop.
        mRefreshLayout.setDelegate(this);

        myPLRecyclerViewAdapter = new MyPLRecyclerViewAdapter(commentInfos, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(myPLRecyclerViewAdapter);
        AutoLoadScrollListener autoLoadScrollListener = new AutoLoadScrollListener(ImageLoader.getInstance());
        recycler_view.addOnScrollListener(autoLoadScrollListener);

        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);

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
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // True only when a page request was started. With fewer than 10 comments, fewer than one
        // full pageSize, the layout is told there is nothing more to load.
        if (commentInfos != null) {
            if (commentInfos.size() >= 10) {
                requestLoadShop();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Unlike the load-more request, pageNo here is the string "1" and page is reset only after a
     * non-empty reply. endRefreshing runs in every branch so the header always stops.
     */
    public void requestRefShop() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        ApiClient.requestNetHandle(this, AppConfig.reqeust_my_pl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                List<MyPLInfo> infos = JSON.parseArray(result, MyPLInfo.class);
                if (infos != null && infos.size() > 0) {
                    commentInfos.clear();
                    commentInfos.addAll(infos);
                    myPLRecyclerViewAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                } else {
                    // An empty first page swaps the list for the ll_error view; any comments shown
                    // earlier stay in commentInfos.
                    mRefreshLayout.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                mRefreshLayout.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                Toasts.showTips(MyPLActivity.this, R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();

            }
        });
    }

    public void requestLoadShop() {
        // Incremented before the request so pageNo names the next page; for example, with page 1
        // the request asks for page 2.
        page++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        ApiClient.requestNetHandle(this, AppConfig.reqeust_my_pl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                List<MyPLInfo> infos = JSON.parseArray(result, MyPLInfo.class);
                if (infos != null && infos.size() > 0) {
                    commentInfos.addAll(infos);
                    myPLRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // Undoes the increment so the next load-more asks for the same page number
                    // again.
                    page--;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(MyPLActivity.this, R.drawable.tips_error, msg);
                // Rolls page back so a retry asks for the same page; endLoadingMore then stops the
                // footer.
                page--;
                mRefreshLayout.endLoadingMore();

            }
        });
    }


}
