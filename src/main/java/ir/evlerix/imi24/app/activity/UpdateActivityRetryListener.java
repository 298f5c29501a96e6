/*
 * Retry handler for the no-connection dialog from UpdateActivityCallback.onFailure: it sends
 * loadVersions again with the callback's context, which shows the loading frame and makes a new
 * callback, then dismisses the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class UpdateActivityRetryListener implements View.OnClickListener {
    final UpdateActivityCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    UpdateActivityRetryListener(UpdateActivityCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadVersions(callback.context);
        dialog.getDialog().dismiss();
    }
}
