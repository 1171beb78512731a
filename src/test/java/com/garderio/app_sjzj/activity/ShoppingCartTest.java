/*
 * Robolectric tests for the shopping cart, on the main activity's cart tab and on the cart screen
 * reached from a product detail. Each test logs in when needed, builds MainActivity and opens the
 * cart tab with cartTab, then taps controls inside rows with tapRow and reads counts and the
 * bottom totals as displayed text. Results are checked on screen and against the cart list the
 * server answers for user u1001, through helpers shared from ProductDetailTest. The totals
 * asserted below imply unit prices of 12.80 for 红富士苹果, 10.80 for 砀山酥梨, 3.50 for 小青菜 and 24.80 for
 * 猪前腿肉.
 */
package com.garderio.app_sjzj.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;
import com.garderio.app_sjzj.entity.ShopCartInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.garderio.app_sjzj.activity.ProductDetailTest.answer;
import static com.garderio.app_sjzj.activity.ProductDetailTest.detail;
import static com.garderio.app_sjzj.activity.ProductDetailTest.next;
import static com.garderio.app_sjzj.activity.ProductDetailTest.shown;
import static com.garderio.app_sjzj.activity.ProductDetailTest.toast;
import static com.garderio.app_sjzj.activity.ProductDetailTest.visible;
import static com.garderio.app_sjzj.activity.ProductDetailTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart jobs: the cart tab's rows by shop, ticks and totals, +/−, delete, checkout; the cart
 * from the detail's cart icon. The buyer's cart: 红富士苹果 ×2, 砀山酥梨 ×1 (鲜果小铺), 小青菜 ×3
 * (绿叶菜园), 猪前腿肉 ×1 (好肉铺子).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShoppingCartTest {
    /**
     * Kept so a test can pause and resume the home screen around a visit to another activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Rows are read as laid-out children by index, which matches adapter positions only because
     * the 2000dp-tall screen fits every row.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        Shop.url();
        Shop.reset();
    }

    /** Opens the cart tab and waits for its rows. */
    private void cartTab(int rows) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_tab_06).performClick();
        list = main.findViewById(R.id.recycler_view);
        // Both the adapter count and the laid-out child count must reach rows; with 0, as when
        // nobody is logged in, this can pass before any load.
        Shop.await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    /** Taps a control of the row at this position. */
    private void tapRow(int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        // An always-true condition, only giving Shop.await a turn after the tap.
        Shop.await(() -> true);
    }

    private String count(int row) {
        return shown(list.getChildAt(row), R.id.tv_good_num);
    }

    private String total() {
        // Both price labels joined by a space, as in "36.10 ￥36.10".
        return shown(main, R.id.tv_price) + " " + shown(main, R.id.tv_price_xj);
    }

    @Test
    public void cartTabTicksRowsAndChangesCounts() {
        Shop.login("13800000001", "buyer123");
        cartTab(4);
        // A shop header shows only on a shop's first line: the pear row under 鲜果小铺 hides it, while
        // the pork row, alone in its shop, shows it.
        assertEquals("鲜果小铺>", shown(list.getChildAt(0), R.id.tv_busines_title));
        assertFalse(list.getChildAt(1).findViewById(R.id.ll_good_top).isShown());
        assertEquals("绿叶菜园>", shown(list.getChildAt(2), R.id.tv_busines_title));
        assertTrue(list.getChildAt(3).findViewById(R.id.ll_good_top).isShown());
        // The badge counts pieces, not lines: 2 + 1 + 3 + 1 = 7.
        assertEquals("7", shown(main, R.id.tv_cart_num));

        tapRow(0, R.id.ll_wxz);
        tapRow(2, R.id.ll_wxz);
        // Ticking the apple and greens lines gives 2 × 12.80 + 3 × 3.50 = 25.60 + 10.50 = 36.10.
        assertEquals("36.10 ￥36.10", total());
        tapRow(0, R.id.ll_add_good);
        Shop.await(() -> "3".equals(count(0)));
        // One more apple: 3 × 12.80 + 10.50 = 38.40 + 10.50 = 48.90.
        assertEquals("48.90 ￥48.90", total());
        tapRow(2, R.id.ll_jian_good);
        Shop.await(() -> "2".equals(count(2)));
        // One less greens: 38.40 + 2 × 3.50 = 45.40.
        assertEquals("45.40 ￥45.40", total());
        // One added and one removed leave the server's total at 7.
        assertEquals(7, answer("/app/reqeust_shopcart_list?userId=u1001").getIntValue("totalNumber"));

        // A row opens its detail; back from adding one there, the tab shows the new count.
        tapRow(0, R.id.ll_item);
        // The home screen is paused while the detail is used and resumed after, and the final wait
        // expects the tab to show the new counts by then.
        controller.pause();
        DetailsProductActivity d = next(main, DetailsProductActivity.class);
        Shop.await(() -> "7".equals(shown(d, R.id.tv_num)));
        d.findViewById(R.id.tv_addCar).performClick();
        Shop.await(() -> "8".equals(shown(d, R.id.tv_num)));
        controller.resume();
        // The apple line was 3 after the earlier plus, so one more from the detail makes 4 and the
        // badge 8.
        Shop.await(() -> "4".equals(count(0)) && "8".equals(shown(main, R.id.tv_cart_num)));
    }

    @Test
    public void totalsFollowTicksAndSelectAll() {
        Shop.login("13800000001", "buyer123");
        cartTab(4);
        tapRow(1, R.id.ll_jian_good);
        // The pear line holds a single piece, so minus is refused and the count stays 1.
        assertEquals("商品数量不能小于1", toast());
        tapRow(3, R.id.ll_add_good);
        Shop.await(() -> "2".equals(count(3)));
        // Nothing is ticked yet, so the total is 0.0 even though the pork line rose to 2.
        assertEquals("0.0 ￥0.0", total());
        main.findViewById(R.id.img_clean_qx).performClick();
        // Select-all ticks every line: 25.60 + 10.80 + 10.50 + 2 × 24.80 = 96.50, and the control
        // switches to img_qx.
        assertEquals("96.50 ￥96.50", total());
        assertTrue(visible(main, R.id.img_qx));
        tapRow(3, R.id.ll_yxz);
        // Unticking the pork line takes off 49.60, leaving 46.90, and the select-all control goes
        // back to img_clean_qx.
        assertEquals("46.90 ￥46.90", total());
        assertTrue(visible(main, R.id.img_clean_qx));
        tapRow(3, R.id.ll_wxz);
        assertTrue(visible(main, R.id.img_qx));
        main.findViewById(R.id.img_qx).performClick();
        assertEquals("0.0 ￥0.0", total());
    }

    @Test
    public void deleteTickedRowsUntilTheCartIsEmpty() {
        Shop.login("13800000001", "buyer123");
        cartTab(4);
        // The edit switch turns the bottom button into delete.
        main.findViewById(R.id.ll_right).performClick();
        assertEquals("完成", shown(main, R.id.tv_edit));
        assertEquals("删除", shown(main, R.id.tv_go_submit));
        main.findViewById(R.id.tv_go_submit).performClick();
        assertEquals("请先勾选需要删除的商品!", toast());
        tapRow(0, R.id.ll_wxz);
        tapRow(1, R.id.ll_wxz);
        main.findViewById(R.id.tv_go_submit).performClick();
        // The delete asks for confirmation; its 确定 button is found in the dialog's window.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Shop.await(() -> list.getAdapter().getItemCount() == 2);
        // Deleting apple ×2 and pear ×1 leaves 7 − 3 = 4 on the server.
        assertEquals(4, answer("/app/reqeust_shopcart_list?userId=u1001").getIntValue("totalNumber"));

        main.findViewById(R.id.img_clean_qx).performClick();
        main.findViewById(R.id.tv_go_submit).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Once every line is deleted the empty view shows, the edit switch hides and the button
        // reads checkout again.
        Shop.await(() -> visible(main, R.id.ll_null_shopcart));
        assertFalse(visible(main, R.id.ll_right));
        assertEquals("去结算", shown(main, R.id.tv_go_submit));
    }

    @Test
    public void checkOutTheTickedRows() {
        Shop.login("13800000001", "buyer123");
        cartTab(4);
        main.findViewById(R.id.tv_go_submit).performClick();
        assertEquals("请先勾选需要购买的商品!", toast());
        tapRow(0, R.id.ll_wxz);
        tapRow(2, R.id.ll_wxz);
        main.findViewById(R.id.tv_go_submit).performClick();
        // Peek leaves the intent on the queue for next to take.
        Shop.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ConfirmationOrderActivity order = next(main, ConfirmationOrderActivity.class);
        // The order screen receives the ticked lines in row order and their sum as a string; 2 + 3
        // pieces gives 共5件.
        List<ShopCartInfo> goods = (List<ShopCartInfo>) order.getIntent().getSerializableExtra("shopCartInfoList");
        assertEquals("红富士苹果 小青菜", goods.get(0).getProdTitle() + " " + goods.get(1).getProdTitle());
        assertEquals("36.10", order.getIntent().getStringExtra("sumPrice"));
        assertEquals("共5件", shown(order, R.id.tv_good_num));
    }

    @Test
    public void aFailedLoadEndsTheRefresh() {
        // No login here, so the tab is expected to end with no rows.
        cartTab(0);
        Shop.await(() -> "请先登录".equals(toast()));
        assertTrue(visible(main, R.id.ll_null_shopcart));
        BGARefreshLayout refresh = main.findViewById(R.id.rl_gridview_refresh);
        // Even though the load fails, the pull refresh must end back at IDLE.
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
    }

    @Test
    public void openTheCartFromTheDetail() {
        Shop.login("13800000001", "buyer123");
        DetailsProductActivity d = detail("p1");
        d.findViewById(R.id.ll_shopcart).performClick();
        // The detail's cart icon opens CartActivity with the same four lines, and its back button
        // finishes it.
        CartActivity cart = next(d, CartActivity.class);
        RecyclerView rows = cart.findViewById(R.id.recycler_view);
        Shop.await(() -> rows.getAdapter().getItemCount() == 4);
        cart.findViewById(R.id.ll_back).performClick();
        assertTrue(cart.isFinishing());
    }
}
