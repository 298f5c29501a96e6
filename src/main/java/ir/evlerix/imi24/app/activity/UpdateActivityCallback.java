package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.AppStoreResponse;
import app.ui.adapter.AppUpdateAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class UpdateActivityCallback implements f_2<String> {
    final UpdateActivity activity;
    final CipherHelper helper;
    final String sessionKey;
    final Context context;

    UpdateActivityCallback(UpdateActivity activity, CipherHelper helper, String sessionKey, Context context) {
        this.activity = activity;
        this.helper = helper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void a(d_2<String> call, u<String> response) {
        AppUtils.hideView(activity.progressFrame6);
        if (activity.progressFrame6 == null || !w.W(activity.progressFrame6)) {
            return;
        }
        if (response.d()) {
            String resp_encrypt = response.a();
            helper.setKey(sessionKey);
            String msg;
            AppStoreResponse storesResponse;
            try {
                msg = new String(helper.decrypt(resp_encrypt), "utf-8");
            } catch (Exception ex) {
                ex.printStackTrace();
                msg = resp_encrypt;
            }
            try {
                storesResponse = AppUtils.createGson().i(msg, AppStoreResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            if (storesResponse.isSuccess()) {
                ((AppUpdateAdapter) activity.versionRecyclerView.getActualAdapter()).replaceItems(storesResponse.getStoreLinks());
            } else {
                Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
            }
        } else {
            AppUtils.showErrorToast(context);
        }
    }

    @Override
    public void b(d_2<String> call, Throwable throwable) {
        if (activity.progressFrame6 == null || !w.W(activity.progressFrame6)) {
            return;
        }
        AppUtils.hideView(activity.progressFrame6);
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(
                context, activity.getString(R.string.no_connection_to_net), true, true, false);
        noConnectionDialog.setRetryListener(new UpdateActivityRetryListener(this, noConnectionDialog));
    }
}
