/*
 * Handles the reply to a payment submission and drives the pay button's progress. Progress returns
 * to 0 after a refused reply, becomes 100 once a payment URL arrives, and becomes -1 on a network
 * failure. A URL is opened through AppUtils.handleAction with DirectWebView after a 300 ms delay
 * that also closes the credit dialog. A failure shows a no-connection dialog whose retry, through
 * RetryClickListener, resubmits with the gateway and amount stored here.
 */
package ir.evlerix.imi24.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import androidx.core.view.ViewCompat;

import com.dd.CircularProgressButton;

import app.crypto.CipherHelper;
import app.model.FoodOption;
import app.model.SubmitOrderResponse;

import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WebViewCallback implements Callback<String> {

    final CircularProgressButton button;
    final CipherHelper cipher;
    final String key;
    final Context context;
    final Dialog dialog;
    final FoodOption gateway;
    final int amount;

    WebViewCallback(CircularProgressButton button, CipherHelper cipher, String key,
                    Context context, Dialog dialog, FoodOption gateway, int amount) {
        this.button = button;
        this.cipher = cipher;
        this.key = key;
        this.context = context;
        this.dialog = dialog;
        this.gateway = gateway;
        this.amount = amount;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Returns without touching the UI when button is null or not attached to a window. The other
        // handler starts with the same guard.
        if (button == null || !ViewCompat.isAttachedToWindow(button)) {
            return;
        }
        if (!response.isSuccessful()) {
            AppUtils.handleErrorCode(context, response.code(), false);
            return;
        }

        String encrypted = response.body();
        // A body that fails to decrypt is passed to Gson as received. A Gson failure shows the
        // error toast and leaves the button's progress as it is.
        cipher.deriveKey(key);
        try {
            encrypted = new String(cipher.decryptToBytes(encrypted), "utf-8");
        } catch (Exception ignored) {
        }

        SubmitOrderResponse orderResponse;
        try {
            orderResponse = AppUtils.createGson().fromJson(encrypted, SubmitOrderResponse.class);
        } catch (Exception e) {
            AppUtils.showErrorToast(context);
            return;
        }

        // A null parse result, which Gson gives for an empty body, is reported through
        // handleErrorCode with the reply's own success code.
        if (orderResponse == null) {
            AppUtils.handleErrorCode(context, response.code(), false);
            return;
        }
        // A null or false status shows the error toast and sets the button back to 0, so the user can
        // submit again.
        if (orderResponse.getStatus() == null || !orderResponse.getStatus()) {
            AppUtils.showErrorToast(context);
            button.setProgress(0);
            return;
        }
        // Progress is set to 100 at once, while the dialog closes and the URL opens 300 ms later
        // on a Handler for the current thread. A blank URL shows the error toast and leaves the
        // progress unchanged.
        if (AppUtils.isNotBlank(orderResponse.getUrl())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    AppUtils.handleAction(context, orderResponse.getUrl(), AppUtils.ActionType.DirectWebView, null, null);
                }
            }, 300);
            button.setProgress(100);
        } else {
            AppUtils.showErrorToast(context);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (button == null || !ViewCompat.isAttachedToWindow(button)) {
            return;
        }
        // -1 is the failure state. The retry below resubmits directly, without going back through
        // the pay button.
        button.setProgress(-1);
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context,
                context.getString(R.string.no_connection_to_net), true, false, true);
        noConnectionDialog.setTryAgainListener(new RetryClickListener(this, noConnectionDialog));
        noConnectionDialog.getDialog().show();
    }
}
