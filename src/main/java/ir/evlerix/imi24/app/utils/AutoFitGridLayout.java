/*
 * A GridLayoutManager that, after each measure pass, sets the span count to totalWidth divided by
 * columnWidth whenever columnWidth is positive, never going below one span.
 */
package ir.evlerix.imi24.app.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayout extends GridLayoutManager {

    int columnWidth = -1;

    int totalWidth = 0;

    public AutoFitGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupColumns(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);


        // columnWidth starts at -1, so the span count stays as the superclass set it until
        // columnWidth is positive. Example: totalWidth 1080 and columnWidth 300 give 3 spans. A
        // columnWidth of 2000 gives 0, which is raised to 1.
        if (columnWidth > 0) {
            int spanCount = Math.max(1, totalWidth / columnWidth);
            setSpanCount(spanCount);
        }
    }

    private void setupColumns(Context context) {
    }
}
