/*
 * Close-button handler for the order-received dialog built by SubmitOrderCallback; it only
 * dismisses that dialog and leaves the order and the cart screen as they are.
 */
package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class DismissClickListener implements View.OnClickListener {

    final SubmitOrderCallback callback;
    final AppUtils.InfoDialog dialog;

    DismissClickListener(SubmitOrderCallback callback, AppUtils.InfoDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();

    }
}
