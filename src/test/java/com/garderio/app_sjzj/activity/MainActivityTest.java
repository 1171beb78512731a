/*
 * Robolectric tests of the main screen. Each test resets the shared shop state, builds
 * MainActivity, sets it up and then drives it by clicking views. The tab test taps each tab and
 * checks for a view that the opened tab shows. The login tests go from the profile tab to
 * LoginActivity, using the intent MainActivity started, and fill in the phone and password. They
 * then check the toast and, after the main screen is paused and resumed, the user name it shows.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept as a field so a test can pause and resume the main screen after the login happened on
     * another screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Both calls run before any activity is built, so the screen's first requests see the
        // state that reset leaves.
        Shop.url();
        Shop.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void startsOnHomeAndEveryTabOpens() {
        assertNotNull(main.findViewById(R.id.tv_home_city));
        // Each pair is a tab id and a view id that only the opened tab shows. main_tab_01 comes
        // last, so the loop also checks the return from another tab to home.
        int[][] tabs = {{R.id.main_tab_02, R.id.ll_zn_soft}, {R.id.main_tab_03, R.id.tv_title_two},
                {R.id.main_tab_04, R.id.ll_soso}, {R.id.main_tab_05, R.id.asset_grid},
                {R.id.main_tab_06, R.id.tv_go_submit}, {R.id.main_tab_07, R.id.ll_set},
                {R.id.main_tab_01, R.id.home_product_list}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            // The condition is already true, so the call only gives work started by the click a
            // chance to run before the view lookup.
            Shop.await(() -> true);
            assertNotNull(main.findViewById(tab[1]));
        }
    }

    private LoginActivity openLogin() {
        main.findViewById(R.id.main_tab_07).performClick();
        main.findViewById(R.id.ll_login_or_userInfo).performClick();
        // MainActivity only starts the intent. The test checks its target and builds LoginActivity
        // from that same intent so the extras carry over.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void login(LoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.tvLogin).performClick();
    }

    @Test
    public void logInFromTheProfileTab() {
        LoginActivity login = openLogin();
        login(login, "13800000001", "buyer123");
        Shop.await(() -> login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The name is checked after a pause and resume of the main screen, which is when it picks
        // up the logged-in user.
        controller.pause().resume();
        Shop.await(() -> true);
        assertEquals("买家小王", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyPhone() {
        LoginActivity login = openLogin();
        login(login, "", "buyer123");
        // An empty phone is refused at once, before any request, so no wait is needed before
        // reading the toast.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login(login, "13800000001", "nottheone");
        // A wrong password is only refused once the login call answers, hence the wait on the
        // toast text instead of a direct assert.
        Shop.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
