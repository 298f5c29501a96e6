/*
 * Handles the version-list reply for UpdateActivity. It hides the loading frame, drops the reply
 * if the frame is missing or detached, then decrypts with the session key, or uses the raw body if
 * decryption fails, and parses an AppStoreResponse. A successful status replaces the adapter's
 * items with the listed stores. A false status, a parse error or an HTTP error each shows a toast,
 * and a network failure shows a no-connection dialog with retry.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.AppStoreResponse;
import app.ui.adapter.AppUpdateAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdateActivityCallback implements Callback<String> {
    final UpdateActivity activity;
    final CipherHelper helper;
    final String sessionKey;
    final Context context;

    UpdateActivityCallback(UpdateActivity activity, CipherHelper helper, String sessionKey, Context context) {
        this.activity = activity;
        this.helper = helper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AppUtils.hideView(activity.loadingFrame);
        if (activity.loadingFrame == null || !ViewCompat.isAttachedToWindow(activity.loadingFrame)) {
            return;
        }
        if (response.isSuccessful()) {
            String resp_encrypt = response.body();
            // The helper's key must be set back to the session key, because loadVersions last used
            // it to encrypt the session key itself.
            helper.setKey(sessionKey);
            String msg;
            AppStoreResponse storesResponse;
            try {
                msg = new String(helper.decrypt(resp_encrypt), "utf-8");
            } catch (Exception ex) {
                ex.printStackTrace();
                msg = resp_encrypt;
            }
            try {
                storesResponse = AppUtils.createGson().fromJson(msg, AppStoreResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtils.showErrorToast(context);
                return;
            }
            // replaceItems swaps the whole list, so a retry does not add duplicate rows.
            if (storesResponse.getStatus()) {
                ((AppUpdateAdapter) activity.versionRecyclerView.getActualAdapter()).replaceItems(storesResponse.getAppStores());
            } else {
                Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
            }
        } else {
            // Unlike the stores callback, HTTP error codes here all give the same generic toast.
            AppUtils.showErrorToast(context);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (activity.loadingFrame == null || !ViewCompat.isAttachedToWindow(activity.loadingFrame)) {
            return;
        }
        AppUtils.hideView(activity.loadingFrame);
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(
                context, activity.getString(R.string.no_connection_to_net), true, true, false);
        // Retry builds a new request through UpdateActivityRetryListener.
        noConnectionDialog.setTryAgainListener(new UpdateActivityRetryListener(this, noConnectionDialog));
    }
}
