/*
 * Shows one shop's detail screen: a header with logo, name, hours and a promotions line, a
 * three-tab pager, and a favorite toggle. onCreate reads shopId from the launching intent, builds
 * the three pages with it, then requests the shop data. The response fills info, and initData
 * draws the header and passes the sort list to the first page. Tab clicks and pager swipes both go
 * through index and currentTabIndex, so the selected button and underline follow the visible page.
 * Favorite state lives in isSC and favoriteId, changed by the add/remove requests and by "refSC"
 * broadcasts registered in onCreate and unregistered in onDestroy.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.FavoriteId;
import com.garderio.app_sjzj.entity.ShopListInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.BusinessDescView;
import com.garderio.app_sjzj.view.BusinessTypeView;
import com.garderio.app_sjzj.view.PLView;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessDescActivity extends BaseActivity {

    private Button btn_01, btn_02, btn_03;
    /**
     * Position in mTabs of the button now marked selected; both the click and swipe handlers
     * deselect this one, select mTabs[index], then copy index here.
     */
    public int currentTabIndex;
    public int index;
    private View view_01, view_02, view_03;

    private Button[] mTabs;
    private ViewPager mainViewPager;
    public List<View> pageViews = new ArrayList<>();
    ViewPagerAdapter mViewPagerAdapter;
    BusinessTypeView businessTypeView;
    PLView plView;
    BusinessDescView businessDescView;
    private ShopListInfo info;
    private String shopId;
    private ImageView img_icon;
    private TextView tv_shop_title, tv_shop_time, tv_shop_activity;
    private LinearLayout ll_right, ll_shopstauts, ll_shopinfo_01, ll_back;
    private View ll_shopinfo;
    private ImageView img_sc;
    private TextView tv_desc;


    /**
     * When true a tap on ll_right calls Collection, when false it calls qxColoection; it starts
     * true, becomes false after a successful Collection and true again after a successful
     * qxColoection.
     */
    private boolean isSC = true;
    /**
     * Id sent by qxColoection to remove the favorite; set from the Collection response or from a
     * "refSC" broadcast, and never cleared.
     */
    private String favoriteId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usiness_desc);
        // Without extras shopId stays null and is still passed to the pages and to every request.
        if (getIntent().getExtras() != null) {
            shopId = getIntent().getExtras().getString("shopId");
        }
        L.d("TAG", "shopId:" + shopId);
        // initView must run before request_shop_zy, because the response callback reaches
        // initData, which writes to the views bound here.
        initView();
        initClick();
        request_shop_zy();
        registerBoradcastReceiver();
    }

    //注册广播接收者
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refSC");
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新收藏状态
            if (intent.getAction().equals("refSC")) {
                String favoriteStatus = intent.getExtras().getString("favoriteStatus");
                favoriteId = intent.getExtras().getString("favoriteId");
                // Comparing with the literal first avoids a null dereference: status "0" gives
                // isSC true and the plain icon, any other value, null included, gives isSC false
                // and the _pre icon.
                if ("0".equals(favoriteStatus)) {
                    isSC = true;
                    img_sc.setBackgroundResource(R.drawable.img_shoucang);
                } else {
                    isSC = false;
                    img_sc.setBackgroundResource(R.drawable.img_shoucang_pre);
                }
            }
        }
    };


    @Override
    public void initView() {
        mTabs = new Button[3];
        ll_back = (LinearLayout) findViewById(R.id.ll_back);


        mTabs[0] = (Button) findViewById(R.id.btn_01);
        mTabs[1] = (Button) findViewById(R.id.btn_02);
        mTabs[2] = (Button) findViewById(R.id.btn_03);

        findViewById(R.id.btn_01).setOnClickListener(this);
        findViewById(R.id.btn_02).setOnClickListener(this);
        findViewById(R.id.btn_03).setOnClickListener(this);

        view_01 = findViewById(R.id.view_01);
        view_02 = findViewById(R.id.view_02);
        view_03 = findViewById(R.id.view_03);

        // Marks the first button to match currentTabIndex's default of 0 and the pager starting on
        // page 0.
        mTabs[0].setSelected(true);


        mainViewPager = (ViewPager) findViewById(R.id.mainViewPager);


        // Pages are built once and kept in pageViews. The adapter attaches and detaches these same
        // instances.
        businessTypeView = BusinessTypeView.getInstance(this, shopId);
        plView = PLView.getInstance(this, shopId);
        businessDescView = BusinessDescView.getInstance(this, shopId);


        // The order added fixes page positions 0, 1, 2, which must line up with mTabs[0..2] and
        // view_01..view_03 in onClick and onPageSelected.
        pageViews.add(businessTypeView);
        pageViews.add(plView);
        pageViews.add(businessDescView);

        mViewPagerAdapter = new ViewPagerAdapter(pageViews);
        mainViewPager.setAdapter(mViewPagerAdapter);
        mainViewPager.setCurrentItem(0);// 为了让程序一打开时候就是显示的第一个
        // Swipes update the tab buttons and underlines through this listener.
        mainViewPager.setOnPageChangeListener(onPageChangeListener);

        img_icon = (ImageView) findViewById(R.id.img_icon);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        tv_shop_time = (TextView) findViewById(R.id.tv_shop_time);
        tv_shop_activity = (TextView) findViewById(R.id.tv_shop_activity);

        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_shopstauts = (LinearLayout) findViewById(R.id.ll_shopstauts);
        ll_shopinfo_01 = (LinearLayout) findViewById(R.id.ll_shopinfo_01);
        img_sc = (ImageView) findViewById(R.id.img_sc);


    }

    /**
     * Defaults to "1" until the shop response supplies the real code, which is then also handed to
     * the first page.
     */
    String stateCode = "1";


    @Override
    public void initData() {
        // Reached from the request callback only after info parsed; info.getShop() is then
        // dereferenced throughout without its own check.
        if (info != null) {
            if (!StringUtils.isEmpty(info.getShop().getLogo())) {
                // The logo value is appended to AppConfig.mainUrl to form the URL loaded; an empty
                // logo leaves the layout's image in place.
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl + info.getShop().getLogo(), img_icon, AppUtils.image_display_options);
            }
            stateCode = info.getShop().getStateCode();
            businessTypeView.setStateCode(stateCode);

            // State code "0" swaps the shop info block for the status block; any other value, null
            // included, shows the shop info.
            if ("0".equals(info.getShop().getStateCode())) {
                ll_shopinfo_01.setVisibility(View.GONE);
                ll_shopstauts.setVisibility(View.VISIBLE);
            } else {
                ll_shopinfo_01.setVisibility(View.VISIBLE);
                ll_shopstauts.setVisibility(View.GONE);
            }


            tv_shop_title.setText(info.getShop().getName());
            tv_shop_time.setText("营业时间:" + info.getShop().getStartbusinessHours() + "~" + info.getShop().getEndbusinessHours());

            // Built as note plus three spaces, then the first-order discount unless "0", then
            // ",name" per active, then the fee; note "新店", firstMinus "5", one active "满20减3", fee
            // "2" gives "新店   首单立减5元,满20减3 配送费2元".
            String activiy = "";
            if (!StringUtils.isEmpty(info.getShop().getNote())) {
                activiy = activiy + info.getShop().getNote() + "   ";
            }
            if (!"0".equals(info.getShop().getFirstMinus())) {
                activiy = activiy + "首单立减" + info.getShop().getFirstMinus() + "元";
            }

            if (info.getActiveList() != null && info.getActiveList().size() > 0) {
                for (int i = 0; i < info.getActiveList().size(); i++) {
                    activiy = activiy + "," + info.getActiveList().get(i).getActiveDetailName();
                }
            }

            activiy = activiy + " 配送费" + info.getShop().getDistributionFee() + "元";

            tv_shop_activity.setText("" + activiy);

            // Hands the shop's category list to the first page to display.
            businessTypeView.RefData(info.getSortList());
        }

    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user the favorite state is left unchanged and the login
                // screen is opened instead.
                if (AppContext.getInstance().checkUser()) {
                    if (isSC) {
                        Collection();
                    } else {
                        qxColoection();
                    }
                } else {
                    Toasts.showTips(BusinessDescActivity.this, R.drawable.tips_success, "请先登陆");
                    startActivity(new Intent(BusinessDescActivity.this, LoginActivity.class));
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles only the three tab buttons; back and favorite have their own listeners set in
        // initClick.
        if (v.getId() == R.id.btn_01) {
            index = 0;
            // When the page changes, setCurrentItem fires onPageSelected, which applies the same
            // underline and selection; the steps below then repeat them with the same index, so
            // the end state is the same.
            mainViewPager.setCurrentItem(0);
            view_01.setVisibility(View.VISIBLE);
            view_02.setVisibility(View.INVISIBLE);
            view_03.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.btn_02) {
            index = 1;
            mainViewPager.setCurrentItem(1);
            view_01.setVisibility(View.INVISIBLE);
            view_02.setVisibility(View.VISIBLE);
            view_03.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.btn_03) {
            index = 2;
            mainViewPager.setCurrentItem(2);
            view_01.setVisibility(View.INVISIBLE);
            view_02.setVisibility(View.INVISIBLE);
            view_03.setVisibility(View.VISIBLE);
        }
        // Deselect the previous button first; tapping the already-selected tab deselects and
        // reselects the same button, leaving it selected.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }


    /**
     * 滑动监听事件
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions other than 0, 1 and 2 fall through, leaving index unchanged, so the
            // previous tab stays selected.
            switch (position) {
                case 0:
                    index = 0;
                    view_01.setVisibility(View.VISIBLE);
                    view_02.setVisibility(View.INVISIBLE);
                    view_03.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    index = 1;
                    view_01.setVisibility(View.INVISIBLE);
                    view_02.setVisibility(View.VISIBLE);
                    view_03.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    index = 2;
                    view_01.setVisibility(View.INVISIBLE);
                    view_02.setVisibility(View.INVISIBLE);
                    view_03.setVisibility(View.VISIBLE);
                    break;
            }
            mTabs[currentTabIndex].setSelected(false);
            mTabs[index].setSelected(true); // 把当前tab设为选中状态
            currentTabIndex = index;
        }

    };


    /**
     * Adapter over the fixed, pre-built pages in pageViews.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * 界面列表
         */
        public List<View> mListViews;


        /**
         * Keeps the caller's list itself, so pages added to pageViews later are seen by getCount.
         */
        public ViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是界面

        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so this identity test is
            // what matches a key back to its page.
            return view == object;
        }

        /**
         * Only detaches the page from the pager; it stays in mListViews, so instantiateItem later
         * re-adds the same instance with its state.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position));
            return mListViews.get(position);
        }


        @Override
        public void startUpdate(View container) {
            super.startUpdate(container);
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged treat every page as gone, so the
         * pager destroys and re-instantiates them all.
         */
        @Override
        public int getItemPosition(Object object) {
            /**
             * 重写数据刷新方法
             */
            return POSITION_NONE;
        }
    }


    /**
     * Posts shopId and token; on success the parsed ShopListInfo fills the header via initData,
     * while a failure is ignored and the header keeps its layout defaults.
     */
    public void request_shop_zy() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("shopId", shopId);
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_shop_zy, "加载中...",
                map, new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        //  解析接口返回值
                        info = JSON.parseObject(json, ShopListInfo.class);
                        if (info != null) {
                            initData();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                });
    }


    /**
     * Adds the shop as a favorite: tag "1" with the shop id as prodOrShopId and the user's uuid;
     * only reached after checkUser passes in the ll_right handler.
     */
    public void Collection() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("tag", "1");
        map.put("prodOrShopId", shopId);
        ApiClient.requestNetHandle(this, AppConfig.reqeust_collection, "收藏中",
                map, new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        //  解析接口返回值

                        isSC = false;
                        // If parsing yields null, the previous favoriteId is kept while isSC has
                        // already flipped, so a later removal uses that older id or is refused
                        // when it is empty.
                        FavoriteId favorite = JSON.parseObject(json, FavoriteId.class);
                        if (favorite != null) {
                            favoriteId = favorite.getFavoriteId();
                        }
                        Toasts.showTips(BusinessDescActivity.this, R.drawable.tips_success, "收藏成功");
                        img_sc.setBackgroundResource(R.drawable.img_shoucang_pre);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // 错误信息提示
                        Toasts.showTips(BusinessDescActivity.this, R.drawable.tips_success, msg);
                    }

                });
    }

    /**
     * 取消收藏
     */
    public void qxColoection() {
        // Removal needs an id from Collection or a "refSC" broadcast; without one the request is
        // not sent and isSC stays false.
        if (StringUtils.isEmpty(favoriteId)) {
            Toasts.showTips(BusinessDescActivity.this, R.drawable.tips_success, "收藏id为空");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", AppConfig.token);
        map.put("favoriteId", favoriteId);
        // On success isSC returns to true and the plain icon is restored, but favoriteId keeps its
        // old value until replaced.
        ApiClient.requestNetHandle(this, AppConfig.reqeust_qx_collection, "取消收藏中",
                map, new ResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        //  解析接口返回值
                        isSC = true;
                        Toasts.showTips(BusinessDescActivity.this, R.drawable.tips_success, "取消收藏成功");
                        img_sc.setBackgroundResource(R.drawable.img_shoucang);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // 错误信息提示
                        Toasts.showTips(BusinessDescActivity.this, R.drawable.tips_success, msg);
                    }

                });
    }

}
