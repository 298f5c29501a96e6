// Stand-in for Yalantis Pull-to-Make-Soup (not served by the registry): only the members this app calls.
package com.yalantis.pulltomakesoup;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull to refresh around one scrolling child, with the platform refresh indicator. */
public class PullToRefreshView extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    /**
     * The library draws a soup-cooking animation instead of this spinner.
     */
    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
