package ir.evlerix.imi24.app.activity;

import android.content.Intent;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.NameValue;
import app.model.UpdateInfo;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.AppUtils.NoConnectionDialog;
import ir.evlerix.imi24.app.utils.AppUtils.ProductType;
import ir.evlerix.imi24.app.utils.PreferencesStore.PrefScope;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class ProductCallback implements f_2<String> {
    final CipherHelper helper;
    private final String sessionKey;
    final SubmitRunnable submit;

    ProductCallback(
            SubmitRunnable submit, CipherHelper helper, String sessionKey
    ) {
        this.submit = submit;
        this.helper = helper;
        this.sessionKey = sessionKey;
    }

    @Override
    public void a(d_2<String> call, u<String> response) {
        if (submit.activity.splashAnimation != null && w.W(submit.activity.splashAnimation)) {
            submit.activity.hideProgress();
            if (response.d()) {
                String responseStr = response.a();
                helper.setKey(sessionKey);

                UpdateInfo data;
                try {
                    responseStr = new String(helper.decrypt(responseStr), "utf-8");
                } catch (Exception e) {
                    AppUtils.showErrorToast(submit.context);
                    return;
                }
                try {
                    data = AppUtils.createGson().fromJson(responseStr, UpdateInfo.class);
                } catch (Exception e) {
                    AppUtils.showErrorToast(submit.context);
                    return;
                }
                data.setCountProduct(ProductType.SeveralProduct.getInt());

                submit.activity.preferences = AppUtils.getSettingsOrDefault(submit.context, submit.activity.preferences);
                submit.activity.preferences.putEncryptedPref(PrefScope.SETTING, "q33", ProductType.SeveralProduct.getString());
                if (AppUtils.isNotEmpty(data.getItems())) {
                    NameValue nameValue1 = new NameValue();
                    nameValue1.setName("ntu");
                    nameValue1.setValue(data.getNeedUpdate().toString());
                    data.getItems().add(nameValue1);

                    NameValue nameValue2 = new NameValue();
                    nameValue2.setName("ftu");
                    nameValue2.setValue(data.getUpdateForce().toString());
                    data.getItems().add(nameValue2);

                    NameValue message = new NameValue();
                    message.setName("emeu");
                    message.setValue(data.getMessage());
                    data.getItems().add(message);

                    AppUtils.saveFilters(data.getItems(), submit.activity.preferences);
                } else {
                    submit.activity.preferences.putEncryptedPref(PrefScope.SETTING, "q15", data.getNeedUpdate().toString());
                    submit.activity.preferences.putEncryptedPref(PrefScope.SETTING, "q16", data.getUpdateForce().toString());
                    submit.activity.preferences.putEncryptedPref(PrefScope.SETTING, "m16", data.getMessage());
                }

                if (data.getUpdateForce()) {
                    Intent intent = new Intent(submit.context, UpdateActivity.class);
                    submit.activity.startActivity(intent);
                } else
                    submit.activity.handleIntentAndStart();


            } else {
                AppUtils.handleErrorCode(submit.context, response.b(), false);
                submit.activity.finish();
            }

        }
    }

    @Override
    public void b(d_2<String> call, Throwable t) {
        if (submit.activity.splashAnimation != null && w.W(submit.activity.splashAnimation)) {
            submit.activity.hideProgress();
            NoConnectionDialog dialog = new NoConnectionDialog(
                    submit.context,
                    submit.activity.getString(R.string.no_connection_to_net),
                    true, true, false
            );
            dialog.setTryAgainListener(new ProductRetryListener(ProductCallback.this, dialog));
            dialog.getDialog().show();
        }
    }
}
