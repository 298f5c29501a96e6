/*
 * Retries a failed payment from the no-connection dialog. It calls AppUtils.submitPayment with the
 * context, button, dialog, gateway and amount kept by the WebViewCallback that failed, then
 * dismisses the no-connection dialog.
 */
package ir.evlerix.imi24.app.utils;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final WebViewCallback webViewCallback;
    final AppUtils.NoConnectionDialog noConnectionDialog;

    RetryClickListener(WebViewCallback webViewCallback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.webViewCallback = webViewCallback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View v) {
        WebViewCallback wvc = webViewCallback;
        AppUtils.submitPayment(wvc.context, wvc.button, wvc.dialog, wvc.gateway, wvc.amount);
        noConnectionDialog.getDialog().dismiss();
    }
}
