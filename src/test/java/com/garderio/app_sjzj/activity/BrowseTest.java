/*
 * Robolectric tests that drive MainActivity's browsing entries and assert each list's first row,
 * where a tap leads and how many rows all of its pages add up to. Screens are chained by reading
 * the intent an activity last started. started() checks only the type and an extra, while next()
 * also builds the target screen. rows() counts adapter items, whereas row(), shownRows() and
 * cells() force a 480×4000 layout so that child views exist to read. loadAll() keeps asking for
 * more pages until the count stops growing. enter() simulates the keyboard's search key. Each test
 * starts from Shop.url(), Shop.reset() and a freshly set-up MainActivity.
 */
package com.garderio.app_sjzj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.view.StarBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.garderio.app_sjzj.activity.OrdersTest.lastRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing from MainActivity: brands, new/recommended, hot, flash sale, categories, search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Shop.url();
        Shop.reset();
        // The Shop calls run before the activity is built, so its first requests come after them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity that `from` started last, checked to be of that type and set up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The extra of the activity that `from` started last, checked to be of that type. */
    private static String started(Activity from, Class<?> type, String extra) {
        // Callers that pass "" as the extra only want the type check, and the returned null is
        // ignored.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(extra);
    }

    /** Opens a home entry and waits for its list's first page. */
    private <T extends Activity> T fromHome(int entry, Class<T> type) {
        main.findViewById(entry).performClick();
        T screen = next(main, type);
        Shop.await(() -> rows(screen) > 0);
        return screen;
    }

    /** How many rows the screen's list holds. */
    private static int rows(Activity screen) {
        return rows(screen, R.id.recycler_view);
    }

    private static int rows(Activity screen, int listId) {
        View list = screen.findViewById(listId);
        // Both branches count adapter items, meaning every loaded row and not just the ones laid
        // out. An unset RecyclerView adapter would throw here.
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AbsListView) list).getCount();
    }

    /** Row `pos` of the screen's list as shown, laid out. */
    private static View row(Activity screen, int listId, int pos) {
        View list = screen.findViewById(listId);
        // A list binds its child views only during layout, so this forced measure and layout at
        // 480×4000 px is what makes the row views available to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        if (list instanceof RecyclerView) {
            // This returns null for a position that was not laid out. A row that doesn't fit in
            // the 4000 px height therefore throws instead of returning a view.
            return ((RecyclerView) list).findViewHolderForAdapterPosition(pos).itemView;
        }
        // AbsListView children are indexed from the first visible position. For example, with
        // first visible 0, pos 4 is child 4, and with first visible 2 it is child 2.
        return ((AbsListView) list).getChildAt(pos - ((AbsListView) list).getFirstVisiblePosition());
    }

    /** How many rows the list shows when laid out again, as the next frame does. */
    private static int shownRows(Activity screen, int listId) {
        View list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Unlike rows(), this counts the children actually laid out. For example, the type strip
        // shows 3 children, and 0 right after the type changes.
        return ((ViewGroup) list).getChildCount();
    }

    /** The cells of the category grid, laid out (its headers left out). */
    private static List<View> cells(Activity screen) {
        AbsListView grid = (AbsListView) screen.findViewById(R.id.asset_grid);
        // Called only for its layout side effect. Afterwards the grid's children are kept only if
        // they have a name view, which header rows lack.
        row(screen, R.id.asset_grid, 0);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.tv_classify_name) != null) {
                cells.add(grid.getChildAt(i));
            }
        }
        return cells;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The title and monthly sales of the list's last row, which reuses another's views. The last
     * is 网纹香瓜, which has no monthly sales or score yet.
     */
    private static String lastSales(Activity screen) {
        // lastRow comes from OrdersTest. An empty monthly-sales text leaves a trailing space,
        // which is why the tests expect "网纹香瓜 ".
        View last = lastRow(screen.findViewById(R.id.recycler_view));
        return text(last, R.id.tv_title) + " " + text(last, R.id.tv_amount_month);
    }

    /** Taps the field, types the words and presses the keyboard's search key. */
    private static void enter(Activity screen, int fieldId, String words) {
        EditText field = (EditText) screen.findViewById(fieldId);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls up for more pages until none come, and gives how many rows the list then holds. */
    private static int loadAll(Activity screen, int layoutId, int listId) {
        BGARefreshLayout layout = (BGARefreshLayout) screen.findViewById(layoutId);
        int before;
        do {
            // Each pass records the count and asks for one more page. The loop ends when a page
            // adds no rows, so before then equals the final count. For example, 10 → 12 → 12
            // returns 12 after the third load.
            before = rows(screen, listId);
            layout.beginLoadingMore();
            // The footer hides 300 ms after the page came.
            Shop.await(() -> {
                // Idling inside the poll advances the paused main looper, so the delayed footer
                // hide can actually run and end the wait.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return !layout.isLoadingMore();
            });
        } while (rows(screen, listId) > before);
        return before;
    }

    @Test
    public void brandsTabAndBrandListPageToTheEndAndOpenTheShop() {
        // The brands tab fills main's own list: 10 rows on the first page and 12 once every page
        // is loaded. The home brand entry then shows the same brands on its own screen.
        main.findViewById(R.id.main_tab_03).performClick();
        Shop.await(() -> rows(main) == 10);
        assertEquals("果园之星", text(row(main, R.id.recycler_view, 0), R.id.tv_brand_name));
        row(main, R.id.recycler_view, 0).findViewById(R.id.ll_brand_item).performClick();
        assertEquals("s1", started(main, BusinessDescActivity.class, "shopId"));
        assertEquals(12, loadAll(main, R.id.mRefreshLayout, R.id.recycler_view));

        main.findViewById(R.id.main_tab_01).performClick();
        BrandShopListActivity brands = fromHome(R.id.tv_home_brand, BrandShopListActivity.class);
        View first = row(brands, R.id.recycler_view, 0);
        assertEquals("果园之星", text(first, R.id.tv_title));
        assertEquals("鲜果小铺", text(first, R.id.tv_title_des));
        first.performClick();
        assertEquals("s1", started(brands, BusinessDescActivity.class, "shopId"));
        assertEquals(12, loadAll(brands, R.id.mRefreshLayout, R.id.recycler_view));
    }

    @Test
    public void newProductsNewestFirstAndRecommendedOnePage() {
        BrandShopV2ListActivity news = fromHome(R.id.tv_home_new, BrandShopV2ListActivity.class);
        assertEquals("新品尝鲜", ((TextView) news.findViewById(R.id.tv_title_two)).getText().toString());
        assertEquals("蛇果", text(row(news, R.id.recycler_view, 0), R.id.tv_title));
        row(news, R.id.recycler_view, 0).performClick();
        assertEquals("p7", started(news, DetailsProductActivity.class, "productId"));
        assertEquals(39, loadAll(news, R.id.mRefreshLayout, R.id.recycler_view));

        BrandShopV2ListActivity recommended = fromHome(R.id.tv_home_recommend, BrandShopV2ListActivity.class);
        assertEquals("红富士苹果", text(row(recommended, R.id.recycler_view, 0), R.id.tv_title));
        assertEquals(10, loadAll(recommended, R.id.mRefreshLayout, R.id.recycler_view));
    }

    @Test
    public void hotGoodsByMonthlySalesPaged() {
        HotShopListActivity hot = fromHome(R.id.tv_home_hot, HotShopListActivity.class);
        View first = row(hot, R.id.recycler_view, 0);
        assertEquals("原味瓜子", text(first, R.id.tv_title));
        assertEquals("已售230件", text(first, R.id.tv_amount_month));
        first.performClick();
        assertEquals("p37", started(hot, DetailsProductActivity.class, "productId"));
        assertEquals(39, loadAll(hot, R.id.mRefreshLayout, R.id.recycler_view));
        assertEquals("网纹香瓜 ", lastSales(hot));
    }

    @Test
    public void flashSaleCountsDownAndReloadsWhenItStarts() throws Exception {
        // withNano(0) keeps fractional seconds out of the query text. Because the window opens 2 s
        // from now, the first row is still in its countdown to start, under ten seconds.
        LocalTime start = LocalTime.now().plusSeconds(2).withNano(0);
        Shop.get("/test/flash_window?startTime=" + start + "&endTime=" + start.plusHours(1));
        XSShopListActivity flash = fromHome(R.id.tv_home_xs, XSShopListActivity.class);
        View first = row(flash, R.id.recycler_view, 0);
        assertEquals("冰糖心苹果", text(first, R.id.tv_xs_title));
        assertEquals("即将开抢", text(first, R.id.tv_xs_state));
        assertTrue(text(first, R.id.tv_xs_time).startsWith("距开始 00:00:0"));
        // This waits on the wall clock, not the paused looper, until the start has passed. Idling
        // the looper 3 s afterwards then lets the screen's delayed updates run, so the row
        // switches to its open state and counts down to the end.
        while (!LocalTime.now().isAfter(start)) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Shop.await(() -> "马上抢".equals(text(row(flash, R.id.recycler_view, 0), R.id.tv_xs_state)));
        assertTrue(text(row(flash, R.id.recycler_view, 0), R.id.tv_xs_time).startsWith("距结束 0"));
        row(flash, R.id.recycler_view, 0).findViewById(R.id.ll_xs_item).performClick();
        assertEquals("p2", started(flash, DetailsProductActivity.class, "productId"));
    }

    @Test
    public void categoryTabGoodsOfTheChosenTypeAndTheirCartCount() {
        Shop.login("13800000001", "buyer123");
        main.findViewById(R.id.main_tab_04).performClick();
        Shop.await(() -> rows(main, R.id.my_list_good) == 10);
        assertEquals(4, rows(main, R.id.my_list));
        assertEquals(10, loadAll(main, R.id.BGARefreshLayout_type, R.id.my_list_good));
        assertEquals(3, shownRows(main, R.id.recycler_view_type));
        View vegetables = row(main, R.id.my_list, 1);
        ((AbsListView) main.findViewById(R.id.my_list)).performItemClick(vegetables, 1, 1);
        // Until the new type's own come, the strip and goods of the last type are gone.
        assertEquals(0, shownRows(main, R.id.recycler_view_type));
        assertEquals(0, rows(main, R.id.my_list_good));
        Shop.await(() -> "小青菜".equals(text(row(main, R.id.my_list_good, 0), R.id.good_title)));
        row(main, R.id.recycler_view_type, 1).findViewById(R.id.tvTypeName).performClick();
        Shop.await(() -> "杏鲍菇".equals(text(row(main, R.id.my_list_good, 0), R.id.good_title)));
        assertEquals(3, rows(main, R.id.my_list_good));

        // Adding a good sets that row's count to 1 and the cart badge to 8. Pressing minus brings
        // the row back to 0.
        row(main, R.id.my_list_good, 0).findViewById(R.id.img_add_good).performClick();
        Shop.await(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(row(main, R.id.my_list_good, 0), R.id.tv_good_num));
        assertEquals("8", ((TextView) main.findViewById(R.id.tv_cart_num)).getText().toString());
        row(main, R.id.my_list_good, 0).findViewById(R.id.img_jian_good).performClick();
        Shop.await(() -> "0".equals(text(row(main, R.id.my_list_good, 0), R.id.tv_good_num)));

        // Leaving the tab and coming back reloads the first type, so the counts go back to 4 types
        // and 10 goods.
        main.findViewById(R.id.main_tab_01).performClick();
        main.findViewById(R.id.main_tab_04).performClick();
        Shop.await(() -> rows(main, R.id.my_list_good) == 10);
        assertEquals(4, rows(main, R.id.my_list));
        main.findViewById(R.id.ll_soso).performClick();
        started(main, SoSoActivity.class, "");
    }

    @Test
    public void cartButtonsRefuseLoggedOutOutOfStockClosedShopAndZero() {
        main.findViewById(R.id.main_tab_04).performClick();
        Shop.await(() -> rows(main, R.id.my_list_good) == 10);
        row(main, R.id.my_list_good, 0).findViewById(R.id.img_add_good).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        started(main, LoginActivity.class, "");

        Shop.login("13800000001", "buyer123");
        View soldOut = row(main, R.id.my_list_good, 4);
        assertEquals("库尔勒香梨", text(soldOut, R.id.good_title));
        soldOut.findViewById(R.id.img_add_good).performClick();
        assertEquals("商品库存不足!", ShadowToast.getTextOfLatestToast());
        soldOut.findViewById(R.id.img_jian_good).performClick();
        assertEquals("商品数量已经为0", ShadowToast.getTextOfLatestToast());
        View mushrooms = row(main, R.id.my_list, 1);
        ((AbsListView) main.findViewById(R.id.my_list)).performItemClick(mushrooms, 1, 1);
        Shop.await(() -> "小青菜".equals(text(row(main, R.id.my_list_good, 0), R.id.good_title)));
        row(main, R.id.recycler_view_type, 1).findViewById(R.id.tvTypeName).performClick();
        Shop.await(() -> "金针菇".equals(text(row(main, R.id.my_list_good, 1), R.id.good_title)));
        row(main, R.id.my_list_good, 1).findViewById(R.id.img_add_good).performClick();
        assertEquals("此商品供应的商铺休息中,请稍后购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryGridOpensGoodsSortedFilteredAndPaged() throws Exception {
        main.findViewById(R.id.main_tab_05).performClick();
        // After leaving the tab and returning, about 2 s of real time is idled. The count must
        // still be 13, so the revisit must not add a second set of cells.
        Shop.await(() -> cells(main).size() == 13);
        main.findViewById(R.id.main_tab_01).performClick();
        main.findViewById(R.id.main_tab_05).performClick();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(13, cells(main).size());
        assertEquals("休闲零食", text(cells(main).get(12), R.id.tv_classify_name));
        AbsListView grid = (AbsListView) main.findViewById(R.id.asset_grid);
        View all = cells(main).get(0);
        assertEquals("全部", text(all, R.id.tv_classify_name));
        // Grid positions include the header rows, so the position comes from getPositionForView
        // instead of the cell's index in cells().
        grid.performItemClick(all, grid.getPositionForView(all), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("t1", intent.getStringExtra("typeId"));
        assertEquals("新鲜水果", intent.getStringExtra("title"));
        ClassificationGoodsActiviy goods = Robolectric.buildActivity(ClassificationGoodsActiviy.class, intent).setup().get();
        Shop.await(() -> rows(goods) == 10);
        assertEquals("砂糖橘", text(row(goods, R.id.recycler_view, 0), R.id.tv_title));
        // All pages together hold 15 goods, and the last one has no monthly sales. Sorting by
        // price puts the cheapest first, and a keyword search narrows the list to 10 rows.
        assertEquals(15, loadAll(goods, R.id.mRefreshLayout, R.id.recycler_view));
        assertEquals("网纹香瓜 ", lastSales(goods));

        goods.findViewById(R.id.ll_sort_price).performClick();
        goods.findViewById(R.id.low_to_height).performClick();
        Shop.await(() -> "嘎啦苹果".equals(text(row(goods, R.id.recycler_view, 0), R.id.tv_title)));
        assertEquals("价格由低到高", ((TextView) goods.findViewById(R.id.tv_price)).getText().toString());
        enter(goods, R.id.product_sosuo, "甜");
        Shop.await(() -> rows(goods) == 10);
        assertEquals("青苹果", text(row(goods, R.id.recycler_view, 0), R.id.tv_title));
        assertEquals(10, loadAll(goods, R.id.mRefreshLayout, R.id.recycler_view));
        // No log line may contain the token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(AppConfig.token)));
    }

    @Test
    public void searchListsMatchingGoodsOfTheUsersCityPaged() throws Exception {
        main.findViewById(R.id.main_tab_04).performClick();
        main.findViewById(R.id.ll_soso).performClick();
        SoSoActivity search = next(main, SoSoActivity.class);
        // "苹果" matches 4 goods. "的" matches 22 over all pages, starting with p37, the top seller.
        enter(search, R.id.et_goods, "苹果");
        Shop.await(() -> rows(search) == 4);
        assertEquals("红富士苹果", text(row(search, R.id.recycler_view, 0), R.id.tv_title));
        enter(search, R.id.et_goods, "的");
        Shop.await(() -> rows(search) == 10);
        row(search, R.id.recycler_view, 0).performClick();
        assertEquals("p37", started(search, DetailsProductActivity.class, "productId"));
        assertEquals(22, loadAll(search, R.id.mRefreshLayout, R.id.recycler_view));
        assertEquals("网纹香瓜 ", lastSales(search));
        // starMark is private, so reflection reads the last row's score. It is 0 because that good
        // has not been rated yet.
        Field stars = StarBar.class.getDeclaredField("starMark");
        stars.setAccessible(true);
        assertEquals(0f, stars.getFloat(lastRow(search.findViewById(R.id.recycler_view)).findViewById(R.id.starBar)), 0f);
    }

    @Test
    public void searchAsksForAKeywordAndShowsTheEmptyView() {
        SoSoActivity search = Robolectric.buildActivity(SoSoActivity.class).setup().get();
        // An empty keyword is refused with a toast. A keyword with no matches shows the error view
        // and hides the refresh layout.
        enter(search, R.id.et_goods, "");
        assertEquals("请输入您要搜索的关键字", ShadowToast.getTextOfLatestToast());
        enter(search, R.id.et_goods, "榴莲");
        Shop.await(() -> search.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.mRefreshLayout).getVisibility());
    }
}
