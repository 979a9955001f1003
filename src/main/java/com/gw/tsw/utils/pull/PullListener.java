/*
 * Callbacks for a pull-to-refresh gesture and for a request to load more items.
 */
package com.gw.tsw.utils.pull;

public interface PullListener {

    void onRefresh();

    void onLoadMore();

}
