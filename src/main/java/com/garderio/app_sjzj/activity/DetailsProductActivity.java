/*
 * Shows one product's detail page and the purchase actions around it. onCreate reads the product
 * id and optional extras, builds the views, then request_details_good fetches the product JSON and
 * hands it to parseJSON and then parseJson2; parseJSON sets goodDescInfo and imgs and calls
 * initData, and parseJson2 fills stock, purchase limit, flash-sale and promotion rows and triggers
 * getCoupon. Comments load separately into pllist through request_ref_comment and
 * request_load_comment and share the page with the WebView detail through a tab toggle. The cart
 * and quantity handlers read goodDescInfo, so they depend on a detail response having arrived, and
 * isLoad and isLoads keep one cart request and one comment page request in flight at a time.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.CouponAdapter;
import com.garderio.app_sjzj.adapter.GoodPLRecyclerViewAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.CouponIteInfo;
import com.garderio.app_sjzj.entity.FavoriteId;
import com.garderio.app_sjzj.entity.GoodDescInfo;
import com.garderio.app_sjzj.entity.GoodDescInfoList;
import com.garderio.app_sjzj.entity.GoodPLInfo;
import com.garderio.app_sjzj.entity.NewMyInfo;
import com.garderio.app_sjzj.entity.ProductImgsInfo;
import com.garderio.app_sjzj.entity.ShopCartInfo;
import com.garderio.app_sjzj.entity.ShoppingResultInfo;
import com.garderio.app_sjzj.entity.SubmitShopCartResultInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.util.AutoLoadScrollListener;
import com.garderio.app_sjzj.view.ObservableScrollView;
import com.garderio.app_sjzj.view.ScrollViewListener;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import self.androidbase.utils.DensityUtils;

public class DetailsProductActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private LinearLayout ll_back, ll_GWC, ll_add, ll_jian, ll_collection, ll_shopcart, ll_error, ll_loading, ll_jia_jian, ll_first_des, ll_full_des, ll_toTop;
    private TextView tv_num, tv_num1, tv_kucun, tv_first_des, tv_full_des, tv_activity_title, tv_service, tv_orderAmountMonth, tv_guige, tv_good_num, tv_good_nums, tv_title, tv_desc, tv_pl, tv_xiangou, tv_send_fee, tv_no_data, tv_addCar, tv_sale_price, tv_toPay;
    private ImageView img_sc, shopCart, img_cart1, buyImg;
    private ViewPager viewpager;
    List<View> views;
    /**
     * Product images from the last detail response; parseJSON clears and refills it, and the pager
     * loads page i from imgs.get(i).
     */
    List<ProductImgsInfo> imgs = new ArrayList<>();
    /**
     * True while the product is not a favorite, so the collection button adds it; false means the
     * button removes it using favoriteId.
     */
    private boolean isSC = true;
    private LayoutInflater mInflater;
    /**
     * Server id of this product's favorite record, set from the detail response or from a
     * successful Collection call, and required by qxColoection.
     */
    public String favoriteId;
    private TextView tvPrice, tvProductName;
    private String productId, people, status; //商品ID
    private String kcNum, shopId; //库存和商铺ID
    private GoodDescInfo goodDescInfo;
    private WebView my_webview;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view, recycler_view_coupom;
    private RatingBar room_ratingbar;
    List<GoodPLInfo> pllist = new ArrayList<GoodPLInfo>();
    private GoodPLRecyclerViewAdapter plRecyclerViewAdapter;
    /**
     * Comment page last requested: reset to 1 by a successful refresh, raised before each
     * load-more request and lowered again when that page comes back empty or fails.
     */
    private int page = 1;
    private ObservableScrollView my_scrollview;
    /**
     * 0 while the comments tab is shown and 1 while the details tab is shown; load-more on scroll
     * only runs when it is 0.
     */
    private int isShowPl = 1;
    private LinearLayout share;
    /**
     * Transparent layer added to the decor view for the add-to-cart animation; setAnim replaces it
     * on every call.
     */
    private ViewGroup anim_mask_layout;//动画层
    /**
     * Purchase limit from parseJson2; 0 lets the plus button raise the quantity up to the stock
     * alone.
     */
    private int maxNumber = 0;
    private LinearLayout ll_myNewToPay;
    private RelativeLayout Rel_toAddCar;
    private CouponAdapter couponAdapter;
    /**
     * Backing list shared with couponAdapter; getCoupon replaces its contents in place and then
     * notifies the adapter.
     */
    private ArrayList<CouponIteInfo> couponIteInfos;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_product);
        // productId and status are read only when extras exist, while people uses getStringExtra
        // and stays null when the extra is missing.
        if (getIntent().getExtras() != null) {
            productId = getIntent().getExtras().getString("productId");
            status = getIntent().getExtras().getString("status");
            Log.d("productId123", productId);
        }
        people = getIntent().getStringExtra("people") ;
        initView();
        initClick();//初始化控件点击
        // The detail request is sent after initView so its callbacks find every view assigned;
        // initView has already started the comment request.
        request_details_good(productId);
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
        // life of the activity.
        registerBroadcastReceiver();
    }

    public void registerBroadcastReceiver() {
        // Listens for two actions: one reloads the whole product and the other refreshes coupons
        // after one was claimed elsewhere.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("reflushxl");
        myIntentFilter.addAction("flushCoupon");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("reflushxl")) {
                // Reloads the product; the response runs parseJSON and parseJson2 again, resetting
                // the quantity to 1 and rebuilding the image pager.
                request_details_good(productId);
            } else if(action.equals("flushCoupon")){
                //领了优惠券刷新
                if(shopId!=null){
                    // shopId is only known after parseJson2 has run, so the coupon list alone is
                    // reloaded when it is set.
                    getCoupon(shopId);
                }else {
                    // Without a shopId a full product reload is done, and parseJson2 then calls
                    // getCoupon with the shop from the response.
                    request_details_good(productId);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcastReceiver in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void initView() {
        ll_full_des = (LinearLayout) findViewById(R.id.ll_full_des);
        tv_send_fee = (TextView) findViewById(R.id.tv_send_fee);
        tv_full_des = (TextView) findViewById(R.id.tv_full_des);
        tv_first_des = (TextView) findViewById(R.id.tv_first_des);
        tv_guige = (TextView) findViewById(R.id.guige_tv);
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        tv_service = (TextView) findViewById(R.id.tv_service);
        ll_toTop = (LinearLayout) findViewById(R.id.ll_toTop);
        ll_first_des = (LinearLayout) findViewById(R.id.ll_first_des);
        tv_kucun = (TextView) findViewById(R.id.tv_kucun);
        ll_jia_jian = (LinearLayout) findViewById(R.id.ll_jia_jian);
        ll_myNewToPay = (LinearLayout) findViewById(R.id.ll_myNewToPay);
        ll_GWC = (LinearLayout) findViewById(R.id.ll_GWC);
        Rel_toAddCar = (RelativeLayout) findViewById(R.id.Rel_toAddCar);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_toPay = (TextView) findViewById(R.id.tv_toPay);
        tv_addCar = (TextView) findViewById(R.id.tv_addCar);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_xiangou = (TextView) findViewById(R.id.tv_xiangou);
        tv_pl = (TextView) findViewById(R.id.tv_pl);
        img_sc = (ImageView) findViewById(R.id.img_sc);
        shopCart = (ImageView) findViewById(R.id.img_cart);
        img_cart1 = (ImageView) findViewById(R.id.img_cart1);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num1 = (TextView) findViewById(R.id.tv_num1);
        ll_shopcart = (LinearLayout) findViewById(R.id.ll_shopcart);
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        my_scrollview = (ObservableScrollView) findViewById(R.id.my_scrollview);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        tv_sale_price = (TextView) findViewById(R.id.tv_sale_price);
        // Strikes through the original price so it reads as the price before discount next to
        // tvPrice.
        tv_sale_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_jian = (LinearLayout) findViewById(R.id.ll_jian);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        tv_orderAmountMonth = (TextView) findViewById(R.id.tv_orderAmountMonth);
        tv_good_nums = (TextView) findViewById(R.id.tv_good_nums);
        tv_good_num = (TextView) findViewById(R.id.tv_good_num);
        room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
        share = (LinearLayout) findViewById(R.id.share);

        mInflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        my_webview = (WebView) findViewById(R.id.my_webview);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("商品详情");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Makes the image pager a square whose side is the screen width in pixels.
        viewpager.setLayoutParams(new RelativeLayout.LayoutParams((int) DensityUtils.getWidthInPx(this),
                (int) DensityUtils.getWidthInPx(this)));

        my_webview = (WebView) findViewById(R.id.my_webview);
        // The WebView shows the HTML detail from goodDescInfo, laid out in one column to fit the
        // screen, with zoom and JavaScript turned on.
        my_webview.getSettings().setDefaultTextEncodingName("UTF-8");
        my_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置适应屏幕
        my_webview.getSettings().setLoadWithOverviewMode(true);
        my_webview.getSettings().setJavaScriptEnabled(true);
        my_webview.getSettings().setSupportZoom(true);
        my_webview.getSettings().setBuiltInZoomControls(true);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_gridview_refresh);
        // Pulling down on the comment list calls onBGARefreshLayoutBeginRefreshing, which reloads
        // the first comment page.
        mRefreshLayout.setDelegate(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds pllist itself, so the comment requests change that list in place and
        // then call notifyDataSetChanged.
        plRecyclerViewAdapter = new GoodPLRecyclerViewAdapter(this, pllist);
        recycler_view.setAdapter(plRecyclerViewAdapter);

        //设置下拉刷新
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        // Sets the image and colour that the pull-to-refresh header shows.
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        //加载滚动
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));

        // Load-more for comments is driven from the outer scroll view instead of the refresh
        // layout, because the list sits inside the scroll view.
        my_scrollview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        L.d("NEW", my_scrollview.getChildAt(0).getMeasuredHeight() + "----" + (v.getHeight() + v.getScrollY()));
                        // 此处说明滚动到了底部
                        if (my_scrollview.getChildAt(0).getMeasuredHeight() <= v.getHeight() + v.getScrollY()) {
                            L.d("NEW", "--" + my_scrollview.getChildAt(0).getMeasuredHeight() + "----" + v.getHeight() + v.getScrollY());
                            // isLoads stays false while a page request is in flight, which stops
                            // repeated touches from sending duplicate requests; isShowPl == 0
                            // limits this to the comments tab.
                            if (isLoads && isShowPl == 0) {
                                request_load_comment();
                            }
                        }
                        break;

                }
                // Returning false leaves the touch to the scroll view, so normal scrolling still
                // works.
                return false;
            }
        });
        couponIteInfos = new ArrayList<>();
        // Shows or hides the back-to-top button as the page scrolls.
        my_scrollview.setScrollViewListeners(scrollViewListener);
        recycler_view_coupom = (RecyclerView) findViewById(R.id.recycler_view2);
        couponAdapter = new CouponAdapter(DetailsProductActivity.this, couponIteInfos);
        LinearLayoutManager manager = new LinearLayoutManager(DetailsProductActivity.this);
        // Coupons scroll sideways in a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_coupom.setLayoutManager(manager);
        recycler_view_coupom.setAdapter(couponAdapter);
        recycler_view_coupom.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        // Fetching comments at start lets the comments tab label show the count before the user
        // opens it.
        request_ref_comment();
    }


    /**
     * 获取优惠券
     */
    public void getCoupon(String shopId) {
        // Requests the shop's coupons; userId is added only when the stored user has a uuid, so
        // the request still goes out without one.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", AppConfig.token);
        if (AppContext.getInstance().getUserInfo().getUuid() != null)
            map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("shopId", shopId);
        ApiClient.requestNetHandle(DetailsProductActivity.this, AppConfig.request_shopcoupons,
                "", map, new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        L.d("TAG", json);
                        // A non-empty result replaces the list and shows the coupon row; a null or
                        // empty result, or a failed request, hides the row.
                        ArrayList<CouponIteInfo> coupons = (ArrayList<CouponIteInfo>) JSON.parseArray(json, CouponIteInfo.class);
                        if (coupons!=null&&coupons.size()>0){
                            couponIteInfos.clear();
                            couponIteInfos.addAll(coupons);
                            couponAdapter.notifyDataSetChanged();
                            recycler_view_coupom.setVisibility(View.VISIBLE);
                        }else {
                            recycler_view_coupom.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        recycler_view_coupom.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    public void initData() {

        // Shows the weight without a decimal when it is whole, e.g. 500.0 becomes "500" plus the
        // unit, while 0.5 stays "0.5" plus the unit.
        double w=goodDescInfo.getWeight();
        if (w%1.0==0) {
            tv_guige.setText((long)w+goodDescInfo.getMeterUnit());
        } else {
            tv_guige.setText(w+goodDescInfo.getMeterUnit());
        }

        if (!StringUtils.isEmpty(goodDescInfo.getEvaAmount())) {
            // The rating comes as a string and is parsed only when not empty, so a missing rating
            // leaves the bar unchanged.
            room_ratingbar.setRating(Float.parseFloat(goodDescInfo.getEvaAmount()));
        }
        // Page i of the pager loads imgs.get(i), so views must hold exactly one entry per image,
        // in the same order, also when the product is loaded again.
        views.clear();
        for (int i = 0; i < imgs.size(); i++) {
            views.add(mInflater.inflate(R.layout.item_imgview, null));
        }

        // A new adapter is set on each load so the pager picks up the rebuilt views list.
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        // The counter starts at page 1 of the image count; with no images it reads "1/0".
        tv_good_nums.setText("1/" + imgs.size());
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the third image (position 2) shows "3/N".
                tv_good_nums.setText(position + 1 + "/" + imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_sale_price.setText("原价 " + goodDescInfo.getPrice());
        // The sale price is the large price; the original price above is the struck-through one.
        tvPrice.setText("￥" + goodDescInfo.getSalePrice());
        tvProductName.setText(goodDescInfo.getTitle());

        if (!StringUtils.isEmpty(goodDescInfo.getDetail())) {
            // Every lowercase "<img" tag gets a full-width inline style so detail images scale to
            // the WebView width; the HTML loads with a null base URL.
            my_webview.loadDataWithBaseURL(null, goodDescInfo.getDetail().replaceAll("<img", "<img style=\"width:100%;\""),
                    "text/html", "utf-8", null);
        }
    }

    //根据滚动距离显示或隐藏回到顶部按钮
    ScrollViewListener scrollViewListener = new ScrollViewListener() {
        // The back-to-top button appears only once the page has scrolled more than 650 px down.
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            if (y <= 650) {
                ll_toTop.setVisibility(View.GONE);
            } else if (y > 650) {
                ll_toTop.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void initClick() {
        // Every listener is this activity, so all taps arrive in onClick and are told apart by
        // view id.
        ll_back.setOnClickListener(this);
        ll_jian.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_shopcart.setOnClickListener(this);
        tv_desc.setOnClickListener(this);
        tv_pl.setOnClickListener(this);
        share.setOnClickListener(this);
        tv_addCar.setOnClickListener(this);
        Rel_toAddCar.setOnClickListener(this);
        tv_toPay.setOnClickListener(this);
        ll_toTop.setOnClickListener(this);
    }


    /**
     * isLoad blocks a second add-to-cart request until the first one answers; isLoads does the
     * same for comment page loads.
     */
    boolean isLoad = true, isLoads = true;

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_collection:
                // Adding or removing a favorite needs a logged-in user; otherwise a tip is shown
                // and the login screen opens, as in the other guarded cases.
                if (AppContext.getInstance().checkUser()) {
                    if (isSC) {
                        Collection();
                    } else {
                        qxColoection();
                    }
                } else {
                    Toasts.showTips(this, R.drawable.tips_success, "请先登陆");
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_jian:
                if (AppContext.getInstance().checkUser()) {
                    // The quantity text is parsed through double, then truncated, and is only
                    // lowered while above 1, so it never goes below 1.
                    int num = (int) Double.parseDouble(tv_good_num.getText().toString());
                    if (num > 1)
                        tv_good_num.setText("" + (Integer.parseInt(tv_good_num.getText().toString()) - 1));
                } else {
                    Toasts.showTips(this, R.drawable.tips_success, "请先登陆");
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
            case R.id.ll_add:
                if (AppContext.getInstance().checkUser()) {
                    // Raises the quantity only while stock allows one more and, when maxNumber is
                    // non-zero, within the limit too; e.g. stock 5, limit 3, quantity 3: 5 >= 4
                    // passes, 3 >= 4 fails, so the limit tip is shown.
                    if (Integer.parseInt(goodDescInfo.getStockAmount()) >= Integer.parseInt(tv_good_num.getText().toString()) + 1) {
                        if (maxNumber == 0) {
                            tv_good_num.setText("" + (Integer.parseInt(tv_good_num.getText().toString()) + 1));
                        } else if (maxNumber >= Integer.parseInt(tv_good_num.getText().toString()) + 1) {
                            tv_good_num.setText("" + (Integer.parseInt(tv_good_num.getText().toString()) + 1));
                        } else {
                            Toasts.showTips(this, R.drawable.tips_error, "购买数量不能超出限购份数");
                        }

                    } else {
                        Toasts.showTips(this, R.drawable.tips_error, "购买数量超出库存");
                    }
                } else {
                    Toasts.showTips(this, R.drawable.tips_success, "请先登陆");
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
            case R.id.share:
                // Shares a link to this product; see showShare.
                showShare();
                break;
            //详情
            case R.id.tv_desc:
                // Details tab: isShowPl = 1 turns off load-more on scroll, and the WebView
                // replaces the comment list.
                tv_no_data.setVisibility(View.GONE);
                isShowPl = 1;
                tv_pl.setTextColor(getResources().getColor(R.color.common_text));
                tv_desc.setTextColor(getResources().getColor(R.color.colorPrimary));
                my_webview.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_pl:
                // Comments tab: the first page is fetched again every time the tab is opened.
                isShowPl = 0;
                request_ref_comment();
                tv_desc.setTextColor(getResources().getColor(R.color.common_text));
                tv_pl.setTextColor(getResources().getColor(R.color.colorPrimary));
                my_webview.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_shopcart:

                if (AppContext.getInstance().checkUser()) {
                    // Both cart entries open the cart only for a logged-in user.
                    startActivity(new Intent(this, CartActivity.class));
                } else {
                    Toasts.showTips(this, R.drawable.tips_success, "请先登陆");
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            case R.id.Rel_toAddCar:
                if (AppContext.getInstance().checkUser()) {
                    startActivity(new Intent(this, CartActivity.class));
                } else {
                    Toasts.showTips(this, R.drawable.tips_success, "请先登陆");
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            case R.id.tv_addCar:
                if (AppContext.getInstance().checkUser()) {
                    // Quantities of zero or less stop here with a tip; otherwise the shown
                    // quantity goes to request_add_goods.
                    int num = (int) Double.parseDouble(tv_good_num.getText().toString());
                    if (num <= 0) {
                        Toasts.showTips(this, R.drawable.tips_error, "请添加商品数量");
                        return;
                    }
                    request_add_goods(v, productId, tv_good_num);
                } else {
                    Toasts.showTips(this, R.drawable.tips_success, "请先登陆");
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            case R.id.tv_toPay:
                if (AppContext.getInstance().checkUser()) {
                    // Buy-now sends the shown quantity straight to the order confirmation request,
                    // skipping the cart.
                    toPayOrder(productId, tv_good_num.getText().toString());
                } else {
                    Toasts.showTips(this, R.drawable.tips_success, "请先登陆");
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
            case R.id.ll_toTop:
                // Scrolls to the top; the scroll listener then hides this button once y drops to
                // 650 or below.
                my_scrollview.smoothScrollTo(0, 0);
                break;
            default:
                break;
        }

    }

    private void showShare() {
        // The shared link points at the product's web page on the app server, keyed by productId.
        String shareUrl = AppConfig.mainUrl + "/productDetail/show.html?prodId=" + productId;
        // The bundled icon is copied from assets to a file on external storage, because the share
        // dialog takes its image as a file path.
        AppUtils.saveBitmapToPath(getImageFromAssetsFile("img_icon.png"), "/sdcard/zjsj/zjsj_icon.jpg");
        ShareSDK.initSDK(this);
        // Configures the share dialog: title, link, the product title as text (so goodDescInfo
        // must be loaded), the saved icon, and the app name as site.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("指尖舌尖");
        // The link opened when the shared message is clicked.
        oks.setTitleUrl(shareUrl); // 点击分享的消息跳转到的页面。
        // text是分享文本，所有平台都需要这个字段
        oks.setText(goodDescInfo.getTitle());
        // imagePath是本地的图片路径
        oks.setImagePath("/sdcard/zjsj/zjsj_icon.jpg");//确保SDcard下面存在此张图片
        // url在微信、Facebook等平台中使用
        oks.setUrl(shareUrl);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(shareUrl);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Decodes a bitmap from the assets folder; it returns null when the file cannot be opened.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }


    //收藏
    public void Collection() {
        // Adds the product to the user's favorites, sending the product id as prodOrShopId
        // together with the tag value "2".
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("tag", "2");
        map.put("prodOrShopId", productId);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_collection, "收藏中", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // Flips the button to "remove" and keeps the favorite id returned by the server so
                // qxColoection can send it.
                isSC = false;
                FavoriteId favoriteId = JSON.parseObject(json, FavoriteId.class);
                if (favoriteId != null)
                    DetailsProductActivity.this.favoriteId = favoriteId.getFavoriteId();
                img_sc.setImageResource(R.drawable.img_shoucang_pre);
                Toasts.showTips(DetailsProductActivity.this, R.drawable.tips_success, "收藏成功");
                L.d("NEW", "Collection" + json);
            }

            @Override
            public void onFailure(String msg) {
                // Failures only show the server message; isSC and the icon stay as they were.
                Toasts.showTips(DetailsProductActivity.this, R.drawable.tips_success, msg);
            }
        });
    }


    //取消收藏
    public void qxColoection() {
        // No request can be made without a favorite id, so a tip is shown and nothing else
        // changes.
        if(StringUtils.isEmpty(favoriteId)){
            Toasts.showTips(this, R.drawable.tips_success, "收藏id为空");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("favoriteId", favoriteId);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_qx_collection, "取消收藏中", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // Success returns the button to the "add" state and the unfilled icon.
                isSC = true;
                Toasts.showTips(DetailsProductActivity.this, R.drawable.tips_success, "取消收藏成功");
                img_sc.setImageResource(R.drawable.img_shoucang);
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(DetailsProductActivity.this, R.drawable.tips_success, msg);

            }
        });
    }

    //加入购物车
    public void request_add_good(final View v, String productId, final TextView tv_good_num) {
        // Adds one unit to the cart: stops when the stock string is "0" or the shop is closed,
        // then sends prodAmount "1" with the shown quantity as currentAmount.
        if ("0".equals(goodDescInfo.getStockAmount())) {
            Toasts.showTips(this, R.drawable.tips_error, "商品库存不足!");
            return;
        }
        if (!goodDescInfo.getShopStatus()) {
            Toasts.showTips(this, R.drawable.tips_error, "此商品供应的商铺休息中,请稍后购买");
            return;
        }
        // isLoad is cleared before the request and set again in both callbacks, so taps during the
        // request are ignored.
        if (isLoad) {
            isLoad = false;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", AppConfig.token);
            map.put("productId", productId);
            map.put("prodAmount", "1");
            map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
            map.put("currentAmount", tv_good_num.getText().toString());
            ApiClient.requestNetHandle(DetailsProductActivity.this, AppConfig.reqeust_add_shopcart,
                    "", map, new ResultListener() {
                        @Override
                        public void onSuccess(String json) {
                            isLoad = true;
                            ShoppingResultInfo shoppingResultInfo = JSON.parseObject(json, ShoppingResultInfo.class);
                            if (shoppingResultInfo != null) {
                                //加入购物车效果
                                int[] start_location = new int[2];
                                // The flying image starts at the view that was tapped.
                                v.getLocationInWindow(start_location);
                                buyImg = new ImageView(DetailsProductActivity.this);
                                buyImg.setImageResource(R.drawable.sign);
                                setAnim(buyImg, start_location);
                                // The quantity field takes the server's count for this product,
                                // and both cart badges take the cart total.
                                tv_good_num.setText("" + shoppingResultInfo.getCurrentProductNumber());
                                tv_num.setText(shoppingResultInfo.getTotalNumber());
                                tv_num1.setText(shoppingResultInfo.getTotalNumber());
                                // Notifies other screens: refShopCart carries the total price and
                                // this product's count, and refGoodList asks product lists to
                                // reload.
                                sendBroadcast(new Intent("refShopCart").putExtra("price", "" + shoppingResultInfo.getTotalPrice()).putExtra("num", "" + shoppingResultInfo.getCurrentProductNumber()));
                                sendBroadcast(new Intent("refGoodList"));
                            }

                        }

                        @Override
                        public void onFailure(String msg) {
                            isLoad = true;
                            Toasts.showTips(DetailsProductActivity.this, R.drawable.tips_error, msg);
                        }
                    });
        }
    }

    private void parseJSON(String json) {
        // Reads the header part of the detail response; a null list or product shows the error
        // panel instead of the page.
        GoodDescInfoList goodDescInfoList = JSON.parseObject(json, GoodDescInfoList.class);

        if (goodDescInfoList != null) {
            GoodDescInfo goodDescInfo = goodDescInfoList.getProduct();
            if(goodDescInfo!=null){
                // Status 1 shows the quantity controls and the buy bar; status 2 shows an
                // off-shelf tip and hides them; any other status hides them without a tip.
                if(goodDescInfo.getStatus()==1){
                    ll_jia_jian.setVisibility(View.VISIBLE);
                    ll_myNewToPay.setVisibility(View.VISIBLE);
                }else if(goodDescInfo.getStatus()==2){//商品已下架
                    Toasts.showTips(this, R.drawable.tips_error, "商品已下架");
                    ll_jia_jian.setVisibility(View.GONE);
                    ll_myNewToPay.setVisibility(View.GONE);
                }else {
                    ll_jia_jian.setVisibility(View.GONE);
                    ll_myNewToPay.setVisibility(View.GONE);
                }
                if (goodDescInfo.getAmountMonth() != null) {
                    // Sold count is parsed as double and truncated, e.g. "12.0" shows 12; a people
                    // extra from the launching screen replaces it with a participant count.
                    tv_orderAmountMonth.setText("已售：" + (int) Double.parseDouble(goodDescInfoList.getProduct().getSaleAmount()));
                    if (people != null) {
                        tv_orderAmountMonth.setText("抢购人数：共" + people + "人");
                    }
                }
            }

        }


        if (goodDescInfoList != null) {
            // Favorite status "0" means not a favorite; any other value, null included, shows the
            // filled icon.
            if ("0".equals(goodDescInfoList.getFavoriteStatus())) {
                img_sc.setImageResource(R.drawable.img_shoucang);
                isSC = true;
            } else {
                img_sc.setImageResource(R.drawable.img_shoucang_pre);
                isSC = false;
            }
            // Overwritten on every load, even with null, so it always matches the latest response.
            favoriteId = goodDescInfoList.getFavoriteId();
            if (goodDescInfoList.getProduct() != null) {
                // The field is set here; the goodDescInfo above is a local that only drives the
                // status and sold-count rows.
                goodDescInfo = goodDescInfoList.getProduct();

                my_scrollview.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
                // Each load resets the quantity to 1, including reloads triggered by broadcasts.
                tv_good_num.setText("1");
                if (goodDescInfoList.getShoppingCartInfo() != null) {
                    tv_num.setText(goodDescInfoList.getShoppingCartInfo().getTotalNumber());
                    tv_num1.setText(goodDescInfoList.getShoppingCartInfo().getTotalNumber());
                }
                // imgs is refilled before initData rebuilds the pager, so the pages and the image
                // list have the same size.
                imgs.clear();
                if (goodDescInfoList.getProductImgs() != null) {
                    imgs.addAll(goodDescInfoList.getProductImgs());
                }
                initData();
            } else {
                ll_error.setVisibility(View.VISIBLE);
            }
        } else {
            ll_error.setVisibility(View.VISIBLE);
        }
    }


    private int amountMonth;
    /**
     * Parses the same response a second time as NewMyInfo for stock, limits, flash-sale state and
     * promotion rows.
     */
    public void parseJson2(String json) {
        NewMyInfo info = JSON.parseObject(json, NewMyInfo.class);
        NewMyInfo.SalesPromotionBean sb = info.getSalesPromotion();
        NewMyInfo.ProductBean pb = info.getProduct();
        if (pb != null) {
            // Keeps the shop id for later coupon refreshes and loads that shop's coupons now.
            shopId = pb.getShopId();
            getCoupon(pb.getShopId());
            tv_kucun.setText("库存：" + pb.getStockAmount());
            maxNumber = pb.getMaxNumber();
            // The limit row is hidden first and shown again only for a positive limit, so a reload
            // without a limit clears it.
            tv_xiangou.setVisibility(View.GONE);
            if (maxNumber > 0) {
                tv_xiangou.setText("限购份数：" + maxNumber);
                tv_xiangou.setVisibility(View.VISIBLE);
            }
            // Type 3 is the flash-sale case: the sold row becomes a buyer count and buy-now is
            // enabled only while the sale is running.
            if (pb.getType() == 3) {//秒杀
                tv_orderAmountMonth.setText("抢购人数：" + info.getBuyFlashNumber());
                if (info.getFlashGoing()) {//活动进行中
                    tv_toPay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tv_toPay.setClickable(true);
                } else {//活动结束
                    tv_toPay.setBackgroundColor(getResources().getColor(R.color.my_gray));
                    tv_toPay.setClickable(false);
                }
                // With no stock the cart and buy-now entries are hidden and the add button becomes
                // a non-clickable label; the text differs between flash sale and normal products.
                if (pb.getStockAmount() <= 0) {
                    Rel_toAddCar.setVisibility(View.GONE);
                    tv_toPay.setVisibility(View.GONE);
                    tv_addCar.setText("已抢完");
                    tv_addCar.setClickable(false);
                    ll_GWC.setVisibility(View.GONE);
                }
            } else {
                if (pb.getStockAmount() <= 0) {
                    Rel_toAddCar.setVisibility(View.GONE);
                    tv_toPay.setVisibility(View.GONE);
                    tv_addCar.setText("已售完");
                    tv_addCar.setClickable(false);
                    ll_GWC.setVisibility(View.GONE);
                }
            }

        } else {
            // Without a product part the stock row shows 0 and nothing else in that block changes.
            tv_kucun.setText("库存：" + 0);
        }
        // This block runs only when both the noActivity and status extras were given; "yes" shows
        // the no-activity text and hides the full description.
        String noActivity = getIntent().getStringExtra("noActivity");
        if (noActivity != null) {
            if (status != null) {
                if (noActivity.equals("yes")) {
                    tv_first_des.setText("暂无活动");
                    tv_full_des.setVisibility(View.GONE);
                } else {
                    if ("0".equals(sb.getFirstMinus())) {
                        tv_first_des.setText("暂无活动");
                    } else {
                        tv_first_des.setText("首单立减" + sb.getFirstMinus() + "元");
                    }
                    tv_full_des.setText("" + sb.getActiveDescript());
                }
            }
        }

        // These rows are set again unconditionally after the block above: a zero first-order
        // discount hides its row, otherwise the discount text is written.
        if (sb.getFirstMinus() == 0) {
            ll_first_des.setVisibility(View.GONE);
            tv_activity_title.setText("活动");
        } else {
            tv_first_des.setText("首单立减" + sb.getFirstMinus() + "元");
        }
        tv_full_des.setText("" + sb.getActiveDescript());
        // A zero fee shows only the fee; otherwise the free-delivery threshold is added, e.g. fee
        // 5 and threshold 30 give the fee 5 followed by the free-above-30 note.
        if (sb.getDistributionFee() == 0) {
            tv_send_fee.setText(sb.getDistributionFee() + "元");
        } else {
            tv_send_fee.setText(sb.getDistributionFee() + "元，满" + sb.getFullMinusFee() + "元免配送费");
        }
        // String concatenation turns a null service value into the text "null".
        tv_service.setText("" + sb.getDistributionService());
        Log.d("lengthj", tv_full_des.getText().length() + "");
        // A description shorter than 5 characters hides its row; e.g. ""+null gives "null", 4
        // characters, so a missing description is hidden.
        if (tv_full_des.getText().length() < 5) {
            ll_full_des.setVisibility(View.GONE);
        }
    }

    public void request_details_good(String productId) {
        // userId is sent only for a logged-in user, so favorite and cart data in the response
        // depend on login.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("productId", productId);
        map.put("token", AppConfig.token);
        if (AppContext.getInstance().checkUser())
            map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        ApiClient.requestNetHandle(this, AppConfig.reqeust_good_desc, "", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        Log.d("jsons", ">>>1>>>>" + json);
                        // parseJSON must run first: it sets goodDescInfo and imgs, and parseJson2
                        // then overwrites some of the same rows, such as the sold count.
                        parseJSON(json);
                        parseJson2(json);
                    }


                    @Override
                    public void onFailure(String msg) {
                        // A failed request hides the loader and shows the error panel.
                        ll_loading.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        Toasts.showTips(DetailsProductActivity.this, R.drawable.tips_error, msg);
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh always reloads the first page.
        request_ref_comment();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps the refresh layout from starting its own load-more; paging runs
        // from the scroll touch listener.
        return false;
    }

    //刷新评论
    public void request_ref_comment() {
        // Always asks for page 1 with 100 comments; the same page size decides later whether
        // load-more may run.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("productId", productId);
        map.put("pageNo", "1");
        map.put("pageSize", "100");
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_goods_pl, "", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        my_scrollview.refreshDrawableState();
                        List<GoodPLInfo> list = JSON.parseArray(json, GoodPLInfo.class);
                        if(list!=null) {
                            Log.d("listnum", "" + list.size());
                            // The comments tab label shows how many comments this page returned,
                            // with 0 for a null result.
                            tv_pl.setText("热门评价(" + list.size() + ")");
                        } else {
                            Log.d("listnum", "0");
                            tv_pl.setText("热门评价(0)");
                        }
                        // A non-empty page replaces the list and resets page to 1; an empty one
                        // leaves the old list in place and shows the no-data text.
                        if (list != null && list.size() > 0) {
                            page = 1;
                            pllist.clear();
                            pllist.addAll(list);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        plRecyclerViewAdapter.notifyDataSetChanged();
                        // The refresh indicator is stopped on success and on failure.
                        mRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toasts.showTips(DetailsProductActivity.this, R.drawable.tips_error, msg);
                        mRefreshLayout.endRefreshing();
                    }
                });
    }

    //加载评论
    public void request_load_comment() {
        // Only tries another page once at least 100 comments are loaded, i.e. once the first page
        // came back full.
        if (pllist.size() >= 100) {
            isLoads = false;
            // e.g. after a full first page, page becomes 2; 40 more comments make 140, the next
            // bottom touch asks for page 3, and an empty page 3 sets page back to 2.
            page++;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("productId", productId);
            // The page number goes in as an Integer while the other values are strings.
            map.put("pageNo", page);
            map.put("pageSize", "100");
            map.put("token", AppConfig.token);
            ApiClient.requestNetHandle(this, AppConfig.reqeust_goods_pl, "", map,
                    new ResultListener() {
                        @Override
                        public void onSuccess(String json) {
                            isLoads = true;
                            List<GoodPLInfo> list = JSON.parseArray(json, GoodPLInfo.class);
                            if (list != null && list.size() > 0) {
                                pllist.addAll(list);
                            } else {
                                // An empty page undoes the increment so the same page is tried
                                // next time.
                                page--;
                                Toasts.showTips(DetailsProductActivity.this, R.drawable.tips_success, "亲,没有更多评论啦!");
                            }
                            plRecyclerViewAdapter.notifyDataSetChanged();
                            mRefreshLayout.endLoadingMore();
                        }

                        @Override
                        public void onFailure(String msg) {
                            isLoads = true;
                            // A failed request also undoes the increment; isLoads is reset in both
                            // callbacks so the next bottom touch can retry.
                            page--;
                            Toasts.showTips(DetailsProductActivity.this, R.drawable.tips_error, msg);
                        }
                    });
        }
    }

    /**
     * 加入购物车动画
     *
     * @param v
     * @param startLocation
     */
    private void setAnim(final View v, int[] startLocation) {
        // Each call makes a new full-window layer for the flying image; it is removed from the
        // decor view when the animation ends.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        // Places the image at the start point by giving it margins equal to its window coordinates
        // inside the full-window layer.
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        // The image flies to the cart icon img_cart1.
        img_cart1.getLocationInWindow(endLocation);
        // 计算位移
        int endX = 0 - startLocation[0] + endLocation[0];// 动画位移的X坐标
        // Movement is end minus start on each axis, e.g. start (100, 1500) and cart (40, 1700)
        // give endX -60 and endY 200.
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // Linear horizontal motion combined with accelerating vertical motion makes the image fall
        // along a curve.
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // false lets each child animation keep its own interpolator.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The 800 ms duration set on the set applies to both movements.
        set.setDuration(800);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The image is shown as the animation begins and hidden when it ends.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                // The ball's layer leaves the decor view after this frame, so layers do not pile up.
                final View layer = (View) v.getParent();
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) getWindow().getDecorView()).removeView(layer);
                    }
                });
            }
        });
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Builds the layer as a transparent LinearLayout that fills the decor view, so it draws
        // above the whole activity.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(params);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        // The location is in window coordinates, and the layer covers the whole window, so the
        // margins put the view at that same point.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    //继续加入购物车
    public void request_add_goods(final View v, String productId, final TextView tv_good_num) {
        // Adds the shown quantity to the cart: both prodAmount and currentAmount take the quantity
        // text, after the same stock-string and shop-open checks as one-unit adding.
        if (productId != null) {
            if ("0".equals(goodDescInfo.getStockAmount())) {
                Toasts.showTips(this, R.drawable.tips_error, "商品库存不足!");
                return;
            }
            if (!goodDescInfo.getShopStatus()) {
                Toasts.showTips(this, R.drawable.tips_error, "此商品供应的商铺休息中,请稍后购买");
                return;
            }
            // isLoad is set again in both callbacks, so another add is possible once the server
            // answers.
            if (isLoad) {
                isLoad = false;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("token", AppConfig.token);
                map.put("productId", productId);
                map.put("prodAmount", tv_good_num.getText().toString());
                map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
                map.put("currentAmount", tv_good_num.getText().toString());
                ApiClient.requestNetHandle(this, AppConfig.reqeust_add_shopcart,
                        "", map, new ResultListener() {
                            @Override
                            public void onSuccess(String json) {
                                isLoad = true;
                                ShoppingResultInfo shoppingResultInfo = JSON.parseObject(json, ShoppingResultInfo.class);
                                if (shoppingResultInfo != null) {
                                    //加入购物车效果
                                    int[] start_location = new int[2];
                                    // The flying image starts at the plus button's position.
                                    ll_add.getLocationInWindow(start_location);
                                    buyImg = new ImageView(DetailsProductActivity.this);
                                    buyImg.setImageResource(R.drawable.sign);
                                    setAnim(buyImg, start_location);

                                    // Only the cart badges are updated here; the quantity field
                                    // keeps what the user entered.
                                    tv_num.setText(shoppingResultInfo.getTotalNumber());
                                    tv_num1.setText(shoppingResultInfo.getTotalNumber());
                                    // The same broadcasts as one-unit adding tell other screens
                                    // the cart and product lists changed.
                                    sendBroadcast(new Intent("refShopCart").putExtra("price", "" + shoppingResultInfo.getTotalPrice()).putExtra("num", "" + shoppingResultInfo.getCurrentProductNumber()));
                                    sendBroadcast(new Intent("refGoodList"));
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                isLoad = true;
                                // Failures are shown in a dialog rather than a short tip.
                                new AlertDialog.Builder(DetailsProductActivity.this).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
                            }
                        });
            }
        }
    }

    // 立即购买
    private void toPayOrder(String productId, String proNumber) {
        // Buy-now needs a product id; a quantity text of exactly "0" stops with a tip.
        if (productId != null) {
            if (proNumber.equals("0")) {
                Toasts.showTips(this, R.drawable.tips_error, "请添加商品数量");
                return;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("productId", productId);
            map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
            map.put("prodAmount", proNumber);
            map.put("token", AppConfig.token);
            ApiClient.requestNetHandle(this, AppConfig.reqeust_get_confirm, "正在加载...", map, new ResultListener() {
                @Override
                public void onSuccess(String json) {
                    SubmitShopCartResultInfo submitShopCartResultInfo = JSON.parseObject(json, SubmitShopCartResultInfo.class);
                    // The prodInfo object inside the response is parsed on its own into a one-item
                    // cart list, so the confirmation screen gets the same list shape as for a cart
                    // order.
                    ShopCartInfo shopCartInfo = JSON.parseObject(JSON.parseObject(json).get("prodInfo").toString(), ShopCartInfo.class);
                    List<ShopCartInfo> shopCartInfoList = new ArrayList<>();
                    if (shopCartInfo != null)
                        shopCartInfoList.add(shopCartInfo);
                    if (submitShopCartResultInfo != null) {
                        // The confirmation screen gets the item list, the total formatted by
                        // StringUtils, the full result and a true buy-now flag.
                        startActivity(new Intent(DetailsProductActivity.this, ConfirmationOrderActivity.class)
                                .putExtra("shopCartInfoList", (Serializable) shopCartInfoList)
                                .putExtra("sumPrice", StringUtils.getFormatValue2(submitShopCartResultInfo.getTotalPrice()))
                                .putExtra("submitShopCartResultInfo", submitShopCartResultInfo)
                                .putExtra("isYijiangou", true));
                    }


                }

                @Override
                public void onFailure(String msg) {
                    new AlertDialog.Builder(DetailsProductActivity.this).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
                }
            });
        }
    }


    /**
     * Pager adapter over a fixed list of inflated image views; page i loads imgs.get(i), so the
     * views list must stay as long as imgs.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public ViewPagerAdapter(List<View> listViews) {
            mListViews = listViews;
        }

        @Override
        public int getCount() {
            // The page count is the size of the views list, which initData keeps equal to the
            // number of images.
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, which instantiateItem returns.
            return view == object;
        }

        /**
         * Removes the page's view from the pager; the view stays in the list and is reused if the
         * page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        /**
         * Adds the page's view, then loads that position's image from the app server path at a
         * target size of 800×480 dp and sets the bitmap once loading completes.
         */
        @Override
        public Object instantiateItem(final View container, final int position) {
            ((ViewPager) container).addView(mListViews.get(position));
            final ImageView imgview = (ImageView) mListViews.get(position).findViewById(R.id.img_view);
            imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            try {
                ImageSize imageSize = new ImageSize(DensityUtils.dip2px(DetailsProductActivity.this, 800), DensityUtils.dip2px(DetailsProductActivity.this, 480));
                ImageLoader.getInstance().loadImage(AppConfig.mainUrl + imgs.get(position).getImgUrl(), imageSize, AppUtils.image_display_options,

                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                imgview.setImageBitmap(loadedImage);
                            }
                        });
            } catch (Exception e) {
            }
            return mListViews.get(position);
        }

        @Override
        public void startUpdate(View container) {
            // Only hands on to PagerAdapter.
            super.startUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever the adapter's
            // data changes.
            return POSITION_NONE;
        }
    }

}
