/*
 * Retry button for the no-connection dialog: it calls sendRating with the saved context and order
 * id, which enqueues a new request, then dismisses the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class RatingRetryListener implements View.OnClickListener {
    final RatingCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RatingRetryListener(RatingCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.sendRating(callback.context, callback.rating);
        dialog.getDialog().dismiss();
    }
}
