/*
 * Robolectric tests of the favourites screen, reached the way a user would reach it: log in, build
 * the main activity, tap main_tab_07 and then ll_conllection, and build the favourites activity
 * from the intent the main screen queued. open() fills the favourites and list fields, so row(),
 * showShops() and every assertion need it to run first. Calling it again replaces both fields with
 * a fresh screen for another account. The tests cover the goods list, switching to shops through a
 * popup, opening items, cancelling a favourite through a confirm dialog, paging and the empty
 * view.
 */
package com.garderio.app_sjzj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionAcitivityTest {
    private CollectionAcitivity favourites;
    private RecyclerView list;

    @Before
    public void setUp() {
        Shop.url();
        Shop.reset();
    }

    private void open(String phone, String password) {
        Shop.login(phone, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_07).performClick();
        main.findViewById(R.id.ll_conllection).performClick();
        // Robolectric only records the started intent, so the test builds the favourites activity
        // from it itself; this is how extras set by the main screen reach it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        favourites = Robolectric.buildActivity(CollectionAcitivity.class, intent).setup().get();
        list = (RecyclerView) favourites.findViewById(R.id.recycler_view);
    }

    /**
     * getChildAt counts laid-out children, not adapter items, so this reads only rows currently on
     * screen, and position 0 is the top visible row.
     */
    private String row(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private void showShops() {
        favourites.findViewById(R.id.ll_right).performClick();
        // The popup is the latest one the shadow application tracked; tapping its tv_shop entry
        // switches the list from goods to shops.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_shop).performClick();
    }

    @Test
    public void goodsAndShopsOpenAndCancel() {
        open("13800000001", "buyer123");
        Shop.await(() -> list.getChildCount() > 0);
        assertEquals("商品收藏", ((TextView) favourites.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("红富士苹果", row(0, R.id.tv_title));
        assertEquals("￥12.80", row(0, R.id.tv_price));
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        Intent product = shadowOf(favourites).getNextStartedActivity();
        assertEquals(DetailsProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("productId"));

        showShops();
        Shop.await(() -> "鲜果小铺".equals(row(0, R.id.tv_title)));
        assertEquals("店铺收藏", ((TextView) favourites.findViewById(R.id.tv_title)).getText().toString());
        // This counts adapter items rather than laid-out children, so all three shops count even
        // if some are off screen.
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertEquals("s1", shadowOf(favourites).getNextStartedActivity().getStringExtra("shopId"));

        list.getChildAt(0).findViewById(R.id.tv_qx_collection).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定取消收藏吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog drops the adapter from 3 shops to 2, so the former second shop
        // becomes row 0.
        Shop.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("绿叶菜园", row(0, R.id.tv_title));
    }

    /** Pulls up and waits until the footer has gone (it hides 300 ms after the reply). */
    private void loadMore(BGARefreshLayout refresh) {
        refresh.beginLoadingMore();
        Shop.await(() -> {
            // Each poll advances the paused main looper by 100 ms so the footer's delayed hide can
            // run. Without this, isLoadingMore would stay true and the wait would never end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !refresh.isLoadingMore();
        });
    }

    @Test
    public void pagesAndTheEmptyView() {
        open("13800000001", "buyer123");
        // The first page holds 10 goods. The first pull adds 2 (12 in all), and the second pull
        // adds none, which shows the list's end has been reached.
        Shop.await(() -> list.getAdapter().getItemCount() == 10);
        BGARefreshLayout refresh = (BGARefreshLayout) favourites.findViewById(R.id.mRefreshLayout);
        loadMore(refresh);
        assertEquals(12, list.getAdapter().getItemCount());
        loadMore(refresh);
        assertEquals(12, list.getAdapter().getItemCount());

        // Calling open() again with the second account replaces favourites and list; this account
        // has one goods favourite and no shop favourites.
        open("13800000002", "seller123");
        Shop.await(() -> list.getAdapter().getItemCount() == 1);
        showShops();
        // With no shops the error view is shown and the refresh layout is hidden, so the wait
        // watches visibility rather than the list.
        Shop.await(() -> favourites.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, favourites.findViewById(R.id.mRefreshLayout).getVisibility());
    }
}
