/*
 * Robolectric tests of order confirmation: totals, the address or pickup store, coupons, and
 * placing the order. A confirmation screen comes either from checkOutFirstShop() or from buy-now
 * on a product page. pick() takes the screen the order started for a result and taps one of its
 * rows, and back() feeds that screen's result to the order screen. submit() places the order,
 * waits for the screen to finish and returns the PayActivity intent; answer() then reads the
 * stored order back from the server. The tall h2000dp screen lets every row and control lay out so
 * they can be found and tapped.
 */
package com.garderio.app_sjzj.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;
import com.garderio.app_sjzj.app.AppContext;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.garderio.app_sjzj.activity.ProductDetailTest.answer;
import static com.garderio.app_sjzj.activity.ProductDetailTest.detail;
import static com.garderio.app_sjzj.activity.ProductDetailTest.next;
import static com.garderio.app_sjzj.activity.ProductDetailTest.shown;
import static com.garderio.app_sjzj.activity.ProductDetailTest.toast;
import static com.garderio.app_sjzj.activity.ProductDetailTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Confirming an order: goods and totals, the address or the pickup store, coupons, and placing
 * it. The buyer's cart holds 红富士苹果 ×2 and 砀山酥梨 ×1 of 鲜果小铺 (delivery 3, 满30减5);
 * a1 lies within its delivery area, a2 outside; the buyer's coupon uc3 takes 3 off anything.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConfirmOrderTest {

    @Before
    public void setUp() {
        Shop.url();
        Shop.reset();
        // All three tests act as the buyer whose cart, addresses and coupon the class comment
        // describes.
        Shop.login("13800000001", "buyer123");
    }

    /** The screen `from` started for a result, with its row tapped (the control `id`, or the row). */
    static Activity pick(Activity from, Class<? extends Activity> type, int row, int id) {
        Activity screen = next(from, type);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // The list loads asynchronously, so this waits for at least row+1 laid-out rows. An id of
        // 0 taps the row view itself, which is how coupon rows are chosen.
        Shop.await(() -> rows.getChildCount() > row);
        View item = rows.getChildAt(row);
        (id == 0 ? item : item.findViewById(id)).performClick();
        return screen;
    }

    /** Hands the result the screen set back to `from`. */
    static void back(Activity from, Activity screen) {
        // Robolectric matches the screen's own launching intent to the request code of the
        // startActivityForResult call, so screen must have been built from that same intent.
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static String texts(Activity activity, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Values are joined by single spaces with no leading space; for example, name and
            // phone give "王明 13800000011".
            s.append(s.length() == 0 ? "" : " ").append(shown(activity, id));
        }
        return s.toString();
    }

    private static ConfirmationOrderActivity checkOutFirstShop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_06).performClick();
        RecyclerView cart = main.findViewById(R.id.recycler_view);
        // The cart loads asynchronously; after its four rows appear, tapping ll_wxz on rows 0 and
        // 1 selects the first shop's goods before going to checkout.
        Shop.await(() -> cart.getChildCount() == 4);
        cart.getChildAt(0).findViewById(R.id.ll_wxz).performClick();
        cart.getChildAt(1).findViewById(R.id.ll_wxz).performClick();
        main.findViewById(R.id.tv_go_submit).performClick();
        // The checkout request completes asynchronously, so this waits until an activity start has
        // been queued before taking it.
        Shop.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, ConfirmationOrderActivity.class);
    }

    private static Intent submit(ConfirmationOrderActivity order) {
        order.findViewById(R.id.tv_xia_order).performClick();
        // The order screen finishes once the order is placed, and by then the pay screen has been
        // started.
        Shop.await(() -> order.isFinishing());
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    @Test
    public void confirmACartOrderForDeliveryWithACoupon() {
        ConfirmationOrderActivity order = checkOutFirstShop();
        // Goods come to 12.80×2 + 10.80 = 36.40. Adding delivery 3.00 and subtracting the 满30减5
        // discount 5.00 gives 34.40.
        assertEquals("共3件 ￥36.40 3.00元 5.00元 实际付款￥34.40 1张可用", texts(order, R.id.tv_good_num,
                R.id.tv_price, R.id.tv_ps_price, R.id.tv_zk_price, R.id.tv_sum_price, R.id.tv_yhq_number));
        order.findViewById(R.id.rl_go_goodList).performClick();
        RecyclerView goods = next(order, OrderGoodListActivity.class).findViewById(R.id.recycler_view);
        assertEquals(2, goods.getAdapter().getItemCount());

        order.findViewById(R.id.tv_xia_order).performClick();
        // With no address chosen, placing the order is refused with a toast and no order is
        // created.
        assertEquals("请先选择地址!", toast());
        order.findViewById(R.id.ll_create_address).performClick();
        // Row 1 is a2, outside the shop's delivery area, so the later submit is refused by the
        // server's reply, which the test awaits.
        back(order, pick(order, AddAddressActivity.class, 1, R.id.ll_item_address));
        assertTrue(visible(order, R.id.ll_address));
        assertEquals("王明 13800000011", texts(order, R.id.tv_sh_name, R.id.tv_sh_phone));
        order.findViewById(R.id.tv_xia_order).performClick();
        Shop.await(() -> "不在配送范围，请确认！".equals(toast()));

        order.findViewById(R.id.ll_address).performClick();
        // Row 0 is a1, within the area; its name, phone and address are copied into the order
        // screen.
        back(order, pick(order, AddAddressActivity.class, 0, R.id.ll_item_address));
        assertEquals("王明 13800000001 安徽省合肥市蜀山区  长江西路1号3栋201室",
                texts(order, R.id.tv_sh_name, R.id.tv_sh_phone, R.id.tv_sh_address));
        order.findViewById(R.id.rel_coupon).performClick();
        // Row 0 of the coupon list is uc3. Confirming it takes 3.00 off: 34.40 − 3.00 = 31.40.
        Activity coupons = pick(order, ToUseCouponActivity.class, 0, 0);
        coupons.findViewById(R.id.tv_go_submit).performClick();
        back(order, coupons);
        assertEquals("-￥3.00 实际付款￥31.40", texts(order, R.id.tv_yhq_money, R.id.tv_sum_price));

        Intent pay = submit(order);
        // The pay intent carries the new order id o14 followed by "@@", together with the amount
        // to pay.
        assertEquals("o14@@", pay.getStringExtra("orderIds"));
        assertEquals(31.4, pay.getDoubleExtra("price", 0), 0.001);
        JSONObject placed = answer("/app/request_order_detail?orderId=o14");
        assertEquals("1 31.4 a1 [\"uc3\"]", placed.getString("sellerStatus") + " " + placed.getString("payedMoney")
                + " " + placed.getJSONObject("address").getString("uuid") + " " + placed.getString("couponUserIds"));
        // After checkout the buyer's cart list is expected to hold two entries.
        assertEquals(2, answer("/app/reqeust_shopcart_list?userId=u1001").getJSONArray("shopCartOrderList").size());
    }

    @Test
    public void buyNowForPickupAtAnotherStoreKeptAfterDelivery() {
        // The default address is loaded first so that buy-now opens with 王明 already filled in.
        AppContext.getInstance().requestRefAddress(RuntimeEnvironment.getApplication());
        Shop.await(() -> AppContext.getInstance().getUserInfo().getAddressInfo() != null);
        DetailsProductActivity d = detail("p1");
        d.findViewById(R.id.tv_toPay).performClick();
        Shop.await(() -> shadowOf(d).peekNextStartedActivity() != null);
        ConfirmationOrderActivity order = next(d, ConfirmationOrderActivity.class);
        // A single item at 12.80 plus delivery 3.00 gives 15.80.
        assertEquals("红富士苹果 共1件 实际付款￥15.80", texts(order, R.id.tv_onegood_name, R.id.tv_onegood_num, R.id.tv_sum_price));
        assertEquals("王明", shown(order, R.id.tv_sh_name));

        order.findViewById(R.id.peisong_radion_buyer).performClick();
        // Choosing pickup shows the first store and zero delivery, so the total falls to 12.80.
        assertEquals("鲜果小铺长江西路店 0.00元 实际付款￥12.80", texts(order, R.id.tv_sh_name, R.id.tv_ps_price, R.id.tv_sum_price));
        order.findViewById(R.id.ll_address).performClick();
        back(order, pick(order, ShopAddressListActivity.class, 1, R.id.ll_store_item));
        assertEquals("鲜果小铺科学大道店 13900000011", texts(order, R.id.tv_sh_name, R.id.tv_sh_phone));
        // A device whose numbers have a decimal comma.
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY, 12.80 formats with a decimal comma. The finally block restores the
        // default so later tests keep the original locale. Switching to delivery and back checks
        // that the chosen store, 科学大道店, is kept.
        Locale.setDefault(Locale.GERMANY);
        Intent pay;
        try {
            order.findViewById(R.id.peisong_radion_seller).performClick();
            order.findViewById(R.id.peisong_radion_buyer).performClick();
            assertEquals("鲜果小铺科学大道店", shown(order, R.id.tv_sh_name));
            pay = submit(order);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(12.8, pay.getDoubleExtra("price", 0), 0.001);
        JSONObject placed = answer("/app/request_order_detail?orderId=o14");
        // selfExtract 1 and storeId st12 record pickup at the second store.
        assertEquals("1 st12 12.8", placed.getString("selfExtract") + " " + placed.getString("storeId") + " " + placed.getString("payedMoney"));
    }

    @Test
    public void couponsOnePerTypeAndTheAddressFollowTheDeliveryMethod() {
        // These two calls give the buyer two more coupons, shop coupon sc3 and the code LIJIAN5,
        // making three usable.
        Shop.get("/app/request_couponreceive?userId=u1001&couponId=sc3");
        Shop.get("/app/request_cash_coupon?phone=13800000001&promoCode=LIJIAN5");
        AppContext.getInstance().requestRefAddress(RuntimeEnvironment.getApplication());
        Shop.await(() -> AppContext.getInstance().getUserInfo().getAddressInfo() != null);
        ConfirmationOrderActivity order = checkOutFirstShop();
        assertEquals("3张可用", shown(order, R.id.tv_yhq_number));
        order.findViewById(R.id.rel_coupon).performClick();
        Activity coupons = pick(order, ToUseCouponActivity.class, 2, 0);
        RecyclerView rows = coupons.findViewById(R.id.recycler_view);
        // Row 2 was tapped by pick(), then rows 1 and 0 are tapped. Afterwards row 2 no longer
        // shows as selected, so two coupons totalling 8.00 remain chosen.
        rows.getChildAt(1).performClick();
        rows.getChildAt(0).performClick();
        Shop.await(() -> true);
        assertFalse(rows.getChildAt(2).findViewById(R.id.ll_selected).isShown());
        coupons.findViewById(R.id.tv_go_submit).performClick();
        back(order, coupons);
        // 36.40 + 3.00 − 5.00 − 8.00 = 26.40.
        assertEquals("-￥8.00 实际付款￥26.40", texts(order, R.id.tv_yhq_money, R.id.tv_sum_price));

        order.findViewById(R.id.peisong_radion_buyer).performClick();
        // Pickup drops the 3.00 delivery (23.40). Switching back restores address 王明 and 26.40,
        // and the order is stored as delivery to a1.
        assertEquals("实际付款￥23.40", shown(order, R.id.tv_sum_price));
        order.findViewById(R.id.peisong_radion_seller).performClick();
        assertEquals("王明 实际付款￥26.40", texts(order, R.id.tv_sh_name, R.id.tv_sum_price));
        submit(order);
        JSONObject placed = answer("/app/request_order_detail?orderId=o14");
        assertEquals("0 a1 26.4", placed.getString("selfExtract") + " " + placed.getJSONObject("address").getString("uuid")
                + " " + placed.getString("payedMoney"));
    }
}
