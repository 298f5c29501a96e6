/*
 * Retry button handler for a failed food fetch in CommentActivity: it calls loadFoodById again
 * with the callback's context and food id, then dismisses the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class FoodRetryClickListener implements View.OnClickListener
{
    final CommentFoodLoadCallback foodLoadCallback;

    final AppUtils.NoConnectionDialog noConnectionDialog;

    FoodRetryClickListener(CommentFoodLoadCallback foodLoadCallback, AppUtils.NoConnectionDialog noConnectionDialog)
    {
        this.foodLoadCallback = foodLoadCallback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View view)
    {
        foodLoadCallback.activity.loadFoodById(foodLoadCallback.context, foodLoadCallback.foodId);
        // The new request is already queued when the dialog closes, and loadFoodById shows the
        // progress overlay again.
        noConnectionDialog.getDialog().dismiss();
    }
}
