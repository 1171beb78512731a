/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list and reloads them from the
 * server on each refresh. Opening the screen starts a refresh at once, and the refresh delegate
 * calls requestRefAddress. That method posts the user id, token and a request for page 1 of 100
 * entries, then replaces the contents of the shared addressInfos list that the adapter reads. It
 * ends the refresh on success and on failure. A broadcast with action refAddress starts the same
 * refresh; the receiver is registered in onCreate and unregistered in onDestroy. The add control
 * opens CreateAddressActivity and the back control finishes the screen.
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
import com.garderio.app_sjzj.adapter.MyAddressRecyclerViewAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.AddressInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private LinearLayout ll_back;
    private BGARefreshLayout mRefreshLayout;
    private MyAddressRecyclerViewAdapter myAddressRecyclerViewAdapter;
    private RecyclerView recycler_view;
    private TextView tv_add_address;
    private TextView tv_title;
    /**
     * The same list instance is handed to the adapter in initView, so later updates change it in
     * place with clear and addAll rather than assigning a new list.
     */
    List<AddressInfo> addressInfos = new ArrayList();
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The registered filter admits only refAddress. beginRefreshing triggers the delegate
            // callback, which sends a fresh address request.
            if (intent.getAction().equals("refAddress")) {
                AddAddressActivity.this.mRefreshLayout.beginRefreshing();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_address);
        initView();
        initData();
        initClick();
        // Registration comes after initView, so mRefreshLayout is already assigned before any
        // broadcast can call it.
        registerBoradcastReceiver();
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refAddress");
        registerReceiver(this.mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void initView() {
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.ll_back = (LinearLayout) findViewById(R.id.ll_back);
        this.tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        this.recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        this.mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_gridview_refresh);
        // The delegate must be set before beginRefreshing on the refresh start below, or that
        // first refresh would never reach requestRefAddress.
        this.mRefreshLayout.setDelegate(this);
        this.myAddressRecyclerViewAdapter = new MyAddressRecyclerViewAdapter(this, this.addressInfos);
        this.recycler_view.setLayoutManager(new LinearLayoutManager(this));
        this.recycler_view.setAdapter(this.myAddressRecyclerViewAdapter);
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        this.mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        // Starts the initial load. The list stays empty until the request's callback fills it.
        this.mRefreshLayout.beginRefreshing();
        this.tv_title.setText("我的地址");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initClick() {
        this.tv_add_address.setOnClickListener(this);
        this.ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                return;
            case R.id.tv_add_address:
                startActivity(new Intent(this, CreateAddressActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefAddress();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true only when the list already holds at least 100 entries, the page size
        // requested below. For example, 100 addresses give true and 40 give false. No further page
        // is requested here.
        if (this.addressInfos != null && this.addressInfos.size() >= 100) {
            return true;
        }
        return false;
    }

    public void requestRefAddress() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("token", AppConfig.token);
        // Only page 1 with a page size of 100 is asked for, so at most one page is shown.
        map.put("pageNo", "1");
        map.put("pageSize", "100");
        // Both callbacks call endRefreshing, so the refresh indicator stops whether the request
        // succeeds or fails.
        ApiClient.requestNetHandle(this, AppConfig.reqeust_address_list, "", map, new ResultListener() {
            @Override
            public void onSuccess(String resultContent) {
                Log.d("dajia", resultContent);
                List<AddressInfo> infos = JSON.parseArray(resultContent, AddressInfo.class);
                // A null result keeps the current list unchanged. Any other result replaces it, so
                // deleting the last address empties the list.
                if (infos != null) {
                    AddAddressActivity.this.addressInfos.clear();
                    AddAddressActivity.this.addressInfos.addAll(infos);
                    AddAddressActivity.this.myAddressRecyclerViewAdapter.notifyDataSetChanged();
                }
                AddAddressActivity.this.mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String resultContent) {
                // On failure the list is left as it was, so addresses loaded earlier stay visible
                // under the error tip.
                Toasts.showTips(AddAddressActivity.this, R.drawable.tips_error, resultContent);
                AddAddressActivity.this.mRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Without it the receiver stays registered after the
        // activity is destroyed.
        unregisterReceiver(this.mBroadcastReceiver);
    }
}
