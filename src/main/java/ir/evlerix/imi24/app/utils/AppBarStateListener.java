/*
 * Turns AppBarLayout's raw vertical offset into one of three states and reports to the subclass
 * only when that state changes, so the many offsets of a single scroll don't fire repeated
 * callbacks. The last reported state is kept in a field that starts as IDLE.
 */
package ir.evlerix.imi24.app.utils;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    private AppUtils.SheetState currentState = AppUtils.SheetState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 means fully expanded, and an absolute offset at or beyond the total scroll
        // range means collapsed. Anything in between is IDLE. Example: with range 300, offset -300
        // gives COLLAPSED and -120 gives IDLE. Because the field starts at IDLE, a first offset in
        // the middle range fires no callback.
        if (i == 0) {
            if (currentState != AppUtils.SheetState.EXPANDED) {
                onStateChanged(appBarLayout, AppUtils.SheetState.EXPANDED);
            }
            currentState = AppUtils.SheetState.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != AppUtils.SheetState.COLLAPSED) {
                onStateChanged(appBarLayout, AppUtils.SheetState.COLLAPSED);
            }
            currentState = AppUtils.SheetState.COLLAPSED;
        } else {
            if (currentState != AppUtils.SheetState.IDLE) {
                onStateChanged(appBarLayout, AppUtils.SheetState.IDLE);
            }
            currentState = AppUtils.SheetState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppUtils.SheetState state);
}
