/*
 * Runs the account flows end to end under Robolectric against the shop server managed by Shop.
 * Tests build activities, type into fields, tap views by id or by shown text, and wait on
 * Shop.await for replies. They check toasts, shown texts and the data the server stores, reading
 * that data through its app and test endpoints. setUp reloads the server's data before each test,
 * so phones, passwords, messages and heads start the same every time. Moving between screens means
 * taking the intent an activity started last and building that activity from it.
 */
package com.garderio.app_sjzj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;
import com.garderio.app_sjzj.app.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import self.androidbase.activity.CameraActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the profile tab: sign-up, recovery, agreement, settings, head, messages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Kept so a test can pause and resume MainActivity, which must then show the user saved since
     * it started.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // url() starts the server on first use. reset waits for calls still in flight, drops their
        // queued replies and reloads the data, so no test sees another's changes.
        Shop.url();
        Shop.reset();
    }

    /** Starts the app and opens the profile tab. */
    private void profileTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_tab_07).performClick();
    }

    /** The activity that `from` started last, checked to be of that type and set up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // If nothing was started the intent is null and the call throws. Robolectric's
        // getNextStartedActivity also takes the intent off the queue, so a second call sees the
        // next start. The new activity is built from that same intent, so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view under root that shows this text (a button without an id, a menu entry). */
    private static View text(View root, String text) {
        // The search is depth-first and returns the first TextView whose whole text matches,
        // buttons included since Button extends TextView. Matches later in the tree are never
        // reached.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof test is part of the loop condition, so a view that is not a group ends
        // the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(Activity activity, String text) {
        // With no match this throws a NullPointerException, which fails the test.
        text(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Taps the entry of the dialog on top (menus and alerts), then runs what it posted. */
    private static void clickInDialog(String text) {
        // This is the most recently shown dialog, so the call must come after the tap that opened
        // the menu or alert.
        Dialog dialog = ShadowDialog.getLatestDialog();
        text(dialog.getWindow().getDecorView(), text).performClick();
        // The condition is true at once, so this only idles the main looper once, running what the
        // click posted.
        Shop.await(() -> true);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Reads only the latest toast; earlier ones are checked with ShadowToast.showedToast.
        return ShadowToast.getTextOfLatestToast();
    }

    private static int imageWidth(Activity activity, int id) {
        Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
        // A missing drawable or one that is not a bitmap gives 0, so awaits on the width keep
        // polling instead of throwing.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    /** The data of the stand-in's answer to an app call or test hook. */
    private static JSONObject answer(String path) {
        // Shop.get returns the raw body; callers read the error and data fields of the parsed
        // object.
        return JSON.parseObject(Shop.get(path));
    }

    /** The code drawn into the last image code the stand-in served. */
    private static String imgCode() {
        return answer("/test/img_code").getString("data");
    }

    private static boolean logsIn(String phone, String pwd) {
        // Calls the login endpoint directly over HTTP, outside the app, with phone and password
        // unencoded in the query. It passes only when error is the string "0".
        return "0".equals(answer("/app/reqeust_login?account=" + phone + "&password=" + pwd).getString("error"));
    }

    /** From the profile tab, the login screen's sign-up (ll_right) or recovery (tv_update_pwd) link. */
    private RegActivity openReg(int link) {
        profileTab();
        main.findViewById(R.id.ll_login_or_userInfo).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(link).performClick();
        RegActivity reg = next(login, RegActivity.class);
        // The shop's image code, 100 wide; the app's own is 120.
        Shop.await(() -> imageWidth(reg, R.id.img_bitmap_code) == 100);
        return reg;
    }

    /** Gets the SMS code, types what the stand-in sent and passes the image code: the password screen. */
    private SetPwdActivity verify(RegActivity reg, String phone) {
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_bitmap_code, imgCode());
        reg.findViewById(R.id.tv_code).performClick();
        // The countdown label appears only after the send succeeded, so the SMS hook below has a
        // code for this phone. The exact first value is expected, so the label must not have
        // ticked on yet.
        Shop.await(() -> shown(reg, R.id.tv_code).equals("重新发送(299)"));
        // The SMS code is read back from the server's test hook and typed as a user would.
        type(reg, R.id.et_code, answer("/test/sms?phone=" + phone).getString("data"));
        click(reg, "下一步");
        // RegActivity finishing marks the step as passed; the activity it started last is the
        // password screen.
        Shop.await(reg::isFinishing);
        return next(reg, SetPwdActivity.class);
    }

    private static void setPassword(SetPwdActivity set, String pwd) {
        type(set, R.id.et_pwd, pwd);
        type(set, R.id.et_two_pwd, pwd);
        click(set, "注册");
        // peek leaves the started intent on the queue, so next() can still take it afterwards.
        Shop.await(() -> shadowOf(set).peekNextStartedActivity() != null);
    }

    @Test
    public void signUpWithANewPhone() {
        RegActivity reg = openReg(R.id.ll_right);
        assertEquals("手机快速注册", shown(reg, R.id.tv_title));
        // This number is not in the reset data, so sign-up accepts it; 13800000001 is refused
        // below as already registered.
        SetPwdActivity set = verify(reg, "13900000009");
        setPassword(set, "abc12345");
        // Two toasts follow the password step. showedToast finds the sign-up one anywhere in the
        // history, and toast() checks the login one, which came last.
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertEquals("登录成功", toast());
        // Sign-up ends in a new MainActivity with the user logged in.
        MainActivity home = next(set, MainActivity.class);
        home.findViewById(R.id.main_tab_07).performClick();
        assertEquals("13900000009", shown(home, R.id.tv_username));
        // The server also lets the new account log in with the chosen password.
        assertTrue(logsIn("13900000009", "abc12345"));
    }

    @Test
    public void recoverThePassword() {
        RegActivity reg = openReg(R.id.tv_update_pwd);
        assertEquals("找回密码", shown(reg, R.id.tv_title));
        setPassword(verify(reg, "13800000001"), "newpwd88");
        assertTrue(ShadowToast.showedToast("修改成功"));
        // Recovery also stores the account as the current user.
        assertEquals("13800000001", AppContext.getInstance().getUserInfo().getMobile());
        assertTrue(logsIn("13800000001", "newpwd88"));
        // After the change the old password is refused.
        assertFalse(logsIn("13800000001", "buyer123"));
    }

    @Test
    public void tappingTheImageCodeLoadsTheShopsAgain() {
        RegActivity reg = openReg(R.id.ll_right);
        Drawable first = ((ImageView) reg.findViewById(R.id.img_bitmap_code)).getDrawable();
        reg.findViewById(R.id.img_bitmap_code).performClick();
        // Any new drawable object counts as a reload; the width check then confirms it is the
        // shop's image again.
        Shop.await(() -> ((ImageView) reg.findViewById(R.id.img_bitmap_code)).getDrawable() != first);
        assertEquals(100, imageWidth(reg, R.id.img_bitmap_code));
    }

    @Test
    public void signUpAndRecoveryRefusals() {
        RegActivity reg = openReg(R.id.ll_right);
        type(reg, R.id.et_phone, "13800000001");
        reg.findViewById(R.id.tv_code).performClick();
        // An empty image code is refused before any request, so the toast is already there without
        // waiting.
        assertEquals("图片验证码不能为空", toast());
        type(reg, R.id.et_bitmap_code, "ab");
        reg.findViewById(R.id.tv_code).performClick();
        // Once the image code is filled in, the server refuses a wrong image code, then the
        // registered phone, then a wrong SMS code. Each refusal is awaited as a toast.
        Shop.await(() -> "图片验证码错误".equals(toast()));
        type(reg, R.id.et_bitmap_code, imgCode());
        reg.findViewById(R.id.tv_code).performClick();
        Shop.await(() -> "该手机号已注册".equals(toast()));

        type(reg, R.id.et_phone, "13900000008");
        reg.findViewById(R.id.tv_code).performClick();
        Shop.await(() -> shown(reg, R.id.tv_code).startsWith("重新发送("));
        type(reg, R.id.et_code, "wrong");
        click(reg, "下一步");
        Shop.await(() -> "验证码错误".equals(toast()));

        // Built directly with tag 1 for the recovery case, where the phone just used for sign-up
        // is refused as unregistered.
        RegActivity recover = Robolectric.buildActivity(RegActivity.class, new Intent().putExtra("tag", 1)).setup().get();
        Shop.await(() -> imageWidth(recover, R.id.img_bitmap_code) == 100);
        type(recover, R.id.et_phone, "13900000008");
        type(recover, R.id.et_bitmap_code, imgCode());
        recover.findViewById(R.id.tv_code).performClick();
        Shop.await(() -> "该手机号未注册".equals(toast()));
    }

    @Test
    public void readTheAgreement() {
        Intent intent = new Intent().putExtra("phone", "13900000009").putExtra("tag", 0);
        // Built directly with a phone and tag 0, skipping the verification steps.
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, intent).setup().get();
        set.findViewById(R.id.tv_agree_context).performClick();
        AgreeContextActivity agree = next(set, AgreeContextActivity.class);
        assertEquals("用户协议", shown(agree, R.id.tv_title));
        WebView web = agree.findViewById(R.id.wb_context);
        // The page arrives later. The WebView shadow records the last loadDataWithBaseURL call,
        // whose data must contain the agreement heading.
        Shop.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
    }

    @Test
    public void changeThePasswordAndLogOutInSettings() {
        // Logging in before the app starts lets the settings row open without the login prompt.
        Shop.login("13800000001", "buyer123");
        profileTab();
        main.findViewById(R.id.ll_set).performClick();
        SetActivity set = next(main, SetActivity.class);
        set.findViewById(R.id.ll_update_pwd).performClick();
        UpdatePwdActivity update = next(set, UpdatePwdActivity.class);
        type(update, R.id.update_old_pwd, "buyer321");
        type(update, R.id.update_et_pwd, "newpwd88");
        type(update, R.id.update_et_two_pwd, "newpwd88");
        click(update, "确定");
        // A wrong old password is refused, and the stored one still logs in.
        Shop.await(() -> "原密码错误".equals(toast()));
        assertTrue(logsIn("13800000001", "buyer123"));
        type(update, R.id.update_old_pwd, "buyer123");
        click(update, "确定");
        Shop.await(update::isFinishing);
        assertEquals("修改成功", toast());
        assertTrue(logsIn("13800000001", "newpwd88"));

        set.findViewById(R.id.tv_logout).performClick();
        // Logging out finishes the settings screen at once, with no reply awaited.
        assertTrue(set.isFinishing());
        // After the pause and resume, the header must show the logged-out text.
        controller.pause().resume();
        assertEquals("点我登录", shown(main, R.id.tv_username));
    }

    /** Opens the personal centre and picks a head from the menu entry, up to the crop step. */
    private UserCenterActivity cropHead(String source, Intent picked) {
        Shop.login("13800000001", "buyer123");
        profileTab();
        main.findViewById(R.id.ll_login_or_userInfo).performClick();
        UserCenterActivity center = next(main, UserCenterActivity.class);
        assertEquals("买家小王", shown(center, R.id.tv_add_name));
        assertEquals("13800000001", shown(center, R.id.tv_phone));
        center.findViewById(R.id.rl_head).performClick();
        clickInDialog(source);
        ShadowActivity.IntentForResult started = shadowOf(center).getNextStartedActivityForResult();
        // With no picked intent the camera path runs. CameraActivity is built from the intent the
        // menu started, and its result code is handed back with no data.
        if (picked == null) {
            Activity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
            shadowOf(center).receiveResult(started.intent, shadowOf(camera).getResultCode(), null);
        } else {
            shadowOf(center).receiveResult(started.intent, Activity.RESULT_OK, picked);
        }
        // The chosen image next goes to the crop action. The test answers it with a 100×100 bitmap
        // under the data extra, and the head view must then show that bitmap.
        Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        shadowOf(center).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals(100, imageWidth(center, R.id.img_head));
        return center;
    }

    @Test
    public void changeTheHeadWithTheCamera() {
        UserCenterActivity center = cropHead("程序相机拍照", null);
        clickInDialog("立即上传");
        Shop.await(() -> "上传成功".equals(toast()));
        String head = answer("/app/get_userInfo?userId=u1001").getJSONObject("data").getString("userImg");
        // The server names the uploaded head after the user id, so only the prefix is checked.
        assertTrue(head.startsWith("img/head-u1001-"));
        Shop.await(() -> head.equals(AppContext.getInstance().getUserInfo().getUserImg()));
        // Deletes the file the camera step wrote; the activity keeps its path in currImagePath.
        new File(center.currImagePath).delete();
    }

    @Test
    public void declinedUploadKeepsTheOldHead() throws Exception {
        File picked = File.createTempFile("head", ".jpg");
        picked.deleteOnExit();
        UserCenterActivity center = cropHead("相册", new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getPath(), center.currImagePath);
        clickInDialog("下次再说");
        // Declining brings a 64-wide image back to the head view, while the server keeps the head
        // from the data file.
        Shop.await(() -> imageWidth(center, R.id.img_head) == 64);
        assertEquals("img/head-buyer.png", answer("/app/get_userInfo?userId=u1001").getJSONObject("data").getString("userImg"));
    }

    @Test
    public void readAndDeleteMessages() {
        Shop.login("13800000001", "buyer123");
        profileTab();
        main.findViewById(R.id.ll_msg_list).performClick();
        MsgListActivity msgs = next(main, MsgListActivity.class);
        RecyclerView list = msgs.findViewById(R.id.recycler_view);
        // Rows appear only once the list reply has arrived.
        Shop.await(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("订单已发货", ((TextView) first.findViewById(R.id.msg_title_txt)).getText().toString());
        ImageView icon = first.findViewById(R.id.mes_icon);
        // The first message starts unread, judged by the resource its icon was created from.
        assertEquals(R.mipmap.unread_message, shadowOf(icon.getDrawable()).getCreatedFromResId());

        first.performClick();
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单已发货"));
        // Opening the message marks it read, both in the icon and in the server's state 1 below.
        Shop.await(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.mes_icon)).getDrawable()).getCreatedFromResId() == R.mipmap.read_message);
        assertEquals(1, (int) answer("/app/request_msg_list?userId=u1001").getJSONArray("data").getJSONObject(0).getInteger("state"));

        list.getChildAt(0).findViewById(R.id.msg_delete).performClick();
        Shop.await(() -> "删除成功".equals(toast()));
        // After deletion the first row holds another message, and the server no longer lists the
        // deleted one.
        Shop.await(() -> !"订单已发货".equals(((TextView) list.getChildAt(0).findViewById(R.id.msg_title_txt)).getText().toString()));
        assertFalse(Shop.get("/app/request_msg_list?userId=u1001").contains("订单已发货"));
    }

    @Test
    public void profileTabGatesRowsAndShowsOrderManagementToSellers() {
        profileTab();
        assertEquals("点我登录", shown(main, R.id.tv_username));
        // Logged out, each of these rows shows a login prompt and opens LoginActivity. Toasts are
        // reset for each row so an earlier toast cannot pass the check.
        int[] gated = {R.id.ll_youhuiquan, R.id.ll_my_order, R.id.ll_order_gl, R.id.ll_msg_list,
                R.id.ll_my_yhq, R.id.ll_conllection, R.id.ll_set_address};
        for (int row : gated) {
            ShadowToast.reset();
            main.findViewById(row).performClick();
            assertEquals("请先登陆", toast());
            // getNextStartedActivity takes the intent off the queue, so each row's start is
            // checked on its own.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        View orders = main.findViewById(R.id.ll_order_gl);
        // The same view object is checked after each login, so the resume must update it in place:
        // visible for the seller account, gone for the buyer.
        Shop.login("13800000002", "seller123");
        controller.pause().resume();
        assertEquals(View.VISIBLE, orders.getVisibility());
        Shop.login("13800000001", "buyer123");
        controller.pause().resume();
        assertEquals(View.GONE, orders.getVisibility());
    }
}
