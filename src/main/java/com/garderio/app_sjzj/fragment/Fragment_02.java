/*
 * Shows a refreshable, paged list of shops in a RecyclerView. The BGARefreshLayout drives loading:
 * starting a refresh calls requestRefShops for page 1, and loading more calls requestLoadShops for
 * the next page. Both requests send the token, stored coordinates and the current sort field and
 * order to the same shop endpoint. Sort settings change through clicks or a "refBusiness"
 * broadcast, and both restart the refresh. "show" and "hide" broadcasts toggle a dimming overlay,
 * which the static tag counter can keep visible. initView must run before any refresh because it
 * wires the views and adapter and registers the receiver that onDestroy unregisters.
 */
package com.garderio.app_sjzj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.RecyclerViewAdapter;
import com.garderio.app_sjzj.entity.ShopListInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.storage.Preference;
import com.garderio.app_sjzj.util.AutoLoadScrollListener;
import com.garderio.app_sjzj.view.CurtainView;
import com.garderio.app_sjzj.view.CurtainView_01;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import self.androidbase.utils.DensityUtils;

public class Fragment_02 extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private LinearLayout ll_all_type, ll_fj_shop, ll_error, ll_zn_soft, ll_type_top, ll_mian_02;
    private Animation anim;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view;

    /**
     * Last page loaded. A non-empty refresh sets it back to 1. Each load-more raises it before
     * sending the request and lowers it again if that page comes back empty or fails.
     */
    private int page = 1;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and then
     * the adapter is notified. Replacing the reference would leave the adapter showing the old
     * list.
     */
    List<ShopListInfo> shopInfoList = new ArrayList<>();

    private String sortOrderDesc = "desc";        //降序
    private String sortOrderAsc = "asc";            //升序
    /**
     * Sort field sent as orderByOption by the two tv_soft clicks.
     */
    private String send_price = "distribution_fee";
    private String distance = "distribution_area";
    private String order_amount_month = "product_sales_volume_m";
    /**
     * Sort field and direction sent with every request. They change only through a tv_soft click
     * or a "refBusiness" broadcast.
     */
    private String orderByOption = "product_sales_volume_m";
    private String sortOrder = "desc";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. initView finds the child views through the
        // activity once the fragment view is part of it.
        return inflater.inflate(R.layout.layout_business, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to come first: beginRefreshing calls the delegate, which uses the adapter,
        // list and views that initView sets up.
        initView();
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Passing 0 raises tag and any other value lowers it. For example, setTag(0) twice and
     * setTag(1) once leave tag at 1, so a "hide" broadcast then leaves the overlay visible.
     */
    public static void setTag(int Tag) {
        if (Tag == 0) {
            tag++;
        } else {
            tag--;
        }
    }

    /**
     * Static, so the count is shared by every instance of this fragment and by any caller of
     * setTag.
     */
    public static int tag = 0;

    public void initView() {
        // Every lookup goes through getActivity().findViewById, so these ids must be present in
        // the activity's view hierarchy when onActivityCreated runs.
        ll_mian_02 = (LinearLayout) getActivity().findViewById(R.id.ll_mian_02);
        ll_error = (LinearLayout) getActivity().findViewById(R.id.ll_errors);
        ll_error.setOnClickListener(this);
        ll_zn_soft = (LinearLayout) getActivity().findViewById(R.id.ll_zn_soft);
        ll_all_type = (LinearLayout) getActivity().findViewById(R.id.ll_all_type);
        ll_all_type.setOnClickListener(this);
        ll_fj_shop = (LinearLayout) getActivity().findViewById(R.id.ll_fj_shop);
        ll_fj_shop.setOnClickListener(this);
        ll_type_top = (LinearLayout) getActivity().findViewById(R.id.ll_type_top);
        mRefreshLayout = (BGARefreshLayout) getActivity().findViewById(R.id.rl_gridview_refresh);
        mRefreshLayout.setDelegate(this);
        recycler_view = (RecyclerView) getActivity().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewAdapter = new RecyclerViewAdapter(getActivity(), shopInfoList);
        recycler_view.setAdapter(recyclerViewAdapter);
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getActivity(), true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        curtainView_01 = (CurtainView_01) getActivity().findViewById(R.id.CurtainView_01);
        curtainView = (CurtainView) getActivity().findViewById(R.id.CurtainView);
        // The two curtain views are passed each other as the last init argument.
        curtainView.init(getActivity(), ll_zn_soft, "", curtainView_01);
        curtainView_01.init(getActivity(), ll_fj_shop, "", curtainView);
        view_black = getActivity().findViewById(R.id.view_black);
        // Drawable alpha runs from 0 to 255, so 130 gives a background about half opaque.
        view_black.getBackground().setAlpha(130);
        view_black.setOnClickListener(this);
        // Registered on every initView call. The only unregister is in onDestroy.
        registerBoradcastReceiver();
    }

    private View view_black;

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("show");
        myIntentFilter.addAction("hide");
        myIntentFilter.addAction("refBusiness");
        myIntentFilter.addAction("locationrefBusiness");
        getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Reacts to four actions: "show" and "hide" for the overlay, and "refBusiness" and
     * "locationrefBusiness" to reload the list.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("show"))
                view_black.setVisibility(View.VISIBLE);
            else if (action.equals("hide")) {
                // The overlay is hidden only when no setTag(0) call is left unbalanced, that is,
                // when tag is back at 0.
                if (tag == 0) {
                    view_black.setVisibility(View.GONE);
                }
            } else if (action.equals("refBusiness")) {
                // A "refBusiness" intent without extras is ignored. If it has extras but lacks a
                // key, getString returns null and that null becomes the sort value.
                if (intent.getExtras() != null) {
                    sortOrder = intent.getExtras().getString("sortOrder");
                    orderByOption = intent.getExtras().getString("orderByOption");
                    mRefreshLayout.beginRefreshing();
                }
            } else if (action.equals("locationrefBusiness")) {
                // Reloads with the current sort. The new coordinates are read from preferences
                // when the request is built.
                mRefreshLayout.beginRefreshing();
            }
        }
    };

    /**
     * Always requests page 1 with pageSize 10. The list and page are replaced only when the reply
     * holds at least one shop.
     */
    public void requestRefShops() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        // The fixed default coordinates are used when the preferences hold no stored value.
        map.put("lng", Preference.getStringPreferences(getActivity(), "Longitude", "117.215274"));
        map.put("lat", Preference.getStringPreferences(getActivity(), "Latitude", "31.841432"));
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("orderByOption", orderByOption);
        map.put("sortOrder", sortOrder);
        ApiClient.requestNetHandle(getActivity(), AppConfig.reqeust_shops, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<ShopListInfo> shopInfos = JSON.parseArray(json, ShopListInfo.class);
                L.d("NEW", "商家数量:" + (shopInfos == null ? 0 : shopInfos.size()));
                // A null or empty reply shows the error view but keeps the old items in
                // shopInfoList.
                if (shopInfos != null && shopInfos.size() > 0) {
                    shopInfoList.clear();
                    shopInfoList.addAll(shopInfos);
                    recyclerViewAdapter.notifyDataSetChanged();
                    page = 1;
                    ll_mian_02.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                } else {
                    ll_mian_02.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
                // Called on both branches so the refresh header always stops after a successful
                // reply.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();
                ll_mian_02.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
            }
        });
    }

    public void requestLoadShops() {
        // Raised before the request so pageNo asks for the next page. The callbacks roll it back
        // if nothing new arrives.
        page++;
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("lng", Preference.getStringPreferences(getActivity(), "Longitude", "117.215274"));
        map.put("lat", Preference.getStringPreferences(getActivity(), "Latitude", "31.841432"));
        // Sent as an Integer here, while the refresh sends the String "1".
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("orderByOption", orderByOption);
        map.put("sortOrder", sortOrder);
        ApiClient.requestNetHandle(getActivity(), AppConfig.reqeust_shops, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                L.d("TAG", "----------" + json);
                List<ShopListInfo> shopInfos = JSON.parseArray(json, ShopListInfo.class);
                if (shopInfos != null && shopInfos.size() > 0) {
                    shopInfoList.addAll(shopInfos);
                    recyclerViewAdapter.notifyDataSetChanged();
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
                // Same rollback on failure, followed by endLoadingMore so the footer stops.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call made in initView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 获取一个全屏的LayoutParams，左上边距为0
     */
    public RelativeLayout.LayoutParams getLTParame() {
        RelativeLayout.LayoutParams ltParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ltParams.leftMargin = DensityUtils.dip2px(getActivity(), 0f);
        ltParams.topMargin = DensityUtils.dip2px(getActivity(), 0f);
        return ltParams;
    }

    CurtainView_01 curtainView_01;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_black:
                // Calls onRopeClick on each curtain whose getIsOpen returns true, so tapping the
                // overlay acts on whichever curtains are open.
                if (curtainView_01.getIsOpen()) {
                    curtainView_01.setIsOpen(true);
                    curtainView_01.onRopeClick();
                }
                if (curtainView.getIsOpen()) {
                    curtainView.setIsOpen(true);
                    curtainView.onRopeClick();
                }
                break;
            case R.id.ll_errors:
                // Tapping the error view retries the first-page request through the refresh
                // layout.
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.ll_PopupWindow_main:
                hide_ll_PopupWindow_main();
                break;
            case R.id.tv_soft_01:
                // Sorts by send_price descending, then restarts the refresh so page 1 reloads in
                // the new order.
                orderByOption = send_price;
                sortOrder = sortOrderDesc;
                hide_ll_PopupWindow_main();
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.tv_soft_02:
                // Same as the case above but in ascending order.
                orderByOption = send_price;
                sortOrder = sortOrderAsc;
                hide_ll_PopupWindow_main();
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.ll_PopupWindow_main_01:
                hide_ll_PopupWindow_main_01();
                break;
        }
    }

    public void hide_ll_PopupWindow_main() {
        // The null check keeps both hide methods from doing anything until translateAnimation is
        // assigned.
        if (translateAnimation != null) {
            translateAnimation.setFillAfter(false);
        }
    }

    public void hide_ll_PopupWindow_main_01() {
        if (translateAnimation != null) {
            translateAnimation.setFillAfter(false);
        }
    }

    CurtainView curtainView;
    TranslateAnimation translateAnimation;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShops();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout that loading has started, and endLoadingMore ends it
        // later. Load-more runs only once at least 10 items are listed, one full page at pageSize
        // 10. For example, 7 shops returns false and sends no request.
        if (shopInfoList != null && shopInfoList.size() >= 10) {
            requestLoadShops();
            return true;
        } else {
            return false;
        }
    }
}
