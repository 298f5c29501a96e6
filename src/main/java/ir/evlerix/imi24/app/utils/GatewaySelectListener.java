/*
 * Receives the gateway picked in the selection dialog and closes that dialog. It then submits the
 * payment with the amount fixed when the dialog opened, using the pay button and credit dialog of
 * the originating GatewayClickListener.
 */
package ir.evlerix.imi24.app.utils;

import app.model.FoodOption;

import app.ui.adapter.GatewayAdapter;

class GatewaySelectListener implements GatewayAdapter.OnGatewaySelectedListener {

    final GatewayClickListener clickListener;
    final AppUtils.GatewayDialog gatewayDialog;
    final int amount;

    GatewaySelectListener(GatewayClickListener clickListener, AppUtils.GatewayDialog gatewayDialog, int amount) {
        this.clickListener = clickListener;
        this.gatewayDialog = gatewayDialog;
        this.amount = amount;
    }

    @Override
    public void onGatewaySelected(FoodOption gateway) {
        gatewayDialog.dialog.dismiss();
        GatewayClickListener parent = clickListener;
        AppUtils.submitPayment(parent.context, parent.creditDialog.payButton,
                parent.creditDialog.dialog, gateway, amount);
    }
}
