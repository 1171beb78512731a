/*
 * Loads the service-center channel groups from the server and shows all of their sub-channels in
 * one grid with sticky headers. Both onCreate and pull-to-refresh call requestRefShop, which sends
 * the token and parses the reply. It then flattens each group's sub-channels into
 * serviceCenterInfoList and tags every item with its group's index and name. The adapter was built
 * over that same list, so the list is cleared and refilled in place and then followed by
 * notifyDataSetChanged. Tapping a cell opens WebActivity with that item's channel UUID and name.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.StickyTypeServiceGridAdapter;
import com.garderio.app_sjzj.entity.ServiceCenterInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.view.Toasts;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceCenterActivity extends BaseActivity {

    private LinearLayout ll_error, ll_back;
    private TextView tv_title;
    private StickyGridHeadersGridView asset_grid;
    private StickyTypeServiceGridAdapter stickyTypeServiceGridAdapter;
    private SwipeRefreshLayout swipe_refresh_widget;
    /**
     * Owned by the activity and shared by reference with the adapter; replacing the instance
     * instead of mutating it would leave the grid showing stale data.
     */
    private List<ServiceCenterInfo.SubChannelBean> serviceCenterInfoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData because the request's callbacks use the adapter, the error layout and the
        // refresh widget.
        setContentView(R.layout.activity_service_center);
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("服务中心");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        asset_grid = (StickyGridHeadersGridView) findViewById(R.id.asset_grid);
        swipe_refresh_widget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // The adapter receives the activity's list object itself, so later clear/addAll calls in
        // requestRefShop are what it renders.
        stickyTypeServiceGridAdapter = new StickyTypeServiceGridAdapter(this, serviceCenterInfoList);
        asset_grid.setAdapter(stickyTypeServiceGridAdapter);
        //下拉刷新
        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the same full request; the spinner is switched off in the
                // callback on every outcome.
                requestRefShop();
            }
        });

        asset_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is used directly as an index into the flattened list, so the
                // adapter's item order must match serviceCenterInfoList.
                startActivity(new Intent(ServiceCenterActivity.this, WebActivity.class)
                        .putExtra("title_name", "123")
                        .putExtra("channelUUID", serviceCenterInfoList.get(position).getChannelUUID())
                        .putExtra("title", serviceCenterInfoList.get(position).getChannelName()));

            }
        });
    }

    @Override
    public void initData() {
        requestRefShop();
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

    //请求服务中心信息
    public void requestRefShop() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        // Only the token is sent; the reply is handled entirely in the listener below.
        ApiClient.requestNetHandle(this, AppConfig.request_fuwuzhongxin, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<ServiceCenterInfo> serviceCenterInfos = JSON.parseArray(json, ServiceCenterInfo.class);
                // A null or empty reply shows the error layout and keeps whatever items were
                // already displayed, because the list is cleared only inside this branch.
                if (serviceCenterInfos != null && serviceCenterInfos.size() > 0) {
                    serviceCenterInfoList.clear();
                    for (int i = 0; i < serviceCenterInfos.size(); i++) {
                        // Each sub-channel gets its group's position in the reply as parentId and
                        // the group's channelName as parentName. For example, groups A with two
                        // items and B with one give the flat list A0, A1, B0 with parentIds 0, 0,
                        // 1.
                        List<ServiceCenterInfo.SubChannelBean> list = serviceCenterInfos.get(i).getSubChannel();
                        for (int y = 0; y < list.size(); y++) {

                            list.get(y).setParentId(i);
                            list.get(y).setParentName(serviceCenterInfos.get(i).getChannelName());
                        }

                        // Groups are appended in reply order, so items of one group stay
                        // contiguous and parentIds never decrease along the list.
                        serviceCenterInfoList.addAll(list);
                    }
                    // A single notify after every group has been appended.
                    stickyTypeServiceGridAdapter.notifyDataSetChanged();
                    ll_error.setVisibility(View.GONE);
                } else {
                    ll_error.setVisibility(View.VISIBLE);
                }
                // Runs after both the success and empty branches so the pull spinner always stops.
                swipe_refresh_widget.setRefreshing(false);
            }

            @Override
            public void onFailure(String msg) {
                // A failure shows the error layout and a tip but leaves the current items in the
                // list.
                ll_error.setVisibility(View.VISIBLE);
                Toasts.showTips(ServiceCenterActivity.this, R.drawable.tips_error, msg);
                swipe_refresh_widget.setRefreshing(false);
            }
        });
    }
}
