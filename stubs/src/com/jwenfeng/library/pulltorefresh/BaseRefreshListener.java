/*
 * Stand-in for com.jwenfeng.library.pulltorefresh (served by no registry): told by
 * PullToRefreshLayout when a pull down asks for a refresh, or a pull up for more.
 */
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
