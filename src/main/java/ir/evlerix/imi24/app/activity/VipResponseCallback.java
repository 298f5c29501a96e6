package ir.evlerix.imi24.app.activity;

import android.content.Context;

import app.crypto.CipherHelper;
import app.model.UserResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class VipResponseCallback implements f_2<String> {
    final VipActivity activity;
    final CipherHelper helper;
    final String authKey;
    final Context context;

    VipResponseCallback(VipActivity activity, CipherHelper cipherHelper, String token, Context context) {
        this.activity = activity;
        this.helper = cipherHelper;
        this.authKey = token;
        this.context = context;
    }

    @Override
    public void a(d_2<String> call, u<String> response) {
        AppUtils.hideViews(activity,activity.progressFrame,activity.progressBar);
        if (response.d()) {
            String data = response.a();
            helper.setKey(authKey);
            try {
                data = new String(helper.decrypt(data), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserResponse userResponse;
            try {
                userResponse = AppUtils.createGson().i(data, UserResponse.class);
                activity.showVipInfo(userResponse);
            }catch (Exception e){
                AppUtils.showErrorToast(context);
            }
        }else {
            AppUtils.handleErrorCode(context,response.b(),false);
        }
    }

    @Override
    public void b(d_2<String> call, Throwable t) {
        AppUtils.hideViews(activity,activity.progressFrame,activity.progressBar);
        AppUtils.NoConnectionDialog noConnectionDialog =
                new AppUtils.NoConnectionDialog(context,activity.getString(R.string.no_connection_to_net),true,false,true);
        noConnectionDialog.setTryAgainListener(new RetryClickListener(this,noConnectionDialog));
    }
}
