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

class FoodLoadCallback implements f_2<String> {

    final FoodInfoActivity activity;
    final Context context;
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
    public void a(d_2<String> call, u<String> response) {

        if (activity.frameProgress != null && w.W(activity.frameProgress)) {

            AppUtils.hideViews(context, activity.frameProgress, activity.progress);
            if (response.d()) {

                String responseEncrypted = response.a();
                cipher.setKey(key);

                try {
                    responseEncrypted = new String(cipher.decrypt(responseEncrypted), "utf-8");
                } catch (Exception e) {

                    AppUtils.showErrorToast(context);
                    return;
                }

                FoodStatus foodStatus;
                try {

                    foodStatus = AppUtils.createGson().i(responseEncrypted, FoodStatus.class);

                } catch (Exception e) {

                    AppUtils.showErrorToast(context);
                    return;
                }

                if (foodStatus.getSuccess() != null && foodStatus.getSuccess() && foodStatus.getFood() != null) {

                    activity.setFood(foodStatus.getFood());

                } else {

                    activity.finish();
                    Toast.makeText(context, activity.getString(R.string.problem_in_load), Toast.LENGTH_LONG).show();
                }

            } else {

                AppUtils.handleErrorCode(context, response.b(), false);
                activity.finish();
            }
        }
    }

    @Override
    public void b(d_2<String> call, Throwable t) {

        if (activity.frameProgress != null && w.W(activity.frameProgress)) {

            AppUtils.hideViews(context, activity.frameProgress, activity.progress);

            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, true, true);
            noConnectionDialog.setTryAgainListener(new RetryClickListener(this));
            noConnectionDialog.getDialog().show();
        }
    }
}
