/*
 * Robolectric tests of the order screens opened from the profile tab: the buyer's order list with
 * its status tabs and paging, paying, cancelling, deleting, confirming receipt and reviewing, the
 * buyer's own reviews, and the seller's order list. Each test starts from a reset shop, logs in
 * through Shop.login and opens a screen either with fromProfile or by building it from an intent.
 * Rows are read back as text, with the order number's tail, the status label and the shown
 * buttons. Each action is checked both on screen and in what the server returns through Shop.get
 * for order status or list sizes.
 */
package com.garderio.app_sjzj.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.wxapi.WXPayEntryActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.garderio.app_sjzj.activity.ConfirmOrderTest.back;
import static com.garderio.app_sjzj.activity.ConfirmOrderTest.pick;
import static com.garderio.app_sjzj.activity.ConfirmOrderTest.texts;
import static com.garderio.app_sjzj.activity.ProductDetailTest.answer;
import static com.garderio.app_sjzj.activity.ProductDetailTest.clickDialog;
import static com.garderio.app_sjzj.activity.ProductDetailTest.next;
import static com.garderio.app_sjzj.activity.ProductDetailTest.shown;
import static com.garderio.app_sjzj.activity.ProductDetailTest.toast;
import static com.garderio.app_sjzj.activity.ProductDetailTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buyer's orders (paying, cancelling, receiving, deleting, reviewing), the buyer's reviews
 * and the seller's orders. The buyer's orders at 鲜果小铺 (of the seller) are in every status;
 * newest first: o12 unpaid pickup, o11 unpaid, o13 paid, o10 cancelled, o9 paid pickup, o8 paid,
 * o7 ready for pickup, o6 sent, o5 delivered, o4 received (2 goods, not reviewed), o3 done, …
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class OrdersTest {
    /**
     * These are the buttons a buyer row can show, in the order row() appends them. The order is
     * cancel, delete, pay, confirm receipt or pickup, and review, as the expected strings show,
     * e.g. "取消订单 删除订单 去支付".
     */
    private static final int[] BUYER = {R.id.tv_qx_order, R.id.tv_delete_order, R.id.tv_pay, R.id.tv_comfirmOrder, R.id.tv_pingjia};
    /**
     * These are the buttons a seller row can show. tv_qrsh carries both 确认送达 and 确认提货, depending
     * on the order.
     */
    private static final int[] SELLER = {R.id.tv_delete_order, R.id.tv_peisong, R.id.tv_qrsh};

    @Before
    public void setUp() {
        Shop.url();
        Shop.reset();
    }

    /** The screen a row of the profile tab opens, for the user logged in. */
    static <T extends Activity> T fromProfile(String phone, String password, int row, Class<T> type) {
        // The login happens before MainActivity is built, so the profile tab already belongs to
        // that user when it opens.
        Shop.login(phone, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_07).performClick();
        Shop.await(() -> true);
        main.findViewById(row).performClick();
        // next() asserts that the started activity has the requested type and builds it from the
        // same intent.
        return next(main, type);
    }

    static RecyclerView list(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter must hold exactly rows items. Laid-out children may be fewer than the items,
        // so at most 10 are required, e.g. for 13 rows the wait needs 13 items but only 10
        // children.
        Shop.await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() >= Math.min(rows, 10));
        return list;
    }

    /** A row as the end of its order no., its status label and its visible buttons. */
    static String row(RecyclerView list, int i, int... buttons) {
        View item = list.getChildAt(i);
        // The order number keeps only the text after its first 16 characters, which the tests
        // compare as four digits like 0012. The status label follows, and then a colon that ends
        // the part before the buttons.
        StringBuilder s = new StringBuilder(shown(item, R.id.tv_orderno).substring(16) + " " + shown(item, R.id.tv_order_stauts) + ":");
        for (int id : buttons) {
            // A button is added only if it is shown, each with a leading space. A row with none
            // ends at the colon, as in "0013 待发货:".
            s.append(item.findViewById(id).isShown() ? " " + shown(item, id) : "");
        }
        return s.toString();
    }

    /** How many rows the list holds each time it takes a row out. */
    static List<Integer> rowsAtRemoval(RecyclerView list) {
        List<Integer> held = new ArrayList<>();
        // The observer records the item count after each removal from now on. A single row taken
        // from 10 therefore gives [9], whatever refilling happens later.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                held.add(list.getAdapter().getItemCount());
            }
        });
        return held;
    }

    /** The last row of the list laid out as a short window scrolled to its end, a reused row. */
    static View lastRow(RecyclerView list) {
        // The list is laid out at exactly 480 by 300 pixels so that only a few rows fit. Scrolling
        // by 100000 then pushes it to its end, so the last child is a view recycled from an
        // earlier row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.scrollBy(0, 100000);
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** Taps a row's button and confirms its dialog. */
    static void confirm(RecyclerView list, int i, int button) {
        list.getChildAt(i).findViewById(button).performClick();
        // clickDialog taps the positive button of the latest dialog, which is the one the row
        // button just opened.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** How many rows the stand-in answers to an app call. */
    static int rows(String path) {
        // Counts the entries of the data array in the server's JSON reply, e.g. 12 for the buyer's
        // list after one delete.
        return JSON.parseObject(Shop.get(path)).getJSONArray("data").size();
    }

    private static String status(String orderId) {
        JSONObject order = answer("/app/request_order_detail?orderId=" + orderId);
        // Joins the order's sellerStatus and buyEvaStatus with a slash, e.g. "5/0" for o6 after
        // receipt and "5/1" for o4 once both goods are reviewed.
        return order.getString("sellerStatus") + "/" + order.getString("buyEvaStatus");
    }

    private static MyOrderActivity myOrders() {
        return fromProfile("13800000001", "buyer123", R.id.ll_my_order, MyOrderActivity.class);
    }

    @Test
    public void myOrdersFilterAndChangeByTab() {
        MyOrderActivity orders = myOrders();
        // The first page holds 10 of the buyer's orders, newest first, from o12 down to o4.
        RecyclerView list = list(orders, 10);
        assertEquals("0012 待支付: 取消订单 删除订单 去支付", row(list, 0, BUYER));
        assertEquals("0010 订单已取消: 删除订单", row(list, 3, BUYER));
        assertEquals("0007 待提货: 确认提货", row(list, 6, BUYER));
        assertEquals("0004 待评价: 删除订单 去评价", row(list, 9, BUYER));

        // Cancelling keeps o12 in the list. Only its label changes, and delete becomes its one
        // button.
        confirm(list, 0, R.id.tv_qx_order);
        Shop.await(() -> "0012 订单已取消: 删除订单".equals(row(list, 0, BUYER)));
        assertEquals("取消成功", toast());
        // The observer is registered after the cancel, so only the deletion that follows is
        // recorded.
        List<Integer> held = rowsAtRemoval(list);
        confirm(list, 0, R.id.tv_delete_order);
        // After deleting o12, row 9 shows 0003, the next older order, so the list refills to 10.
        // held being [9] shows that there was one removal, made from 10 rows.
        Shop.await(() -> row(list, 9, BUYER).startsWith("0003"));
        assertEquals(Arrays.asList(9), held);
        assertTrue(row(list, 0, BUYER).startsWith("0011"));
        assertEquals("删除成功", toast());
        // The server's unpaged list confirms the delete, with 12 of the buyer's 13 orders left.
        assertEquals(12, rows("/app/reqeust_get_orderList?userId=u1001&pageSize=20"));

        // ll_04 filters the list to orders awaiting receipt, three of them, with the sent o6 and
        // the delivered o5 in rows 1 and 2.
        orders.findViewById(R.id.ll_04).performClick();
        RecyclerView toReceive = list(orders, 3);
        assertEquals("0006 已发货: 确认收货", row(toReceive, 1, BUYER));
        assertEquals("0005 已送达: 确认收货", row(toReceive, 2, BUYER));
        confirm(toReceive, 1, R.id.tv_comfirmOrder);
        // Confirming receipt takes the row out of this filtered list, leaving 2.
        Shop.await(() -> toReceive.getAdapter().getItemCount() == 2);
        assertEquals("收货成功", toast());
        assertEquals("5/0", status("o6"));
        // The other status tabs reload their own lists: ll_02 holds one order and ll_03 holds
        // three, led by o13 with no buttons.
        orders.findViewById(R.id.ll_02).performClick();
        list(orders, 1);
        orders.findViewById(R.id.ll_03).performClick();
        assertEquals("0013 待发货:", row(list(orders, 3), 0, BUYER));
    }

    /** The footer hides a moment after each load. */
    private static boolean footerGone(BGARefreshLayout refresh) {
        // Advances the main looper by 100 ms so that the footer's delayed hide can run before
        // isLoadingMore is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return !refresh.isLoadingMore();
    }

    @Test
    public void theLastPageShowsTheOldestStatusesAndEndsTheList() {
        MyOrderActivity orders = myOrders();
        RecyclerView list = list(orders, 10);
        BGARefreshLayout refresh = orders.findViewById(R.id.mRefreshLayout);
        // Loading more fetches the last page, which adds the three oldest orders for 13 in all.
        refresh.beginLoadingMore();
        list(orders, 13);
        assertEquals("0003 已完成: 删除订单", row(list, 10, BUYER));
        assertEquals("0002 已收货: 删除订单", row(list, 11, BUYER));
        assertEquals("0001 订单已取消: 删除订单", row(list, 12, BUYER));
        Shop.await(() -> footerGone(refresh));
        // A further load starts the footer even though nothing is left. It then hides and the
        // count stays at 13.
        refresh.beginLoadingMore();
        assertTrue(refresh.isLoadingMore());
        Shop.await(() -> footerGone(refresh));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void payAnUnpaidOrderWithAlipayThenWeChat() {
        MyOrderActivity orders = myOrders();
        // Row 1 is o11, which is unpaid. Its pay button opens the order detail, where the order is
        // placed, and does not pay directly.
        list(orders, 10).getChildAt(1).findViewById(R.id.tv_pay).performClick();
        OrderDescActivity desc = next(orders, OrderDescActivity.class);
        Shop.await(() -> "王明".equals(shown(desc, R.id.tv_sh_name)));
        assertEquals("店铺配送 共3件 实际付款￥33.50", texts(desc, R.id.tv_ps_method, R.id.tv_good_num, R.id.tv_sum_price));
        desc.findViewById(R.id.ll_address).performClick();
        // pick and back, from ConfirmOrderTest, choose address row 1 and return to desc. The shown
        // name and phone then confirm the new address.
        back(desc, pick(desc, AddAddressActivity.class, 1, R.id.ll_item_address));
        assertEquals("王明 13800000011", texts(desc, R.id.tv_sh_name, R.id.tv_sh_phone));
        desc.findViewById(R.id.tv_xia_order).performClick();
        // Placing the order finishes the detail and starts PayActivity, which is built from the
        // intent the detail started.
        Shop.await(desc::isFinishing);
        Intent asked = shadowOf(desc).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, asked).setup().get();
        // The intent's orderIds is o11, and the pay screen shows 33.5元, which matches the ￥33.50
        // total on the detail.
        assertEquals("o11 33.5元", asked.getStringExtra("orderIds") + " " + shown(pay, R.id.tvOrderMoney));
        pay.findViewById(R.id.tvPay).performClick();
        Shop.await(pay::isFinishing);
        // The first attempt, made without choosing ll_wx, ends with 支付失败! and finishes the pay
        // screen.
        assertEquals("支付失败!", toast());

        // Paying the same order again, now with WeChat.
        PayActivity again = Robolectric.buildActivity(PayActivity.class, asked).setup().get();
        // A new pay screen from the same intent pays the same order, this time after choosing
        // ll_wx.
        again.findViewById(R.id.ll_wx).performClick();
        again.findViewById(R.id.tvPay).performClick();
        // The WeChat request runs before WXPayEntryActivity is started, so the wait is on any
        // started activity and not on a toast.
        Shop.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The WeChat entry screen finishes by itself with 取消支付, while the pay screen stays open.
        assertTrue(next(again, WXPayEntryActivity.class).isFinishing());
        assertEquals("取消支付", toast());
        assertFalse(again.isFinishing());
        // Neither attempt changed o11's status, but the address chosen on the detail is stored on
        // the order as a2.
        assertEquals("1/0", status("o11"));
        assertEquals("a2", answer("/app/request_order_detail?orderId=o11").getJSONObject("address").getString("uuid"));
    }

    @Test
    public void anOrderTheShopCannotFindTakesTheSavedAddress() {
        Shop.login("13800000001", "buyer123");
        // The user's saved address is loaded into AppContext first. The wait ensures it is present
        // before the detail opens.
        AppContext.getInstance().requestRefAddress(RuntimeEnvironment.getApplication());
        Shop.await(() -> AppContext.getInstance().getUserInfo().getAddressInfo() != null);
        // The detail is built directly with orderId o99. The assert below shows that it ends up
        // showing the saved address's name and phone.
        OrderDescActivity desc = Robolectric.buildActivity(OrderDescActivity.class,
                new Intent().putExtra("orderId", "o99").putExtra("isShow", true)).setup().get();
        Shop.await(() -> "王明 13800000001".equals(texts(desc, R.id.tv_sh_name, R.id.tv_sh_phone)));
    }

    @Test
    public void payingRefusesAPaidOrACancelledOrder() {
        Shop.login("13800000001", "buyer123");
        // o8 is already paid, so pressing pay is refused with 订单已支付 and the screen finishes.
        PayActivity paid = Robolectric.buildActivity(PayActivity.class,
                new Intent().putExtra("orderIds", "o8").putExtra("price", 22.8)).setup().get();
        paid.findViewById(R.id.tvPay).performClick();
        Shop.await(paid::isFinishing);
        assertEquals("订单已支付", toast());

        MyOrderActivity orders = myOrders();
        list(orders, 10).getChildAt(0).findViewById(R.id.ll_onegooditem).performClick();
        OrderDescActivity desc = next(orders, OrderDescActivity.class);
        Shop.await(() -> "鲜果小铺长江西路店".equals(shown(desc, R.id.tv_sh_name)));
        assertEquals("买家自提 店铺地址", texts(desc, R.id.tv_ps_method, R.id.tv_ps_address_tip));
        // o12's status is changed on the server after the detail has shown it, so the place-order
        // tap meets a state that the screen does not show.
        Shop.get("/app/reqeust_update_order_stauts?orderId=o12&status=-1&userId=u1001&userType=4");
        desc.findViewById(R.id.tv_xia_order).performClick();
        Shop.await(() -> "订单已取消".equals(toast()));
        // The refusal toast 订单已取消 does not close the detail.
        assertFalse(desc.isFinishing());
    }

    /** Rates and writes a review of the good in that row of the order's goods. */
    private static CommentActivity review(OrderGoodListActivity goods, int i) {
        // Waits for the order's two goods to be listed before tapping the review button of row i.
        list(goods, 2).getChildAt(i).findViewById(R.id.tv_pl).performClick();
        return next(goods, CommentActivity.class);
    }

    private static void rate(CommentActivity c, float goods, float service, float delivery, String text) {
        ((RatingBar) c.findViewById(R.id.room_ratingbar)).setRating(goods);
        ((RatingBar) c.findViewById(R.id.room_ratingbar_01)).setRating(service);
        ((RatingBar) c.findViewById(R.id.room_ratingbar_02)).setRating(delivery);
        ((EditText) c.findViewById(R.id.et_content)).setText(text);
        // ll_right submits the review. The screen checks the text and all three ratings first and
        // toasts the first one missing.
        c.findViewById(R.id.ll_right).performClick();
    }

    private static View.OnClickListener listener(RecyclerView list) {
        // Returns the listener object currently set on the first row's review button. A different
        // object means the row was bound again.
        return shadowOf((View) list.getChildAt(0).findViewById(R.id.tv_pingjia)).getOnClickListener();
    }

    @Test
    public void reviewEveryGoodOfAReceivedOrder() {
        MyOrderActivity orders = myOrders();
        list(orders, 10);
        orders.findViewById(R.id.ll_05).performClick();
        RecyclerView list = list(orders, 1);
        list.getChildAt(0).findViewById(R.id.tv_pingjia).performClick();
        OrderGoodListActivity goods = next(orders, OrderGoodListActivity.class);
        CommentActivity comment = review(goods, 0);
        View.OnClickListener bound = listener(list);
        rate(comment, 5, 4, 4, "青苹果很脆");
        // The list reloads (and binds its rows again) on the review.
        Shop.await(() -> listener(list) != bound);
        // Submitting the review of one good finishes both the comment screen and the goods list
        // behind it.
        assertTrue(comment.isFinishing());
        assertEquals("评价成功!", toast());
        assertTrue(goods.isFinishing());

        list.getChildAt(0).findViewById(R.id.tv_pingjia).performClick();
        OrderGoodListActivity again = next(orders, OrderGoodListActivity.class);
        // The reviewed good now shows 已评价, while the other still offers 评价.
        assertEquals("已评价 评价", shown(list(again, 2).getChildAt(0), R.id.tv_pl) + " " + shown(list(again, 2).getChildAt(1), R.id.tv_pl));
        rate(review(again, 1), 3.5f, 3, 2, "梨有点小");
        // Once the last good is reviewed, the order leaves the to-review tab, which then has
        // nothing to list and hides its list.
        Shop.await(() -> !visible(orders, R.id.mRefreshLayout));
        assertTrue(Shop.get("/app/reqeust_my_pl?userId=u1001").contains("\"ping_content\":\"梨有点小\",\"ping_status\":\"1\""));
        // The server now has o4 at 5/1, and the all-orders tab shows it as done, with only delete
        // left.
        assertEquals("5/1", status("o4"));
        orders.findViewById(R.id.ll_01).performClick();
        assertEquals("0004 已完成: 删除订单", row(list(orders, 10), 9, BUYER));
    }

    @Test
    public void aReviewNeedsTextAndThreeRatings() {
        MyOrderActivity orders = myOrders();
        list(orders, 10);
        orders.findViewById(R.id.ll_05).performClick();
        list(orders, 1).getChildAt(0).findViewById(R.id.tv_pingjia).performClick();
        CommentActivity comment = review(next(orders, OrderGoodListActivity.class), 0);
        String[] refusals = {"请填写评价内容!", "请给商品打分!", "请给店家服务打分!", "请给配送服务打分!"};
        // Row i of ratings goes with refusals[i]. The first try has full marks but empty text;
        // each later try has text and a 0 in goods, service and then delivery.
        float[][] ratings = {{5, 5, 5}, {0, 5, 5}, {5, 0, 5}, {5, 5, 0}};
        for (int i = 0; i < refusals.length; i++) {
            rate(comment, ratings[i][0], ratings[i][1], ratings[i][2], i == 0 ? "" : "好");
            assertEquals(refusals[i], toast());
        }
        // None of the four tries submits, so the screen stays open and o4's review status is still
        // 0.
        assertFalse(comment.isFinishing());
        assertEquals("5/0", status("o4"));
    }

    @Test
    public void myReviewsPageByTen() {
        // Adds 5 more comments for p1 on the server. The list then needs a second page: 10 rows
        // first, then 12 after loading more.
        Shop.get("/test/comments?productId=p1&n=5");
        MyPLActivity reviews = fromProfile("13800000001", "buyer123", R.id.ll_my_pl, MyPLActivity.class);
        RecyclerView list = list(reviews, 10);
        assertEquals("青苹果 好评 送货员态度很好", texts(reviews, R.id.tv_good_name, R.id.tv_pj, R.id.tv_desc));
        ((BGARefreshLayout) reviews.findViewById(R.id.mRefreshLayout)).beginLoadingMore();
        Shop.await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void noReviewsShowTheEmptyView() {
        // The seller account has no reviews of its own.
        MyPLActivity reviews = fromProfile("13800000002", "seller123", R.id.ll_my_pl, MyPLActivity.class);
        Shop.await(() -> visible(reviews, R.id.ll_error));
        // An empty result shows ll_error and hides the list.
        assertFalse(visible(reviews, R.id.mRefreshLayout));
    }

    @Test
    public void sellerSendsDeliversHandsOverAndDeletes() {
        ShopOrderActivity shop = fromProfile("13800000002", "seller123", R.id.ll_order_gl, ShopOrderActivity.class);
        RecyclerView all = list(shop, 10);
        // An unpaid order gives the seller no button, only the status label.
        assertEquals("0012 等待买家付款:", row(all, 0, SELLER));
        assertEquals("0010 订单已取消: 删除订单", row(all, 2, SELLER));
        List<Integer> held = rowsAtRemoval(all);
        // Deleting 0010 at row 2 takes one row from 10, and the list refills, so row 9 becomes
        // 0002 and row 2 becomes 0009.
        confirm(all, 2, R.id.tv_delete_order);
        Shop.await(() -> row(all, 9, SELLER).startsWith("0002"));
        assertTrue(row(all, 2, SELLER).startsWith("0009"));
        assertEquals("删除成功", toast());
        assertEquals(Arrays.asList(9), held);
        // 0002 (received) has no label or button of its own, nor those of the row it reuses.
        lastRow(all);
        // row() reads the recycled last child. Its label and buttons must be blank, not left over
        // from the row it was reused from.
        assertEquals("0002 :", row(all, all.getChildCount() - 1, SELLER));

        shop.findViewById(R.id.ll_03).performClick();
        RecyclerView paid = list(shop, 2);
        assertEquals("0009 已付款: 通知提货", row(paid, 0, SELLER));
        assertEquals("0008 待发货: 配送", row(paid, 1, SELLER));
        // Sending o8 for delivery moves it out of the paid tab, leaving only o9.
        confirm(paid, 1, R.id.tv_peisong);
        Shop.await(() -> paid.getAdapter().getItemCount() == 1);
        assertEquals("配送成功", toast());

        shop.findViewById(R.id.ll_02).performClick();
        RecyclerView sent = list(shop, 3);
        assertEquals("0008 已发货: 确认送达", row(sent, 0, SELLER));
        assertEquals("0005 已送达:", row(sent, 2, SELLER));
        confirm(sent, 0, R.id.tv_qrsh);
        // Confirming arrival relabels o8 in place, and its row stays in the sent tab.
        Shop.await(() -> "0008 已送达:".equals(row(sent, 0, SELLER)));
        shop.findViewById(R.id.ll_04).performClick();
        RecyclerView pickup = list(shop, 1);
        assertEquals("0007 待提货: 确认提货", row(pickup, 0, SELLER));
        confirm(pickup, 0, R.id.tv_qrsh);
        // Handing over o7, the only pickup order, empties the tab, which then hides its list.
        Shop.await(() -> !visible(shop, R.id.mRefreshLayout));
        assertEquals("已确认", toast());
        // Every seller action is stored on the server, with o8 at 4/0 and o7 at 5/0.
        assertEquals("4/0 5/0", status("o8") + " " + status("o7"));
        // The buyer still lists all 13 orders, so the seller's delete of o10 does not take it out
        // of the buyer's list.
        assertEquals(13, rows("/app/reqeust_get_orderList?userId=u1001&pageSize=20"));
    }
}
