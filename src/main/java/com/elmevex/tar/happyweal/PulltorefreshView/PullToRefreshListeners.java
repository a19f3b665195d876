package com.elmevex.tar.happyweal.PulltorefreshView;

/**
 * Callbacks of PullToRefreshRecyclerViews. Each ends with setRefreshComplete() or
 * setLoadMoreComplete() on the list.
 */
public interface PullToRefreshListeners {
    /**
     * The list was pulled down past its header and released.
     */
    void onRefresh();

    /**
     * The list came to rest with its last row shown.
     */
    void onLoadMore();
}
