/*
 * Handles the retry button of a no-connection dialog during order submission. A click calls
 * sendOrder again on the callback's fragment with its context, then dismisses the dialog.
 */
package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class SubmitOrderRetryListener implements View.OnClickListener {

    final SubmitOrderCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    SubmitOrderRetryListener(SubmitOrderCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.sendOrder(callback.context);
        dialog.getDialog().dismiss();

    }
}
