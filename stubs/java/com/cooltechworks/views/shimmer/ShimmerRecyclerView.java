// Stand-in for ShimmerRecyclerView (not served by the registry): only the members this app calls.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** While the shimmer shows, the list shows demo rows of the demo layout and keeps the real adapter aside. */
public class ShimmerRecyclerView extends RecyclerView {

    private static final int DEMO_CHILD_COUNT = 10;

    private Adapter actualAdapter;
    private boolean shimmerShown;
    private int demoLayoutReference;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDemoLayoutReference(int layoutReference) {
        demoLayoutReference = layoutReference;
    }

    public void showShimmerAdapter() {
        shimmerShown = true;
        // The demo rows are the plain inflated layout with no shimmer animation, unlike the
        // library, whose demo rows shimmer while shown.
        super.setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(demoLayoutReference, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return demoLayoutReference == 0 ? 0 : DEMO_CHILD_COUNT;
            }
        });
    }

    public void hideShimmerAdapter() {
        // setting the same adapter again would drop the scroll position
        if (shimmerShown) {
            shimmerShown = false;
            super.setAdapter(actualAdapter);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        if (!shimmerShown)
            super.setAdapter(adapter);
    }

    public Adapter getActualAdapter() {
        return actualAdapter;
    }
}
