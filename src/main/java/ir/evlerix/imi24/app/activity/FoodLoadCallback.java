package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.FoodStatus;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class FoodLoadCallback implements f_2<String>
{

    final CommentActivity activity;
    final Context context;
    final CipherHelper cipherHelper;
    final String sessionKey;
    final int foodId;

    FoodLoadCallback(CommentActivity activity, Context context, CipherHelper cipherHelper, String sessionKey, int foodId)
    {
        this.activity = activity;
        this.context = context;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.foodId = foodId;
    }

    @Override
    public void a(d_2<String> call, u<String> response)
    {
        if (activity.progressFrame != null && w.W(activity.progressFrame))
        {
            AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
            if (response.d())
            {
                String s = response.a();
                int call_status = 0;
                FoodStatus status = null;

                cipherHelper.setKey(sessionKey);
                try
                {
                    s = new String(cipherHelper.decrypt(s), "utf-8");
                } catch (Exception ignored)
                {

                }

                try
                {
                    status = AppUtils.createGson().i(s, FoodStatus.class);
                } catch (Exception e)
                {
                    AppUtils.showErrorToast(context);
                    return;
                }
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
                        if (status.getFood() != null)
                        {
                            activity.setFood(status.getFood());
                            return;
                        }
                    }
                    case 3:
                    default:
                        activity.finish();
                        Toast.makeText(context, activity.getString(R.string.problem_in_load), Toast.LENGTH_LONG).show();
                }
            } else
            {
                AppUtils.handleErrorCode(context, response.b(), Boolean.FALSE);
                activity.finish();
            }
        }
    }

    @Override
    public void b(d_2<String> call, Throwable t)
    {
        if (activity.progressFrame != null && w.W(activity.progressFrame))
        {
            AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                    activity.getString(R.string.no_connection_to_net),
                    true, true, Boolean.TRUE);
            dialog.setTryAgainListener(new FoodRetryClickListener(this, dialog));
            dialog.getDialog().show();
        }
    }
}
