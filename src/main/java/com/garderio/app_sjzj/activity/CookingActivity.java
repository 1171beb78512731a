/*
 * Loads cooking articles from the server and shows them in a grid with sticky section headers, and
 * opens the tapped article in WebCookActivity. requestRefShop runs on start and on each
 * swipe-to-refresh. It flattens the returned groups into one list that the adapter displays, and
 * tags each article with the index of its group. The error panel and the refresh spinner are
 * updated in both outcomes. requestLoadShop asks for one numbered page at a time and keeps the
 * page counter in step with what actually arrived.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.CookingListInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.view.StickyTypeGridAdapter;
import com.garderio.app_sjzj.view.Toasts;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookingActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private StickyGridHeadersGridView asset_grid;
    private TextView tv_title;
    private LinearLayout ll_back;
    private StickyTypeGridAdapter stickyTypeGridAdapter;
    /**
     * Page counter for paged loading. A successful full refresh sets it back to 1. requestLoadShop
     * raises it before sending and lowers it again when nothing arrives, so a failed page is asked
     * for again next time.
     */
    private int page = 1;
    /**
     * The adapter is given this list object when it is built. The code only clears and refills it,
     * never reassigns it, and calls notifyDataSetChanged after each change.
     */
    private List<CookingListInfo.ArticlesBean> cookingListInfoList = new ArrayList<>();
    private LinearLayout ll_no_title;
    private LinearLayout ll_error;
    private SwipeRefreshLayout swipe_refresh_widget;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because the request callback uses the adapter, the
        // error panel and the refresh widget that initView looks up.
        setContentView(R.layout.activity_cooking);
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("厨艺吧");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        asset_grid = (StickyGridHeadersGridView) findViewById(R.id.asset_grid);
        swipe_refresh_widget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        stickyTypeGridAdapter = new StickyTypeGridAdapter(this, cookingListInfoList);
        asset_grid.setAdapter(stickyTypeGridAdapter);
        // A pull-down always reloads the whole list from scratch rather than the next page.
        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefShop();
            }
        });

        // The grid position is used directly as an index into the flattened article list. The
        // group index is sent as a string by appending an empty string, and the "cook" flag goes
        // along with it.
        asset_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CookingActivity.this, WebCookActivity.class);
                intent.putExtra("postsId", cookingListInfoList.get(position).getPostsId());
                intent.putExtra("parentId", cookingListInfoList.get(position).getParentId() + "");
                intent.putExtra("title", cookingListInfoList.get(position).getTitle());
                intent.putExtra("flag", "cook");
                startActivity(intent);
            }
        });


    }



    @Override
    public void initData() {
        requestRefShop();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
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


    /**
     * Sends only the token, with no paging fields. For example, groups with 3 and 2 articles give
     * 5 rows, and the first three get parentId 0 and the last two parentId 1.
     */
    public void requestRefShop() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.requestCooking, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data) {
                List<CookingListInfo> cookingListInfos = JSON.parseArray(data, CookingListInfo.class);
                // A null or empty reply shows the error panel but leaves the items already on
                // screen untouched.
                if (cookingListInfos != null && cookingListInfos.size() > 0) {
                    cookingListInfoList.clear();

                    for (int i = 0; i < cookingListInfos.size(); i++) {
                        List<CookingListInfo.ArticlesBean> articles = cookingListInfos.get(i).getArticles();
                        for (int y = 0; y < articles.size(); y++) {
                            articles.get(y).setParentId(i);
                        }
                        cookingListInfoList.addAll(articles);
                    }
                    stickyTypeGridAdapter.notifyDataSetChanged();
                    page = 1;
                    ll_error.setVisibility(View.GONE);
                }else {
                    ll_error.setVisibility(View.VISIBLE);
                }
                // The spinner is stopped on both branches, so a pull that returns no data does not
                // stay spinning.
                swipe_refresh_widget.setRefreshing(false);
            }

            @Override
            public void onFailure(String msg) {
                ll_error.setVisibility(View.VISIBLE);
                swipe_refresh_widget.setRefreshing(false);
                Toasts.showTips(CookingActivity.this, R.drawable.tips_error, msg);
            }
        });
    }
    /**
     * Raises the page number before sending and asks for 10 items per page. For example, page 1
     * becomes 2; if page 2 comes back empty or the call fails, page drops back to 1.
     */
    public void requestLoadShop() {
        page++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.requestCooking, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data) {
                Log.d("jianchacanhsu",data);

                List<CookingListInfo> cookingListInfos = JSON.parseArray(data, CookingListInfo.class);
                if (cookingListInfos != null && cookingListInfos.size() > 0) {
                    // The list is cleared, so on success the grid shows only the articles of this
                    // page.
                    cookingListInfoList.clear();
                    for (int i = 0; i < cookingListInfos.size(); i++) {
                        cookingListInfoList.addAll(cookingListInfos.get(i).getArticles());
                    }
                    stickyTypeGridAdapter.notifyDataSetChanged();
                } else {
                    page--;
                }
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(CookingActivity.this, R.drawable.tips_error, msg);
                page--;
            }
        });
    }

}
