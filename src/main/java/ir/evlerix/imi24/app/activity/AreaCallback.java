/*
 * Handles the reply to the area-list request that ChangeAddressActivity.loadAreas sends. It hides
 * the activity's progress overlay, decrypts the body with the same session key that encrypted the
 * request, and parses it into an AreaResponse. On success the regions are cached on the activity
 * and shown in the area picker. Non-2xx responses go to AppUtils.handleErrorCode. A transport
 * failure builds a no-connection dialog whose retry button is an AreaRetryListener wrapping this
 * callback.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.AreaResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AreaCallback implements Callback<String> {
    final ChangeAddressActivity activity;
    final Context context;
    final CipherHelper cipherHelper;
    final String sessionKey;

    AreaCallback(ChangeAddressActivity activity, Context context, CipherHelper cipherHelper, String sessionKey) {
        this.activity = activity;
        this.context = context;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Returns without touching any view once the progress frame is no longer attached, for
        // example after the activity has been closed while the call was in flight.
        if (activity.progressFrame == null || !ViewCompat.isAttachedToWindow(activity.progressFrame)) return;

        AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
        if (response.isSuccessful()) {
            String result = response.body();

            // The request method last keyed this shared helper for encrypting the session key
            // itself, so it must be switched back to the session key before the body can be
            // decrypted.
            cipherHelper.setKey(sessionKey);
            try {
                // If decryption throws, result keeps the raw body and is parsed as it is.
                result = new String(cipherHelper.decrypt(result), "utf-8");
            } catch (Exception ignored) {}

            AreaResponse areaResponse;
            try {
                areaResponse = AppUtils.createGson().fromJson(result, AreaResponse.class);
            } catch (Exception e) {
                AppUtils.showErrorToast(context);
                return;
            }

            Boolean success = areaResponse.getSuccess();
            if (success) {
                // Storing a copy in the activity's field caches the regions, so the next loadAreas
                // call opens the picker without another request.
                activity.areaItems = new ArrayList<>(areaResponse.getAreas());
                activity.showAreaPicker(activity.areaItems);
            } else {
                AppUtils.showErrorToast(context);
            }
        } else {
            // Retrofit treats any status outside 200 to 299 as unsuccessful; the code alone is
            // passed on for handling.
            AppUtils.handleErrorCode(context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.progressFrame == null || !ViewCompat.isAttachedToWindow(activity.progressFrame)) return;
        AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);

        // The retry listener gets this callback so it can reach the activity and context again.
        AppUtils.NoConnectionDialog ncd = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.error_in_connection_check_your_connection), true, false, true);
        ncd.setTryAgainListener(new AreaRetryListener(this, ncd));
    }
}
