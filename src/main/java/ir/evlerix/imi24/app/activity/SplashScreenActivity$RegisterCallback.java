package ir.evlerix.imi24.app.activity;

import android.content.Context;

import b.h.l.w;

import com.google.firebase.messaging.FirebaseMessaging;

import app.crypto.CipherHelper;
import app.model.StatusResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.AppUtils.NoConnectionDialog;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class RegisterCallback implements f_2<String> {
    final SplashScreenActivity activity;
    final CipherHelper helper;
    private final String sessionKey;
    final Context context;

    RegisterCallback(
            SplashScreenActivity activity,
            CipherHelper helper,
            String sessionKey,
            Context context
    ) {
        this.activity = activity;
        this.helper = helper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void a(d_2<String> call, u<String> response) {
        if (activity.splashAnimation != null && w.W(activity.splashAnimation)) {
            activity.hideProgress();
            if (response.d()) {
                String responseStr = response.a();
                helper.setKey(sessionKey);
                StatusResponse data;
                try {
                    responseStr = new String(helper.decrypt(responseStr), "utf-8");
                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }
                try {
                    data = AppUtils.createGson().fromJson(responseStr, StatusResponse.class);
                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }
                if (data.getStatus()) {
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(new TokenListener(RegisterCallback.this));
                    activity.sendDeviceInfoWithProgress(context, false);
                }
                else {
                    AppUtils.logout(
                            AppUtils.getSettingsOrDefault(
                                    context,
                                    activity.preferences
                            )
                    );
                    AppUtils.showErrorToast(context);
                }
            } else {
                if (response.b() == 404) {
                    AppUtils.logout(
                            AppUtils.getSettingsOrDefault(context, activity.preferences)
                    );
                }
                AppUtils.handleErrorCode(context, response.b(), false);
            }


        }
    }

    @Override
    public void b(d_2<String> call, Throwable t) {
        if (activity.splashAnimation != null && w.W(activity.splashAnimation)) {
            activity.hideProgress();
            NoConnectionDialog dialog = new NoConnectionDialog(
                    context,
                    activity.getString(R.string.no_connection_to_net),
                    true, true, false
            );
            dialog.setTryAgainListener(new RegisterRetryListener(RegisterCallback.this, dialog));
        }
    }
}
