/*
 * Handles the reply to the menu request that BranchSelectActivity.loadMenu sends. It decrypts the
 * body with the request's session key and parses it as a HomeResponse. If the status is true, it
 * hands the reply to MenuLoadRunnable, which stores settings and opens MainActivity. A false
 * status shows the server's message or a generic toast, and HTTP errors go to
 * AppUtils.handleErrorCode. A network failure opens a no-connection dialog whose retry goes
 * through RetryMenuListener back to loadMenu.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.HomeResponse;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

class BranchMenuCallback implements Callback<String> {
    final BranchSelectActivity activity;
    final CipherHelper cipherHelper;
    final String sessionKey;
    final Context context;

    BranchMenuCallback(BranchSelectActivity activity, CipherHelper cipherHelper, String sessionKey, Context context) {
        this.activity = activity;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.context = context;
    }


    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The overlay is hidden before the attachment check, so it is hidden even when the rest of
        // the reply is then ignored.
        AppUtils.hideView(activity.loadingFrame);

        // The guard checks that pullToLoadView is still attached, not loadingFrame as the branch
        // callback does.
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
            if (response.isSuccessful()) {
                String content = response.body();
                // The helper's key was last set for encrypting the session key, so it is rekeyed
                // with the session key before decrypting.
                cipherHelper.setKey(sessionKey);
                try {
                    content = new String(cipherHelper.decrypt(content), "utf-8");
                } catch (Exception y) {
                    AppUtils.showErrorToast(context);
                    return;
                }
                HomeResponse homeResponse;
                try {
                    homeResponse = AppUtils.createGson().fromJson(content, HomeResponse.class);
                } catch (Exception y) {
                    AppUtils.showErrorToast(context);
                    return;
                }
                if (homeResponse.getStatus()) {
                    // run() is called directly rather than posted, so settings are saved and
                    // MainActivity starts within this callback.
                    new MenuLoadRunnable(this,homeResponse).run();
                }
                else if (AppUtils.isNotBlank(homeResponse.getMessage()))
                    Toast.makeText(this.context, homeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                else AppUtils.showErrorToast(this.context);
                return;
            }
            AppUtils.handleErrorCode(this.context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable y) {
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
            AppUtils.hideView(activity.loadingFrame);
            final AppUtils.NoConnectionDialog noConnectionDialog=new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net),
                    true, false, true);
                    noConnectionDialog.setTryAgainListener(new RetryMenuListener(this,noConnectionDialog));
        }
    }
}
