/*
 * Slides a two-option price sort panel down from above like a curtain, driven by a separate rope
 * view. init inflates the panel, hooks the rope's touch listener and, once the panel is posted,
 * scrolls the content up by the 135dp curtain height so it starts hidden; a scroll of 0 means
 * open. Rope drags set the scroll offset directly, while taps and releases hand off to
 * startMoveAnim, whose Scroller is stepped in computeScroll as isMove keeps new touches out.
 * Picking an option marks it, broadcasts a "refBusiness" sort request and closes the curtain
 * through onRopeClick, which first closes the paired CurtainView_01 if that one is open.
 */
package com.garderio.app_sjzj.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.fragment.Fragment_02;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.StringUtils;

import self.androidbase.utils.DensityUtils;

public class CurtainView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {
    private static String TAG = CurtainView.class.getSimpleName();
    private Context mContext;
    private LinearLayout img_curtain_rope;
    /**
     * The paired curtain; onRopeClick reads and toggles it, so init must set it before any tap,
     * drag or option click reaches this view.
     */
    CurtainView_01 curtainView_01;
    private int mScreenHeigh = 0, mScreenWidth = 0;

    //按下的Y坐标
    private int downY = 0;
    //移动时的Y坐标
    private int moveY = 0;
    //滑动的距离
    private int scrollY = 0;
    //抬起的Y坐标
    private int upY = 0;

    /**
     * Created in init; computeScroll skips all work while it is null, as it is until init runs.
     */
    private Scroller mScroller;
    private LinearLayout ll_PopupWindow_main;
    private TextView tv_soft_01, tv_soft_02;
    /**
     * 布帘的高度，因为要用来做判断
     */
    private int curtainHeigh = 0;

    /**
     * True while the panel is shown at scroll 0; it is flipped on release or in onRopeClick before
     * the animation ends, and the paired curtain reads it through getIsOpen.
     */
    private boolean isOpen = false;
    /**
     * True from startMoveAnim until the Scroller reports it has finished; onTouch ignores every
     * event while it is set.
     */
    private boolean isMove = false;
    private int upDuration = 500, downDuration = 500;
    /**
     * Last order passed to initData, readable from outside as the current price sort selection.
     */
    public  String softOrder;

    public CurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurtainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CurtainView(Context context, View view) {
        super(context);
    }

    /**
     * Must run once before the view takes input: it fills the option views that initData, onClick
     * and onTouch dereference, and makes this view the rope's touch listener.
     */
    public void init(Context context, LinearLayout rope, String softOrder, CurtainView_01 curtainView_01) {
        this.mContext = context;
        this.img_curtain_rope = rope;
        this.curtainView_01 = curtainView_01;
        mScroller = new Scroller(context);
        mScreenHeigh = (int) DensityUtils.getHeightInPx(context);
        mScreenWidth = (int) DensityUtils.getWidthInPx(context);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_price, null);
        ll_PopupWindow_main = (LinearLayout) view.findViewById(R.id.ll_PopupWindow_main);
        tv_soft_01 = (TextView) view.findViewById(R.id.tv_soft_01);
        tv_soft_02 = (TextView) view.findViewById(R.id.tv_soft_02);
        tv_soft_01.setOnClickListener(this);
        tv_soft_02.setOnClickListener(this);
        addView(view);

        // Posted so it runs after the panel has been added; until then curtainHeigh is 0 and drags
        // or animations move nothing. At a density of 3, for example, 135dp gives 405 px.
        ll_PopupWindow_main.post(new Runnable() {
            @Override
            public void run() {
                //布帘高度为135dp
                curtainHeigh = DensityUtils.dip2px(getContext(), 135);
                Log.d("TAG", "curtainHeigh= " + curtainHeigh);
                //默认就需要隐藏起来
                scrollTo(0, curtainHeigh);
            }
        });
        img_curtain_rope.setOnTouchListener(this);
        initData(softOrder);

    }

    @Override
    public void onClick(View view) {
        // Each option marks itself, asks receivers of "refBusiness" to sort by distribution fee in
        // its direction, then toggles the curtain, which closes it since the options are tapped on
        // the open panel.
        switch (view.getId()) {
            case R.id.tv_soft_01:
                initData("asc");
                getContext().sendBroadcast(new Intent("refBusiness").putExtra("sortOrder","asc").putExtra("orderByOption","distribution_fee"));
                onRopeClick();
                break;
            case R.id.tv_soft_02:
                initData("desc");
                getContext().sendBroadcast(new Intent("refBusiness").putExtra("sortOrder","desc").putExtra("orderByOption","distribution_fee"));
                onRopeClick();
                break;
        }
    }


    /**
     * An empty order clears both marks, "asc" marks the first option, and any other non-empty
     * value marks the second.
     */
    public void initData(String softOrder) {
        this.softOrder = softOrder;
        if (StringUtils.isEmpty(softOrder)) {
            tv_soft_01.setSelected(false);
            tv_soft_02.setSelected(false);
        } else {
            if (softOrder.equals("asc")) {
                tv_soft_01.setSelected(true);
                tv_soft_02.setSelected(false);
            } else {
                tv_soft_02.setSelected(true);
                tv_soft_01.setSelected(false);
            }
        }
    }

    /**
     * 使用Scroller平滑移动布帘，最终通过invalidate()触发computeScroll()完成滚动
     *
     * @param startY   起始的Y位置
     * @param dy       最后需要移动抵达的距离（相对于起始点）
     * @param duration 移动的耗时
     */
    public void startMoveAnim(int startY, int dy, int duration) {
        // Set before the scroll starts so touches are blocked even before the first computeScroll
        // step.
        isMove = true;
        mScroller.startScroll(0, startY, 0, dy, duration);
        // The redraw leads to computeScroll, which is where the Scroller's offsets are actually
        // applied.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void computeScroll() {
        if (mScroller != null) {
            // While the Scroller is still running, apply its current offset and request another
            // frame; once it reports finished, touches are accepted again.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                postInvalidate();
                isMove = true;
            } else {
                isMove = false;
            }
            super.computeScroll();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events that arrive during an animation fall through to return false without changing any
        // state.
        if (!isMove) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen Y, so distances are measured on screen rather than inside the
                    // rope view.
                    downY = (int) event.getRawY();
                    //消费按下事件，才能收到后续的移动和抬起事件
                    return true;
                case MotionEvent.ACTION_UP:
                    L.d("TAG", "ACTION_UP");
                    upY = (int) event.getRawY();
                    //如果按下和抬起的距离很接近就，认为是点击，所以触发对应的事件即可
                    if (Math.abs(upY - downY) < 10) {
                        onRopeClick();
                    } else {

                        // Upward releases act only while open, using scrollY from the last
                        // ACTION_MOVE. With curtainHeigh 405, a 250 px upward drag exceeds 202, so
                        // the panel animates from scroll 250 by 155 to 405 and closes; a 100 px
                        // drag animates by -100 back to 0.
                        if (downY > upY) {
                            //向上
                            if (isOpen) {
                                //向上滑动的距离大于窗口的一半,那么就响应向上的动画
                                if (Math.abs(scrollY) > curtainHeigh / 2) {
                                    startMoveAnim(getScrollY(), curtainHeigh - getScrollY(), upDuration);
                                    isOpen = false;
                                } else {
                                    //滑动自动回到顶部
                                    startMoveAnim(getScrollY(), -getScrollY(), upDuration);
                                    isOpen = true;
                                }
                            }
                        } else if (!isOpen) {
                            // Downward release while closed: past half the height it animates to
                            // 0 and opens; otherwise it goes back to curtainHeigh and stays closed.
                            if (scrollY > curtainHeigh / 2) {
                                startMoveAnim(getScrollY(), -getScrollY(), upDuration);
                                isOpen = true;
                            } else {
                                //滑动距离不足，收回布帘
                                startMoveAnim(getScrollY(), curtainHeigh - getScrollY(), upDuration);
                                isOpen = false;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //移动时的Y坐标
                    moveY = (int) event.getRawY();
                    //滑动的距离 = 移动时的Y坐标 - 按下的Y坐标
                    scrollY = moveY - downY;
                    //当手指向上滑动时不断滑动（与自身的移动方向相同，肯定可以滑动）
                    if (scrollY < 0) {
                        //将滚动条处于正常范围
                        if (isOpen && Math.abs(scrollY) <= ll_PopupWindow_main.getBottom()) {
                            // Open panel dragged up: the content follows the finger upward,
                            // limited to the panel's bottom edge.
                            scrollTo(0, -scrollY);
                        }
                    } else {
                        // Closed panel dragged down: the hidden offset shrinks by the drag
                        // distance. With curtainHeigh 405 and a 100 px drag the scroll becomes
                        // 305, showing the lowest 100 px of the panel.
                        if (!isOpen && scrollY <= curtainHeigh) {
                            scrollTo(0, curtainHeigh - scrollY);
                        }
                    }

                    break;

            }
        }


        //不消费触摸事件
        return false;
    }

    /**
     * Only changes the flag; no animation runs.
     */
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean getIsOpen() {
        return isOpen;
    }


    /**
     * 当点击了绳子
     * 完成打开和闭合的动画
     */
    public void onRopeClick() {
        // If the paired curtain is open, its onRopeClick runs first; seeing itself open, it
        // animates closed and broadcasts "hide" before this curtain moves.
        if (curtainView_01.getIsOpen()) {
            curtainView_01.setIsOpen(true);
            curtainView_01.onRopeClick();
        }
        // The animations assume the resting positions: an open panel starts at 0 and scrolls by
        // curtainHeigh to hide, a closed one starts at curtainHeigh and scrolls back by the same
        // amount to 0. Fragment_02 gets tag 1 on closing and 0 on opening.
        if (isOpen) {
            Fragment_02.setTag(1);
            L.d("TAG", isOpen + "关");
            getContext().sendBroadcast(new Intent("hide"));
            //已打开，那么就向上，隐藏窗纱
            startMoveAnim(0, curtainHeigh, upDuration);
        } else {
            L.d("TAG", isOpen + "开");
            Fragment_02.setTag(0);
            getContext().sendBroadcast(new Intent("show"));
            //未打开，那么就向下，开启窗纱
            startMoveAnim(curtainHeigh, -curtainHeigh, downDuration);
        }
        //状态取反
        isOpen = !isOpen;
    }


}
