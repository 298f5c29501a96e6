package ir.evlerix.imi24.app.activity;

import android.content.Context;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.CommentsResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class CommentsLoadCallback implements f_2<String>
{

    final CommentActivity activity;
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
    public void a(d_2<String> call, u<String> response)
    {
        if (activity.pullLoadView != null && w.W(activity.pullLoadView))
        {
            activity.loading = false;
            activity.pullLoadView.k();
            if (response.d())
            {
                String s = response.a();
                cipherHelper.setKey(sessionKey);
                try
                {
                    s = new String(cipherHelper.decrypt(s), "utf-8");
                } catch (Exception ignored)
                {

                }

                CommentsResponse cs = null;
                try
                {
                    cs = AppUtils.createGson().i(s, CommentsResponse.class);
                } catch (Exception e)
                {
                    AppUtils.showErrorToast(context);
                    return;
                }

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

                if (cs.getComments().size() == 0)
                {
                    activity.hasMore = false;
                    if (activity.comments.size() == 0)
                        activity.showEmptyState();

                }
                activity.comments.addAll(cs.getComments());

                if (activity.page == 0)
                    activity.pullLoadView.getRecyclerView().z1();

                activity.pullLoadView.getRecyclerView().getActualAdapter().j();
                activity.page++;
            } else
            {
                if (activity.page == 0)
                    activity.pullLoadView.getRecyclerView().z1();
                AppUtils.handleErrorCode(context, response.b(), Boolean.FALSE);
            }

        }
    }

    @Override
    public void b(d_2<String> call, Throwable t)
    {
        if (activity.pullLoadView != null && w.W(activity.pullLoadView))
        {
            activity.loading = false;
            activity.pullLoadView.k();
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, true, Boolean.TRUE);
            dialog.setTryAgainListener(new CommentsRetryClickListener(this, dialog));
        }
    }
}
