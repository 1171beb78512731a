/*
 * Hosts a bar of seven tab buttons above one content area and swaps what that area shows on each
 * tap. showTab first recolors every tab so only the chosen one uses the primary color. It then
 * clears the old content: it removes and drops the cart view, or it detaches the current fragment.
 * The sixth tab puts the cart view straight into the container. Every other tab reuses a fragment
 * found under the tag "tab" plus its view id, or creates one and adds it under that tag. A
 * receiver, registered in initData and unregistered in onDestroy, updates the cart badge from
 * "refShopCartNum" broadcasts.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.fragment.Fragment_01;
import com.garderio.app_sjzj.fragment.Fragment_02;
import com.garderio.app_sjzj.fragment.Fragment_02_new;
import com.garderio.app_sjzj.fragment.Fragment_03;
import com.garderio.app_sjzj.fragment.Fragment_05;
import com.garderio.app_sjzj.fragment.fragment_03_new;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.ShoppingCartView;

/**
 * The start screen: a tab bar over one tab at a time. The tabs look their views up through the
 * activity, so only the shown tab is in the layout.
 */
public class MainActivity extends BaseActivity {
    private TextView[] tabs;
    private TextView tv_cart_num;
    private FrameLayout main_container;
    private ShoppingCartView cartView;
    /**
     * The fragment now attached, or null while the cart view is shown; showTab detaches it before
     * anything else goes in.
     */
    private Fragment current;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 购物车角标
            String num = intent.getStringExtra("refShopCartNum");
            tv_cart_num.setText(num);
            // A null or empty count hides the badge, and so does "0"; a count such as "3" is shown
            // as it arrives.
            tv_cart_num.setVisibility(StringUtils.isEmpty(num) || "0".equals(num) ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
        initClick();
        // showTab needs tabs and main_container, so it must run after initView; the first tab is
        // the one shown at start.
        showTab(R.id.main_tab_01);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As in CartActivity: the cart tab, when shown, reloads after a detail changed the cart.
        sendBroadcast(new Intent("refCart"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; each happens once per activity instance.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void initView() {
        main_container = (FrameLayout) findViewById(R.id.main_container);
        tv_cart_num = (TextView) findViewById(R.id.tv_cart_num);
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_01), (TextView) findViewById(R.id.main_tab_02),
                (TextView) findViewById(R.id.main_tab_03), (TextView) findViewById(R.id.main_tab_04),
                (TextView) findViewById(R.id.main_tab_05), (TextView) findViewById(R.id.main_tab_06),
                (TextView) findViewById(R.id.main_tab_07)};
    }

    @Override
    public void initData() {
        registerReceiver(mBroadcastReceiver, new IntentFilter("refShopCartNum"));
    }

    @Override
    public void initClick() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    public void showTab(int id) {
        for (TextView tab : tabs) {
            tab.setTextColor(getResources().getColor(tab.getId() == id ? R.color.colorPrimary : R.color.common_text));
        }
        // The container holds one kind of content at a time, so the cart view is removed whichever
        // tab comes next, including the cart tab itself, which then adds the view from getInstance
        // again.
        if (cartView != null) {
            main_container.removeView(cartView);
            cartView = null;
        }
        if (current != null) {
            // commitNow runs the detach at once, so the container is clear before the next view or
            // fragment goes in.
            getSupportFragmentManager().beginTransaction().detach(current).commitNow();
            current = null;
        }
        if (id == R.id.main_tab_06) {
            cartView = ShoppingCartView.getInstance(this);
            main_container.addView(cartView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The cart tab is not a fragment, so it leaves current null and skips the tag lookup.
            return;
        }
        // A tab is made once and then detached and attached again, so replies that arrive after
        // it was left still find its activity.
        current = getSupportFragmentManager().findFragmentByTag("tab" + id);
        if (current != null) {
            getSupportFragmentManager().beginTransaction().attach(current).commitNow();
            return;
        }
        switch (id) {
            case R.id.main_tab_01:
                current = new Fragment_01();
                break;
            case R.id.main_tab_02:
                current = new Fragment_02();
                break;
            case R.id.main_tab_03:
                current = new Fragment_02_new();
                break;
            case R.id.main_tab_04:
                current = new Fragment_03();
                break;
            case R.id.main_tab_05:
                current = new fragment_03_new();
                break;
            // Of the tab ids, only main_tab_07 reaches here, since main_tab_06 returned above and
            // every other tab has its own case.
            default:
                current = new Fragment_05();
                break;
        }
        // The tag written here is what the lookup above finds the next time this tab is chosen.
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, current, "tab" + id).commitNow();
    }
}
