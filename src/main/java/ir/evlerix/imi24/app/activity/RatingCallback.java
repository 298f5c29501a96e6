/*
 * Handles the reply to sendRating, which lists the items of the order to be rated. The body is
 * decrypted with a key derived from the session key and parsed into an OrderListResponse. On a
 * true status, the orders are copied into the activity's comments list in place, followed by the
 * delivery row and an adapter refresh. Nothing runs once the loading frame is detached. A network
 * failure opens a no-connection dialog whose retry calls sendRating again through
 * RatingRetryListener.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.OrderListResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RatingCallback implements Callback<String> {

    final CipherHelper helper;
    final RateOrderActivity activity;
    final String sessionKey;
    final Context context;
    /**
     * Holds the order id that was given to sendRating, so a retry requests the same order.
     */
    final int rating;

    RatingCallback(RateOrderActivity activity, Context context, CipherHelper helper, String sessionKey, int rating) {
        this.activity = activity;
        this.context = context;
        this.helper = helper;
        this.sessionKey = sessionKey;
        this.rating = rating;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        if (activity.loadingFrame != null && ViewCompat.isAttachedToWindow(activity.loadingFrame)) {
            AppUtils.hideViews(context, activity.loadingFrame, activity.loadingBar);
            if (response.isSuccessful()) {
                String res = response.body();
                // sendRating last derived the helper from another key for the token, so the key is
                // derived again from the session key before decrypting.
                helper.deriveKey(sessionKey);
                try {
                    res = new String(helper.decrypt(res), "utf-8");
                } catch (Exception e) {
                    // a body that can't be decrypted is not parsed
                    AppUtils.showErrorToast(context);
                    return;
                }
                final OrderListResponse data;
                try {
                    data = AppUtils.createGson().fromJson(res, OrderListResponse.class);

                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                // A false status leaves the list unchanged and shows no message.
                if (data.getStatus()) {

                    // The list is cleared and refilled instead of replaced because the adapter
                    // holds this instance. addDefaultComment must run after the refill, since it
                    // reads the first order.
                    activity.comments.clear();
                    activity.comments.addAll(data.getOrders());

                    activity.addDefaultComment(activity.comments);
                    if (activity.expandableList.getAdapter() != null)
                        activity.expandableList.getAdapter().notifyDataSetChanged();

                    AppUtils.hideViews(activity, activity.loadingFrame, activity.loadingBar);


                }

            } else {
                // A non-2xx HTTP status gets only the generic error toast.
                AppUtils.showErrorToast(context);

            }

        }

    }


    @Override
    public void onFailure(Call<String> call, final Throwable t) {


        if (activity.loadingFrame != null && ViewCompat.isAttachedToWindow(activity.loadingFrame)) {
            AppUtils.hideViews(context, activity.loadingFrame, activity.loadingBar);

            AppUtils.NoConnectionDialog customDialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, true, Boolean.TRUE);
            View.OnClickListener retryListener = new RatingRetryListener(this, customDialog);
            customDialog.setTryAgainListener(retryListener);
        }
    }
}
