/*
 * Handles the submitProfile reply. It decrypts the body with the session key and parses a
 * LoginResponse. On success it saves the returned user into the activity's preferencesStore, shows
 * the loading view, and closes the screen after 500 ms through FinishActivityRunnable. Error
 * statuses go through AppUtils.handleErrorCode and then an error toast. A network failure opens a
 * no-connection dialog with a SaveProfileRetryListener.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Handler;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.LoginResponse;
import app.model.Profile;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SaveProfileCallback implements Callback<String> {
    final EditProfileActivity activity;
    final Context context;
    final CipherHelper cipherHelper;
    final String key;
    final Profile profile;

    SaveProfileCallback(EditProfileActivity activity, Context context, CipherHelper cipherHelper, String key, Profile profile) {
        this.activity = activity;
        this.context = context;
        this.cipherHelper = cipherHelper;
        this.key = key;
        this.profile = profile;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> res) {
        if (activity.progressFrame == null || !ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            return;
        }
        AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
        if (res.isSuccessful()) {
            String reEnc = res.body();
            // The helper's key was switched after encrypting the request, so it is set back to the
            // session key here.
            cipherHelper.setKey(key);
            try {
                // A decryption failure is ignored, and the raw body is passed to Gson.
                reEnc = new String(cipherHelper.decrypt(reEnc), "utf-8");
            } catch (Exception ignored) {
            }
            LoginResponse response;
            try {
                response = AppUtils.createGson().fromJson(reEnc, LoginResponse.class);
            } catch (Exception e) {
                AppUtils.showErrorToast(context);
                return;
            }
            if (response == null || !response.getStatus()) {
                AppUtils.showErrorToast(context);
                return;
            }
            // If the status is true but no user is returned, nothing more happens after the
            // loading view is hidden.
            if (response.getUser() != null) {
                boolean saved = activity.preferencesStore.saveProfileInfo(response.getUser(), null);

                // If saving fails, the inactive toast is shown and the screen stays open.
                if (saved) {
                    AppUtils.showLoading(context, activity.progressFrame, activity.progressBar);
                    // The 500 ms delay leaves the loading view showing briefly before
                    // FinishActivityRunnable closes the activity.
                    new Handler().postDelayed(new FinishActivityRunnable(this), 500);
                } else {
                    AppUtils.showInactiveToast(context);
                }
            }
        } else {
            AppUtils.handleErrorCode(context, res.code(), false);
            AppUtils.showErrorToast(context);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable thr) {
        if (activity.progressFrame == null || !ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            return;
        }
        AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
        AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(
                context,
                activity.getString(R.string.no_connection_to_net),
                true, true, true);
        dialog.setTryAgainListener(new SaveProfileRetryListener(this, dialog));
    }
}
