/*
 * Retry action that loads the food again, with the food id, context and activity held by the
 * FoodLoadCallback that created it.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

class FoodInfoRetryListener implements View.OnClickListener {

    final FoodLoadCallback callback;

    FoodInfoRetryListener(FoodLoadCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onClick(View view) {

        callback.activity.loadFood(callback.context, callback.foodId);
    }
}
