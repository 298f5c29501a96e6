/*
 * Retry handler for the no-connection dialog from StoresSelectCallback.onFailure: it sends a fresh
 * loadStores request with the callback's context, which creates a new callback, then dismisses the
 * dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class StoresSelectRetryListener implements View.OnClickListener {
    final StoresSelectCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    StoresSelectRetryListener(StoresSelectCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadStores(callback.context);
        dialog.getDialog().dismiss();
    }
}
