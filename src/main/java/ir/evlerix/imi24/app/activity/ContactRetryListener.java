/*
 * Retry action for the no-connection dialog of the contact request. A click asks the
 * InfoCallback's contactUs to request the contact info again with the callback's context, then
 * dismisses the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class ContactRetryListener implements View.OnClickListener {
    final InfoCallback infoCallback;
    final AppUtils.NoConnectionDialog dialog;

    ContactRetryListener(InfoCallback infoCallback, AppUtils.NoConnectionDialog dialog) {
        this.infoCallback = infoCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        infoCallback.contactUs.requestContactInfo(infoCallback.context);
        dialog.getDialog().dismiss();
    }
}
