// Stand-in for willy SimpleRatingBar (not served by the registry): only the members this app calls.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

/** A platform RatingBar; with clear rating enabled, tapping the current rating again clears it. */
public class RotationRatingBar extends RatingBar {

    private boolean clearRatingEnabled;
    private float ratingOnDown;

    public RotationRatingBar(Context context) {
        super(context);
    }

    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearRatingEnabled(boolean enabled) {
        clearRatingEnabled = enabled;
    }

    /**
     * Stars change at once here; the library's RotationRatingBar rotates each star as the rating
     * changes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            ratingOnDown = getRating();
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && clearRatingEnabled && getRating() == ratingOnDown)
            setRating(0);
        return handled;
    }
}
