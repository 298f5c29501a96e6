/*
 * Handles the reply to a credit request. It first hides the loading view, or dismisses the
 * progress dialog when no view was given. It then decrypts the body, parses it as
 * PaymentTypesResponse and passes it to the CreditCallback when its status is true. A network
 * failure opens a no-connection dialog whose retry button, through RetryLoadClickListener, sends
 * the request again with this callback's context, view, progress bar and callback.
 */
package ir.evlerix.imi24.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.crypto.CipherHelper;
import app.model.PaymentTypesResponse;

import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoadCallback implements Callback<String> {

    final View view;
    final ProgressDialog progressDialog;
    final CipherHelper cipher;
    final String key;
    final Context context;
    final AppUtils.CreditCallback callback;
    final ProgressBar progressBar;

    LoadCallback(View view, ProgressDialog progressDialog, CipherHelper cipher, String key,
                 Context context, AppUtils.CreditCallback callback, ProgressBar progressBar) {
        this.view = view;
        this.progressDialog = progressDialog;
        this.cipher = cipher;
        this.key = key;
        this.context = context;
        this.callback = callback;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Both handlers clear the loading indicator first, so it goes away whatever the outcome.
        if (view == null) {
            progressDialog.dismiss();
        } else {
            AppUtils.hideView(view);
        }

        if (!response.isSuccessful()) {
            AppUtils.handleErrorCode(context, response.code(), false);
            return;
        }

        String encrypted = response.body();
        // The key is derived on every reply, just before decryption. A body that fails to decrypt
        // is kept as it came and given to Gson unchanged; only a Gson failure shows the error
        // toast.
        cipher.deriveKey(key);
        try {
            encrypted = new String(cipher.decryptToBytes(encrypted), "utf-8");
        } catch (Exception ignored) {
        }

        PaymentTypesResponse typesResponse;
        try {
            typesResponse = AppUtils.createGson().fromJson(encrypted, PaymentTypesResponse.class);
        } catch (Exception e) {
            AppUtils.showErrorToast(context);
            return;
        }

        // A null status counts as failure. The server's message is shown when it is non-blank;
        // otherwise a generic load-problem toast appears.
        if (typesResponse.getStatus() != null && typesResponse.getStatus()) {
            callback.onCreditLoaded(typesResponse);
        } else if (AppUtils.isNotBlank(typesResponse.getMessage())) {
            Toast.makeText(context, typesResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.problem_in_load), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (view == null) {
            progressDialog.dismiss();
        } else {
            AppUtils.hideView(view);
        }
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context,
                context.getString(R.string.no_connection_to_net), true, false, true);
        noConnectionDialog.setTryAgainListener(new RetryLoadClickListener(this));
        noConnectionDialog.getDialog().show();
    }
}
