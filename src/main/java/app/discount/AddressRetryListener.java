/*
 * Retry button handler of a no-connection dialog: asks the callback's fragment to load the
 * addresses again with the callback's context, then closes the dialog.
 */
package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class AddressRetryListener implements View.OnClickListener {
    final AddressLoadCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    AddressRetryListener(AddressLoadCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadAddresses(callback.context);
        dialog.getDialog().dismiss();
    }
}
