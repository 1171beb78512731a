/*
 * Shows one category's goods as a list that can be searched and sorted, fetched from the server a
 * page at a time. onCreate reads the category id and the stored city code, builds the views and
 * wires up the listeners. The pull-to-refresh layout then calls requestRefShop, which loads the
 * first page and replaces the list, or requestLoadShop, which appends the next page. The search
 * box, the sort panel and a "reflushxl" broadcast also lead to requestRefShop. Both requests read
 * the shared filter fields, and page counts the pages loaded so far.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.HothopRecyclerViewAdapter;
import com.garderio.app_sjzj.entity.HotProductInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.storage.Preference;
import com.garderio.app_sjzj.util.AutoLoadScrollListener;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*分类商品列表*/
public class ClassificationGoodsActiviy extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view;
    private String title;

    //筛选货物相关的标志
    private String pageSize;
    /**
     * Set to "1" in initView and never changed, so requestRefShop always asks for the first page;
     * requestLoadShop sends page instead.
     */
    private String pageNo;
    private String orderByType;
    private String orderBy;

    /**
     * The adapter is given this same list, so responses change it in place and then call
     * notifyDataSetChanged rather than building a new list.
     */
    List<HotProductInfo> commodityInfoList = new ArrayList<>();
    /**
     * Last page loaded: reset to 1 by a successful refresh, raised by requestLoadShop before its
     * request and lowered again when that page comes back empty or fails.
     */
    private int page = 1;
    /**
     * Search text sent with both requests; an empty box is stored as "" so the key is never left
     * out.
     */
    private String inputWords = "";
    private String cityCode = "";
    private String typeId;
    private HothopRecyclerViewAdapter shopRecyclerViewAdapter;
    private EditText product_sosuo;
    private LinearLayout ll_right;
    private LinearLayout ll_back;

    /**
     * Drop-down panel with two choices, tv_height and tv_low, whose labels are set by whichever
     * header was tapped.
     */
    private LinearLayout ll_sort;

    private LinearLayout low_to_height;
    private LinearLayout height_to_low;

    private TextView tv_height;
    private TextView tv_low;


    /**
     * Header labels tv_sale and tv_price show the sort that is in effect; the other header is
     * reset to its plain word.
     */
    private TextView tv_sale;
    private TextView tv_price;
    /**
     * Shown in place of the refresh layout when a refresh returns nothing or fails.
     */
    private LinearLayout ll_error;

    private LinearLayout ll_sort_mount;


    private LinearLayout ll_sort_price;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        // Without extras, typeId stays null and is sent as the sortId value in both requests.
        if (getIntent().getExtras() != null) {
            typeId = getIntent().getExtras().getString("typeId");

            title = getIntent().getExtras().getString("title");

        }

        // The value from the preference, or "340100" when none is stored, goes into cityCode in
        // every request.
        cityCode = Preference.getStringPreferences(this, "new_city_code", "340100");
        // initView must run before initClick, because initClick adds listeners to the views that
        // initView looks up.
        initView();
        initData();
        initClick();
        // Paired with unregisterReceiver in onDestroy, so the receiver lives only as long as the
        // activity.
        registerBroadcastReceiver();

    }


    /*广播接收器去接收数据 去更新商品数据*/
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("reflushxl");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action is in the filter, so any broadcast received here re-runs the
            // first-page request with the current filters.
            if (action.equals("reflushxl")) {
                requestRefShop();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }


    @Override
    public void initView() {
        //设置筛选商品的状态
        pageSize = "10";
        pageNo = "1";

        orderByType = "saleCount";
        orderBy = "desc";

        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_price = (TextView) findViewById(R.id.tv_price);

        ll_sort_mount = (LinearLayout) findViewById(R.id.ll_sort_mount);
        ll_sort_price = (LinearLayout) findViewById(R.id.ll_sort_price);
        ll_sort = (LinearLayout) findViewById(R.id.ll_sort);

        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_low = (TextView) findViewById(R.id.tv_low);
        height_to_low = (LinearLayout) findViewById(R.id.height_to_low);
        low_to_height = (LinearLayout) findViewById(R.id.low_to_height);

        ll_error = (LinearLayout) findViewById(R.id.ll_error);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        product_sosuo = (EditText) findViewById(R.id.product_sosuo);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        mRefreshLayout.setDelegate(this);

        shopRecyclerViewAdapter = new HothopRecyclerViewAdapter(this, commodityInfoList);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(shopRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);

        // Starts the first load when the screen opens, through onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.beginRefreshing();


        product_sosuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键触发搜索 (on the key-down only, so one press searches once)
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Saved in the field so later load-more requests keep the same search word.
                    inputWords = product_sosuo.getText().toString();
                    if (StringUtils.isEmpty(inputWords)) {

                        inputWords = "";

                    }
                    // Goes through the refresh layout rather than calling requestRefShop directly,
                    // so the refresh indicator runs and the first page is loaded again.
                    mRefreshLayout.beginRefreshing();
                }

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ll_right.setVisibility(View.GONE);
                }

                // Returning false leaves the key for the EditText to handle as usual, including
                // Enter and Back.
                return false;
            }
        });
        product_sosuo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // ll_right appears only while the search box has focus; Back and a tap on ll_right
                // also hide it.
                if (hasFocus) { //获得焦点
                    // 此处为得到焦点时的处理内容
                    ll_right.setVisibility(View.VISIBLE);
                } else {
                    // 此处为失去焦点时的处理内容
                    ll_right.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

        // This activity is the click listener for all six views, and onClick dispatches on the
        // view id.
        ll_back.setOnClickListener(this);

        ll_right.setOnClickListener(this);


        ll_sort_price.setOnClickListener(this);
        ll_sort_mount.setOnClickListener(this);

        low_to_height.setOnClickListener(this);
        height_to_low.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back:
                this.finish();
                break;
            // Hides ll_right and closes the keyboard without searching.
            case R.id.ll_right:
                ll_right.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Opening the panel only relabels its choices. Nothing is requested until
            // height_to_low or low_to_height is tapped.
            case R.id.ll_sort_mount:
                ll_sort.setVisibility(View.VISIBLE);
                tv_height.setText("销量由高到低");
                tv_low.setText("销量由低到高");

                break;
            case R.id.ll_sort_price:
                ll_sort.setVisibility(View.VISIBLE);
                tv_height.setText("价格由高到低");
                tv_low.setText("价格由低到高");

                break;

            // The field to sort by is taken from tv_low's label. For example, after tapping
            // ll_sort_price the label holds "价格", so this case sets orderByType "price", orderBy
            // "desc". If the label holds neither word, the sort stays as it was and the request is
            // still sent.
            case R.id.height_to_low:
                if (tv_low.getText().toString().contains("价格")) {
                    orderByType = "price";
                    orderBy = "desc";
                    tv_price.setText("价格由高到低");
                    tv_sale.setText("销量");
                }


                if (tv_low.getText().toString().contains("销量")) {
                    orderByType = "saleCount";
                    orderBy = "desc";
                    tv_sale.setText("销量由高到低");
                    tv_price.setText("价格");
                }

                requestRefShop();

                ll_sort.setVisibility(View.GONE);
                break;

            // Mirror of height_to_low with orderBy "asc"; it also decides the field from tv_low's
            // label.
            case R.id.low_to_height:

                if (tv_low.getText().toString().contains("价格")) {
                    orderByType = "price";
                    orderBy = "asc";
                    tv_price.setText("价格由低到高");
                    tv_sale.setText("销量");
                }


                if (tv_low.getText().toString().contains("销量")) {
                    orderByType = "saleCount";
                    orderBy = "asc";
                    tv_sale.setText("销量由低到高");
                    tv_price.setText("价格");
                }
                requestRefShop();

                ll_sort.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Pull-down, beginRefreshing calls, the search box and the broadcast all reach this
        // method.
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Fewer than 10 items means the first page was not full, so no load is started. The return
        // value tells the layout whether a load began.
        if (commodityInfoList != null && commodityInfoList.size() >= 10) {
            requestLoadShop();
            return true;
        } else {
            return false;
        }
    }

    /*下拉刷新  分类商品*/
    public void requestRefShop() {


        // A fresh map per call, so each request carries the filter fields as they are at that
        // moment.
        Map<String, Object> map = new HashMap<>();
        map.put("inputWords", inputWords);

        map.put("sortId", typeId);

        map.put("orderByType", orderByType);
        map.put("orderBy", orderBy);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("cityCode", cityCode);

        Log.d("sort123", map.toString());
        // The token is put after the log, so that it stays out of it.
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_classification_goods, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("hahaa", result);

                // The response body is parsed straight into a list of HotProductInfo.
                List<HotProductInfo> hotProductInfo = JSON.parseArray(result, HotProductInfo.class);

                if (hotProductInfo != null && hotProductInfo.size() > 0) {
                    // Cleared only when the response has items. On an empty result the old items
                    // stay in the list, but the list is hidden behind ll_error.
                    commodityInfoList.clear();
                    commodityInfoList.addAll(hotProductInfo);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);


                } else {
                    mRefreshLayout.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.endRefreshing();

            }

            @Override
            public void onFailure(String msg) {
                // A failed refresh hides the list the same way an empty one does, and also shows
                // the server message.
                mRefreshLayout.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                Toasts.showTips(ClassificationGoodsActiviy.this, R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();
            }
        });

    }


    /*上拉加载 商品*/
    public void requestLoadShop() {
        // Raised first so the request asks for the next page. After a refresh, page is 1, so this
        // sends pageNo 2.
        page++;
        Map<String, Object> map = new HashMap<>();
        map.put("inputWords", inputWords);
        map.put("orderByType", orderByType);

        map.put("orderBy", orderBy);
        // Unlike requestRefShop, the page number here is the int counter, not the fixed pageNo
        // string.
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("sortId", typeId);
        // Stored longitude and latitude are sent only with load-more, falling back to the given
        // values when no preference is stored.
        map.put("lng", Preference.getStringPreferences(this, "Longitude", "117.215274"));
        map.put("lat", Preference.getStringPreferences(this, "Latitude", "31.841432"));

        map.put("cityCode", cityCode);
        Log.d("mapmap", map.toString());
        map.put("token", AppConfig.token);

        ApiClient.requestNetHandle(this, AppConfig.reqeust_classification_goods, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("hahaa2", result);
                List<HotProductInfo> hotProductInfo = JSON.parseArray(result, HotProductInfo.class);
                // Items are appended here, not replaced, and the list stays visible whether or not
                // the page had data.
                if (hotProductInfo != null && hotProductInfo.size() > 0) {

                    commodityInfoList.addAll(hotProductInfo);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty page undoes the increment. For example, page goes 2 then back to 1,
                    // so the next load-more asks for page 2 again.
                    page--;
                }
                mRefreshLayout.endLoadingMore();

            }

            @Override
            public void onFailure(String msg) {

                Toasts.showTips(ClassificationGoodsActiviy.this, R.drawable.tips_error, msg);
                // Undoing the increment on failure lets the next pull-up retry the same page.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });

    }

}
