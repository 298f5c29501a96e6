/*
 * Retry button for the no-connection dialog raised by AreaCallback. It starts a fresh area request
 * through the activity, closes the dialog, clears the progress bar's padding and shows the loading
 * overlay again.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class AreaRetryListener implements View.OnClickListener {
    final AreaCallback callback;
    final AppUtils.NoConnectionDialog noConnectionDialog;

    AreaRetryListener(AreaCallback callback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.callback = callback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadAreas(callback.context);
        noConnectionDialog.getDialog().dismiss();
        callback.activity.progressBar.setPadding(0, 0, 0, 0);
        AppUtils.showLoading(callback.context, callback.activity.progressFrame, callback.activity.progressBar);
    }
}
