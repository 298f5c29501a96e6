// Stand-in for PullToLoadView (com.srx.widget, not served by the registry): only the members this app calls.
package com.srx.widget;

public interface PullCallback {

    boolean isLoading();

    void onRefresh();

    boolean hasLoadedAllItems();

    void onLoadMore();
}
