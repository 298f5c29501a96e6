/*
 * Handles the reply to sendAddressRequest for a new address. It returns early if the progress
 * frame is detached, hides the loading overlay, decrypts the body with the session key and parses
 * an AddressListResponse. When the success flag is set, the response goes back to the caller with
 * RESULT_OK and the activity finishes; otherwise a long toast is shown and the form stays open.
 * Non-2xx responses go to AppUtils.handleErrorCode. A transport failure opens a no-connection
 * dialog with a SaveAddressRetryListener on its retry button.
 */
package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.Address;
import app.model.AddressListResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SaveAddressCallback implements Callback<String> {
    final ChangeAddressActivity activity;
    final Context context;
    final Address address;
    final CipherHelper cipherHelper;
    final String sessionKey;

    SaveAddressCallback(ChangeAddressActivity activity, Context context, CipherHelper cipherHelper, String sessionKey, Address address) {
        this.activity = activity;
        this.context = context;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.address = address;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Returns early once the frame is detached, so views of a closed activity are never
        // touched.
        if (activity.progressFrame == null || !ViewCompat.isAttachedToWindow(activity.progressFrame)) return;
        AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
        if (response.isSuccessful()) {
            String result = response.body();

            // The request method left the helper keyed for encrypting the session key, so it is
            // switched back to the session key first.
            cipherHelper.setKey(sessionKey);
            try {
                // If decryption throws, result keeps the raw body and is parsed as it is.
                result = new String(cipherHelper.decrypt(result), "utf-8");
            } catch (Exception ignored) {}

            AddressListResponse addressResponse;
            try {
                addressResponse = AppUtils.createGson().fromJson(result, AddressListResponse.class);
            } catch (Exception e) {
                // A parse exception shows the generic error toast and leaves the form as it is.
                AppUtils.showErrorToast(context);
                return;
            }

            if (addressResponse.getSuccess()) {
                Intent intent = new Intent();
                // The parsed response is attached as a Serializable extra for the screen that
                // started this one.
                intent.putExtra("", (Serializable) addressResponse);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Toast.makeText(context, activity.getString(R.string.sorry_this_address_not_deleted), Toast.LENGTH_LONG).show();
            }
        } else {
            AppUtils.handleErrorCode(context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.progressFrame == null || !ViewCompat.isAttachedToWindow(activity.progressFrame)) return;
        AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);

        AppUtils.NoConnectionDialog noConnectionDialog =
                new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, true, true);
        noConnectionDialog.setTryAgainListener(new SaveAddressRetryListener(this, noConnectionDialog));
        // The dialog is shown explicitly after the retry listener is attached.
        noConnectionDialog.getDialog().show();
    }
}
