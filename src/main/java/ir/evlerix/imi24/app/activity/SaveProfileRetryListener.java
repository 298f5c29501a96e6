/*
 * Retry action for saving the profile. A click submits the same profile again through the
 * SaveProfileCallback's activity and context, then dismisses the no-connection dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class SaveProfileRetryListener implements View.OnClickListener {
    final SaveProfileCallback saveCallback;
    final AppUtils.NoConnectionDialog dialog;

    SaveProfileRetryListener(SaveProfileCallback saveCallback, AppUtils.NoConnectionDialog dialog) {
        this.saveCallback = saveCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        saveCallback.activity.submitProfile(saveCallback.context, saveCallback.profile);
        dialog.getDialog().dismiss();
    }
}
