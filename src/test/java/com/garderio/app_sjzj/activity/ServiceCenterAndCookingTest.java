/*
 * Robolectric tests for two home-screen entries, the service center and the cooking channel, each
 * a sectioned grid whose tiles open a web page. Each test starts a new MainActivity through open,
 * taps a home entry and builds the screen it started. It then uses tap to pick a grid tile by its
 * text and builds the page from the intent that tap returns. Service pages are checked for their
 * body and title. Cooking articles are checked for the like toggle, the comment list, the comment
 * editor with its 100-character counter, and refusals without login or on overlong text.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Started activities are not launched by Robolectric, so every next screen is built by hand from
 * the intent the previous one recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterAndCookingTest {
    /**
     * Set by open; it is the home screen whose recorded intent gives the next screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Shop.url();
        Shop.reset();
    }

    /**
     * The intent is not checked against screen, so the entry must be one that starts that class.
     */
    private <T extends android.app.Activity> T open(int entry, Class<T> screen) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The grid's cells in order: headers and tiles by their text, fillers as "". */
    private static String cells(GridView grid) {
        // A child whose tag is a TextView adds that view's text and any other child adds an empty
        // field, each followed by a comma, so layouts can be matched by prefix.
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            cells.append(tag instanceof TextView ? ((TextView) tag).getText() : "").append(",");
        }
        return cells.toString();
    }

    /** Taps the grid's tile showing that text and gives the screen it starts. */
    private static Intent tap(android.app.Activity screen, GridView grid, String text) {
        // The grid fills only after its data arrives, hence the wait; every cell showing the text
        // is clicked, and with no match nothing is clicked and the last started intent, possibly
        // null, is returned.
        Shop.await(() -> cells(grid).contains(text));
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            if (tag instanceof TextView && text.equals(((TextView) tag).getText().toString())) {
                // Children are only the visible cells, so the adapter position is the first
                // visible position plus the child index.
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
            }
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String html(android.app.Activity screen) {
        WebView web = (WebView) screen.findViewById(R.id.my_webview);
        // Before anything is loaded through loadDataWithBaseURL the shadow gives null, so "" is
        // returned and callers can use contains and length.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void serviceChannelOpensItsPage() {
        ServiceCenterActivity service = open(R.id.tv_home_service, ServiceCenterActivity.class);
        GridView grid = (GridView) service.findViewById(R.id.asset_grid);
        Shop.await(() -> grid.getChildCount() > 0);
        // The expected prefix implies three columns: a section header takes a row padded by two
        // empty fillers, then its tiles follow three per row.
        assertTrue(cells(grid).startsWith("新手指南,,,注册与登录,如何下单,支付方式,配送服务,,,配送范围,配送时间,运费说明,"));
        Intent intent = tap(service, grid, "配送时间");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The body arrives after setup, so it is awaited before the title and the hidden
        // like-and-comment bar are checked.
        Shop.await(() -> html(web).contains("一般在1小时内送达"));
        assertEquals("配送时间", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, web.findViewById(R.id.ll_dzpl).getVisibility());
    }

    /**
     * Opens the cooking channel from a new home screen, taps the tile with that title and builds
     * the article it starts.
     */
    private WebCookActivity article(String title) {
        CookingActivity cooking = open(R.id.tv_home_cooking, CookingActivity.class);
        Intent intent = tap(cooking, (GridView) cooking.findViewById(R.id.asset_grid), title);
        return Robolectric.buildActivity(WebCookActivity.class, intent).setup().get();
    }

    private static int likeIcon(WebCookActivity web) {
        // Compares icon states by the drawable resource the image was created from.
        return shadowOf(((ImageView) web.findViewById(R.id.iv_dianzan)).getDrawable()).getCreatedFromResId();
    }

    private static String comment(WebCookActivity web, int position, int id) {
        ListView list = (ListView) web.findViewById(R.id.lv_web_pl);
        // Asks the adapter for a fresh row view, so the row exists whether or not the list has
        // been laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void articleWithLikeAndComments() {
        Shop.login("13800000001", "buyer123");
        CookingActivity cooking = open(R.id.tv_home_cooking, CookingActivity.class);
        GridView grid = (GridView) cooking.findViewById(R.id.asset_grid);
        Shop.await(() -> grid.getChildCount() > 0);
        // The cooking grid has two columns: each header is padded by one filler, and the third 家常菜
        // tile is followed by one filler that completes its row.
        assertTrue(cells(grid).startsWith("家常菜,,番茄炒蛋,红烧茄子,青椒土豆丝,,烘焙甜点,,戚风蛋糕,蔓越莓饼干,"));
        Intent intent = tap(cooking, grid, "番茄炒蛋");
        // The tile passes the article id as postsId, ck1 for this recipe.
        assertEquals("ck1", intent.getStringExtra("postsId"));
        WebCookActivity web = Robolectric.buildActivity(WebCookActivity.class, intent).setup().get();
        Shop.await(() -> html(web).contains("番茄切块炒出汁"));
        assertEquals("番茄炒蛋", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.drawable.icon_zan, likeIcon(web));
        ListView comments = (ListView) web.findViewById(R.id.lv_web_pl);
        // The adapter is set only once the comments load; ck1 has two, the first by 买家小王.
        Shop.await(() -> comments.getAdapter() != null);
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("买家小王", comment(web, 0, R.id.tv_comment_name));
        assertEquals("按这个做很成功，孩子很爱吃。", comment(web, 0, R.id.tv_comment_content));
    }

    @Test
    public void likeFollowsTheToggle() {
        Shop.login("13800000001", "buyer123");
        WebCookActivity web = article("番茄炒蛋");
        Shop.await(() -> html(web).length() > 0);
        // Each tap flips the state; the icon is awaited because it changes only after the reply.
        web.findViewById(R.id.iv_dianzan).performClick();
        Shop.await(() -> likeIcon(web) == R.drawable.icon_zan_check);
        web.findViewById(R.id.iv_dianzan).performClick();
        Shop.await(() -> likeIcon(web) == R.drawable.icon_zan);
    }

    @Test
    public void commentAndSeeItListed() {
        Shop.login("13800000001", "buyer123");
        WebCookActivity web = article("青椒土豆丝");
        // 青椒土豆丝 starts with no comments, so the placeholder is visible before one is written.
        Shop.await(() -> web.findViewById(R.id.tv_no_comment).getVisibility() == View.VISIBLE);
        web.findViewById(R.id.iv_pinglun).performClick();
        PinglunActivity pinglun = Robolectric.buildActivity(PinglunActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        ((EditText) pinglun.findViewById(R.id.et_comment)).setText("土豆丝泡水后更脆");
        // The counter shows characters left: the text has 8 characters, so 100 − 8 = 92.
        assertEquals("92/100", ((TextView) pinglun.findViewById(R.id.tv_char_num)).getText().toString());
        pinglun.findViewById(R.id.tv_submit).performClick();
        // After submit the editor finishes and the article lists the new comment first under the
        // logged-in buyer's name, hiding the placeholder.
        Shop.await(() -> pinglun.isFinishing());
        Shop.await(() -> web.findViewById(R.id.lv_web_pl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, web.findViewById(R.id.tv_no_comment).getVisibility());
        assertEquals("土豆丝泡水后更脆", comment(web, 0, R.id.tv_comment_content));
        assertEquals("买家小王", comment(web, 0, R.id.tv_comment_name));
    }

    @Test
    public void refusalsAndTheTipsGroup() {
        // Nobody is logged in here, so the like tap must be refused with a toast.
        WebCookActivity web = article("红烧茄子");
        Shop.await(() -> html(web).length() > 0);
        web.findViewById(R.id.iv_dianzan).performClick();
        Shop.await(() -> "登录无效，请先登录".equals(ShadowToast.getTextOfLatestToast()));

        Shop.login("13800000001", "buyer123");
        web.findViewById(R.id.iv_pinglun).performClick();
        PinglunActivity pinglun = Robolectric.buildActivity(PinglunActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        // Empty text is refused at once, without waiting.
        pinglun.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        EditText text = (EditText) pinglun.findViewById(R.id.et_comment);
        // Builds 100 copies of one character by replacing every '\0' of a 100-char array; the next
        // append is one past the limit, so the field keeps 100 characters, the counter reads 100 −
        // 100 = 0 and a toast reports the overflow.
        text.append(new String(new char[100]).replace('\0', '好'));
        text.append("多");
        assertEquals(100, text.length());
        assertEquals("0/100", ((TextView) pinglun.findViewById(R.id.tv_char_num)).getText().toString());
        assertEquals("您输入的字数超过限制", ShadowToast.getTextOfLatestToast());

        // 刀具保养 lies past the grid prefixes checked above; tap waits until it is shown, and its
        // page hides both the like bar and the comment area.
        WebCookActivity tips = article("刀具保养");
        assertEquals(View.INVISIBLE, tips.findViewById(R.id.ll_dzpl).getVisibility());
        assertEquals(View.INVISIBLE, tips.findViewById(R.id.ll_comment).getVisibility());
    }
}
