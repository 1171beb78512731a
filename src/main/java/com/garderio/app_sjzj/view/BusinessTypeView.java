/*
 * Runs the goods tab over shared lists. RefData fills the categories, and request_ref_good loads
 * page 1 of the chosen category. Scrolling to the footer calls request_load_good for the next
 * page; isLoading and hasMore keep one request in flight and stop after a short page. The cart bar
 * is filled by request_cart and by "refShopCart" broadcasts, and "refGoodList" reloads both goods
 * and cart. The static mPosition and view tie this instance to its adapters and to showAnim and
 * stopAnim.
 */
package com.garderio.app_sjzj.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.CartActivity;
import com.garderio.app_sjzj.activity.LoginActivity;
import com.garderio.app_sjzj.adapter.BusinessGoodAdapter;
import com.garderio.app_sjzj.adapter.BusinessTypeAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.HotProductInfo;
import com.garderio.app_sjzj.entity.ShopCartInfoList;
import com.garderio.app_sjzj.entity.TypeInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods tab of the shop page: the shop's categories on the left, the goods of the chosen
 * category on the right (10 per page, more on reaching the end), and a cart bar with the cart's
 * count and total.
 */
public class BusinessTypeView extends FrameLayout {
    /**
     * The instance on screen, for the static animation calls of the goods adapters.
     */
    private static BusinessTypeView view;
    /**
     * Index of the chosen category; BusinessTypeAdapter highlights this row.
     */
    public static int mPosition = 0;

    private String shopId;
    private ListView lv_type, lv_good;
    private TextView tv_null, tv_shopcart_num, tv_shopcart_price;
    private ImageView img_cart;
    private LinearLayout ll_cart;
    private FootView footView;
    private BusinessTypeAdapter typeAdapter;
    private BusinessGoodAdapter goodAdapter;
    private List<TypeInfo> typeList = new ArrayList<>();
    private List<HotProductInfo> goodList = new ArrayList<>();
    /**
     * Number of the last goods page loaded for the current category; the next page requested is
     * page + 1.
     */
    private int page = 1;
    /**
     * True while a goods page is being loaded, so the end of the list asks only once.
     */
    private boolean isLoading = false;
    /**
     * False once a page came back short, so no further page is asked for.
     */
    private boolean hasMore = false;

    /**
     * Reacts to app-wide broadcasts. It is registered in onAttachedToWindow and removed in
     * onDetachedFromWindow.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refShopCart".equals(intent.getAction())) {
                // refShopCart carries the new count and total as the string extras num and price;
                // missing extras show as 0.
                showCart(intent.getStringExtra("num"), intent.getStringExtra("price"));
            } else if ("refGoodList".equals(intent.getAction())) {
                // Reloads the goods from page 1 instead of patching the list, then rereads the
                // cart totals.
                request_ref_good();
                request_cart();
            }
        }
    };

    public BusinessTypeView(Context context, String shopId) {
        super(context);
        this.shopId = shopId;
        // mPosition is static and shared by every instance, so a new view starts from the first
        // category rather than the last one chosen elsewhere.
        mPosition = 0;
        LayoutInflater.from(context).inflate(R.layout.view_business_type, this);
        initView();
        // The cart bar fills at once; the goods wait until RefData supplies categories.
        request_cart();
    }

    /**
     * Builds a new view for the shop and keeps it as the current one.
     */
    public static BusinessTypeView getInstance(Context context, String shopId) {
        view = new BusinessTypeView(context, shopId);
        return view;
    }

    private void initView() {
        lv_type = (ListView) findViewById(R.id.lv_type);
        lv_good = (ListView) findViewById(R.id.lv_good);
        tv_null = (TextView) findViewById(R.id.tv_null);
        tv_shopcart_num = (TextView) findViewById(R.id.tv_shopcart_num);
        tv_shopcart_price = (TextView) findViewById(R.id.tv_shopcart_price);
        img_cart = (ImageView) findViewById(R.id.img_cart);
        ll_cart = (LinearLayout) findViewById(R.id.ll_cart);

        // The adapters hold these same list objects, so the lists are changed in place and then
        // notified, never replaced.
        typeAdapter = new BusinessTypeAdapter(getContext(), typeList);
        lv_type.setAdapter(typeAdapter);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row is recorded before notifying, so the adapter highlights it; then page 1
                // of that category is reloaded.
                mPosition = position;
                typeAdapter.notifyDataSetChanged();
                request_ref_good();
            }
        });

        // The footer sits at the end of the goods list and starts hidden. The load methods switch
        // it with show, hide and hideAll.
        footView = new FootView(getContext());
        footView.hideAll();
        // Added before setAdapter, which ListView needs on older Android versions for a footer to
        // appear.
        lv_good.addFooterView(footView);
        goodAdapter = new BusinessGoodAdapter(getContext(), goodList, img_cart);
        lv_good.setAdapter(goodAdapter);
        lv_good.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer is the last item; reaching it asks for the next page.
                if (hasMore && !isLoading && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Example: 10 goods plus the footer give a totalItemCount of 11. With items 4
                    // to 10 visible, 4 + 7 = 11 starts the next page. hasMore stays false until a
                    // full first page has loaded, and isLoading blocks repeat calls while onScroll
                    // keeps firing.
                    request_load_good();
                }
            }
        });

        ll_cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user, whose uuid is empty, is sent to login instead of the cart.
                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUuid())) {
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                    Toasts.showTips(getContext(), R.drawable.tips_error, "请先登录");
                    return;
                }
                getContext().startActivity(new Intent(getContext(), CartActivity.class));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The shown page is the one the flying ball aims at.
        view = this;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refShopCart");
        myIntentFilter.addAction("refGoodList");
        // Every attach registers the receiver and every detach removes it, so the two stay paired
        // and no broadcast reaches a view that is off screen.
        getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * The shop's state; the goods adapter allows buying only when it is "1".
     */
    public void setStateCode(String stateCode) {
        // goodAdapter exists from the constructor on, so this can be called right after
        // getInstance.
        goodAdapter.setStateCode(stateCode);
    }

    /**
     * Shows the shop's categories and loads the goods of the first one.
     */
    public void RefData(List<TypeInfo> list) {
        // The list is cleared and refilled in place, so the adapter keeps it. A null list leaves
        // no categories and an empty goods area.
        typeList.clear();
        if (list != null) {
            typeList.addAll(list);
        }
        mPosition = 0;
        typeAdapter.notifyDataSetChanged();
        request_ref_good();
    }

    /**
     * Flashes the cart icon once (the flying ball has landed).
     */
    public static void showAnim() {
        if (view == null) {
            return;
        }
        // Grows the icon to 1.3 times its size around its centre over 150 ms; the one reverse
        // repeat shrinks it back over another 150 ms.
        ScaleAnimation anim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(150);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        view.img_cart.startAnimation(anim);
    }

    /**
     * Stops a flash of the cart icon that is still running.
     */
    public static void stopAnim() {
        if (view == null) {
            return;
        }
        view.img_cart.clearAnimation();
    }

    private void showCart(String num, String price) {
        // An empty count or price shows as 0, giving "共0件" and "￥0".
        tv_shopcart_num.setText("共" + (StringUtils.isEmpty(num) ? "0" : num) + "件");
        tv_shopcart_price.setText("￥" + (StringUtils.isEmpty(price) ? "0" : price));
    }

    private Map<String, Object> goodParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("shopId", shopId);
        // Requires mPosition to point into typeList. request_ref_good checks this first, and
        // request_load_good runs only after a page of that category has loaded.
        map.put("sortId", typeList.get(mPosition).getUuid());
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("pageSize", "10");
        return map;
    }

    /**
     * Loads the first page of the chosen category's goods.
     */
    public void request_ref_good() {
        // When there is no category at the chosen index, for example after an empty RefData, no
        // request is made and the empty text shows.
        if (mPosition >= typeList.size()) {
            goodAdapter.clear();
            tv_null.setVisibility(View.VISIBLE);
            return;
        }
        // Set before the request so the scroll listener cannot start a next-page load in the
        // meantime.
        isLoading = true;
        Map<String, Object> map = goodParams();
        map.put("pageNo", "1");
        ApiClient.requestNetHandle(getContext(), AppConfig.reqeust_classification_goods, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<HotProductInfo> list = JSON.parseArray(json, HotProductInfo.class);
                goodList.clear();
                if (list != null) {
                    goodList.addAll(list);
                }
                page = 1;
                // Only a full page may be followed by more: 10 goods set hasMore to true, while 7
                // set it to false and end the paging.
                hasMore = goodList.size() >= 10;
                isLoading = false;
                tv_null.setVisibility(goodList.size() > 0 ? View.GONE : View.VISIBLE);
                if (hasMore) {
                    footView.hide();
                } else {
                    footView.hideAll();
                }
                goodAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                isLoading = false;
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * Loads the next page and appends it. A short page ends the paging.
     */
    public void request_load_good() {
        isLoading = true;
        footView.show();
        Map<String, Object> map = goodParams();
        // An int here; ApiClient sends it through String.valueOf, so after page 1 the request asks
        // for "2".
        map.put("pageNo", page + 1);
        ApiClient.requestNetHandle(getContext(), AppConfig.reqeust_classification_goods, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<HotProductInfo> list = JSON.parseArray(json, HotProductInfo.class);
                // page advances only when goods came back, so an empty reply leaves it on the last
                // page that had goods.
                if (list != null && list.size() > 0) {
                    goodList.addAll(list);
                    page++;
                }
                // Fewer than 10 goods, or a null parse result, ends the paging until the next
                // request_ref_good.
                hasMore = list != null && list.size() >= 10;
                isLoading = false;
                if (hasMore) {
                    footView.hide();
                } else {
                    footView.hideAll();
                }
                goodAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                isLoading = false;
                // hasMore is left as it was, so scrolling to the footer again retries the same
                // page.
                footView.hide();
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * Reads the cart's count and total for the bar. Logged out, the bar shows an empty cart.
     */
    public void request_cart() {
        String userId = AppContext.getInstance().getUserInfo().getUuid();
        // When logged out, the bar shows zeros and no request is made.
        if (StringUtils.isEmpty(userId)) {
            showCart("0", "0");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("userId", userId);
        ApiClient.requestNetHandle(getContext(), AppConfig.reqeust_shopcart_list, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                ShopCartInfoList info = JSON.parseObject(json, ShopCartInfoList.class);
                if (info != null) {
                    // A reply that parses to null leaves the bar unchanged.
                    showCart(info.getTotalNumber(), info.getTotalPrice());
                }
            }

            // Failures are silent, and the bar keeps its last values.
            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
