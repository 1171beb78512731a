/*
 * Shows the home tab. On creation it registers a receiver that updates the location label. Once
 * the activity exists, it wires the views and starts two requests, one for brands and one for
 * category sections, and each reply refills a list the matching adapter already holds. The city
 * label is read again from preferences on every resume, and taps on the entry labels open the
 * matching screens through one click handler keyed by view id.
 */
package com.garderio.app_sjzj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.BaiduSelectLoactionActivity;
import com.garderio.app_sjzj.activity.BrandShopListActivity;
import com.garderio.app_sjzj.activity.BrandShopV2ListActivity;
import com.garderio.app_sjzj.activity.CookingActivity;
import com.garderio.app_sjzj.activity.HotShopListActivity;
import com.garderio.app_sjzj.activity.NewAddressActivity;
import com.garderio.app_sjzj.activity.ServiceCenterActivity;
import com.garderio.app_sjzj.activity.XSShopListActivity;
import com.garderio.app_sjzj.adapter.BrandListAdapter;
import com.garderio.app_sjzj.adapter.MainProductListAdapter;
import com.garderio.app_sjzj.entity.BrandInfo;
import com.garderio.app_sjzj.entity.maininfo.ProductListInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.storage.Preference;
import com.garderio.app_sjzj.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home tab: the city and the location, the entries to the lists, the brand strip and the
 * category sections with their goods.
 */
public class Fragment_01 extends Fragment implements View.OnClickListener {
    private TextView tv_home_city, tv_home_location;
    /**
     * Both lists are handed to their adapters in initView and are only ever refilled in place, so
     * the adapters keep seeing the current rows. Assigning a new list here would cut the adapters
     * off.
     */
    private List<BrandInfo> brandInfos = new ArrayList<>();
    private ArrayList<ProductListInfo> productListInfos = new ArrayList<>();
    private BrandListAdapter brandListAdapter;
    private MainProductListAdapter mainProductListAdapter;

    /**
     * Takes the new location text from the broadcast's "title" extra and writes it into
     * tv_home_location, which initView sets.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 选择位置后刷新标题栏
            tv_home_location.setText(intent.getStringExtra("title"));
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the activity, not the fragment. The unregister in onDestroy must use the
        // same receiver object, which is kept in a field for that reason.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("refTitle"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_01, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before the requests, since their callbacks call notifyDataSetChanged
        // on the adapters it creates.
        initView();
        requestBrands();
        requestProducts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a city saved while another screen was on top
        // shows on return. "合肥" is the fallback when the key is missing.
        tv_home_city.setText(Preference.getStringPreferences(getActivity(), "new_city_name", "合肥"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    public void initView() {
        // Views are looked up in the activity's hierarchy, which works because the fragment's view
        // is attached by onActivityCreated. These ids must not be reused elsewhere in the same
        // activity.
        tv_home_city = (TextView) getActivity().findViewById(R.id.tv_home_city);
        tv_home_location = (TextView) getActivity().findViewById(R.id.tv_home_location);
        // Each id here gets this fragment as its listener and has a case in onClick. A new entry
        // needs both, since an id with no case does nothing when tapped.
        int[] entries = {R.id.tv_home_city, R.id.tv_home_location, R.id.tv_home_xs, R.id.tv_home_hot, R.id.tv_home_brand,
                R.id.tv_home_new, R.id.tv_home_recommend, R.id.tv_home_cooking, R.id.tv_home_service};
        for (int id : entries) {
            getActivity().findViewById(id).setOnClickListener(this);
        }
        MyGridView home_brand_grid = (MyGridView) getActivity().findViewById(R.id.home_brand_grid);
        brandListAdapter = new BrandListAdapter(getActivity(), brandInfos);
        home_brand_grid.setAdapter(brandListAdapter);
        ListView home_product_list = (ListView) getActivity().findViewById(R.id.home_product_list);
        mainProductListAdapter = new MainProductListAdapter(getActivity(), productListInfos);
        home_product_list.setAdapter(mainProductListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_city:
                startActivity(new Intent(getActivity(), NewAddressActivity.class));
                break;
            case R.id.tv_home_location:
                startActivity(new Intent(getActivity(), BaiduSelectLoactionActivity.class).putExtra("toMap", 0));
                break;
            case R.id.tv_home_xs:
                startActivity(new Intent(getActivity(), XSShopListActivity.class).putExtra("tag", 0));
                break;
            case R.id.tv_home_hot:
                startActivity(new Intent(getActivity(), HotShopListActivity.class));
                break;
            case R.id.tv_home_brand:
                startActivity(new Intent(getActivity(), BrandShopListActivity.class));
                break;
            case R.id.tv_home_new:
                // BrandShopV2ListActivity serves both this entry and the next; only the title
                // extra differs between them.
                startActivity(new Intent(getActivity(), BrandShopV2ListActivity.class).putExtra("title", "新品尝鲜"));
                break;
            case R.id.tv_home_recommend:
                startActivity(new Intent(getActivity(), BrandShopV2ListActivity.class).putExtra("title", "每日推荐"));
                break;
            case R.id.tv_home_cooking:
                startActivity(new Intent(getActivity(), CookingActivity.class));
                break;
            case R.id.tv_home_service:
                startActivity(new Intent(getActivity(), ServiceCenterActivity.class));
                break;
        }
    }

    /** 品牌 */
    public void requestBrands() {
        Map<String, Object> map = new HashMap<>();
        // Asks for the first page of ten brands only; this tab requests no further pages.
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(getActivity(), AppConfig.reqeust_pp_list, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<BrandInfo> infos = JSON.parseArray(json, BrandInfo.class);
                // A null parse result leaves the old brands in place. Any other result replaces
                // the list contents in place, and the grid is redrawn.
                if (infos != null) {
                    brandInfos.clear();
                    brandInfos.addAll(infos);
                    brandListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /** 分类商品 */
    public void requestProducts() {
        Map<String, Object> map = new HashMap<>();
        // Only the token is sent, and the section list comes back in one reply.
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(getActivity(), AppConfig.request_home_products, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<ProductListInfo> infos = JSON.parseArray(json, ProductListInfo.class);
                // As with brands, a null result keeps the previous sections and any other result
                // replaces them all.
                if (infos != null) {
                    productListInfos.clear();
                    productListInfos.addAll(infos);
                    mainProductListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
