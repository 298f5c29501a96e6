package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.OrderListResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class RatingCallback implements f_2<String> {

    final CipherHelper helper;
    final RateOrderActivity activity;
    final String sessionKey;
    final Context context;
    final int rating;

    RatingCallback(RateOrderActivity activity, Context context, CipherHelper helper, String sessionKey, int rating) {
        this.activity = activity;
        this.context = context;
        this.helper = helper;
        this.sessionKey = sessionKey;
        this.rating = rating;
    }

    @Override
    public void a(d_2<String> call, u<String> response) {

        if (activity.progressFrame4 != null && w.W(activity.progressFrame4)) {
            AppUtils.hideViews(context, activity.progressFrame4, activity.progressBar3);
            if (response.d()) {
                String res = response.a();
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
                    data = AppUtils.createGson().i(res, OrderListResponse.class);

                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                if (data.getStatus()) {

                    activity.comments.clear();
                    activity.comments.addAll(data.getOrders());

                    activity.addDefaultComment(activity.comments);
                    if (activity.expandableList.getAdapter() != null)
                        activity.expandableList.getAdapter().j();

                    AppUtils.hideViews(activity, activity.progressFrame4, activity.progressBar3);


                }

            } else {
                AppUtils.showErrorToast(context);

            }

        }

    }


    @Override
    public void b(d_2<String> call, final Throwable t) {


        if (activity.progressFrame4 != null && w.W(activity.progressFrame4)) {
            AppUtils.hideViews(context, activity.progressFrame4, activity.progressBar3);

            AppUtils.NoConnectionDialog customDialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, true, Boolean.TRUE);
            View.OnClickListener retryListener = new RatingRetryListener(this, customDialog);
            customDialog.setTryAgainListener(retryListener);
        }
    }
}
