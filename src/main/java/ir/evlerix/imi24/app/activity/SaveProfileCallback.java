package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Handler;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.HomeResponse2;
import app.model.Profile;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class SaveProfileCallback implements f_2<String> {
    final EditProfileActivity activity;
    final Context context;
    final CipherHelper cipherHelper;
    final String key;
    final Profile profile;

    SaveProfileCallback(EditProfileActivity activity, Context context, CipherHelper cipherHelper, String key, Profile profile) {
        this.activity = activity;
        this.context = context;
        this.cipherHelper = cipherHelper;
        this.key = key;
        this.profile = profile;
    }

    @Override
    public void a(d_2<String> call, u<String> res) {
        if (activity.progressFrame == null || !w.W(activity.progressFrame)) {
            return;
        }
        AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
        if (res.d()) {
            String reEnc = res.a();
            cipherHelper.setKey(key);
            try {
                reEnc = new String(cipherHelper.decrypt(reEnc), "utf-8");
            } catch (Exception ignored) {
            }
            HomeResponse2 response;
            try {
                response = AppUtils.createGson().i(reEnc, HomeResponse2.class);
            } catch (Exception e) {
                AppUtils.showErrorToast(context);
                return;
            }
            if (response == null || !response.getStatus()) {
                AppUtils.showErrorToast(context);
                return;
            }
            if (response.getUser() != null) {
                boolean saved = activity.preferencesStore.saveProfileInfo(response.getUser(), null);

                if (saved) {
                    AppUtils.showLoading(context, activity.progressFrame, activity.progressBar);
                    new Handler().postDelayed(new FinishActivityRunnable(this), 500);
                } else {
                    AppUtils.showInactiveToast(context);
                }
            }
        } else {
            AppUtils.handleErrorCode(context, res.b(), false);
            AppUtils.showErrorToast(context);
        }
    }

    @Override
    public void b(d_2<String> call, Throwable thr) {
        if (activity.progressFrame == null || !w.W(activity.progressFrame)) {
            return;
        }
        AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
        AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(
                context,
                activity.getString(R.string.no_connection_to_net),
                true, true, true);
        dialog.setTryAgainListener(new SaveRetryListener(this, dialog));
    }
}
