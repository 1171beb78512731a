/*
 * Lets the user pick coupons from a list passed in by the calling screen and hands the picks back
 * as the activity result. The caller supplies all offered coupons as the "list" extra and the ones
 * already chosen as "myList". onCreate loads both into the adapter after initView, and the Submit
 * button returns the adapter's listSelect with result code 122. Pull-down only redraws the list,
 * and pull-up never loads anything.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.SelectCouponRecyclerViewAdapter;
import com.garderio.app_sjzj.entity.SubmitShopCartResultInfo;
import com.garderio.app_sjzj.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ToUseCouponActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view;
    private TextView tv_go_submit;
    /**
     * All coupons offered by the caller. This same list is given to the adapter, so onCreate fills
     * it in place.
     */
    private List<SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean> list;
    private SelectCouponRecyclerViewAdapter selectCouponRecyclerViewAdapter;
    /**
     * The coupons chosen before this screen opened, copied into the adapter's listSelect so they
     * show as selected.
     */
    private List<SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean> myList;
    private TextView tv_title;
    private LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_use_coupon);
        initView();
        initData();
        initClick();
        // Runs after initView because list and myList are created there. Both "list" and "myList"
        // extras must be present, since addAll on a null cast result throws.
        list.addAll((List<SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean>) getIntent().getSerializableExtra("list"));
        myList.addAll((List<SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean>) getIntent().getSerializableExtra("myList"));
        // Marks the previous picks in the adapter before the first redraw, so the selection state
        // carries over from the caller.
        selectCouponRecyclerViewAdapter.listSelect.addAll(myList);
        selectCouponRecyclerViewAdapter.notifyDataSetChanged();

    }

    @Override
    public void initView() {
        list = new ArrayList<>();
        myList = new ArrayList<>();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_go_submit = (TextView) findViewById(R.id.tv_go_submit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);

        selectCouponRecyclerViewAdapter = new SelectCouponRecyclerViewAdapter(list, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(selectCouponRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));

        // 设置下拉刷新和上拉加载更多的风格
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);

        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // At this point list is still empty, so this first refresh only redraws it. onCreate fills
        // the list and redraws it again afterwards.
        mRefreshLayout.beginRefreshing();


    }

    // 下拉刷新的回调
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // No network request is made: the pull-down just redraws the coupons already held and ends
        // at once.
        selectCouponRecyclerViewAdapter.notifyDataSetChanged();
        refreshLayout.endRefreshing();


    }

    // 上拉加载更多的回调
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Always false, so pull-up never starts a load; the whole list arrives through the intent.
        boolean flag = false;

        return flag;
    }


    @Override
    public void initData() {
        tv_title.setText("选择优惠券");

    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        tv_go_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_go_submit:
                Intent intent=new Intent();
                // Sends back the adapter's current picks as "myList", the same key the caller
                // passed in, with result code 122. Leaving by ll_back sets no result.
                intent.putExtra("myList", (Serializable) selectCouponRecyclerViewAdapter.listSelect);
                setResult(122,intent);
                finish();
                break;
            default:
                break;

        }
    }


}
