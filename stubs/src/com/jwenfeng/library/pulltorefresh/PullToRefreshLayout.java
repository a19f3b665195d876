/*
 * Stand-in for com.jwenfeng.library.pulltorefresh (served by no registry): a layout around one
 * scrolling child. Pulling down while the child is at its top reveals a header; released past the
 * header's height it asks the listener to refresh() and holds the header until finishRefresh().
 * Pulling up at the child's end does the same with a footer and loadMore(), unless
 * setCanLoadMore(false).
 */
package com.jwenfeng.library.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;

public class PullToRefreshLayout extends FrameLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final int headerHeight;
    private final int touchSlop;
    private TextView header, footer;
    private View content;

    private BaseRefreshListener refreshListener;
    private boolean canLoadMore = true;
    private int state = IDLE;
    private float downY;
    /** How far the child is moved: down (> 0) for a refresh, up (< 0) for more. */
    private float offset;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = DisplayUtil.dp2Px(context, 60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = indicator();
        footer = indicator();
        // Added below the child, so the child draws over them.
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        addView(footer, 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));
        moveTo(0);
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** Closes the header of a running refresh. */
    public void finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
    }

    /** Closes the footer of a running load. */
    public void finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    startPull(ev.getY());
                }
                if (state == PULL_DOWN) {
                    moveTo(Math.max(0, (ev.getY() - downY) / 2));
                    header.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                } else if (state == PULL_UP) {
                    moveTo(Math.min(0, (ev.getY() - downY) / 2));
                    footer.setText(-offset >= headerHeight ? "释放加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Starts a pull when the finger has moved past the slop towards an end the child has reached. */
    private boolean startPull(float y) {
        if (state != IDLE || content == null || refreshListener == null) {
            return false;
        }
        float dy = y - downY;
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && canLoadMore && !content.canScrollVertically(1)) {
            state = PULL_UP;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        downY = y;
        return true;
    }

    private void release() {
        if (state == PULL_DOWN) {
            if (offset >= headerHeight) {
                state = REFRESHING;
                header.setText("正在刷新...");
                animateTo(headerHeight);
                refreshListener.refresh();
            } else {
                state = IDLE;
                animateTo(0);
            }
        } else if (state == PULL_UP) {
            if (-offset >= headerHeight) {
                state = LOADING;
                footer.setText("正在加载...");
                animateTo(-headerHeight);
                refreshListener.loadMore();
            } else {
                state = IDLE;
                animateTo(0);
            }
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Moves the child, with the header just above it or the footer just below it. */
    private void moveTo(float value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(offset - headerHeight);
        header.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        footer.setTranslationY(offset + headerHeight);
        footer.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private TextView indicator() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#FF999999"));
        view.setTextSize(14);
        return view;
    }
}
