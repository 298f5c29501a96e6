/*
 * Confirm handler for the order-received dialog: it asks AppUtils for the home action, closes the
 * dialog and finishes the cart activity.
 */
package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class HomeClickListener implements View.OnClickListener {

    final SubmitOrderCallback callback;
    final AppUtils.InfoDialog dialog;

    HomeClickListener(SubmitOrderCallback callback, AppUtils.InfoDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The fragment supplies both the context and the activity passed to the home action.
        AppUtils.handleAction(callback.fragment.getContext(), null, AppUtils.ActionType.Home, null, callback.fragment.getActivity());
        dialog.dialog.dismiss();
        callback.fragment.cartActivity.finish();
    }
}
