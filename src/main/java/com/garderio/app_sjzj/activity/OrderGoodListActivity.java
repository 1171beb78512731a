/*
 * Reads the goods list, the isShow flag and orderId from the starting intent in onCreate, before
 * the views are built. It passes all three to OrderGoodRecyclerViewAdapter, which draws the rows
 * in a vertical RecyclerView. A receiver is registered at the end of onCreate and unregistered in
 * onDestroy. On a "plClose" broadcast it finishes the screen.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.OrderGoodRecyclerViewAdapter;
import com.garderio.app_sjzj.entity.ShopCartInfo;

import java.util.List;

/**
 * The goods of an order. With isShow true each row offers a review of its good (orderId is then
 * the order reviewed); after a review ("plClose") the screen closes.
 */
public class OrderGoodListActivity extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_title;
    private RecyclerView recycler_view;
    private List<ShopCartInfo> shopCartInfoList;
    private boolean isShow;
    private String orderId;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The check matches the only action the filter registers.
            if ("plClose".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_good_list);
        // The list comes from a Serializable extra; when the extra is missing, the list is null.
        shopCartInfoList = (List<ShopCartInfo>) getIntent().getSerializableExtra("shopCartInfoList");
        // Defaults to false, so rows offer no review unless the caller sets the flag.
        isShow = getIntent().getBooleanExtra("isShow", false);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        initData();
        initClick();
        // The unregister in onDestroy depends on this having run, so both stay paired.
        registerReceiver(mBroadcastReceiver, new IntentFilter("plClose"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        tv_title.setText("商品清单");
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(new OrderGoodRecyclerViewAdapter(this, shopCartInfoList, isShow, orderId));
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
}
