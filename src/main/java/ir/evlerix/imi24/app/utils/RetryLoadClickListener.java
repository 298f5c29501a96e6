/*
 * Retries a failed credit load by sending the credit request again with the context, view,
 * progress bar and callback kept by the failed LoadCallback.
 */
package ir.evlerix.imi24.app.utils;

import android.view.View;

class RetryLoadClickListener implements View.OnClickListener {

    final LoadCallback loadCallback;

    RetryLoadClickListener(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onClick(View v) {
        LoadCallback lc = loadCallback;
        AppUtils.sendCreditRequest(lc.context, lc.view, lc.progressBar, lc.callback);
    }
}
