/*
 * Handles the server's reply to the area request made by LoginOrRegisterActivity. Each reply is
 * ignored once the activity's loading frame is gone or detached; otherwise the loading views are
 * hidden. A successful reply is decrypted with the session key, parsed into an AreaResponse, and
 * its areas are stored in the activity and shown in the area picker. A failed request opens a
 * no-connection dialog whose retry asks for the areas again.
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

/**
 * Holds the activity, the context and the CipherHelper that sent the request, so the reply is
 * decrypted with the same session key.
 */
class LoginAreaCallback implements Callback<String> {
    final LoginOrRegisterActivity owner;
    final Context context;
    final CipherHelper helper;
    final String sessionKey;

    LoginAreaCallback(LoginOrRegisterActivity owner, Context context, CipherHelper helper, String sessionKey) {
        this.owner = owner;
        this.context = context;
        this.helper = helper;
        this.sessionKey = sessionKey;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A null or detached loading frame means the screen's views are gone, so the reply is
        // dropped rather than touching dead views.
        if (owner.loadingFrame == null)
            return;
        if (!ViewCompat.isAttachedToWindow(owner.loadingFrame))
            return;
        // Hidden before any branch, so the spinner never stays up, whatever the outcome.
        AppUtils.hideViews(context, owner.loadingFrame, owner.loadingBar);
        if (!response.isSuccessful()) {
            // Error codes are passed with true here and false for the other failures below, so the
            // two kinds of failure are handled differently.
            AppUtils.handleErrorCode(context, response.code(), true);
            return;
        }
        String result = response.body();
        // The helper is shared, so its key is set again before decrypting.
        helper.setKey(sessionKey);
        try {
            // If decryption throws, result keeps the raw body and is parsed as plain JSON.
            result = new String(helper.decrypt(result), "utf-8");
        } catch (Exception e) {
            //if it was not encrypted
        }
        final AreaResponse areaResponse;
        try {
            // A body that does not parse is reported with the reply's own code, which is a success
            // code at this point.
            areaResponse = AppUtils.createGson().fromJson(result, AreaResponse.class);
        } catch (Exception e) {
            AppUtils.handleErrorCode(context, response.code(), false);
            return;
        }
        if (areaResponse.getSuccess()) {
            // The areas are copied into a new list that the activity owns before the picker is
            // shown with it.
            owner.areas = new ArrayList<>(areaResponse.getAreas());
            owner.showAreaPicker(owner.areas);
        } else {
            AppUtils.handleErrorCode(context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (owner.loadingFrame == null)
            return;
        if (!ViewCompat.isAttachedToWindow(owner.loadingFrame))
            return;
        AppUtils.hideViews(context, owner.loadingFrame, owner.loadingBar);

        // The retry button is wired to LoginAreaRetryListener, which requests the areas again
        // through the same activity.
        final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, owner.getString(R.string.error_in_connection_check_your_connection), true, false, true);
        dialog.setTryAgainListener(
                new LoginAreaRetryListener(this, dialog)
        );
    }
}
