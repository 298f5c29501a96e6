/*
 * Handles the server reply to a code request from sendCode. The reply is dropped once the loading
 * frame is null or detached. Otherwise the overlay is hidden, the body is decrypted with the
 * session key when possible and parsed as ClientInfo. On success it either opens the pin dialog or
 * restarts the countdown. Failures show the server message, a toast or a retry dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.ClientInfo;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PhoneVerifyCallback implements Callback<String> {
    final LoginOrRegisterActivity owner;
    final Context context;
    final CipherHelper helper;
    final String sessionKey;
    final String phone;
    final LoginOrRegisterActivity.CodeDialog codeDialog;

    PhoneVerifyCallback(LoginOrRegisterActivity owner, Context context, CipherHelper helper, String sessionKey, String phone, LoginOrRegisterActivity.CodeDialog codeDialog) {
        this.owner = owner;
        this.context = context;
        this.helper = helper;
        this.sessionKey = sessionKey;
        this.phone = phone;
        this.codeDialog = codeDialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Replies that arrive after the activity's views are gone are dropped.
        if (owner.loadingFrame == null)
            return;
        if (!ViewCompat.isAttachedToWindow(owner.loadingFrame))
            return;

        AppUtils.hideViews(context, owner.loadingFrame, owner.loadingBar);
        if (!response.isSuccessful()) {
            AppUtils.handleErrorCode(context, response.code(), true);
            return;
        }
        String result = response.body();
        helper.setKey(sessionKey);
        try {
            // If decryption fails, result keeps the raw body for Gson.
            result = new String(helper.decrypt(result), "utf-8");
        } catch (Exception e) {
            //if it was not encrypted
        }
        final ClientInfo clientInfo;
        try {
            clientInfo = AppUtils.createGson().fromJson(result, ClientInfo.class);
        } catch (Exception e) {
            AppUtils.handleErrorCode(context, response.code(), true);
            return;
        }
        // Success requires a non-null success flag that is true. A null flag falls through to the
        // error branch.
        if (clientInfo != null && clientInfo.getSuccess() != null && clientInfo.getSuccess()) {
            // An open dialog on the activity means this was a resend. The same timer restarts, and
            // resend taps are disabled until onFinish installs a live listener again.
            if (owner.codeDialog != null) {
                owner.countDownTimer.start();
                owner.codeDialog.resendText.setOnClickListener(
                        new NoOpClickListener(this)
                );
            } else {
                // Constructing the dialog also shows it and starts the countdown.
                owner.codeDialog = owner.new CodeDialog(context);
            }

        } else {
            // The server's message is shown when it is not blank. Otherwise the HTTP code is
            // handled generically.
            if (clientInfo != null && AppUtils.isNotBlank(clientInfo.getMessage())) {
                Toast.makeText(context, clientInfo.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.handleErrorCode(context, response.code(), true);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (owner.loadingFrame == null)
            return;
        if (!ViewCompat.isAttachedToWindow(owner.loadingFrame))
            return;

        AppUtils.hideViews(context, owner.loadingFrame, owner.loadingBar);
        // If the dialog is open, a toast appears and the resend label is recoloured as available.
        // Otherwise a retry dialog resends via CodeRetryListener.
        if (owner.codeDialog != null) {
            Toast.makeText(owner, owner.getText(R.string.error_in_connection_check_your_connection), Toast.LENGTH_SHORT).show();
            owner.codeDialog.resendText.setTextColor(owner.getResources().getColor(R.color.alor_dialog_send_again_text_accept));
        } else {
            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(owner, owner.getString(R.string.no_connection_to_net), true, false, true);
            dialog.setTryAgainListener(
                    new CodeRetryListener(this, dialog)
            );
        }

    }
}
