/*
 * Confirm handler for the dialog that reports a food the server rejected: it closes the dialog and
 * removes every entry with that food's id from the fragment's order.
 */
package app.discount;

import android.view.View;

import app.model.SubmitOrderResponse;

import ir.evlerix.imi24.app.utils.AppUtils;

class DeleteFoodClickListener implements View.OnClickListener {

    final SubmitOrderCallback callback;
    final AppUtils.MessageDialog dialog;
    final SubmitOrderResponse orderResponse;

    DeleteFoodClickListener(SubmitOrderCallback callback, AppUtils.MessageDialog dialog, SubmitOrderResponse response) {
        this.callback = callback;
        this.dialog = dialog;
        this.orderResponse = response;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        if (AppUtils.isNotEmpty(callback.fragment.order.getFoods())) {

            // Walks backward, so removing an entry never shifts an index not yet visited, and
            // every duplicate of the id is removed.
            for (int i = callback.fragment.order.getFoods().size() - 1; i >= 0; i--) {
                if (callback.fragment.order.getFoods().get(i).getFoodId() == orderResponse.getFood().getFoodId()) {
                    callback.fragment.order.getFoods().remove(i);
                }
            }

        }
    }
}
