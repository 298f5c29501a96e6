/*
 * Retry button handler for the no-connection dialog shown when the address request fails: it
 * starts a new request through the fragment, then closes the dialog.
 */
package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class ReloadClickListener implements View.OnClickListener {
    final AddressLoadCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    ReloadClickListener(AddressLoadCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.loadAddresses(callback.context);
        dialog.getDialog().dismiss();
    }
}
