/*
 * Retry action for the no-connection dialog shown by LoginAreaCallback. A click asks the activity
 * to fetch the areas again, dismisses the dialog and shows the loading views.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class LoginAreaRetryListener implements View.OnClickListener {
    final LoginAreaCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    LoginAreaRetryListener(LoginAreaCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.owner.fetchAreas(callback.context);
        dialog.getDialog().dismiss();
        // The callback hid the loading views before opening this dialog, so they are shown again
        // while the new request runs.
        AppUtils.showLoading(callback.context, callback.owner.loadingFrame, callback.owner.loadingBar);
    }
}
