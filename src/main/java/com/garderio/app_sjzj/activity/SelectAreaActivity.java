/*
 * Picks a province, then a city, then a district, with each step running as a new instance of this
 * same activity. The "tag" extra sets the level (0 province, 1 city, anything else district) and
 * decides which list initData loads. The MyArea passed in the "myArea" extra carries the choices
 * made so far from one step to the next. Tapping a row copies that row's id and name into the
 * carried MyArea, then either opens the next level or sends a broadcast limited to this app's
 * package. That broadcast's action is the "action" extra and its "area" extra holds the result,
 * and AppContext.getInstance().finishs() is called right after it. Each instance registers itself
 * with AppContext in onCreate.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.CommonAddressSelectAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.area.Area;
import com.garderio.app_sjzj.entity.area.City;
import com.garderio.app_sjzj.entity.area.MyArea;
import com.garderio.app_sjzj.entity.area.Province;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 选择省市县
 */
public class SelectAreaActivity extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_title;
    private MyArea myArea;
    /**
     * This is the list object handed to the adapter, so adding rows and calling
     * notifyDataSetChanged updates the ListView. Each row fills only the id and name of its own
     * level.
     */
    private ArrayList<MyArea> areaArrayList;
    private ListView my_listView;
    /**
     * Defaults to 0 when the Intent has no "tag", so a plain start opens the province list.
     */
    private int tag = 0;
    private CommonAddressSelectAdapter commonAddressSelectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        AppContext.getInstance().addActivity(this);
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        my_listView = (ListView) findViewById(R.id.my_listView);
    }

    /**
     * Null when the extra is absent. The value "selectCity" makes the chain stop at the city level
     * instead of going on to districts.
     */
    private String action = "";

    @Override
    public void initData() {
        tag = getIntent().getIntExtra("tag", 0);
        myArea = (MyArea) getIntent().getSerializableExtra("myArea");
        action = getIntent().getStringExtra("action");
        areaArrayList = new ArrayList<>();
        commonAddressSelectAdapter = new CommonAddressSelectAdapter(this, areaArrayList, tag);
        my_listView.setAdapter(commonAddressSelectAdapter);
        if (tag == 0) {  //省
            // Only the province level creates a MyArea when none was passed in. The city and
            // district levels read the province or city id from the one they receive.
            if (myArea == null) {
                myArea = new MyArea();
            }
            getProData();
        } else if (tag == 1) {   //市
            getCityData();
        } else {   //区
            getAreaData();
        }
        tv_title.setText("选择地区");
    }

    //获取所有省份
    private void getProData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_privinces, "正在加载...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // A null or empty result leaves the list empty and shows no message.
                ArrayList<Province> provinceArrayList = (ArrayList<Province>) JSONArray.parseArray(json, Province.class);
                if (provinceArrayList != null && provinceArrayList.size() > 0) {
                    for (int i = 0; i < provinceArrayList.size(); i++) {
                        MyArea myAreas = new MyArea();
                        // The code string is parsed to an Integer, which is the form MyArea stores
                        // and the city request later sends as "provinceCode".
                        myAreas.setProvinceId(Integer.valueOf(provinceArrayList.get(i).getCode()));
                        myAreas.setProvinceName(provinceArrayList.get(i).getName());
                        areaArrayList.add(myAreas);
                    }
                    commonAddressSelectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(SelectAreaActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    //获取所有市
    private void getCityData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        // The province id chosen at level 0 limits the request to that province's cities.
        map.put("provinceCode", myArea.getProvinceId());
        Log.d("mmmm", AppConfig.reqeust_citys2);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_citys, "正在加载...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Log.d("mmmm", json);
                ArrayList<City> cityArrayList = (ArrayList<City>) JSONArray.parseArray(json, City.class);
                if (cityArrayList != null && cityArrayList.size() > 0) {
                    for (int i = 0; i < cityArrayList.size(); i++) {
                        MyArea myAreas = new MyArea();
                        myAreas.setCityId(Integer.valueOf(cityArrayList.get(i).getCode()));
                        myAreas.setCityName(cityArrayList.get(i).getName());
                        areaArrayList.add(myAreas);
                    }
                    commonAddressSelectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d("mmmm", msg);
                Toasts.showTips(SelectAreaActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    //获取所有区
    private void getAreaData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        // The city id chosen at level 1 limits the request to that city's districts.
        map.put("cityCode", myArea.getCityId());
        ApiClient.requestNetHandle(this, AppConfig.reqeust_areas, "正在加载...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                ArrayList<Area> areasArrayList = (ArrayList<Area>) JSONArray.parseArray(json, Area.class);
                if (areasArrayList != null && areasArrayList.size() > 0) {
                    for (int i = 0; i < areasArrayList.size(); i++) {
                        MyArea myAreas = new MyArea();
                        myAreas.setAreaId(Integer.valueOf(areasArrayList.get(i).getCode()));
                        myAreas.setAreaName(areasArrayList.get(i).getName());
                        areaArrayList.add(myAreas);
                    }
                    commonAddressSelectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(SelectAreaActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        my_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (tag == 0) {   //选择获取到了省id  跳转到选择市的界面
                    // The choice is written into this level's MyArea before it goes into the next
                    // Intent. The next level receives its own copy, so changes made there do not
                    // flow back to this one.
                    myArea.setProvinceId(areaArrayList.get(position).getProvinceId());
                    myArea.setProvinceName(areaArrayList.get(position).getProvinceName());
                    if (action != null && action.equals("selectCity")) {
                        if (areaArrayList.get(position).getProvinceName() != null) {
                            // For these three names the province also counts as the city: cityId
                            // and cityName are set equal to the province's id and name, and the
                            // result is broadcast straight from the province list, skipping the
                            // city step.
                            if (areaArrayList.get(position).getProvinceName().equals("上海市") || areaArrayList.get(position).getProvinceName().equals("北京市") || areaArrayList.get(position).getProvinceName().equals("天津市")) {
                                myArea.setCityId(areaArrayList.get(position).getProvinceId());
                                myArea.setCityName(areaArrayList.get(position).getProvinceName());
                                sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("area", myArea));
                                AppContext.getInstance().finishs();
                            } else {
                                // Any other province moves to the city level with the same action,
                                // so the "selectCity" stop still applies there.
                                startActivity(new Intent(SelectAreaActivity.this, SelectAreaActivity.class).putExtra("tag", 1).putExtra("myArea", myArea).putExtra("action", action));
                            }
                        } else {
                            startActivity(new Intent(SelectAreaActivity.this, SelectAreaActivity.class).putExtra("tag", 1).putExtra("myArea", myArea).putExtra("action", action));
                        }
                    } else {
                        // Without "selectCity" every province tap leads to the city level, and
                        // later to the district level.
                        startActivity(new Intent(SelectAreaActivity.this, SelectAreaActivity.class).putExtra("tag", 1).putExtra("myArea", myArea).putExtra("action", action));
                    }
                } else if (tag == 1) {   //选择获取到市ID 跳转到区选择界面
                    myArea.setCityId(areaArrayList.get(position).getCityId());
                    myArea.setCityName(areaArrayList.get(position).getCityName());
                    if (action != null && action.equals("selectCity")) {
                        // In "selectCity" mode the result holds the province and city only, and
                        // areaId and areaName stay unset.
                        sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("area", myArea));
                        AppContext.getInstance().finishs();
                    } else {
                        // Otherwise the district level opens, carrying the province and city
                        // chosen so far.
                        startActivity(new Intent(SelectAreaActivity.this, SelectAreaActivity.class).putExtra("tag", 2).putExtra("myArea", myArea).putExtra("action", action));
                    }
                } else {   //选择获取到区ID 返回地址
                    myArea.setAreaId(areaArrayList.get(position).getAreaId());
                    myArea.setAreaName(areaArrayList.get(position).getAreaName());
                    // The district level always ends the chain, and its broadcast carries all
                    // three levels.
                    sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("area", myArea));
                    AppContext.getInstance().finishs();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Closes only this level, which returns the user to the previous picker with its
                // list still loaded.
                finish();
                break;
            default:
                break;
        }
    }
}
