/*
 * Robolectric tests of the buyer's coupon list and the code-redeem screen. setUp logs in as the
 * buyer, opens main_tab_07 and ll_youhuiquan on the main screen, and keeps only the resulting
 * intent, so each test builds CouponActivity itself. The tabs ll_01 to ll_04 each carry a count in
 * their titles and filter the card list, which card() reads by visible row. openRedeem() waits for
 * the list, opens CashCouponActivity through ll_right, and redeem() types a code and submits it.
 */
package com.garderio.app_sjzj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    private Intent intent;
    private CouponActivity coupons;

    @Before
    public void setUp() {
        Shop.url();
        Shop.reset();
        Shop.login("13800000001", "buyer123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_07).performClick();
        main.findViewById(R.id.ll_youhuiquan).performClick();
        intent = shadowOf(main).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) coupons.findViewById(id)).getText().toString();
    }

    private String card(int position, int id) {
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recycler_view);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void myCouponsByTab() {
        // Only create() runs here, so the tab tapped before start still shows the bare "全部" label;
        // counts appear after the rest of the lifecycle and the data load.
        ActivityController<CouponActivity> controller = Robolectric.buildActivity(CouponActivity.class, intent).create();
        coupons = controller.get();
        coupons.findViewById(R.id.ll_01).performClick();
        assertEquals("全部", text(R.id.tv_num_1));
        controller.start().postCreate(null).resume().visible();
        // The total of 5 is 3 unused + 1 used + 1 expired.
        Shop.await(() -> text(R.id.tv_num_1).equals("全部（5）"));
        assertEquals("未使用（3）", text(R.id.tv_num_2));
        assertEquals("已使用（1）", text(R.id.tv_num_3));
        assertEquals("已失效（1）", text(R.id.tv_num_4));
        assertEquals(5, ((RecyclerView) coupons.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // ll_04 is the expired tab. Its card YHQ000005 must use the expired background, checked
        // through the drawable's source resource id.
        coupons.findViewById(R.id.ll_04).performClick();
        Shop.await(() -> true);
        assertEquals("3元", card(0, R.id.tv_money));
        assertTrue(card(0, R.id.tv_time).endsWith("~2026-06-30"));
        assertEquals("【满30元使用】", card(0, R.id.tv_state));
        assertEquals("类型：任意商品", card(0, R.id.tv_fw));
        assertEquals("店铺优惠券", card(0, R.id.tv_type));
        assertEquals("券编号：YHQ000005", card(0, R.id.tv_number));
        assertEquals("本店满30元减3元", card(0, R.id.tv_detail));
        View card = ((RecyclerView) coupons.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals(R.drawable.img_my_have_expired, shadowOf(card.findViewById(R.id.ll_coupon).getBackground()).getCreatedFromResId());
    }

    private CashCouponActivity openRedeem() {
        coupons = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        // Waiting until 3 unused coupons show means the later rise to 4 can only come from the
        // redeemed code.
        Shop.await(() -> text(R.id.tv_num_2).equals("未使用（3）"));
        coupons.findViewById(R.id.ll_right).performClick();
        Intent intent = shadowOf(coupons).getNextStartedActivity();
        return Robolectric.buildActivity(CashCouponActivity.class, intent).setup().get();
    }

    private void redeem(CashCouponActivity cash, String code) {
        ((EditText) cash.findViewById(R.id.et_code)).setText(code);
        cash.findViewById(R.id.tv_to_submit).performClick();
    }

    @Test
    public void redeemACode() {
        CashCouponActivity cash = openRedeem();
        redeem(cash, "LIJIAN5");
        // Success is reported in an alert dialog rather than a toast, and the list behind it
        // refreshes with the new platform coupon at row 0.
        Shop.await(() -> "兑换优惠券成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Shop.await(() -> text(R.id.tv_num_2).equals("未使用（4）"));
        assertEquals("无门槛5元券", card(0, R.id.tv_detail));
        assertEquals("【可直接使用】", card(0, R.id.tv_state));
        assertEquals("平台优惠券", card(0, R.id.tv_type));
        // Pressing the dialog's positive button makes the redeem screen finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await(() -> cash.isFinishing());
    }

    @Test
    public void redeemRefusesEmptyUnknownAndUsedCodes() {
        CashCouponActivity cash = openRedeem();
        // An empty code is refused at once with a toast, while unknown and used codes need the
        // server's reply, so those toasts are awaited.
        redeem(cash, "");
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        redeem(cash, "NOSUCH");
        Shop.await(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        redeem(cash, "YIDUIHUAN");
        Shop.await(() -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
