/*
 * Handles a click on the credit dialog's pay button. It reads the typed amount and refuses
 * anything under 2000 with a toast. Otherwise it opens a gateway picker that lists the payment
 * type's gateways. The chosen gateway goes to GatewaySelectListener, which carries this listener's
 * context and credit dialog, plus the checked amount, into AppUtils.submitPayment.
 */
package ir.evlerix.imi24.app.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model.PaymentType;

import ir.evlerix.rest.zoodpaz.R;

class GatewayClickListener implements View.OnClickListener {

    final AppUtils.CreditDialog creditDialog;
    final Context context;
    final PaymentType paymentType;

    GatewayClickListener(AppUtils.CreditDialog creditDialog, Context context, PaymentType paymentType) {
        this.creditDialog = creditDialog;
        this.context = context;
        this.paymentType = paymentType;
    }

    @Override
    public void onClick(View v) {
        // Acts only while the pay button's progress is 0. WebViewCallback sets it to 100 or -1, so
        // after a submission reaches either state, further clicks are ignored; a refused reply sets 0.
        if (creditDialog.payButton.getProgress() != 0) {
            return;
        }
        // Text that fails to parse, such as an empty field or a number past int range, becomes 0
        // and so fails the minimum check below.
        int amount;
        try {
            amount = Integer.parseInt(AppUtils.digitsOnly(creditDialog.amountField.getText().toString()));
        } catch (Exception e) {
            amount = 0;
        }
        // 2000 is both the lower bound and the number shown in the message: 1999 is refused and
        // 2000 passes.
        if (amount < 2000) {
            Toast.makeText(context,
                    context.getString(R.string.error_in_set_price_for_increase_credit, String.valueOf(2000)), Toast.LENGTH_SHORT).show();
            return;
        }
        AppUtils.GatewayDialog gatewayDialog = new AppUtils.GatewayDialog(context,
                context.getString(R.string.select_your_gateway), "", true);
        gatewayDialog.showGatewaySelection(context, paymentType.getGatewayTypes(),
                context.getString(R.string.we_dont_have_any_gateway), 0,
                new GatewaySelectListener(this, gatewayDialog, amount));
    }
}
