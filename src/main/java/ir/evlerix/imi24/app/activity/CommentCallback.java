/*
 * Handles the server's reply to a comment submission sent by RateOrderActivity.sendComments. The
 * reply body is decrypted with a key derived from the same session key that encrypted the request,
 * then parsed by Gson into a MessageResponse and turned into a toast. A true status also updates
 * the status bar and closes the activity. Every branch runs only while the activity's loading
 * frame is still attached to a window, and each first hides the loading views that sendComments
 * showed. A network failure opens a no-connection dialog whose retry button resends the same
 * comment list through CommentRetryListener.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.MessageResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommentCallback implements Callback<String> {
    final RateOrderActivity activity;
    final CipherHelper helper;
    final String sessionKey;
    final Context context;
    /**
     * Kept so that a retry can resend the exact list that failed.
     */
    final ArrayList comments;

    CommentCallback(RateOrderActivity activity, Context context, CipherHelper helper, String sessionKey, ArrayList comments) {
        this.activity = activity;
        this.context = context;
        this.helper = helper;
        this.sessionKey = sessionKey;
        this.comments = comments;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        // A detached loading frame means the screen is gone, so the reply is dropped with no toast
        // and no UI change.
        if (activity.loadingFrame != null && ViewCompat.isAttachedToWindow(activity.loadingFrame)) {
            AppUtils.hideViews(context, activity.loadingFrame, activity.loadingBar);
            if (response.isSuccessful()) {
                String res = response.body();
                // sendComments left the helper derived from a second key when it encrypted the
                // token, so the key must be derived again from the session key before the reply
                // can be decrypted.
                helper.deriveKey(sessionKey);
                try {
                    res = new String(helper.decrypt(res), "utf-8");
                } catch (Exception e) {
                    // a body that can't be decrypted is not parsed
                    AppUtils.showErrorToast(context);
                    return;
                }
                final MessageResponse data;
                try {
                    data = AppUtils.createGson().fromJson(res, MessageResponse.class);

                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                // On success the status bar is set to Disable before finish(). A false status
                // keeps the screen open, so the user can press send again.
                if (data.getStatus()) {


                    String mess = AppUtils.isNotBlank(data.getMessages()) ? data.getMessages() : context.getString(R.string.your_comment_has_been_submitted);
                    Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
                    activity.updateStatusBar(AppUtils.RestaurantStatus.Disable);
                    activity.finish();
                } else {
                    String mess = AppUtils.isNotBlank(data.getMessages()) ? data.getMessages() : context.getString(R.string.error_in_save_comment);
                    Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
                }

            } else {
                // A non-2xx HTTP status gets only the generic error toast, and the body is not
                // read.
                AppUtils.showErrorToast(context);

            }

        }

    }


    @Override
    public void onFailure(Call<String> call, final Throwable t) {


        if (activity.loadingFrame != null && ViewCompat.isAttachedToWindow(activity.loadingFrame)) {
            AppUtils.hideViews(context, activity.loadingFrame, activity.loadingBar);

            // The retry listener keeps this callback so it can reach the activity, context and
            // list of the failed call.
            AppUtils.NoConnectionDialog customDialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, true, Boolean.TRUE);
            View.OnClickListener retryListener = new CommentRetryListener(this, customDialog);
            customDialog.setTryAgainListener(retryListener);
        }
    }
}
