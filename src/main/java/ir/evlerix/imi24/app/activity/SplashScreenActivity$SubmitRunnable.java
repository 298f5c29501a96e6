package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.util.Base64;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.network.ApiClient;

import ir.evlerix.imi24.app.utils.AppUtils;

import java.util.ArrayList;

class SubmitRunnable implements Runnable {
    final SplashScreenActivity activity;
    final Context context;

    SubmitRunnable(SplashScreenActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        String infoResource = "";
        activity.preferences = AppUtils.getSettingsOrDefault(context, activity.preferences);
        AesCipher aesCipher = null;
        String baseUrl = "";
        try {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            baseUrl = aesCipher.decrypt("");
            infoResource = aesCipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CipherHelper helper = new CipherHelper(aesCipher);
        String mSessKey = AppUtils.getSessionKey(context);
        ClientInfo clientInfoModel = new ClientInfo(activity.preferences);
        clientInfoModel.setEventAction(AppUtils.storeType.getString());
        clientInfoModel.setAppVersion(String.valueOf(46));
        clientInfoModel.markAsAndroid();
        String json = AppUtils.createGson().toJson(clientInfoModel);
        helper.setKey(mSessKey);
        String dataEncrypted = Base64.encodeToString(helper.encrypt(json), Base64.NO_WRAP);
        helper.setKey("");
        String sessionEncrypted = Base64.encodeToString(helper.encrypt(mSessKey), Base64.NO_WRAP);
        ArrayList<String> params = new ArrayList<>();
        params.add(dataEncrypted);
        params.add(sessionEncrypted);
        new ApiClient(baseUrl)
                .service()
                .request(
                        infoResource,
                        params
                )
                .j0(new ProductCallback(SubmitRunnable.this, helper, mSessKey));
    }
}
