// Stand-in for aakira ExpandableLayout (not served by the registry): only the members this app calls.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout shown when expanded and gone when collapsed; expanding fades it in. */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private boolean expanded = true;
    private TimeInterpolator interpolator;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // nothing to do here: the children are measured anew whether in a RecyclerView or not
    public void setInRecyclerView(boolean isInRecyclerView) {
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void toggle() {
        // Collapsing hides the layout at once and expanding only fades it in, unlike the library,
        // which animates the height both ways.
        setExpanded(!expanded);
        if (expanded) {
            setAlpha(0f);
            animate().alpha(1f).setInterpolator(interpolator);
        }
    }
}
