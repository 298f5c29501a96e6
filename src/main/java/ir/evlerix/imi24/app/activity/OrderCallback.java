/*
 * Handles the asynchronous reply to the order-tracking request that StepperOrderActivity.loadOrder
 * enqueues. It acts only while the activity's pull-to-refresh view is still attached to a window:
 * it stops the refresh spinner and puts the session key back on the shared CipherHelper. It then
 * decrypts the body as UTF-8, parses it into an OrderResult with Gson, and passes the tracked
 * order and server time to activity.updateOrderState. Failures end as a toast, as AppUtils
 * error-code handling, or as a no-connection dialog whose try-again listener wraps this same
 * callback.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.OrderResult;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the session key that encrypted the request body, so the reply is decrypted under that same
 * key.
 */
class OrderCallback implements Callback<String> {
    final StepperOrderActivity activity;
    final CipherHelper cipherHelper;
    final String sessionKey;
    final Context context;

    OrderCallback(StepperOrderActivity activity, CipherHelper cipherHelper, String key, Context ctx) {
        this.activity = activity;
        this.cipherHelper = cipherHelper;
        this.sessionKey = key;
        this.context = ctx;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The check lets a reply that arrives after the screen has left the window change nothing,
        // not even the spinner.
        if (activity.refreshView != null && ViewCompat.isAttachedToWindow(activity.refreshView)) {
            activity.refreshView.setRefreshing(false);
            //noinspection ConstantConditions
            if (response.isSuccessful()) {
                String message = response.body();
                // loadOrder left the helper on the second key after wrapping the session key, so
                // without this step the reply would be decrypted under the wrong key.
                cipherHelper.setKey(sessionKey); // return to session key after sending order info
                try {
                    message = new String(cipherHelper.decrypt(message), "utf-8");
                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }
                OrderResult result;
                try {
                    result = AppUtils.createGson().fromJson(message, OrderResult.class);

                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }
                // A successful status with no order still counts as a problem for the user, while
                // a failed status shows the server's own message text.
                if (result.getStatus()) {
                    if (result.getOrder() != null) {
                        activity.updateOrderState(result.getOrder(), result.getTimeNow());
                    } else {
                        Toast.makeText(context, context.getString(R.string.problem_in_ordering), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Non-2xx HTTP codes go to AppUtils.handleErrorCode instead of being decrypted.
                AppUtils.handleErrorCode(context, response.code(), false);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.refreshView != null && ViewCompat.isAttachedToWindow(activity.refreshView)) {
            activity.refreshView.setRefreshing(false);
            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                    activity.getString(R.string.no_connection_to_net), true, true, true);
            // The retry listener gets this callback, so a retry can reuse the same activity,
            // cipher helper and session key.
            dialog.setTryAgainListener(new OrderRetryListener(this, dialog));
        }
    }
}
