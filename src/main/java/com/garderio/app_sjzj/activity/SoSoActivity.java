/*
 * Searches goods by a keyword typed into et_goods, showing results in a list with pull-down
 * refresh and pull-up paging. Pressing Enter captures the keyword and starts a refresh, and the
 * refresh callback runs requestRefShop, which picks the city code and replaces the list with page
 * 1. requestLoadShop appends later pages, reusing the same keyword and city code. The fields
 * inputWords, cityCode and page carry that state between the two requests. When a search has no
 * results or fails, the list is hidden and ll_error is shown.
 */
package com.garderio.app_sjzj.activity;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.garderio.app_sjzj.adapter.SearchRecyclerViewAdapter;
import com.garderio.app_sjzj.entity.SearchShopInfo;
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

public class SoSoActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private LinearLayout ll_back;
    private TextView tv_title;
    private LinearLayout ll_error;
    private BGARefreshLayout mRefreshLayout;
    private EditText et_goods;
    private RecyclerView recycler_view;
    private SearchRecyclerViewAdapter shopRecyclerViewAdapter;
    /**
     * Handed to the adapter in initView, so results are written into this same list and followed
     * by notifyDataSetChanged.
     */
    List<SearchShopInfo> commodityInfoList = new ArrayList<SearchShopInfo>();
    /**
     * Set by requestRefShop and reused by requestLoadShop, so later pages come from the same city
     * as the first page, even if the stored preference changes in between.
     */
    private String cityCode;
    private int page = 1;
    /**
     * The keyword captured on Enter. It stays null until the first Enter, and later pages use the
     * value from the last refresh trigger.
     */
    private String inputWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soso);
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索商品");
        et_goods = (EditText) findViewById(R.id.et_goods);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // The delegate is set so that beginRefreshing from the Enter key reaches
        // onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setDelegate(this);

        shopRecyclerViewAdapter = new SearchRecyclerViewAdapter(this, commodityInfoList);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(shopRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));

        // 设置下拉刷新和上拉加载更多的风格
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);

        //软键盘确认搜索
        et_goods.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter's key-down counts, so one press searches once. Returning false lets
                // the key event carry on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard from the focused view before searching. This relies on
                    // getCurrentFocus being non-null, which holds while et_goods is taking the
                    // key.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    inputWords = et_goods.getText().toString();
                    if (StringUtils.isEmpty(inputWords)) {
                        Toasts.showTips(SoSoActivity.this, R.drawable.tips_error, "请输入您要搜索的关键字");
                    } else {
                        // A non-empty keyword starts the refresh animation, and the layout then
                        // calls back into requestRefShop.
                        mRefreshLayout.beginRefreshing();
                    }
                }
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
            default:
                break;
        }

    }

    // 下拉刷新的回调
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Before Enter has captured a keyword, a pull-down gets the same tip as an empty Enter.
        if (StringUtils.isEmpty(inputWords)) {
            Toasts.showTips(SoSoActivity.this, R.drawable.tips_error, "请输入您要搜索的关键字");
            refreshLayout.endRefreshing();
            return;
        }
        requestRefShop();

    }

    // 上拉加载更多的回调
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean flag = false;
        // More pages are requested only when the shown list holds at least a full page of 10. For
        // example, 6 results send no request and return false.
        if (commodityInfoList != null && commodityInfoList.size() >= 10) {
            requestLoadShop();
            flag = true;
        }
        return flag;
    }

    /**
     * Runs a fresh search for inputWords, asking for page 1 in the chosen city, and replaces the
     * results.
     */
    public void requestRefShop() {
        // The "test_save" value from this activity's own preferences is read only for the log line
        // below and does not affect the request.
        SharedPreferences preferences = getPreferences(Context.MODE_MULTI_PROCESS);
        String username = preferences.getString("test_save", "error");
        Log.d("username123", username);
        // A stored "use_city_code" takes precedence. When it is absent, the city the user chose
        // ("new_city_code", as in ClassificationGoodsActiviy) is used, "340100" before any choice.
        cityCode = Preference.getStringPreferences(this, "new_city_code", "340100");
        cityCode = Preference.getStringPreferences(this, "use_city_code", cityCode);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("inputWords", inputWords);
        map.put("cityCode", cityCode);
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_soso_goods, "", map, new ResultListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("like_soso", response);
                Log.d("mmmas", cityCode + "123");
                List<SearchShopInfo> infos = JSON.parseArray(response, SearchShopInfo.class);
                // Only a non-empty reply replaces the results, resets page to 1 and swaps ll_error
                // out for the list.
                if (infos != null && infos.size() > 0) {
                    commodityInfoList.clear();
                    commodityInfoList.addAll(infos);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                } else {
                    // An empty reply shows ll_error in place of the list and keeps the old entries
                    // in commodityInfoList.
                    mRefreshLayout.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
                // The pull-down state is ended on every success path, so the header stops whether
                // or not results came back.
                mRefreshLayout.endRefreshing();

            }

            @Override
            public void onFailure(String error) {

                Log.d("like_soso", "又没有数据了");
                // A failed search shows the same error view as an empty one, plus the error text
                // as a tip.
                mRefreshLayout.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                Toasts.showTips(SoSoActivity.this, R.drawable.tips_error, error);
                mRefreshLayout.endRefreshing();

            }
        });

    }

    /**
     * Asks for page+1 with the keyword and city code from the last refresh, and appends the
     * results.
     */
    public void requestLoadShop() {
        // Incremented before sending. After a refresh (page 1), the first pull-up asks for page 2.
        page++;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo", page);
        map.put("pageSize", "10");
        map.put("token", AppConfig.token);
        map.put("inputWords", inputWords);
        map.put("cityCode", cityCode);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_soso_goods, "", map, new ResultListener() {
            @Override
            public void onSuccess(String response) {
                List<SearchShopInfo> infos = JSON.parseArray(response, SearchShopInfo.class);
                if (infos != null && infos.size() > 0) {
                    commodityInfoList.addAll(infos);
                    shopRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty page undoes the increment, so page stays at the last page actually
                    // appended and the next pull-up asks for the same number again.
                    page--;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String error) {
                Toasts.showTips(SoSoActivity.this, R.drawable.tips_error, error);
                // A failure undoes the increment in the same way, so the next pull-up asks for the
                // same page number again.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
