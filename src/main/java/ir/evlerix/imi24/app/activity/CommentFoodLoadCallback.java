/*
 * Retrofit callback that loads one food for CommentActivity. It does nothing when the activity's
 * progress frame is no longer attached to a window; otherwise it hides the progress views first. A
 * successful body is decrypted with the session key, parsed as FoodStatus and handed to
 * activity.setFood, while a false status, a missing food or an HTTP error closes the activity. A
 * network failure shows a no-connection dialog whose retry listener holds this callback.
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

class CommentFoodLoadCallback implements Callback<String>
{

    final CommentActivity activity;
    final Context context;
    final CipherHelper cipherHelper;
    final String sessionKey;
    final int foodId;

    CommentFoodLoadCallback(CommentActivity activity, Context context, CipherHelper cipherHelper, String sessionKey, int foodId)
    {
        this.activity = activity;
        this.context = context;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.foodId = foodId;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response)
    {
        // A reply that arrives after the progress frame has left the window is ignored entirely,
        // so nothing touches views of a screen that is going away.
        if (activity.progressFrame != null && ViewCompat.isAttachedToWindow(activity.progressFrame))
        {
            AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
            if (response.isSuccessful())
            {
                String s = response.body();
                int call_status = 0;
                FoodStatus status = null;

                // The key is set on the shared cipher helper right before each decrypt, so the
                // result does not depend on a key set earlier by another call.
                cipherHelper.setKey(sessionKey);
                try
                {
                    // If decryption throws, s keeps the raw body, so a reply that is already plain
                    // JSON still reaches the parser.
                    s = new String(cipherHelper.decrypt(s), "utf-8");
                } catch (Exception ignored)
                {

                }

                try
                {
                    // A parse error shows an error toast and returns, leaving the activity open;
                    // only the status and HTTP-error paths below close it.
                    status = AppUtils.createGson().fromJson(s, FoodStatus.class);
                } catch (Exception e)
                {
                    AppUtils.showErrorToast(context);
                    return;
                }
                // A null status counts as false, so it takes the same path as an explicit failure.
                if (status.getStatus() != null &&
                        status.getStatus())
                {
                    call_status = 2;
                } else
                {
                    call_status = 3;
                }
                switch (call_status)
                {
                    case 2:
                    {
                        // With no break after this block, a successful status that has no food
                        // falls through into case 3: the activity closes with the problem_in_load
                        // toast.
                        if (status.getFood() != null)
                        {
                            activity.setFood(status.getFood());
                            return;
                        }
                    }
                    case 3:
                    default:
                        // The toast uses the Context passed in, not the finishing activity, so it
                        // can still be shown after finish.
                        activity.finish();
                        Toast.makeText(context, activity.getString(R.string.problem_in_load), Toast.LENGTH_LONG).show();
                }
            } else
            {
                // The error code is handed to AppUtils.handleErrorCode first, and then the screen
                // is closed.
                AppUtils.handleErrorCode(context, response.code(), Boolean.FALSE);
                activity.finish();
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t)
    {
        if (activity.progressFrame != null && ViewCompat.isAttachedToWindow(activity.progressFrame))
        {
            AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                    activity.getString(R.string.no_connection_to_net),
                    true, true, Boolean.TRUE);
            // The retry listener gets this callback and the dialog, so a retry can reuse the same
            // activity, cipher, session key and food id.
            dialog.setTryAgainListener(new FoodRetryClickListener(this, dialog));
            dialog.getDialog().show();
        }
    }
}
