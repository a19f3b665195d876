/*
 * Both features work by resizing rows that the wrapper adapter owns. onTouchEvent sets the
 * header's layout height from the finger and smoothHeaderTo animates it, while setLoadMoreShown
 * switches the load-more row between 0 and wrap_content. The refreshing and loadingMore flags keep
 * a second refresh or load from starting until the listener calls the matching complete method.
 * The header only opens while the list sits at its top.
 */
package com.elmevex.tar.happyweal.PulltorefreshView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A RecyclerView with pull-to-refresh and load-more. setAdapter wraps the caller's adapter: the
 * refresh header is always row 0 (so adapters that read getLayoutPosition() subtract 1), then the
 * caller's rows (or the empty view when it has none), then the footers added with addFooterView,
 * then the load-more row. Pulling the list down from the top past the header's height and
 * releasing calls onRefresh; coming to rest with the last row shown, scrolled away from the top,
 * calls onLoadMore. The listener ends each with setRefreshComplete / setLoadMoreComplete.
 */
public class PullToRefreshRecyclerViews extends RecyclerView {
    /**
     * The fixed rows use negative view types; a caller type equal to one of these, or in the
     * footer range, would be taken for that fixed row.
     */
    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_EMPTY = -1002;
    private static final int TYPE_LOAD_MORE = -1003;
    /** Footer i has view type TYPE_FOOTER - i. */
    private static final int TYPE_FOOTER = -2000;
    /** The header moves half as far as the finger. */
    private static final float DRAG_RATE = 2f;
    /**
     * Duration of both the fold and the settle to the refreshing height.
     */
    private static final int ANIM_DURATION = 300;

    private PullToRefreshListeners pullToRefreshListener;
    private WrapAdapter wrapAdapter;
    private View emptyView;
    private final List<View> footerViews = new ArrayList<>();
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * -1 means no touch is being tracked; it is reset when a gesture ends.
     */
    private float lastY = -1;

    // 下拉刷新头部
    private final FrameLayout headerView;
    /**
     * The release threshold, and the height the header settles at while refreshing: 60 dp, e.g.
     * 120 px at density 2.
     */
    private final int headerHeight;
    private final TextView stateText;
    private final TextView timeText;
    private final ProgressBar headerProgress;
    /**
     * Cancelled before each drag step and each new animation, so only one source sets the header
     * height.
     */
    private ValueAnimator headerAnimator;
    private boolean showLastRefreshTime = false;
    /**
     * 0 means no refresh has finished yet, so the time line stays hidden.
     */
    private long lastRefreshTime = 0;

    // 加载更多
    private final LinearLayout loadMoreView;

    /**
     * Any change in the caller's adapter becomes a full reload of the wrapper, because wrapper
     * positions are shifted by the header and the body can switch between rows and the empty view.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public PullToRefreshRecyclerViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);

        headerView = new FrameLayout(context);
        // The header row starts at height 0, folded out of sight; its height is what the drag
        // changes.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setLayoutParams(new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        headerProgress.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding((int) (10 * density), 0, 0, 0);
        stateText = new TextView(context);
        stateText.setTextColor(0xFF666666);
        stateText.setTextSize(14);
        timeText = new TextView(context);
        timeText.setTextColor(0xFF999999);
        timeText.setTextSize(12);
        timeText.setVisibility(View.GONE);
        texts.addView(stateText);
        texts.addView(timeText);
        headerContent.addView(headerProgress);
        headerContent.addView(texts);
        // The content keeps a fixed 60 dp height pinned to the bottom, so a short header shows the
        // lower part of its content first as it opens.
        headerView.addView(headerContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));

        loadMoreView = new LinearLayout(context);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ProgressBar loadMoreProgress = new ProgressBar(context);
        loadMoreProgress.setLayoutParams(new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
        TextView loadMoreText = new TextView(context);
        loadMoreText.setText("正在加载...");
        loadMoreText.setTextColor(0xFF666666);
        loadMoreText.setTextSize(14);
        loadMoreText.setPadding((int) (10 * density), 0, 0, 0);
        loadMoreView.addView(loadMoreProgress);
        loadMoreView.addView(loadMoreText);
    }

    public void setPullToRefreshListener(PullToRefreshListeners pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    /**
     * Shown in place of the rows while the adapter has none.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a row below the adapter's rows (and below the empty view).
     */
    public void addFooterView(View footerView) {
        footerViews.add(footerView);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Whether the header shows when the list was last refreshed.
     */
    public void displayLastRefreshTime(boolean display) {
        showLastRefreshTime = display;
        updateTimeText();
    }

    /**
     * Ends a refresh: the header says so and folds away.
     */
    public void setRefreshComplete() {
        refreshing = false;
        // Stored before updateTimeText, so the time shown is when this refresh ended.
        lastRefreshTime = System.currentTimeMillis();
        headerProgress.setVisibility(View.GONE);
        stateText.setText("刷新完成");
        updateTimeText();
        smoothHeaderTo(0);
    }

    /**
     * Ends a load-more: the loading row is hidden.
     */
    public void setLoadMoreComplete() {
        loadingMore = false;
        // Clearing loadingMore lets the next idle stop at the end start another load.
        setLoadMoreShown(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            // When the first event seen is a move, tracking starts there, so its delta is 0.
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // At the top, a downward move opens the header, and while the header is open any
                // move resizes it, so moving back up closes it before the list scrolls.
                if (canPull() && (deltaY > 0 || getHeaderHeight() > 0)) {
                    if (headerAnimator != null) {
                        headerAnimator.cancel();
                    }
                    // Half the finger distance, never below 0: a 40 px move down adds 20 px.
                    setHeaderHeight((int) Math.max(0, getHeaderHeight() + deltaY / DRAG_RATE));
                    if (getHeaderHeight() > 0) {
                        stateText.setText(getHeaderHeight() >= headerHeight ? "释放立即刷新" : "下拉刷新");
                        // super is skipped, so the list does not also scroll by this move while
                        // the header is open.
                        return false;
                    }
                }
                break;
            // Every other action ends the drag here: ACTION_UP, ACTION_CANCEL, and also a second
            // finger going down or up.
            default:
                lastY = -1;
                if (canPull() && getHeaderHeight() > 0) {
                    // Released at or past the threshold, the header settles at headerHeight and
                    // stays open until setRefreshComplete; released short of it, the header folds
                    // back to 0.
                    if (getHeaderHeight() >= headerHeight) {
                        refreshing = true;
                        headerProgress.setVisibility(View.VISIBLE);
                        stateText.setText("正在刷新...");
                        smoothHeaderTo(headerHeight);
                        pullToRefreshListener.onRefresh();
                    } else {
                        smoothHeaderTo(0);
                    }
                }
                break;
        }
        // Down, up and the other events still reach RecyclerView, so normal scrolling and flings
        // keep working.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // No load-more starts while a refresh or load is running, or while the caller's adapter
        // has no rows.
        if (state != SCROLL_STATE_IDLE || pullToRefreshListener == null || wrapAdapter == null
                || refreshing || loadingMore || wrapAdapter.adapter.getItemCount() == 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Counts wrapper positions. With 10 rows and no footers the count is 12, so a load starts
        // once position 10, the caller's last row, is visible; with footers it waits for the last
        // footer. isOnTop excludes a list still at its top, such as one whose rows all fit on
        // screen.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 2
                && !isOnTop()) {
            // The row is shown, then the list scrolls to it so the loading text is in view before
            // onLoadMore runs.
            loadingMore = true;
            setLoadMoreShown(true);
            scrollToPosition(wrapAdapter.getItemCount() - 1);
            pullToRefreshListener.onLoadMore();
        }
    }

    /** A pull starts only at the top of the list, with a listener, and not while refreshing. */
    private boolean canPull() {
        return pullToRefreshListener != null && wrapAdapter != null && !refreshing && isOnTop();
    }

    /** The header row is laid out at the top edge: the list is scrolled all the way up. */
    private boolean isOnTop() {
        // A header with no parent is not attached to the list, and that counts as not on top.
        return headerView.getParent() != null && headerView.getTop() >= getPaddingTop();
    }

    private int getHeaderHeight() {
        // The layout height is the header's current open height in pixels; it is 0 when folded.
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    private void smoothHeaderTo(int height) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        // Animates from wherever the header is: released at 150 px with a 120 px threshold, it
        // eases back to 120.
        headerAnimator = ValueAnimator.ofInt(getHeaderHeight(), height);
        headerAnimator.setDuration(ANIM_DURATION);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    private void updateTimeText() {
        if (showLastRefreshTime && lastRefreshTime > 0) {
            timeText.setText("上次更新时间：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(lastRefreshTime)));
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    private void setLoadMoreShown(boolean shown) {
        ViewGroup.LayoutParams lp = loadMoreView.getLayoutParams();
        // Height 0 hides the row without removing it, so wrapper positions stay the same.
        lp.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        loadMoreView.setLayoutParams(lp);
    }

    /**
     * Holds one of the fixed views; each fixed row has its own view type, so its holder is never
     * handed to the caller's adapter.
     */
    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header, the caller's rows (or the empty view), the footers and the load-more row.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private boolean showsEmpty() {
            // With no rows and no empty view the body has 0 rows, and the footers follow the
            // header directly.
            return adapter.getItemCount() == 0 && emptyView != null;
        }

        /** Rows between the header and the footers. */
        private int bodyCount() {
            return showsEmpty() ? 1 : adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // Header, body, footers, then the load-more row: 3 rows and 2 footers give 7; no rows
            // with an empty view and 2 footers give 5.
            return 1 + bodyCount() + footerViews.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            int body = bodyCount();
            if (position <= body) {
                return showsEmpty() ? TYPE_EMPTY : adapter.getItemViewType(position - 1);
            }
            // With a body of 3 and 2 footers, positions 1-3 use the caller's types at 0-2,
            // positions 4 and 5 are footers 0 and 1 (types -2000 and -2001), and position 6 is the
            // load-more row.
            int footer = position - 1 - body;
            if (footer < footerViews.size()) {
                return TYPE_FOOTER - footer;
            }
            return TYPE_LOAD_MORE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new FixedViewHolder(headerView);
            }
            if (viewType == TYPE_EMPTY) {
                return new FixedViewHolder(emptyView);
            }
            if (viewType == TYPE_LOAD_MORE) {
                return new FixedViewHolder(loadMoreView);
            }
            if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - footerViews.size()) {
                return new FixedViewHolder(footerViews.get(TYPE_FOOTER - viewType));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only caller rows are bound, at the position minus the header; fixed rows show
            // whatever their views already hold.
            if (position >= 1 && position <= bodyCount() && !showsEmpty()) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
