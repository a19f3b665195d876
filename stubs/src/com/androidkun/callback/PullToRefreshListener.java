/*
 * Stand-in for com.androidkun (its PullToRefreshRecyclerView is served by no registry): told by
 * PullToRefreshRecyclerView when a pull down asks for a refresh, or the list's end for more.
 */
package com.androidkun.callback;

public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
