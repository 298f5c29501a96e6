/*
 * Handles the reply to a food-details request made from FoodInfoActivity. The progress overlay is
 * hidden first, then the body is decrypted with the given key and parsed into a FoodStatus; a
 * successful status with a food is handed to the activity through setFood, while any other reply
 * or HTTP error closes the activity. Network failures show a no-connection dialog whose retry goes
 * through FoodInfoRetryListener.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.FoodStatus;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FoodLoadCallback implements Callback<String> {

    final FoodInfoActivity activity;
    final Context context;
    /**
     * Rekeyed with key before decrypting, since the request left it on a different key.
     */
    final CipherHelper cipher;
    final String key;
    final int foodId;

    FoodLoadCallback(FoodInfoActivity activity, Context context, CipherHelper cipher, final String key, final int foodId) {
        this.activity = activity;
        this.context = context;
        this.cipher = cipher;
        this.key = key;
        this.foodId = foodId;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        // Replies that arrive after the progress frame has left the window are ignored.
        if (activity.frameProgress != null && ViewCompat.isAttachedToWindow(activity.frameProgress)) {

            AppUtils.hideViews(context, activity.frameProgress, activity.progress);
            if (response.isSuccessful()) {

                String responseEncrypted = response.body();
                cipher.setKey(key);

                try {
                    // A body that cannot be decrypted ends with an error toast, leaving the
                    // activity open without data.
                    responseEncrypted = new String(cipher.decrypt(responseEncrypted), "utf-8");
                } catch (Exception e) {

                    AppUtils.showErrorToast(context);
                    return;
                }

                FoodStatus foodStatus;
                try {

                    foodStatus = AppUtils.createGson().fromJson(responseEncrypted, FoodStatus.class);

                } catch (Exception e) {

                    AppUtils.showErrorToast(context);
                    return;
                }

                // The status is a Boolean object, so null is checked first; a null status, a false
                // status or a missing food all close the activity with a message.
                if (foodStatus.getStatus() != null && foodStatus.getStatus() && foodStatus.getFood() != null) {

                    activity.setFood(foodStatus.getFood());

                } else {

                    activity.finish();
                    Toast.makeText(context, activity.getString(R.string.problem_in_load), Toast.LENGTH_LONG).show();
                }

            } else {

                AppUtils.handleErrorCode(context, response.code(), false);
                // After an HTTP error the code goes to the shared handler and the activity closes.
                activity.finish();
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

        if (activity.frameProgress != null && ViewCompat.isAttachedToWindow(activity.frameProgress)) {

            AppUtils.hideViews(context, activity.frameProgress, activity.progress);

            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, true, true);
            noConnectionDialog.setTryAgainListener(new FoodInfoRetryListener(this));
            // Unlike the comments callback, this one shows the dialog explicitly after setting its
            // retry listener.
            noConnectionDialog.getDialog().show();
        }
    }
}
