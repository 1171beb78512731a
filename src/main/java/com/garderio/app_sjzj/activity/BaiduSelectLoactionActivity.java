/*
 * Lets the user search for a place by keyword and shows Baidu map suggestions for it in a list.
 * Pressing Enter in the address field saves the text to sosoStr and starts the pull-to-refresh
 * animation. The refresh callback then asks for suggestions for that keyword in the city saved in
 * preferences. The suggestion listener refills the shared poiItems list in place and stops the
 * animation. initView creates and registers both search objects, so it must run before any search.
 * The POI search is registered, but its callbacks only log or do nothing.
 */
package com.garderio.app_sjzj.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.SelectLocationRecyclerViewAdapter;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.storage.Preference;
import com.garderio.app_sjzj.util.AutoLoadScrollListener;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索位置
 */

public class BaiduSelectLoactionActivity extends BaseActivity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private LinearLayout ll_back;
    private TextView tv_title;
    private EditText et_address;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view;
    private SelectLocationRecyclerViewAdapter selectLocationRecyclerViewAdapter;
    /**
     * Comes from the "toMap" extra and defaults to 0 when there are no extras or the key is
     * missing. The adapter receives this value when it is built.
     */
    int toMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        if(getIntent().getExtras()!=null){
            // Runs before initView, so the adapter built there is given this value rather than the
            // default.
            toMap = getIntent().getExtras().getInt("toMap",0);
        }
        initView();
        initClick();
    }

    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private int load_Index = 0;
    /**
     * This same list object is handed to the adapter, so results are changed in place with clear
     * and addAll and never reassigned; a new list would leave the adapter showing the old one.
     */
    List<SuggestionResult.SuggestionInfo> poiItems = new ArrayList<>();

    @Override
    public void initView() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择地址");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_address = (EditText) findViewById(R.id.et_address);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);
        // The adapter gets the current toMap value here, so toMap must already be read from the
        // intent.
        selectLocationRecyclerViewAdapter = new SelectLocationRecyclerViewAdapter(poiItems, this, toMap);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(selectLocationRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);

        //回车时按输入的关键字搜索
        et_address.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of an Enter press acts, so one press starts one search
                // rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The refresh callback reads sosoStr, so it must be set before beginRefreshing
                    // starts the request.
                    sosoStr = et_address.getText().toString();

                    if (StringUtils.isEmpty(sosoStr)) {
                        Toasts.showTips(BaiduSelectLoactionActivity.this, R.drawable.tips_error, "请输入您要搜索的关键字");
                    } else {
                        // Starting the refresh makes the layout call its delegate,
                        // onBGARefreshLayoutBeginRefreshing, which sends the suggestion request.
                        mRefreshLayout.beginRefreshing();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });

    }

    @Override
    public void initData() {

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both searches are released with the screen and no longer report to it.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        L.d("NEW", "onGetPoiResult:" + result.error);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A missing result or suggestion list only stops the spinner and keeps the previous list
        // on screen.
        if (res == null || res.getAllSuggestions() == null) {
            mRefreshLayout.endRefreshing();
            return;
        }

        List<String> suggest = new ArrayList<>();

        // Each search replaces the shown results instead of appending to them.
        poiItems.clear();
        poiItems.addAll(res.getAllSuggestions());
        // The keys collected here are used only in the log line below; entries without a key stay
        // in poiItems but are left out of the log.
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            if (info.key != null) {
                suggest.add(info.key);
            }
        }

        L.d("NEW", suggest.toString() + "===" + poiItems.size());
        selectLocationRecyclerViewAdapter.notifyDataSetChanged();

        // Every path through this callback ends the refresh, so the spinner started by Enter or a
        // pull always stops.
        mRefreshLayout.endRefreshing();
    }


    /**
     * Empty until the first Enter, so pulling down before any search requests suggestions for an
     * empty keyword.
     */
    String sosoStr = "";
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The city comes from the "cityName" preference and falls back to "合肥" when none is saved.
        String cityName = Preference.getStringPreferences(this, "cityName", "合肥");
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(sosoStr).city(cityName));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Reports more to load only when at least 1000 suggestions are held; 10 suggestions, for
        // example, give false.
        return poiItems != null && poiItems.size() >= 1000;
    }

}
