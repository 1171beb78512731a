/*
 * Lets the user pick an address by moving a map. A location client centres the map on the first
 * fix. Each time the map stops moving, its centre is reverse-geocoded into province, city and
 * district names, and a nearby POI search fills a paged pull-to-refresh list. Confirming sends the
 * three names through a chain of server lookups (province, then city, then district), each started
 * from the previous one's success. The final id goes out in an app-local "area" broadcast with the
 * geocoded coordinates, and the screen closes. The fields latLng, page and myArea carry state
 * between these asynchronous steps.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.AddressAdapter;
import com.garderio.app_sjzj.entity.area.MyArea;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduAmapActivity extends BaseActivity implements OnGetPoiSearchResultListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private MyLocationConfiguration.LocationMode mCurrentMode;// 定位图层当前的模式
    BitmapDescriptor mCurrentMarker; // 定位图标
    MapView mMapView; // 地图相关的视图
    BaiduMap mBaiduMap; // 地图控制器
    private static final int accuracyCircleFillColor = 0xAAFFFF88;// 自定义定位图标的精度圆圈填充颜色
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;// 自定义定位图标的精度圆圈边框颜色
    // UI相关
    TextView mShowLocationTxt; //详细定位信息显示
    /**
     * Registered with mLocClient in initView, so it receives every location fix until
     * mLocClient.stop() in onDestroy.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient; // 定位相关
    /**
     * Only the first fix moves the camera and starts a search. Later fixes, arriving about every
     * 1000 ms, only move the location dot, so the user's panning is not undone.
     */
    boolean isFirstLoc = true; // 是否首次定位

    private LinearLayout ll_back;
    private LinearLayout ll_right;
    private TextView tv_title;
    private TextView tv_submit;
    private ImageView img;

    private BGARefreshLayout mRefreshLayout;
    private ListView my_list;
    private AddressAdapter addressAdapter;
    private PoiSearch mPoiSearch = null;
    /**
     * The same list object is handed to AddressAdapter. Changes to it appear once
     * notifyDataSetChanged runs: page 1 clears and refills it, and later pages append to it.
     */
    List<PoiInfo> poiItems = new ArrayList<>();
    private String action = "";

    /**
     * Collects the province, city and district names from reverse geocoding, then their ids from
     * the server lookups. It is sent whole in the "area" broadcast.
     */
    private MyArea myArea;
    /**
     * Set from the last successful reverse-geocode result, not from the raw map centre. Both stay
     * 0 until one succeeds.
     */
    private double lat = 0, lng = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_amap);

        // initView must run before initClick, because initClick attaches listeners to views that
        // initView finds.
        initView();
        initClick();
        // The matching unregisterReceiver is in onDestroy. Keep the two paired, or the receiver
        // leaks or unregistering throws.
        registerBoradcastReceiver();
    }


    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("onClose");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onClose")) {
                finish();
            }
        }
    };

    @Override
    public void initView() {
        myArea = new MyArea();

        action = getIntent().getStringExtra("action");
        mShowLocationTxt = (TextView) findViewById(R.id.select_location_address);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加地址");
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setText("确认");
        img = (ImageView) findViewById(R.id.img);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // With this as delegate, pull-down calls onBGARefreshLayoutBeginRefreshing and pull-up
        // calls onBGARefreshLayoutBeginLoadingMore. Calling beginRefreshing() in code takes the
        // same path.
        mRefreshLayout.setDelegate(this);
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        my_list = (ListView) findViewById(R.id.my_list);
        addressAdapter = new AddressAdapter(this, poiItems);
        my_list.setAdapter(addressAdapter);

        mPoiSearch = PoiSearch.newInstance();
        // Every nearbySearch result comes back asynchronously to onGetPoiResult on this activity.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // 地图初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // When a drag or animation finishes, this listener starts both a reverse geocode and a
        // page-1 search for the new centre.
        mBaiduMap.setOnMapStatusChangeListener(listener);

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        // Fixes come in the bd09ll coordinate type, so they go straight into MyLocationData and
        // LatLng without conversion.
        option.setCoorType("bd09ll");
        // A 1000 ms scan span makes the client report repeatedly instead of once.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        mShowLocationTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // All three names must be non-empty. They are only set by a successful reverse
                // geocode, so confirming before one succeeds shows the error tip.
                if (myArea.getProvinceName() == null || myArea.getProvinceName().length() == 0 ||
                        myArea.getCityName() == null || myArea.getCityName().length() == 0 ||
                        myArea.getAreaName() == null || myArea.getAreaName().length() == 0) {
                    Toasts.showTips(this, R.drawable.tips_error, "地址获取失败，请确认!");
                } else {
                    // Starts the chain getProvinceCode → getCityCode → getAreaCode. Each step
                    // begins only from the previous step's onSuccess.
                    getProvinceCode(myArea.getProvinceName());
                }
                break;
            case R.id.select_location_address:
                // Search a place by name; the pick comes back to the form as "newAddressName".
                startActivity(new Intent(this, BaiduSelectLoactionActivity.class).putExtra("toMap", 1));
                break;

        }
    }


    /**
     * The current result page, counted from 1. onGetPoiResult reads this shared field to decide
     * whether to end the refresh or the load-more spinner and whether to replace or append items.
     */
    int page = 1;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {//下拉刷新
        page = 1;
        // Searches around latLng, the last map centre or first fix.
        nearbySearch(latLng, page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {//上拉加载
        // Counts the whole accumulated list, not the last page. For example, 7 results from page 1
        // stop load-more. Once the list holds 10 or more, each pull-up asks for the next page.
        if (poiItems == null || poiItems.size() < 10) {//不足一页，不再加载
            return false;
        }
        // page goes up before the request, so a page-2 result, for example, goes to the load-more
        // branch of onGetPoiResult.
        page++;
        nearbySearch(latLng, page);
        return true;
    }


    BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
        /**
         * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
         * @param status 地图状态改变开始时的地图状态
         */
        @Override
        public void onMapStatusChangeStart(MapStatus status) {
            L.d("NEW", "onMapStatusChangeStart");
        }

        /**
         * 地图状态变化中
         * @param status 当前地图状态
         */
        @Override
        public void onMapStatusChange(MapStatus status) {
            L.d("NEW", "onMapStatusChange");
        }

        /**
         * 地图状态改变结束
         * @param status 地图状态改变结束后的地图状态
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            // Plays the jump animation on img each time the map comes to rest.
            img.startAnimation(AnimationUtils.loadAnimation(BaiduAmapActivity.this, R.anim.jump_anim));
            L.d("NEW", "onMapStatusChangeFinish");
            LatLng latlng = status.target;
            // Saving the centre here makes later pull-to-refresh and load-more search around where
            // the map now rests.
            latLng = latlng;
            if (latlng != null) {
                // beginRefreshing() goes through the delegate, which resets page to 1 and calls
                // nearbySearch.
                mRefreshLayout.beginRefreshing();
            }
            // Runs even when target is null; the refresh above is the only step guarded by the
            // check.
            latlngToAddress(status.target);
        }
    };

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling the view is what the null check in onReceiveLocation tests, so late fixes are
        // dropped after destruction.
        mMapView = null;
        mPoiSearch.destroy();
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();

    }

    LatLng latLng;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }


            // Accuracy is the fix's radius. Direction is fixed at 100 rather than read from the
            // fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();


            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;

                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 18 centres the camera closely on the first fix.
                builder.target(ll).zoom(18.0f);
                // Sets the search centre before beginRefreshing, so the first page-1 search uses
                // the fix itself.
                latLng = ll;
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                mRefreshLayout.beginRefreshing();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 通过经纬度获取地址信息
     */
    private void latlngToAddress(LatLng latLng) {
        // A fresh GeoCoder is made for each map stop, so every call has its own result listener.
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                Log.i("zsh", "address = " + geoCodeResult.getAddress());
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // On failure myArea, lat and lng keep their previous values, so Confirm still uses
                // the last address that resolved.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Log.i("zsh", "address = no address");
                } else {
                    lat = reverseGeoCodeResult.getLocation().latitude;
                    lng = reverseGeoCodeResult.getLocation().longitude;
                    ReverseGeoCodeResult.AddressComponent component = reverseGeoCodeResult.getAddressDetail();
                    Log.i("zsh", "address = " + reverseGeoCodeResult.getAddress());
                    // Only the names are set here. The ids are filled later by the server lookups
                    // on Confirm.
                    myArea.setProvinceName(component.province);
                    myArea.setCityName(component.city);
                    myArea.setAreaName(component.district);

                    // Shows the full formatted address in the same text view that opens the place
                    // search when tapped.
                    mShowLocationTxt.setText(reverseGeoCodeResult.getAddress());
                }

            }
        });
    }

    /**
     * 附近地址搜索
     */
    private void nearbySearch(LatLng latlng, int page) {
        // 创建 周边检索参数对象
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        //以LatLng为起点
        nearbySearchOption.location(latlng);
        //设置关键字
        nearbySearchOption.keyword("大富");
        //设置半径
        nearbySearchOption.radius(1000);
        // Load-more raises page by one for each request. Refresh resets it to 1. Baidu counts
        // pages from 0, so page 1 is pageNum 0.
        nearbySearchOption.pageNum(page - 1);
        //设置排序方式
        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        // 发起周边检索请求
        mPoiSearch.searchNearby(nearbySearchOption);

    }

    /***
     * 附近地址接口
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        L.d("NEW", "onGetPoiResult:" + result.error);
        // A not-found result shows a toast and ends whichever spinner matches page. The list keeps
        // its current items.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_SHORT).show();
            if (page == 1) {
                mRefreshLayout.endRefreshing();
            } else {
                mRefreshLayout.endLoadingMore();
            }
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poilist = result.getAllPoi();
            if (poilist == null || poilist.size() <= 0) {
                // An empty list ends the active spinner too, and the list keeps its items.
                if (page == 1) {
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endLoadingMore();
                }
                return;
            }

            // Page 1 replaces the list and page 2 onward appends. For example, refresh gives 10
            // items, then load-more gives 10 more, and the list shows 20.
            if (page == 1) {
                poiItems.clear();
                mRefreshLayout.endRefreshing();
            } else {
                mRefreshLayout.endLoadingMore();
            }
            poiItems.addAll(poilist);
            addressAdapter.notifyDataSetChanged();
            return;

        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

        }

        // Reached for any other error code, including AMBIGUOUS_KEYWORD. It only stops the spinner
        // and leaves the list unchanged.
        if (page == 1) {
            mRefreshLayout.endRefreshing();
        } else {
            mRefreshLayout.endLoadingMore();
        }

    }


    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * 根据省名获取省级编码
     */
    private void getProvinceCode(String provinceName) {
        // Each lookup sends the global token with one name. The province, city and district calls
        // differ only in endpoint and key.
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("provinceName", provinceName);
        ApiClient.requestNetHandle(BaiduAmapActivity.this, AppConfig.get_provinceCode, "获取地址中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Log.i("BaiduMap", "getProvinceCode>>>>>>>>>>>>>>>>>>>>>>>>>> " + json);
                // The city request starts before this response is parsed. A reply without a
                // numeric "provinceCode" then throws in parseInt after the city lookup is already
                // under way.
                getCityCode(myArea.getCityName());
                JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
                // The code is read as a string and parsed to int, so a reply like
                // {"provinceCode":"11"} sets provinceId 11.
                myArea.setProvinceId(Integer.parseInt(jsonObject.getString("provinceCode")));
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(BaiduAmapActivity.this, R.drawable.tips_success, msg);
            }
        });
    }

    /**
     * 根据城市名获取城市编码
     */
    private void getCityCode(String cityName) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("cityName", cityName);
        ApiClient.requestNetHandle(BaiduAmapActivity.this, AppConfig.get_cityCode, "获取地址中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Log.i("BaiduMap", "getCityCode>>>>>>>>>>>>>>>>>>>>>>>>>> " + json);
                // Starts the district lookup, the last link of the chain, before parsing cityCode.
                getAreaCode(myArea.getAreaName());
                JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
                myArea.setCityId(Integer.parseInt(jsonObject.getString("cityCode")));
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(BaiduAmapActivity.this, R.drawable.tips_success, msg);
            }
        });
    }

    /**
     * 根据区名获取区级编码
     */
    private void getAreaCode(String areaName) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("areaName", areaName);
        ApiClient.requestNetHandle(BaiduAmapActivity.this, AppConfig.get_areaCode, "获取地址中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
                // Parsed like the other codes, but only a value above 0 counts as success. 0 or a
                // negative value shows the retry tip and keeps the screen open.
                int code = Integer.parseInt(jsonObject.getString("areaCode"));
                if (code > 0) {
                    myArea.setAreaId(code);
                    Log.i("BaiduMap", "getAreaCode>>>>>>>>>>>>>>>>>>>>>>>>>> " + json);
                    // Sends the area with its province, city and district ids and names, plus the
                    // geocoded coordinates, to whoever listens for "area" in this app.
                    sendBroadcast(new Intent("area").setPackage(getPackageName()).putExtra("area", myArea).putExtra("lat", lat).putExtra("lng", lng));
                    // Closes the picker only after the broadcast is sent, so the result leaves
                    // before this screen goes away.
                    finish();
                } else {
                    Toasts.showTips(BaiduAmapActivity.this, R.drawable.tips_success, "获取地址失败，请重新获取！");
                }
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(BaiduAmapActivity.this, R.drawable.tips_success, msg);
            }
        });
    }

}
