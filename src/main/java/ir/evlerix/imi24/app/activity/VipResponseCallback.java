/*
 * Retrofit callback for VipActivity's profile request. Both outcomes first hide the loading
 * overlay. A successful body is decrypted with the session token, parsed into UserResponse with
 * Gson, and passed to showVipInfo. HTTP error codes go to AppUtils.handleErrorCode, and a network
 * failure opens a no-connection dialog with a retry listener.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;

import app.crypto.CipherHelper;
import app.model.UserResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VipResponseCallback implements Callback<String> {
    final VipActivity activity;
    final CipherHelper helper;
    final String authKey;
    final Context context;

    VipResponseCallback(VipActivity activity, CipherHelper cipherHelper, String token, Context context) {
        this.activity = activity;
        this.helper = cipherHelper;
        this.authKey = token;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AppUtils.hideViews(activity,activity.progressFrame,activity.progressBar);
        if (response.isSuccessful()) {
            String data = response.body();
            // The helper is re-keyed with the token because loadVipInfo left it set to the key
            // used for the auth value.
            helper.setKey(authKey);
            try {
                // If decryption throws, data keeps the raw body and parsing is tried on that text.
                data = new String(helper.decrypt(data), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserResponse userResponse;
            try {
                // Any exception from parsing or from showVipInfo ends in a generic error toast.
                userResponse = AppUtils.createGson().fromJson(data, UserResponse.class);
                activity.showVipInfo(userResponse);
            }catch (Exception e){
                AppUtils.showErrorToast(context);
            }
        }else {
            AppUtils.handleErrorCode(context,response.code(),false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        AppUtils.hideViews(activity,activity.progressFrame,activity.progressBar);
        AppUtils.NoConnectionDialog noConnectionDialog =
                new AppUtils.NoConnectionDialog(context,activity.getString(R.string.no_connection_to_net),true,false,true);
        // Retry is handled by VipRetryListener, which receives this callback and the dialog.
        noConnectionDialog.setTryAgainListener(new VipRetryListener(this,noConnectionDialog));
    }
}
