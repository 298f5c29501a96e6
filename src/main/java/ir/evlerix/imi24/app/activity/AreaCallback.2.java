package ir.evlerix.imi24.app.activity;

import android.content.Context;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.AreaResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

import l.d_2;
import l.f_2;
import l.u;

class AreaCallback implements f_2<String> {
    final LoginOrRegisterActivity owner;
    final Context context;
    final CipherHelper helper;
    final String sessionKey;

    AreaCallback(LoginOrRegisterActivity owner, Context context, CipherHelper helper, String sessionKey) {
        this.owner = owner;
        this.context = context;
        this.helper = helper;
        this.sessionKey = sessionKey;
    }

    @Override
    public void a(d_2<String> call, u<String> response) {
        if (owner.progressFrame3 == null)
            return;
        if (!w.W(owner.progressFrame3))
            return;
        AppUtils.hideViews(context, owner.progressFrame3, owner.progressBar2);
        if (!response.d()) {
            AppUtils.handleErrorCode(context, response.b(), true);
            return;
        }
        String result = response.a();
        helper.setKey(sessionKey);
        try {
            result = new String(helper.decrypt(result), "utf-8");
        } catch (Exception e) {
            //if it was not encrypted
        }
        final AreaResponse areaResponse;
        try {
            areaResponse = AppUtils.createGson().i(result, AreaResponse.class);
        } catch (Exception e) {
            AppUtils.handleErrorCode(context, response.b(), false);
            return;
        }
        if (areaResponse.getSuccess()) {
            owner.areas = new ArrayList<>(areaResponse.getAreas());
            owner.showAreaPicker(owner.areas);
        } else {
            AppUtils.handleErrorCode(context, response.b(), false);
        }
    }

    @Override
    public void b(d_2<String> call, Throwable t) {
        if (owner.progressFrame3 == null)
            return;
        if (!w.W(owner.progressFrame3))
            return;
        AppUtils.hideViews(context, owner.progressFrame3, owner.progressBar2);

        final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, owner.getString(R.string.error_in_connection_check_your_connection), true, false, true);
        dialog.setTryAgainListener(
                new AreaRetryListener(this, dialog)
        );
    }
}
