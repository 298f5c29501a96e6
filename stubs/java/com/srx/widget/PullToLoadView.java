// Stand-in for PullToLoadView (com.srx.widget, not served by the registry): only the members this app calls.
package com.srx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

/** A list with pull to refresh that asks for the next page when scrolled near its end. */
public class PullToLoadView extends FrameLayout {

    // rows left below the last visible one when the next page is asked for
    private static final int LOAD_MORE_OFFSET = 2;

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ShimmerRecyclerView recyclerView;
    private final ProgressBar loadMoreProgress;
    private PullCallback pullCallback;
    private boolean loadMoreEnabled;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new ShimmerRecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadMoreProgress = new ProgressBar(context);
        loadMoreProgress.setVisibility(GONE);
        addView(loadMoreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pullCallback != null)
                    pullCallback.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (!loadMoreEnabled || pullCallback == null || !(manager instanceof LinearLayoutManager))
                    return;
                int count = manager.getItemCount();
                int lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                if (count > 0 && lastVisible >= count - 1 - LOAD_MORE_OFFSET
                        && !pullCallback.isLoading() && !pullCallback.hasLoadedAllItems()) {
                    loadMoreProgress.setVisibility(VISIBLE);
                    pullCallback.onLoadMore();
                }
            }
        });
    }

    public ShimmerRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setPullCallback(PullCallback callback) {
        pullCallback = callback;
    }

    /** First load: shows the refresh indicator and asks for a refresh. */
    public void initLoad() {
        if (pullCallback != null) {
            swipeRefreshLayout.setRefreshing(true);
            pullCallback.onRefresh();
        }
    }

    /** Ends a refresh or a load of more. */
    public void setComplete() {
        swipeRefreshLayout.setRefreshing(false);
        loadMoreProgress.setVisibility(GONE);
    }

    public void isLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }
}
