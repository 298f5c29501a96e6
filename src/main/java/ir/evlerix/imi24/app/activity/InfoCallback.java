/*
 * Retrofit callback that completes the ContactUs request. It hides the progress frame, decrypts
 * the body with the session key, parses it into the activity's contactData, fills the labels, and
 * calls setClickListeners before updateViewVisibility. Results are applied only while the progress
 * frame is still attached to a window, so replies that arrive after the screen is gone are
 * dropped. A 404 sends the user to login, a 500 or a false status shows a problem toast, other
 * codes show a generic error toast, and a network failure opens a retry dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.CommunicationResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InfoCallback implements Callback<String> {
    final ContactUs contactUs;
    final CipherHelper cipherHelper;
    final String sessionKey;
    /**
     * Used for the toasts, the login intent and the dialog, separately from contactUs.
     */
    final Context context;

    InfoCallback(ContactUs contactUs, CipherHelper cipherHelper, String sessionKey, Context context) {
        this.contactUs = contactUs;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        AppUtils.hideView(contactUs.progressFrame);
        if (contactUs.progressFrame != null && ViewCompat.isAttachedToWindow(contactUs.progressFrame)) {
            if (response.isSuccessful()) {
                String body = response.body();
                cipherHelper.setKey(sessionKey);
                try {
                    // If decryption throws, body keeps the raw response text and parsing is still
                    // attempted on it.
                    body = new String(cipherHelper.decrypt(body), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    contactUs.contactData = AppUtils.createGson().fromJson(body, CommunicationResponse.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A parse error returns with no toast, leaving contactData unassigned and the
                    // screen showing the labels set in init.
                    return;
                }


                if (contactUs.contactData != null && contactUs.contactData.getStatus()) {

                    contactUs.tvAddress.setText(contactUs.contactData.getCommunication().getAddress());
                    contactUs.tvCallOrderNum1.setText(String.format(contactUs.getString(R.string.number_phone_call), contactUs.contactData.getCommunication().getFirstPhone()));
                    contactUs.tvCallOrderNum2.setText(String.format(contactUs.getString(R.string.number_phone_call), contactUs.contactData.getCommunication().getSecondPhone()));
                    contactUs.setClickListeners();
                    contactUs.updateViewVisibility();

                } else {
                    Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
                }


            } else if (response.code() == 404) {
                // The login or register screen opens, and the current screen finishes when the
                // context is an Activity.
                context.startActivity(new Intent(context, LoginOrRegisterActivity.class));
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else if (response.code() == 500) {
                Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
            } else {
                AppUtils.showErrorToast(context);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (contactUs.progressFrame != null && ViewCompat.isAttachedToWindow(contactUs.progressFrame)) {
            AppUtils.hideView(contactUs.progressFrame);
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, contactUs.getString(R.string.no_connection_to_net)
                    , true, true, Boolean.FALSE);
            // The retry listener receives this callback and the dialog.
            dialog.setTryAgainListener(new ContactRetryListener(this, dialog));
        }
    }
}
