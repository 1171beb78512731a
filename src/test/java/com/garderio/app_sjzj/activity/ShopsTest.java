/*
 * Robolectric tests for the home tab, the shops tab, a shop's page (BusinessDescActivity) and the
 * store picker. Tests build MainActivity with start, reach later screens by building the intent
 * the previous one recorded through next, and read rows through row, which lays a list out so the
 * asked position exists as a child. Paging runs through loadMore, which starts a load-more on a
 * BGARefreshLayout and advances the main looper until it ends. Cart and favourite actions are
 * checked on screen and, where counts matter, against the cart list the server gives for user
 * u1001 via Shop.get. Logins come from Shop.login before a screen is built, and the refusal test
 * also taps without one.
 */
package com.garderio.app_sjzj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;
import com.garderio.app_sjzj.entity.SubmitShopCartResultInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, the shops tab and a shop's page: goods and cart buttons, favourite, comments, stores. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
    /**
     * Set by start; the home screen whose tabs are tapped and whose started intents are read.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Shop.url();
        Shop.reset();
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity that `from` started last, checked to be of that type and set up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is read once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The row at position of a list: a RecyclerView is laid out tall enough to hold it, a
     * ListView or GridView is scrolled to it.
     */
    private static View row(View list, int position) {
        if (list instanceof RecyclerView) {
            // A 480 × 20000 px layout is tall enough for every row of the lists used here; a
            // position that is not laid out would give a null holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 20000);
            return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        }
        AbsListView rows = (AbsListView) list;
        // setSelection moves the position into view, then a measure at the list's current size (at
        // least 320 × 100) and a layout create its child, found by subtracting the first visible
        // position.
        rows.setSelection(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(Math.max(rows.getWidth(), 320), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(rows.getHeight(), 100), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getLeft() + rows.getMeasuredWidth(), rows.getTop() + rows.getMeasuredHeight());
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of a list, without a ListView's footer. */
    private static int count(View list) {
        if (list instanceof RecyclerView) {
            return ((RecyclerView) list).getAdapter().getItemCount();
        }
        // A ListView's loading footer counts as an adapter item and is taken off; a GridView has
        // no footers.
        return ((AdapterView<?>) list).getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
    }

    /** Taps the row at position of a ListView or GridView. */
    private static void clickItem(View list, int position) {
        ((AdapterView<?>) list).performItemClick(row(list, position), position, position);
    }

    /** A finger down and up on the view, as on the curtains' ropes. */
    private static void tap(View v) {
        // Raw down and up events at (5, 5), both at time 0, reach touch listeners that a
        // performClick would not run.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Pulls up at the end of the list and waits until the footer is gone (300 ms after the reply). */
    private static void loadMore(BGARefreshLayout refresh) {
        refresh.beginLoadingMore();
        Shop.await(() -> {
            // Each check advances the main looper by 100 ms, so the delayed removal of the footer
            // runs within a few checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !refresh.isLoadingMore();
        });
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shops tab, once its first page is listed. */
    private RecyclerView shopsTab() {
        main.findViewById(R.id.main_tab_02).performClick();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The shops tab loads after the switch, so its first page is awaited.
        Shop.await(() -> count(list) > 0);
        return list;
    }

    /** Opens the shop at that row of the shops tab (sales order: 1 鲜果小铺, 4 好肉铺子, 9 山里菌菇坊). */
    private BusinessDescActivity openShop(int position) {
        row(shopsTab(), position).findViewById(R.id.ll_business_item).performClick();
        BusinessDescActivity shop = next(main, BusinessDescActivity.class);
        // The wait ends on either goods or the empty placeholder, so a shop without goods still
        // opens.
        Shop.await(() -> count(shop.findViewById(R.id.lv_good)) > 0 || shop.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        return shop;
    }

    @Test
    public void homeTabOpensItsEntriesAndShowsBrandsAndSections() {
        start();
        // Each entry gives a home view, the activity it must start and the title extra it must
        // pass, null where none is passed.
        Object[][] entries = {{R.id.tv_home_xs, XSShopListActivity.class, null}, {R.id.tv_home_hot, HotShopListActivity.class, null},
                {R.id.tv_home_brand, BrandShopListActivity.class, null}, {R.id.tv_home_new, BrandShopV2ListActivity.class, "新品尝鲜"},
                {R.id.tv_home_recommend, BrandShopV2ListActivity.class, "每日推荐"}, {R.id.tv_home_cooking, CookingActivity.class, null},
                {R.id.tv_home_service, ServiceCenterActivity.class, null}, {R.id.tv_home_city, NewAddressActivity.class, null},
                {R.id.tv_home_location, BaiduSelectLoactionActivity.class, null}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getStringExtra("title"));
        }

        View brands = main.findViewById(R.id.home_brand_grid);
        View sections = main.findViewById(R.id.home_product_list);
        // Brands and sections load separately, so both counts are awaited: 10 brands and 4
        // sections.
        Shop.await(() -> count(brands) == 10 && count(sections) == 4);
        assertEquals("新鲜水果", text(row(sections, 0), R.id.list_title));
        assertEquals("粮油零食", text(row(sections, 3), R.id.list_title));
        // A section's more button opens the classification screen with that section's type id and
        // title.
        row(sections, 0).findViewById(R.id.look_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassificationGoodsActiviy.class.getName(), more.getComponent().getClassName());
        assertEquals("t1", more.getStringExtra("typeId"));
        assertEquals("新鲜水果", more.getStringExtra("title"));
        // Each section row holds its own product grid; tapping its first product passes that
        // product's id.
        View grid = row(sections, 0).findViewById(R.id.product_gridView);
        assertEquals("砂糖橘", text(row(grid, 0), R.id.tv_product_title));
        clickItem(grid, 0);
        assertEquals("p12", shadowOf(main).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void shopsTabPagesSortsAndFollowsANewLocation() {
        start();
        RecyclerView list = shopsTab();
        assertEquals(10, count(list));
        assertEquals("零食小站", text(row(list, 0), R.id.tv_title));
        assertEquals("相距7.0km", text(row(list, 0), R.id.tv_distance));
        BGARefreshLayout refresh = main.findViewById(R.id.rl_gridview_refresh);
        // The second page adds 2 shops; a third pull adds none, so the list stays at 12.
        loadMore(refresh);
        assertEquals(12, count(list));
        loadMore(refresh);
        assertEquals(12, count(list));

        // The sort menus open on touch rather than click, so tap sends raw events; each option
        // reorders the list, awaited through row.
        tap(main.findViewById(R.id.ll_zn_soft));
        main.findViewById(R.id.tv_soft_02).performClick();
        Shop.await(() -> "五谷粮仓".equals(text(row(list, 0), R.id.tv_title)));
        tap(main.findViewById(R.id.ll_zn_soft));
        main.findViewById(R.id.tv_soft_01).performClick();
        Shop.await(() -> "农家蛋禽".equals(text(row(list, 1), R.id.tv_title)));
        tap(main.findViewById(R.id.ll_fj_shop));
        main.findViewById(R.id.tv_soft_04).performClick();
        // With the fourth option 鲜果小铺 leads, and 山里菌菇坊 at row 6 shows the closed-shop strip that
        // open shops hide.
        Shop.await(() -> "鲜果小铺".equals(text(row(list, 0), R.id.tv_title)));
        assertEquals("山里菌菇坊", text(row(list, 6), R.id.tv_title));
        assertEquals(View.VISIBLE, row(list, 6).findViewById(R.id.ll_stauts_shop).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_stauts_shop).getVisibility());
        tap(main.findViewById(R.id.ll_fj_shop));
        main.findViewById(R.id.tv_soft_03).performClick();
        // The third option brings back the first order, with 零食小站 first.
        Shop.await(() -> "零食小站".equals(text(row(list, 0), R.id.tv_title)));

        main.findViewById(R.id.main_tab_01).performClick();
        main.findViewById(R.id.tv_home_location).performClick();
        BaiduSelectLoactionActivity where = next(main, BaiduSelectLoactionActivity.class);
        EditText words = where.findViewById(R.id.et_address);
        words.setText("火车站");
        // Focus is set through the shadow before the enter key that starts the search.
        shadowOf(where).setCurrentFocus(words);
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView places = where.findViewById(R.id.recycler_view);
        Shop.await(() -> count(places) > 0);
        // Picking the first result sets the home location text; the reopened shops tab then
        // measures distances from it, 3.3 km instead of 7.0 km for the same first shop.
        row(places, 0).findViewById(R.id.ll_item).performClick();
        Shop.await(() -> "火车站".equals(shown(main, R.id.tv_home_location)));
        RecyclerView moved = shopsTab();
        Shop.await(() -> "相距3.3km".equals(text(row(moved, 0), R.id.tv_distance)));
        assertEquals("零食小站", text(row(moved, 0), R.id.tv_title));
    }

    @Test
    public void shopPageShowsHeaderGoodsInformationAndComments() {
        start();
        BusinessDescActivity shop = openShop(1);
        assertEquals("鲜果小铺", shown(shop, R.id.tv_shop_title));
        assertEquals("营业时间:08:00~21:00", shown(shop, R.id.tv_shop_time));
        assertEquals("满20元起送   首单立减5元,满30减5,满50减10,满100减25 配送费3元", shown(shop, R.id.tv_shop_activity));
        // 鲜果小铺 is open, so its closed strip is gone.
        assertEquals(View.GONE, shop.findViewById(R.id.ll_shopstauts).getVisibility());
        View types = shop.findViewById(R.id.lv_type);
        View goods = shop.findViewById(R.id.lv_good);
        assertEquals(3, count(types));
        assertEquals("苹果梨", text(row(types, 0), R.id.tv_type));
        assertEquals(5, count(goods));
        assertEquals("红富士苹果", text(row(goods, 0), R.id.good_title));
        assertEquals("￥12.80", text(row(goods, 0), R.id.good_price));
        // Choosing the second type swaps the goods list to that type's single product.
        clickItem(types, 1);
        Shop.await(() -> "砂糖橘".equals(text(row(goods, 0), R.id.good_title)));
        assertEquals(1, count(goods));

        // The third page shows the shop's address and phone.
        shop.findViewById(R.id.btn_03).performClick();
        Shop.await(() -> true);
        assertEquals("安徽省合肥市蜀山区长江西路100号", shown(shop, R.id.tv_address));
        assertEquals("0551-60001001", shown(shop, R.id.tv_phone));
        shop.findViewById(R.id.btn_02).performClick();
        RecyclerView comments = shop.findViewById(R.id.recycler_view);
        // The comment page lists 10 at first, with mobiles masked.
        Shop.await(() -> count(comments) == 10);
        assertEquals("139****0111", text(row(comments, 0), R.id.tv_pl_mobile));
        assertEquals("整体满意，推荐购买", text(row(comments, 0), R.id.tv_pl_content));
        BGARefreshLayout refresh = shop.findViewById(R.id.rl_gridview_refresh);
        // As on the shops tab, a second page adds 2 and a third adds none.
        loadMore(refresh);
        assertEquals(12, count(comments));
        assertEquals("水果很新鲜，包装也仔细", text(row(comments, 11), R.id.tv_pl_content));
        loadMore(refresh);
        assertEquals(12, count(comments));
    }

    @Test
    public void plusAndMinusChangeTheCountAndTheCartBar() {
        Shop.login("13800000001", "buyer123");
        start();
        BusinessDescActivity shop = openShop(1);
        View goods = shop.findViewById(R.id.lv_good);
        // The shop bar counts the whole cart: 7 pieces and 2 × 12.80 + 10.80 + 3 × 3.50 + 24.80 =
        // 71.70.
        Shop.await(() -> "共7件".equals(shown(shop, R.id.tv_shopcart_num)));
        assertEquals("￥71.70", shown(shop, R.id.tv_shopcart_price));
        assertEquals("2", text(row(goods, 0), R.id.tv_good_num));
        row(goods, 0).findViewById(R.id.img_add_good).performClick();
        Shop.await(() -> "共8件".equals(shown(shop, R.id.tv_shopcart_num)));
        assertEquals("3", text(row(goods, 0), R.id.tv_good_num));
        // One more apple: 8 pieces and 71.70 + 12.80 = 84.50.
        assertEquals("￥84.50", shown(shop, R.id.tv_shopcart_price));
        row(goods, 0).findViewById(R.id.img_jian_good).performClick();
        Shop.await(() -> "共7件".equals(shown(shop, R.id.tv_shopcart_num)));
        row(goods, 0).findViewById(R.id.img_jian_good).performClick();
        Shop.await(() -> "共6件".equals(shown(shop, R.id.tv_shopcart_num)));
        // Two minus taps bring the apple line from 3 to 1 and the bar to 6 pieces.
        assertEquals("1", text(row(goods, 0), R.id.tv_good_num));
        // Scrolled away and back, the row is drawn again from its product.
        ((ListView) goods).scrollListBy(2000);
        assertEquals("1", text(row(goods, 0), R.id.tv_good_num));
        // The server agrees: 7 + 1 − 2 = 6.
        assertEquals("6", JSON.parseObject(Shop.get("/app/reqeust_shopcart_list?userId=u1001")).getJSONObject("data").getString("totalNumber"));
    }

    private static int heart(Activity shop) {
        // The heart is told apart by the resource its background was created from.
        return shadowOf(shop.findViewById(R.id.img_sc).getBackground()).getCreatedFromResId();
    }

    @Test
    public void favouriteAShopAndTakeItBack() {
        Shop.login("13800000001", "buyer123");
        start();
        BusinessDescActivity shop = openShop(4);
        // The third page holds the shop details; a filled phone means the shop has loaded before
        // the heart is read.
        Shop.await(() -> text(shop.pageViews.get(2), R.id.tv_phone).length() > 0);
        assertEquals("好肉铺子", shown(shop, R.id.tv_shop_title));
        assertEquals(R.drawable.img_shoucang, heart(shop));
        shop.findViewById(R.id.ll_right).performClick();
        Shop.await(() -> "收藏成功".equals(toast()));
        assertEquals(R.drawable.img_shoucang_pre, heart(shop));
        // A new page for the same shop shows the filled heart, so the favourite is read back
        // rather than held by the old activity.
        BusinessDescActivity again = openShop(4);
        Shop.await(() -> heart(again) == R.drawable.img_shoucang_pre);
        again.findViewById(R.id.ll_right).performClick();
        Shop.await(() -> "取消收藏成功".equals(toast()));
        assertEquals(R.drawable.img_shoucang, heart(again));
        BusinessDescActivity third = openShop(4);
        // After taking it back, a third page shows the empty heart again.
        Shop.await(() -> text(third.pageViews.get(2), R.id.tv_phone).length() > 0);
        assertEquals(R.drawable.img_shoucang, heart(third));
    }

    @Test
    public void storePickerReturnsTheChosenStore() {
        ShopAddressListActivity stores = Robolectric.buildActivity(ShopAddressListActivity.class,
                new Intent().putExtra("shopId", "s1")).setup().get();
        RecyclerView list = stores.findViewById(R.id.recycler_view);
        Shop.await(() -> count(list) == 2);
        assertEquals("鲜果小铺长江西路店", text(row(list, 0), R.id.tv_store_name));
        row(list, 1).findViewById(R.id.ll_store_item).performClick();
        // Picking a store returns result code 333 with its StoreAddressListBean under
        // store_address and finishes the picker.
        assertEquals(333, shadowOf(stores).getResultCode());
        SubmitShopCartResultInfo.StoreAddressListBean store = (SubmitShopCartResultInfo.StoreAddressListBean)
                shadowOf(stores).getResultIntent().getSerializableExtra("store_address");
        assertEquals("鲜果小铺科学大道店", store.getStore_name());
        assertEquals("st12", store.getUuid());
        assertTrue(stores.isFinishing());
    }

    @Test
    public void cartButtonsAndHeartRefuseWithoutLoginInAClosedShopAndOutOfStock() {
        start();
        BusinessDescActivity shop = openShop(1);
        // Without login both the add button and the heart show a toast and start LoginActivity.
        row(shop.findViewById(R.id.lv_good), 0).findViewById(R.id.img_add_good).performClick();
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        shop.findViewById(R.id.ll_right).performClick();
        assertEquals("请先登陆", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        Shop.login("13800000001", "buyer123");
        BusinessDescActivity fruit = openShop(1);
        View goods = fruit.findViewById(R.id.lv_good);
        assertEquals("库尔勒香梨", text(row(goods, 3), R.id.good_title));
        // 库尔勒香梨 at row 3 is out of stock, so plus is refused, and minus is refused at 0.
        row(goods, 3).findViewById(R.id.img_add_good).performClick();
        assertEquals("商品库存不足!", toast());
        row(goods, 3).findViewById(R.id.img_jian_good).performClick();
        assertEquals("商品数量已经为0", toast());
        BusinessDescActivity closed = openShop(9);
        assertEquals("山里菌菇坊", shown(closed, R.id.tv_shop_title));
        assertEquals(View.VISIBLE, closed.findViewById(R.id.ll_shopstauts).getVisibility());
        // In the closed shop the add button is refused with a toast.
        row(closed.findViewById(R.id.lv_good), 0).findViewById(R.id.img_add_good).performClick();
        assertEquals("店铺休息中,不能购买商品,过一会再来吧!", toast());
        Shop.await(() -> true);
        // After a turn of Shop.await the server total is still 7, so none of the refused taps
        // changed the cart.
        assertEquals("7", JSON.parseObject(Shop.get("/app/reqeust_shopcart_list?userId=u1001")).getJSONObject("data").getString("totalNumber"));
    }
}
