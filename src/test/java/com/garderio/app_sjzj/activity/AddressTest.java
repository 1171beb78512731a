/*
 * Robolectric UI tests for the app's address screens, run against a MainActivity that setUp builds
 * fresh after calling Shop.url() and Shop.reset(). The tests cover listing addresses, adding,
 * editing and deleting them, picking the area from lists or from the map, choosing the home city
 * and searching for a place. The helpers chain screens by reading the intent each activity last
 * started with next() and building the target from that intent. Results that arrive asynchronously
 * are polled with Shop.await. call() talks to the API directly, so a test can change or read
 * server data without going through the UI. tearDown clears the one system property a test may
 * set.
 */
package com.garderio.app_sjzj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.AddressInfo;
import com.garderio.app_sjzj.entity.area.MyArea;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.storage.Preference;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Kept besides main so a test can drive the activity's lifecycle, as
     * setTheCityFromTheHomeTabAndSearchInIt does with pause().resume().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Both Shop calls run before buildActivity, so any request MainActivity sends while
        // setup() takes it through create, start and resume goes out after them.
        Shop.url();
        Shop.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // System properties are process-wide. Only pickTheAreaOnTheMapThenAPlace sets this one,
        // and clearing it after every test keeps the value out of the tests that follow in the
        // same JVM.
        System.clearProperty("baidu.location");
    }

    /** Builds the activity that from started last, which must be of that class. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent from the shadow's queue, so two calls on the same
        // activity return its starts in turn. If nothing was started the intent is null, and
        // getComponent() then throws, which fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the real intent hands its extras to the new activity, and setup() brings
        // it to the resumed state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps the row of the list whose text view shows name. */
    private static void pick(ListView list, int textId, String name) {
        // Rows load asynchronously, so this waits for at least one. Each row is then built fresh
        // with getView(i, null, list) instead of read from the list's children, so rows outside
        // the laid-out area can still be matched.
        Shop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, textId))) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Reached only when no row's text equals name exactly.
        fail("no row " + name);
    }

    /** Walks the area lists that from opened: one name a level. */
    private static void pickArea(Activity from, String... names) {
        // Each pick starts the next level, and from moves on to that level so that next() reads
        // its start. For example, pickArea(form, "安徽省", "合肥市", "蜀山区") reads three
        // SelectAreaActivity screens: the first started by form, the second by level one and the
        // third by level two.
        for (String name : names) {
            SelectAreaActivity level = next(from, SelectAreaActivity.class);
            pick((ListView) level.findViewById(R.id.my_listView), R.id.tv_content, name);
            from = level;
        }
    }

    private AddAddressActivity openAddresses() {
        // The profile tab is tapped first, and the address entry's start is then read from main,
        // not from the tab.
        main.findViewById(R.id.main_tab_07).performClick();
        main.findViewById(R.id.ll_set_address).performClick();
        return next(main, AddAddressActivity.class);
    }

    private static void fill(CreateAddressActivity form, String name, String phone, String door) {
        ((EditText) form.findViewById(R.id.et_sh_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_sh_phones)).setText(phone);
        ((EditText) form.findViewById(R.id.et_sh_address_desc)).setText(door);
    }

    private static String defaultUuid() {
        AddressInfo info = AppContext.getInstance().getUserInfo().getAddressInfo();
        // Null when the user holds no address info. setTheDefaultAndDeleteDownToNone asserts
        // exactly this after its default address is deleted.
        return info == null ? null : info.getUuid();
    }

    /** Types the words into the place search and presses Enter; the rows it lists. */
    private static RecyclerView searchPlace(Activity search, String words) {
        EditText input = search.findViewById(R.id.et_address);
        input.setText(words);
        shadowOf(search).setCurrentFocus(input);
        // Only the ACTION_DOWN of Enter is sent, to the field that was just marked as the
        // activity's focus. The caller gets the list once at least one row has appeared.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView rows = search.findViewById(R.id.recycler_view);
        Shop.await(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** The stand-in's answer (data part, or "fail" + message) to a call. */
    private static String call(String url, String... params) {
        Map<String, Object> map = new HashMap<>();
        // params are read as name, value pairs. For example, ("addressId", "a2", "token", t) gives
        // {addressId=a2, token=t}. An odd count throws at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        // A one-element array lets the anonymous listener store the answer in a local it can't
        // reassign. The slot stays null until either callback fires, and that is what the await
        // below polls for.
        final String[] reply = new String[1];
        ApiClient.requestNetHandle(RuntimeEnvironment.getApplication(), url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                reply[0] = json;
            }

            @Override
            public void onFailure(String msg) {
                reply[0] = "fail" + msg;
            }
        });
        Shop.await(() -> reply[0] != null);
        return reply[0];
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message text is checked before the positive button is pressed, so the test confirms
        // the delete prompt specifically and not just whatever dialog was shown last.
        assertEquals("确定要删除吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        // Robolectric records every broadcast the application sends, in send order. get(0) on the
        // result is therefore the first broadcast with that action in the current test.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void myAddressesFromTheProfileTab() {
        Shop.login("13800000001", "buyer123");
        AddAddressActivity addresses = openAddresses();
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        Shop.await(() -> list.getChildCount() == 2);
        assertEquals("我的地址", text(addresses, R.id.tv_title));
        View first = list.getChildAt(0);
        assertEquals("王明", text(first, R.id.tv_sh_name));
        assertEquals("13800000001", text(first, R.id.tv_sh_phone));
        assertEquals("安徽省合肥市蜀山区  长江西路1号3栋201室", text(first, R.id.tv_sh_address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_check).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.img_check).getVisibility());

        call(AppConfig.reqeust_del_address, "addressId", "a2", "token", AppConfig.token);
        ((BGARefreshLayout) addresses.findViewById(R.id.rl_gridview_refresh)).beginRefreshing();
        Shop.await(() -> list.getChildCount() == 1);
    }

    @Test
    public void addAnAddressWithTheAreaListsThenEditIt() {
        Shop.login("13800000001", "buyer123");
        AddAddressActivity addresses = openAddresses();
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        Shop.await(() -> list.getChildCount() == 2);
        addresses.findViewById(R.id.tv_add_address).performClick();
        CreateAddressActivity form = next(addresses, CreateAddressActivity.class);
        assertEquals("新增收货地址", text(form, R.id.tv_title));
        fill(form, "赵六", "13900000006", "大富路18号");
        ((CheckBox) form.findViewById(R.id.isSelect)).setChecked(true);
        form.findViewById(R.id.tv_select_area).performClick();
        pickArea(form, "安徽省", "合肥市", "蜀山区");
        // The area label is the three chosen levels joined with no separator.
        Shop.await(() -> "安徽省合肥市蜀山区".equals(text(form, R.id.tv_address_name)));
        form.findViewById(R.id.tv_submit).performClick();
        Shop.await(form::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        Shop.await(() -> list.getChildCount() == 3);
        View added = list.getChildAt(2);
        assertEquals("赵六", text(added, R.id.tv_sh_name));
        assertEquals(View.VISIBLE, added.findViewById(R.id.img_check).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.img_check).getVisibility());

        // Editing opens the same form activity, with a different title and with the saved fields
        // filled in.
        added.findViewById(R.id.ll_update).performClick();
        CreateAddressActivity edit = next(addresses, CreateAddressActivity.class);
        assertEquals("修改收货地址", text(edit, R.id.tv_title));
        assertEquals("赵六", text(edit, R.id.et_sh_name));
        assertEquals("安徽省合肥市蜀山区", text(edit, R.id.tv_address_name));
        ((EditText) edit.findViewById(R.id.et_sh_address_desc)).setText("大富路20号");
        edit.findViewById(R.id.tv_submit).performClick();
        Shop.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A row's address line is the area, then two spaces, then the door text, so only the door
        // part changes here.
        Shop.await(() -> "安徽省合肥市蜀山区  大富路20号".equals(text(list.getChildAt(2), R.id.tv_sh_address)));
    }

    @Test
    public void setTheDefaultAndDeleteDownToNone() {
        main.findViewById(R.id.main_tab_07).performClick();
        // This test logs in through the login screen rather than with Shop.login. After login the
        // default address id is held on the user info, and defaultUuid() reads it from there.
        main.findViewById(R.id.ll_login_or_userInfo).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("buyer123");
        login.findViewById(R.id.tvLogin).performClick();
        // After login the default address is kept for the order screen.
        Shop.await(() -> "a1".equals(defaultUuid()));

        AddAddressActivity addresses = openAddresses();
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        Shop.await(() -> list.getChildCount() == 2);
        // Making the second address the default moves the mark and the stored id to a2. Deleting
        // it then leaves no default at all, and deleting the last address empties the list.
        list.getChildAt(1).findViewById(R.id.ll_def_address).performClick();
        Shop.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        Shop.await(() -> list.getChildAt(0).findViewById(R.id.img_check).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_check).getVisibility());
        assertEquals("a2", defaultUuid());

        list.getChildAt(1).findViewById(R.id.ll_delete).performClick();
        confirmDialog();
        Shop.await(() -> list.getChildCount() == 1);
        assertEquals("刪除成功!", ShadowToast.getTextOfLatestToast());
        assertNull(defaultUuid());
        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        confirmDialog();
        Shop.await(() -> list.getChildCount() == 0);
    }

    @Test
    public void pickTheAreaOnTheMapThenAPlace() {
        // The property is set before the form opens, so the map screen starts at these
        // coordinates. tearDown clears it again.
        System.setProperty("baidu.location", "31.846000,117.219800");
        Shop.login("13800000001", "buyer123");
        CreateAddressActivity form = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
        form.findViewById(R.id.ll_map).performClick();
        BaiduAmapActivity map = next(form, BaiduAmapActivity.class);
        ListView places = map.findViewById(R.id.my_list);
        Shop.await(() -> places.getAdapter().getCount() == 3);
        assertEquals("安徽省合肥市蜀山区大富路66号", text(map, R.id.select_location_address));
        assertEquals("大富花园", text(places.getAdapter().getView(0, null, places), R.id.tv_address_name));
        // Confirming the map's own location fills in only the area (province, city, district), not
        // a street.
        map.findViewById(R.id.ll_right).performClick();
        Shop.await(map::isFinishing);
        Shop.await(() -> "安徽省合肥市蜀山区".equals(text(form, R.id.tv_address_name)));
        // Setting a package on an intent limits its delivery to receivers in that package, so the
        // area broadcast reaches only the app itself.
        assertEquals("com.garderio.app_sjzj", broadcasts("area").get(0).getPackage());

        form.findViewById(R.id.ll_map).performClick();
        BaiduAmapActivity again = next(form, BaiduAmapActivity.class);
        ListView near = again.findViewById(R.id.my_list);
        Shop.await(() -> near.getAdapter().getCount() == 3);
        // Tapping a nearby place finishes the map at once, which is why isFinishing is asserted
        // with no wait. The label then shows district plus street.
        near.getAdapter().getView(1, null, near).findViewById(R.id.ll_item).performClick();
        assertTrue(again.isFinishing());
        Shop.await(() -> "蜀山区大富路18号".equals(text(form, R.id.tv_address_name)));
        fill(form, "赵六", "13900000006", "3栋101室");
        form.findViewById(R.id.tv_submit).performClick();
        Shop.await(form::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        // pageSize 100 fetches all addresses in one call. The new one is third, after the
        // account's two existing addresses, and the assert checks that the place picked on the map
        // supplied its area codes, detail address and latitude.
        List<AddressInfo> saved = JSON.parseArray(call(AppConfig.reqeust_address_list,
                "userId", "u1001", "token", AppConfig.token, "pageNo", "1", "pageSize", "100"), AddressInfo.class);
        AddressInfo added = saved.get(2);
        assertEquals(Arrays.asList("340000", "340100", "340104", "蜀山区大富路18号", "31.8432"), Arrays.asList(
                added.getProvinceCode(), added.getCityCode(), added.getAreaCode(), added.getDetailAddress(), added.getLat()));
    }

    @Test
    public void theFormRefusesABadPhoneAndAPlaceWithoutItsArea() {
        Shop.login("13800000001", "buyer123");
        CreateAddressActivity form = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
        fill(form, "赵六", "1390000", "3栋101室");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        fill(form, "赵六", "13900000006", "3栋101室");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ll_map).performClick();
        BaiduAmapActivity map = next(form, BaiduAmapActivity.class);
        ListView places = map.findViewById(R.id.my_list);
        Shop.await(() -> places.getAdapter().getCount() > 0);
        places.getAdapter().getView(0, null, places).findViewById(R.id.ll_item).performClick();
        Shop.await(() -> !text(form, R.id.tv_address_name).isEmpty());
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void selectCityStopsAtTheProvinceForBeijingAndAtTheCityElsewhere() {
        // With the "selectCity" action, Beijing stops at the province level: the screen finishes,
        // starts nothing further and broadcasts a MyArea whose city fields are 110000 and the
        // name. Other provinces go on to a city level, and that city's area id comes back as 0.
        SelectAreaActivity provinces = Robolectric.buildActivity(SelectAreaActivity.class,
                new Intent().putExtra("action", "selectCity")).setup().get();
        pick((ListView) provinces.findViewById(R.id.my_listView), R.id.tv_content, "北京市");
        assertTrue(provinces.isFinishing());
        assertNull(shadowOf(provinces).getNextStartedActivity());
        MyArea beijing = (MyArea) broadcasts("selectCity").get(0).getSerializableExtra("area");
        assertEquals(110000, beijing.getCityId());
        assertEquals("北京市", beijing.getCityName());

        SelectAreaActivity again = Robolectric.buildActivity(SelectAreaActivity.class,
                new Intent().putExtra("action", "selectCity")).setup().get();
        pick((ListView) again.findViewById(R.id.my_listView), R.id.tv_content, "安徽省");
        // pickArea reads the city level that again started. again itself is then expected to be
        // finishing as well.
        pickArea(again, "合肥市");
        assertTrue(again.isFinishing());
        MyArea hefei = (MyArea) broadcasts("selectCity").get(1).getSerializableExtra("area");
        assertEquals(Arrays.asList(340000, 340100, 0), Arrays.asList(hefei.getProvinceId(), hefei.getCityId(), hefei.getAreaId()));
    }

    @Test
    public void setTheCityFromTheHomeTabAndSearchInIt() {
        assertEquals("合肥", text(main, R.id.tv_home_city));
        main.findViewById(R.id.tv_home_city).performClick();
        NewAddressActivity cities = next(main, NewAddressActivity.class);
        ListView list = cities.findViewById(R.id.lv_new_address);
        Shop.await(() -> list.getAdapter() != null);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(list.getAdapter().getItem(i));
        }
        // The city list is compared as adapter items, in the order the adapter holds them.
        assertEquals(Arrays.asList("蚌埠市", "北京市", "合肥市", "南京市", "上海市", "苏州市", "天津市", "芜湖市"), names);
        pick(list, R.id.tv, "芜湖市");
        assertTrue(cities.isFinishing());
        Intent sent = broadcasts("send_location").get(0);
        // The three values are joined into one string so that a single assert covers them all. A
        // null component prints as "null", so this confirms the broadcast names no component and
        // only the app package.
        assertEquals("芜湖市 null com.garderio.app_sjzj", sent.getStringExtra("city_name") + " " + sent.getComponent() + " " + sent.getPackage());
        // main is taken through pause and resume before its city label is checked again.
        controller.pause().resume();
        assertEquals("芜湖市", text(main, R.id.tv_home_city));

        SoSoActivity search = Robolectric.buildActivity(SoSoActivity.class).setup().get();
        EditText words = search.findViewById(R.id.et_goods);
        words.setText("苹果");
        shadowOf(search).setCurrentFocus(words);
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView rows = search.findViewById(R.id.recycler_view);
        Shop.await(() -> rows.getChildCount() > 0);
        // With the chosen city in place, this search returns one item. In BrowseTest the same word
        // under the default city returns four.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("丑苹果", text(rows.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void searchAPlaceFromHomeAndFromTheMap() {
        // Choosing a place here stores its coordinates as string preferences, puts its name on the
        // home label and sends one "locationrefBusiness" broadcast.
        main.findViewById(R.id.tv_home_location).performClick();
        BaiduSelectLoactionActivity search = next(main, BaiduSelectLoactionActivity.class);
        assertEquals("选择地址", text(search, R.id.tv_title));
        RecyclerView rows = searchPlace(search, "大富");
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("合肥市蜀山区", text(rows.getChildAt(0), R.id.tv_address_desc));
        assertEquals("大富小区", text(rows.getChildAt(0), R.id.tv_address_name));
        rows.getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertTrue(search.isFinishing());
        assertEquals("31.8432", Preference.getStringPreferences(main, "Latitude", null));
        assertEquals("117.2171", Preference.getStringPreferences(main, "Longitude", null));
        Shop.await(() -> "大富小区".equals(text(main, R.id.tv_home_location)));
        assertEquals(1, broadcasts("locationrefBusiness").size());

        CreateAddressActivity form = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
        form.findViewById(R.id.ll_map).performClick();
        BaiduAmapActivity map = next(form, BaiduAmapActivity.class);
        // Tapping the map's address text opens the same place search. Choosing a result finishes
        // both the search and the map, and the form receives the place name.
        map.findViewById(R.id.select_location_address).performClick();
        BaiduSelectLoactionActivity fromMap = next(map, BaiduSelectLoactionActivity.class);
        RecyclerView found = searchPlace(fromMap, "公园");
        assertEquals("滨湖公园", text(found.getChildAt(0), R.id.tv_address_name));
        found.getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertTrue(fromMap.isFinishing());
        Shop.await(map::isFinishing);
        assertEquals("滨湖公园", text(form, R.id.tv_address_name));
    }
}
