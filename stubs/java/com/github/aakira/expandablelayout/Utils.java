// Stand-in for aakira ExpandableLayout (not served by the registry): only the members this app calls.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Utils {

    public static final int ACCELERATE_DECELERATE_INTERPOLATOR = 0;

    /** The interpolator of the given type; other types than 0 give a linear one here. */
    public static TimeInterpolator createInterpolator(int interpolatorType) {
        if (interpolatorType == ACCELERATE_DECELERATE_INTERPOLATOR)
            return new AccelerateDecelerateInterpolator();
        return new LinearInterpolator();
    }
}
