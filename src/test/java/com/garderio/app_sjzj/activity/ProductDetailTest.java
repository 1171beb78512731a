/*
 * Robolectric tests of DetailsProductActivity: opening a product from the home tab, the refusals
 * for off-shelf, sold-out and closed-shop products, collecting, claiming a coupon, paging through
 * comments, quantity limits, adding to the cart, sharing and buying now. detail() builds the
 * screen from a productId intent and waits until the product and its comment count are shown. The
 * static helpers for starting screens, reading text, toasts, dialogs and server data are also
 * imported by OrdersTest. Results are checked on screen and, through answer and Shop.get, in the
 * server's data after each action.
 */
package com.garderio.app_sjzj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;
import com.garderio.app_sjzj.entity.ShopCartInfo;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product detail jobs: show, collect, coupons, comments, quantity, add to cart, share, buy now. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductDetailTest {

    @Before
    public void setUp() {
        Shop.url();
        Shop.reset();
    }

    /** The activity that `from` started last, checked to be of that type and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent from its queue here, so each call sees the activity
        // started after the one before.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen can be clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The detail of a product as a product row opens it, once its reply is shown. */
    static DetailsProductActivity detail(String productId) {
        DetailsProductActivity d = Robolectric.buildActivity(DetailsProductActivity.class,
                new Intent().putExtra("productId", productId)).setup().get();
        // Loading is over once ll_loading is gone and the comment header no longer reads a bare
        // 热门评价, meaning a count has been filled in.
        Shop.await(() -> d.findViewById(R.id.ll_loading).getVisibility() == View.GONE && !"热门评价".equals(shown(d, R.id.tv_pl)));
        return d;
    }

    static String shown(Activity activity, int id) {
        // The search starts from the decor view, so ids anywhere in the window are found.
        return shown(activity.getWindow().getDecorView(), id);
    }

    static String shown(View root, int id) {
        // If the id is missing or is not a TextView, the lookup or the cast throws, which fails
        // the test right there.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean visible(Activity activity, int id) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // parent counts as hidden.
        return activity.findViewById(id).isShown();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the dialog's button (an alert's positive button is BUTTON_POSITIVE). */
    static void clickDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        // The condition is already true. The call only gives the dialog's click a chance to run
        // before the caller checks its result.
        Shop.await(() -> true);
    }

    /** The data of the stand-in's answer to an app call. */
    static JSONObject answer(String path) {
        // Parses the server's JSON reply to path and returns its data object, e.g. favoriteStatus
        // or the cart totals.
        return JSON.parseObject(Shop.get(path)).getJSONObject("data");
    }

    /** The view under root that shows this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The search is depth-first and returns the first match. Only ViewGroups are walked into,
        // so the loop ends at once for a leaf view.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int drawable(Activity activity, int id) {
        // Robolectric records which resource a drawable was made from, so the collect icon can be
        // compared by resource id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void tap(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    /** Lets go of the page scrolled to its bottom, where more comments load. */
    /** Lifts a finger at the page's end, which asks for the next comments; false, to await on. */
    private static boolean releaseAtBottom(DetailsProductActivity d) {
        ScrollView page = d.findViewById(R.id.my_scrollview);
        // Lets the page lay out the rows that came in before it is scrolled to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolls by the content's full measured height, which ScrollView clamps to its end.
        page.scrollTo(0, page.getChildAt(0).getMeasuredHeight());
        // A finger lift at the page's end is what the page treats as a request for the next
        // comments.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // In rows(many, ...) == 150 || releaseAtBottom(many), each failed check triggers another
        // release until the next part of the comments arrives.
        return false;
    }

    private static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void openAProductFromTheHomeTab() {
        Shop.login("13800000001", "buyer123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView home = main.findViewById(R.id.home_product_list);
        Shop.await(() -> home.getChildCount() > 0);
        GridView grid = home.getChildAt(0).findViewById(R.id.product_gridView);
        int at = 0;
        // Steps through the grid's cells until one contains a view that shows the product name.
        while (withText(grid.getChildAt(at), "红富士苹果") == null) {
            at++;
        }
        // performItemClick calls the grid's item listener with that cell's position, and the
        // listener starts the detail.
        grid.performItemClick(grid.getChildAt(at), at, at);
        DetailsProductActivity d = next(main, DetailsProductActivity.class);
        // Waits for the 3 coupons and for a comment count of 2 before checking the other fields.
        Shop.await(() -> rows(d, R.id.recycler_view2) == 3 && shown(d, R.id.tv_pl).equals("热门评价(2)"));
        assertEquals("红富士苹果", shown(d, R.id.tvProductName));
        assertEquals("￥12.80", shown(d, R.id.tvPrice));
        assertEquals("原价 15.80", shown(d, R.id.tv_sale_price));
        assertEquals("1/3", shown(d, R.id.tv_good_nums));
        ((ViewPager) d.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3", shown(d, R.id.tv_good_nums));
        // The reflushxl broadcast reloads the detail, which puts the 3-picture pager back to its
        // first picture.
        d.sendBroadcast(new Intent("reflushxl"));
        Shop.await(() -> "1/3".equals(shown(d, R.id.tv_good_nums)));
        assertEquals(3, ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(shadowOf((WebView) d.findViewById(R.id.my_webview)).getLastLoadDataWithBaseURL().data.contains("脆甜多汁"));
        assertEquals("已售：1320", shown(d, R.id.tv_orderAmountMonth));
        assertEquals("库存：120", shown(d, R.id.tv_kucun));
        assertFalse(visible(d, R.id.tv_xiangou));
        assertEquals("2500g", shown(d, R.id.guige_tv));
        assertEquals(4.8f, ((RatingBar) d.findViewById(R.id.room_ratingbar)).getRating(), 0.3f);
        assertEquals("首单立减5元", shown(d, R.id.tv_first_des));
        assertEquals("满30减5，满50减10，满100减25", shown(d, R.id.tv_full_des));
        assertEquals("3元，满49元免配送费", shown(d, R.id.tv_send_fee));
        assertEquals("商家配送", shown(d, R.id.tv_service));
        RecyclerView strip = d.findViewById(R.id.recycler_view2);
        assertEquals("满50元减5元", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The coupon's date is shown as digits in yyyy-MM-dd form.
        assertTrue(((TextView) strip.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        assertEquals("7", shown(d, R.id.tv_num));
        assertTrue(visible(d, R.id.tv_addCar) && visible(d, R.id.tv_toPay));
    }

    @Test
    public void offShelfSoldOutAndClosedShopRefuse() {
        Shop.login("13800000001", "buyer123");
        DetailsProductActivity offShelf = detail("p11");
        assertEquals("商品已下架", toast());
        // An off-shelf product hides both the buy bar and the quantity controls after its toast.
        assertFalse(visible(offShelf, R.id.ll_myNewToPay) || visible(offShelf, R.id.ll_jia_jian));

        DetailsProductActivity soldOut = detail("p5");
        assertEquals("已售完", shown(soldOut, R.id.tv_addCar));
        assertFalse(visible(soldOut, R.id.Rel_toAddCar) || visible(soldOut, R.id.tv_toPay));
        soldOut.findViewById(R.id.tv_addCar).performClick();
        assertEquals("商品库存不足!", toast());

        DetailsProductActivity closed = detail("p23");
        closed.findViewById(R.id.tv_addCar).performClick();
        assertEquals("此商品供应的商铺休息中,请稍后购买", toast());
        closed.findViewById(R.id.tv_toPay).performClick();
        // At a closed shop, buy now shows its message in a dialog and not as a toast. The wait
        // therefore searches the latest dialog's views for the text.
        Shop.await(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "此商品供应的商铺休息中,请稍后购买") != null);
    }

    @Test
    public void collectTheProductAndTakeItBack() {
        DetailsProductActivity out = detail("p1");
        out.findViewById(R.id.ll_collection).performClick();
        // Without a login, collecting only asks the user to log in. next() then checks that
        // LoginActivity was started.
        assertEquals("请先登陆", toast());
        next(out, LoginActivity.class);

        Shop.login("13800000001", "buyer123");
        DetailsProductActivity d = detail("p13");
        assertEquals(R.drawable.img_shoucang, drawable(d, R.id.img_sc));
        d.findViewById(R.id.ll_collection).performClick();
        Shop.await(() -> "收藏成功".equals(toast()));
        assertEquals(R.drawable.img_shoucang_pre, drawable(d, R.id.img_sc));
        // The server's favoriteStatus follows each tap: 1 after collecting and 0 after taking the
        // product back.
        assertEquals("1", answer("/app/reqeust_good_desc?userId=u1001&productId=p13").getString("favoriteStatus"));
        d.findViewById(R.id.ll_collection).performClick();
        Shop.await(() -> "取消收藏成功".equals(toast()));
        assertEquals(R.drawable.img_shoucang, drawable(d, R.id.img_sc));
        assertEquals("0", answer("/app/reqeust_good_desc?userId=u1001&productId=p13").getString("favoriteStatus"));
    }

    @Test
    public void claimAShopCouponOnce() {
        Shop.login("13800000001", "buyer123");
        DetailsProductActivity d = detail("p1");
        Shop.await(() -> rows(d, R.id.recycler_view2) == 3);
        RecyclerView strip = d.findViewById(R.id.recycler_view2);
        strip.getChildAt(1).findViewById(R.id.ll_item).performClick();
        // Tapping a coupon asks for confirmation first, and the positive button claims it.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Shop.await(() -> "成功领取优惠券".equals(toast()));
        assertTrue(Shop.get("/app/request_usercoupons?userId=u1001").contains("\"coupon_id\":\"sc2\""));
        // A second claim of the same coupon, sc2, is refused with 已领取.
        strip.getChildAt(1).findViewById(R.id.ll_item).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Shop.await(() -> "已领取".equals(toast()));
    }

    @Test
    public void readTheCommentsPageByPage() {
        DetailsProductActivity d = detail("p1");
        d.findViewById(R.id.tv_pl).performClick();
        Shop.await(() -> rows(d, R.id.recycler_view) == 2);
        assertEquals("热门评价(2)", shown(d, R.id.tv_pl));
        assertFalse(visible(d, R.id.tv_no_data));

        DetailsProductActivity many = detail("p3");
        Shop.await(() -> "热门评价(2)".equals(shown(many, R.id.tv_pl)));
        // Adds 148 comments to p3's 2, for 150 in all. The first opening of the comments lists 100
        // of them.
        Shop.get("/test/comments?productId=p3&n=148");
        many.findViewById(R.id.tv_pl).performClick();
        Shop.await(() -> rows(many, R.id.recycler_view) == 100);
        // Releases the page at its bottom until the remaining 50 arrive and the list reaches 150.
        Shop.await(() -> rows(many, R.id.recycler_view) == 150 || releaseAtBottom(many));
        // One more release at the end finds nothing left and toasts that there are no more
        // comments, so the count stays at 150.
        Shop.await(() -> "亲,没有更多评论啦!".equals(toast()) || releaseAtBottom(many));
        assertEquals(150, rows(many, R.id.recycler_view));

        DetailsProductActivity none = detail("p13");
        none.findViewById(R.id.tv_pl).performClick();
        Shop.await(() -> visible(none, R.id.tv_no_data));
        assertEquals("热门评价(0)", shown(none, R.id.tv_pl));
    }

    @Test
    public void quantityStaysWithinStockAndLimit() {
        Shop.login("13800000001", "buyer123");
        DetailsProductActivity d = detail("p13");
        assertEquals("限购份数：5", shown(d, R.id.tv_xiangou));
        // Decreasing at 1 leaves the quantity at 1.
        tap(d, R.id.ll_jian, 1);
        assertEquals("1", shown(d, R.id.tv_good_num));
        // Starting from 1, four taps reach the limit of 5. The fifth tap is refused with a toast.
        tap(d, R.id.ll_add, 5);
        assertEquals("5", shown(d, R.id.tv_good_num));
        assertEquals("购买数量不能超出限购份数", toast());

        DetailsProductActivity few = detail("p16");
        // For p16, 19 taps take the quantity from 1 to 20, and the twentieth tap is refused for
        // stock.
        tap(few, R.id.ll_add, 20);
        assertEquals("20", shown(few, R.id.tv_good_num));
        assertEquals("购买数量超出库存", toast());
        // Decreasing still works after the refusal, so 20 minus 2 gives 18.
        tap(few, R.id.ll_jian, 2);
        assertEquals("18", shown(few, R.id.tv_good_num));
    }

    @Test
    public void addTheShownQuantityToTheCart() {
        Shop.login("13800000001", "buyer123");
        DetailsProductActivity d = detail("p1");
        // Two taps make the shown quantity 3. The cart badge then goes from 7 to 10 and p1's line
        // from 2 to 5.
        tap(d, R.id.ll_add, 2);
        d.findViewById(R.id.tv_addCar).performClick();
        Shop.await(() -> "10".equals(shown(d, R.id.tv_num)));
        assertEquals("10", shown(d, R.id.tv_num1));
        JSONObject cart = answer("/app/reqeust_shopcart_list?userId=u1001");
        assertEquals("10", cart.getString("totalNumber"));
        assertEquals("5", cart.getJSONArray("shopCartOrderList").getJSONObject(0).getString("prodAmount"));
    }

    @Test
    public void shareTheProduct() {
        DetailsProductActivity d = detail("p1");
        File picture = new File("/sdcard/zjsj/zjsj_icon.jpg");
        // The picture is deleted first, so a nonzero length after the tap shows that the share
        // wrote it again.
        picture.delete();
        d.findViewById(R.id.share).performClick();
        assertTrue(picture.length() > 0);
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is in the chooser's wrapped intent, under EXTRA_TEXT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("红富士苹果"));
        assertTrue(text.contains(Shop.url() + "/productDetail/show.html?prodId=p1"));
    }

    @Test
    public void buyNowOpensTheOrderWithThisProduct() {
        Shop.login("13800000001", "buyer123");
        DetailsProductActivity d = detail("p1");
        // One tap makes the quantity 2, so the order carries p1 at 2 × 12.80 = 25.60.
        tap(d, R.id.ll_add, 1);
        d.findViewById(R.id.tv_toPay).performClick();
        Shop.await(() -> shadowOf(d).peekNextStartedActivity() != null);
        ConfirmationOrderActivity order = next(d, ConfirmationOrderActivity.class);
        // The order screen receives the goods as a serializable list in its intent, here the
        // single product p1.
        List<ShopCartInfo> goods = (List<ShopCartInfo>) order.getIntent().getSerializableExtra("shopCartInfoList");
        assertEquals(1, goods.size());
        assertEquals("p1", goods.get(0).getProdId());
        assertEquals("25.60", order.getIntent().getStringExtra("sumPrice"));
        assertEquals("红富士苹果", shown(order, R.id.tv_onegood_name));
        assertEquals("共2件", shown(order, R.id.tv_onegood_num));
    }
}
