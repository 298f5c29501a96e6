/*
 * Handles the reply to one comments-page request from CommentActivity and writes the outcome
 * straight into that activity's shared fields. On success it decrypts and parses the body, marks
 * which comments the user liked, appends the page to the shared list, stops paging on an empty
 * page and advances the page counter. HTTP errors go to the shared error handler, and network
 * failures open a no-connection dialog whose retry button asks the activity for the same page
 * again through CommentsRetryClickListener.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.CommentsResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommentsLoadCallback implements Callback<String>
{

    /**
     * The activity's comments, page, hasMore, loading and pullLoadView are read and written
     * directly through this reference.
     */
    final CommentActivity activity;
    /**
     * The same helper the request was built with; its key was left on the fixed key, so onResponse
     * sets the session key before decrypting.
     */
    final CipherHelper cipherHelper;

    final Context context;

    final String sessionKey;

    CommentsLoadCallback(CommentActivity activity, CipherHelper cipherHelper, String sessionKey, Context context)
    {
        this.activity = activity;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response)
    {
        // When the list view is gone the reply is dropped, and loading stays as it was.
        if (activity.pullLoadView != null && ViewCompat.isAttachedToWindow(activity.pullLoadView))
        {
            // Clearing loading and completing the pull widget happen before any parsing, so a bad
            // body still ends the spinner.
            activity.loading = false;
            activity.pullLoadView.setComplete();
            if (response.isSuccessful())
            {
                String s = response.body();
                cipherHelper.setKey(sessionKey);
                try
                {
                    s = new String(cipherHelper.decrypt(s), "utf-8");
                } catch (Exception e)
                {
                    // a body that can't be decrypted is not parsed
                    AppUtils.showErrorToast(context);
                    return;
                }

                CommentsResponse cs = null;
                try
                {
                    cs = AppUtils.createGson().fromJson(s, CommentsResponse.class);
                } catch (Exception e)
                {
                    AppUtils.showErrorToast(context);
                    return;
                }

                // Matches like records to comments by id in a nested loop: a record with commentId
                // 7 gives comment 7 the boolToInt value of its liked flag, and comments without a
                // record keep the value parsed from the server.
                if (AppUtils.isNotEmpty(cs.getLikeComments()) && AppUtils.isNotEmpty(cs.getComments()))
                    for (int i = 0; i < cs.getLikeComments().size(); ++i)
                    {
                        for (int j = 0; j < cs.getComments().size(); ++j)
                        {
                            if (cs.getLikeComments().get(i).getCommentId() == cs.getComments().get(j).getId())
                            {
                                cs.getComments().get(j)
                                        .setUserLike(
                                                AppUtils.boolToInt(cs.getLikeComments().get(i).getLiked()));
                            }
                        }
                    }

                // An empty page ends paging; the empty panel is shown only if nothing was loaded
                // before, so a later empty page leaves the list as it is.
                if (cs.getComments().size() == 0)
                {
                    activity.hasMore = false;
                    if (activity.comments.size() == 0)
                        activity.showEmptyState();

                }
                activity.comments.addAll(cs.getComments());

                // Only the page-0 request ran with the shimmer placeholder showing, so only that
                // reply hides it.
                if (activity.page == 0)
                    activity.pullLoadView.getRecyclerView().hideShimmerAdapter();

                activity.pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                // Incremented even for an empty page; the next request then uses the following
                // offset.
                activity.page++;
            } else
            {
                if (activity.page == 0)
                    activity.pullLoadView.getRecyclerView().hideShimmerAdapter();
                AppUtils.handleErrorCode(context, response.code(), Boolean.FALSE);
            }

        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t)
    {
        if (activity.pullLoadView != null && ViewCompat.isAttachedToWindow(activity.pullLoadView))
        {
            activity.loading = false;
            activity.pullLoadView.setComplete();
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, true, Boolean.TRUE);
            // The retry listener holds this callback, which gives it the activity and context
            // needed to reload.
            dialog.setTryAgainListener(new CommentsRetryClickListener(this, dialog));
        }
    }
}
