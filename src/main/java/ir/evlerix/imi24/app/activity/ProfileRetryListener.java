/*
 * Handles the retry button of the no-connection dialog shown when a profile fetch fails. It starts
 * a new fetchProfile on the same activity and context, then dismisses the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class ProfileRetryListener implements View.OnClickListener {
    final ProfileFetchCallback fetchCallback;
    final AppUtils.NoConnectionDialog dialog;

    ProfileRetryListener(ProfileFetchCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.fetchCallback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fetchCallback.activity.fetchProfile(fetchCallback.context);
        dialog.getDialog().dismiss();
    }
}
