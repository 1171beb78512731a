/*
 * Runs a three-level product browser: a vertical list of top-level categories, a horizontal strip
 * of second-level categories for the chosen one, and a paged goods list for the chosen strip
 * entry. The usual chain is requestOneType, then requestTwoType with the first top-level uuid,
 * which sets typeId and calls requestRefShop. List clicks, strip clicks, pull-to-refresh,
 * load-more and the "refTypeGoods" broadcast each re-enter this chain at a lower step. The steps
 * share the mutable lists typeList, threeTypeList and lists, plus typeId and page. Adapters wrap
 * these lists, so the code clears and refills them in place and then notifies the adapter.
 */
package com.garderio.app_sjzj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.SoSoActivity;
import com.garderio.app_sjzj.adapter.BusinessGoodAdapter_01;
import com.garderio.app_sjzj.adapter.TypeAdapter;
import com.garderio.app_sjzj.adapter.TypeRecyclerViewAdapter;
import com.garderio.app_sjzj.entity.HotProductInfo;
import com.garderio.app_sjzj.entity.TypeInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.storage.Preference;
import com.garderio.app_sjzj.util.AutoLoadScrollListener_01;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_03 extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    
    private ListView my_list;
    public TypeAdapter my_adapter;
    private BGARefreshLayout BGARefreshLayout_type;
    private ListView my_list_good;
    private BusinessGoodAdapter_01 businessGoodAdapter;
    private LinearLayout ll_error;
    private LinearLayout ll_soso;
    private RecyclerView recycler_view;
    private TypeRecyclerViewAdapter typeRecyclerViewAdapter;
    /**
     * Second-level categories shown in the horizontal strip and read by TypeGridAdapter. Each
     * successful requestTwoType replaces its contents, and a top-level click empties it.
     */
    private List<TypeInfo> threeTypeList = new ArrayList<TypeInfo>();
    /**
     * Uuid of the selected strip entry, sent as sortId. It stays null until requestTwoType first
     * succeeds, and requestRefShop does nothing while it is empty.
     */
    private String typeId;
    private LinearLayout ll_main;
    private TextView tv_null;
    List<TypeInfo> typeList = new ArrayList<TypeInfo>();
    List<HotProductInfo> lists = new ArrayList<HotProductInfo>();
    /**
     * Both fields are static, so they are shared by every instance of this class and keep their
     * values after the fragment is destroyed. mPosition is set on a top-level click. mPosition_01
     * is set on a strip click and reset to 0 when a new strip loads.
     */
    public static int mPosition = 0;
    public static int mPosition_01 = 0;
    
    /**
     * Any broadcast with action "refTypeGoods" reloads page one of the goods for the current
     * typeId. It is registered in onActivityCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refTypeGoods")) {
                requestRefShop();
            }
        }
    };
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_03, container, false);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // initView finds its views through the activity, not this fragment's own view. It must
        // therefore run after onCreateView's layout has been attached, which is why it is called
        // here.
        initView();
        
        registerBoradcastReceiver();
    }
    
    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refTypeGoods");
        //注册广播
        getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    
    public void initView() {
        tv_null = (TextView) getActivity().findViewById(R.id.tv_null);
        BGARefreshLayout_type = (BGARefreshLayout) getActivity().findViewById(R.id.BGARefreshLayout_type);
        BGARefreshLayout_type.setDelegate(this);
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getActivity(), true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        BGARefreshLayout_type.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        
        my_list_good = (ListView) getActivity().findViewById(R.id.my_list_good);
        // The adapter holds the same lists object for its whole life. Refresh and load-more mutate
        // that object rather than assigning a new list, so the adapter keeps seeing the data.
        businessGoodAdapter = new BusinessGoodAdapter_01(getContext(), lists, null);
        my_list_good.setOnScrollListener(new AutoLoadScrollListener_01(ImageLoader.getInstance()));
        my_list_good.setAdapter(businessGoodAdapter);
        
        recycler_view = (RecyclerView) getActivity().findViewById(R.id.recycler_view_type);
        // A staggered grid with one span and horizontal orientation lays the second-level
        // categories out as a single scrolling row.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        typeRecyclerViewAdapter = new TypeRecyclerViewAdapter(threeTypeList, getActivity());
        typeRecyclerViewAdapter.setOnItemClickLitener(new TypeRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A strip tap records the position and redraws the strip. It then makes the tapped
                // entry the current typeId and reloads its goods from page one.
                mPosition_01 = position;
                typeRecyclerViewAdapter.notifyDataSetChanged();
                typeId = threeTypeList.get(position).getUuid();
                requestRefShop();
            }
        });
        recycler_view.setAdapter(typeRecyclerViewAdapter);
        
        ll_soso = (LinearLayout) getActivity().findViewById(R.id.ll_soso);
        ll_main = (LinearLayout) getActivity().findViewById(R.id.ll_main);
        ll_error = (LinearLayout) getActivity().findViewById(R.id.ll_errors);
        ll_error.setOnClickListener(this);
        ll_soso.setOnClickListener(this);
        my_list = (ListView) getActivity().findViewById(R.id.my_list);
        
        my_adapter = new TypeAdapter(getActivity(), typeList);
        my_list.setAdapter(my_adapter);
        my_list.setOnItemClickListener(onListItem);
        
        // Starts the category chain. Everything else in the fragment waits on typeId, which only
        // this chain sets.
        requestOneType();
    }
    
    /**
     * 一级分类
     */
    public void requestOneType() {
        
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        
        ApiClient.requestNetHandle(getActivity(), AppConfig.reqeust_one_type, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<TypeInfo> oneTypeInfo = JSON.parseArray(json, TypeInfo.class);
                // A null or empty reply hides the main panel and shows ll_error. Tapping ll_error
                // calls requestOneType again through onClick.
                if (oneTypeInfo != null && oneTypeInfo.size() > 0) {
                    // Replaces the list: the tab's views, and this request, come again each
                    // time the tab is shown.
                    typeList.clear();
                    typeList.addAll(oneTypeInfo);
                    my_adapter.notifyDataSetChanged();
                    
                    // The first top-level category's children load by default. The index used is
                    // always 0, whatever mPosition holds from an earlier selection.
                    requestTwoType(typeList.get(0).getUuid());
                    ll_main.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                } else {
                    ll_main.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onFailure(String msg) {
                ll_main.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
            }
        });
    }
    
    
    /**
     * 默认加载第二级分类
     */
    public void requestTwoType(String id) {
        
        Map<String, Object> map = new HashMap<>();
        map.put("parentId", id);
        map.put("token", AppConfig.token);
        
        ApiClient.requestNetHandle(getActivity(), AppConfig.reqeust_two_type, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<TypeInfo> twoTypeInfo = JSON.parseArray(json, TypeInfo.class);
                if (twoTypeInfo != null && twoTypeInfo.size() > 0) {
                    // Only a non-empty result fills the strip and selects its first entry. On an
                    // empty result, typeId keeps its earlier value.
                    mPosition_01 = 0;
                    threeTypeList.clear();
                    threeTypeList.addAll(twoTypeInfo);
                    typeRecyclerViewAdapter.notifyDataSetChanged();
                    
                    typeId = threeTypeList.get(0).getUuid();
                    requestRefShop();
                }
            }
            
            @Override
            public void onFailure(String msg) {
                // On failure only a toast appears, so the strip, typeId and goods keep whatever
                // they held before.
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
            }
        });
    }
    
    
    /**
     * 刷新 商品
     */
    public void requestRefShop() {
        // Goods cannot be requested without a selected second-level category, for example before
        // requestTwoType has returned.
        if (StringUtils.isEmpty(typeId)) {
            return;
        }
        
        Map<String, Object> map = new HashMap<>();
        // A refresh always asks for page one with ten items. Location comes from the stored
        // Longitude and Latitude preferences, with fixed fallback strings when none is stored.
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        map.put("sortId", typeId);
        map.put("lng", Preference.getStringPreferences(getActivity(), "Longitude", "117.215274"));
        map.put("lat", Preference.getStringPreferences(getActivity(), "Latitude", "31.841432"));
        ApiClient.requestNetHandle(getActivity(), AppConfig.reqeust_classification_goods, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // The list is cleared before parsing, so a null or empty reply leaves it empty and
                // shows tv_null.
                lists.clear();
                List<HotProductInfo> hotProductInfo = JSON.parseArray(json, HotProductInfo.class);
                if (hotProductInfo != null && hotProductInfo.size() > 0) {
                    
                    lists.addAll(hotProductInfo);
                    // Resetting page to 1 makes the next load-more ask for page 2.
                    page = 1;
                    tv_null.setVisibility(View.GONE);
                } else {
                    tv_null.setVisibility(View.VISIBLE);
                }
                BGARefreshLayout_type.endRefreshing();
                businessGoodAdapter.notifyDataSetChanged();
            }
            
            @Override
            public void onFailure(String msg) {
                BGARefreshLayout_type.endRefreshing();
                // A failed refresh shows the error panel without hiding ll_main, and it also shows
                // the empty-goods text.
                ll_error.setVisibility(View.VISIBLE);
                tv_null.setVisibility(View.VISIBLE);
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
            }
        });
    }
    
    
    /**
     * Holds the number of the last goods page loaded. requestLoadShop raises it before sending and
     * lowers it again on an empty or failed reply. Example: after a refresh page is 1, load-more
     * sends 2, and an empty reply sets it back to 1 so the next attempt asks for 2 again.
     */
    int page = 1;
    
    /**
     * 加载 商品
     */
    public void requestLoadShop() {
        // The page number is raised before the request so the map carries the next page. The
        // callbacks undo this when no items arrive.
        page++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        map.put("sortId", typeId);
        map.put("lng", Preference.getStringPreferences(getActivity(), "Longitude", "117.215274"));
        map.put("lat", Preference.getStringPreferences(getActivity(), "Latitude", "31.841432"));
        ApiClient.requestNetHandle(getActivity(), AppConfig.reqeust_classification_goods, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<HotProductInfo> hotProductInfo = JSON.parseArray(json, HotProductInfo.class);
                if (hotProductInfo != null && hotProductInfo.size() > 0) {
                    // New items are appended to what earlier pages already loaded, without
                    // clearing first.
                    lists.addAll(hotProductInfo);
                } else {
                    page--;
                }
                businessGoodAdapter.notifyDataSetChanged();
                BGARefreshLayout_type.endLoadingMore();
            }
            
            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
                page--;
                BGARefreshLayout_type.endLoadingMore();
            }
        });
    }
    
    
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShop();
    }
    
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more starts only once at least one full page of ten is present. Example: with 7
        // items this returns false, which tells the layout no loading began, so requestLoadShop is
        // not called.
        if (lists != null && lists.size() >= 10) {
            requestLoadShop();
            return true;
        }
        return false;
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
        // Pairs with the registration in onActivityCreated, so each fragment instance registers
        // and unregisters its receiver once.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
    
    /**
     * Handles a tap on a top-level category. It clears the lower levels and then asks for the
     * children of the tapped category.
     */
    AdapterView.OnItemClickListener onListItem = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
            
            L.d("TAG", position + typeList.get(position).getParentId() + "---" + typeList.get(position).getUuid());
            
            // Stored before my_adapter is notified at the end of this handler, so the redraw sees
            // the new selection.
            mPosition = position;
            
            // The strip and the goods of the last type are emptied until requestTwoType brings
            // this type's children.
            threeTypeList.clear();
            typeRecyclerViewAdapter.notifyDataSetChanged();
            lists.clear();
            businessGoodAdapter.notifyDataSetChanged();
            // typeId is not cleared here. Until this request succeeds, a broadcast or
            // pull-to-refresh still loads goods for the previous strip entry.
            requestTwoType(typeList.get(position).getUuid());
            
            // Scrolls the tapped row to the top of the category list.
            my_list.smoothScrollToPositionFromTop(position, 0);
            my_adapter.notifyDataSetChanged();
        }
        
    };
    
    @Override
    public void onClick(View v) {
        // ll_soso opens the search screen. ll_errors retries the whole chain from the top-level
        // categories.
        switch (v.getId()) {
            case R.id.ll_soso:
                startActivity(new Intent(getActivity(), SoSoActivity.class));
                break;
            case R.id.ll_errors:
                requestOneType();
                break;
        }
    }
    
    
    /**
     * A BaseAdapter over threeTypeList. Its constructor ignores the context, getItem returns null
     * and getItemId returns 0, so callers can only use positions. getView reuses the recycled row
     * when one is passed in.
     */
    class TypeGridAdapter extends BaseAdapter {
        public TypeGridAdapter(Context context) {
        }
        
        @Override
        public int getCount() {
            return threeTypeList.size();
        }
        
        @Override
        public Object getItem(int i) {
            return null;
        }
        
        @Override
        public long getItemId(int i) {
            return 0;
        }
        
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_three_type, null);
            }
            
            TextView tvTypeName = (TextView) view.findViewById(R.id.tvTypeName);
            ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
            // Every row shows the same img_def drawable. Only the category name changes from row
            // to row.
            imgIcon.setImageResource(R.drawable.img_def);
            tvTypeName.setText(threeTypeList.get(position).getSortName());
            return view;
        }

        
    }
}
