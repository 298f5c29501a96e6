package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.CommunicationResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class InfoCallback implements f_2<String> {
    final ContactUs contactUs;
    final CipherHelper cipherHelper;
    final String sessionKey;
    final Context context;

    InfoCallback(ContactUs contactUs, CipherHelper cipherHelper, String sessionKey, Context context) {
        this.contactUs = contactUs;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void a(d_2<String> call, u<String> response) {

        AppUtils.hideView(contactUs.progressFrame);
        if (contactUs.progressFrame != null && w.W(contactUs.progressFrame)) {
            if (response.d()) {
                String body2 = response.a();
                cipherHelper.setKey(sessionKey);
                try {
                    body2 = new String(cipherHelper.decrypt(body2), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    contactUs.contactData = AppUtils.createGson().i(body2, CommunicationResponse.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }


                if (contactUs.contactData != null && contactUs.contactData.getStatus()) {

                    contactUs.tvAddress.setText(contactUs.contactData.getCommunication().getMessage());
                    contactUs.tvCallOrderNum1.setText(String.format(contactUs.getString(R.string.number_phone_call), contactUs.contactData.getCommunication().getOrderPhone1()));
                    contactUs.tvCallOrderNum2.setText(String.format(contactUs.getString(R.string.number_phone_call), contactUs.contactData.getCommunication().getOrderPhone2()));
                    contactUs.setClickListeners();
                    contactUs.updateViewVisibility();

                } else {
                    Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
                }


            } else if (response.b() == 404) {
                context.startActivity(new Intent(context, LoginOrRegisterActivity.class));
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else if (response.b() == 500) {
                Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
            } else {
                AppUtils.showErrorToast(context);
            }
        }
    }

    @Override
    public void b(d_2<String> call, Throwable t) {
        if (contactUs.progressFrame != null && w.W(contactUs.progressFrame)) {
            AppUtils.hideView(contactUs.progressFrame);
            AppUtils.NoConnectionDialog dialog01 = new AppUtils.NoConnectionDialog(context, contactUs.getString(R.string.no_connection_to_net)
                    , true, true, Boolean.FALSE);
            dialog01.setTryAgainListener(new RetryClickListener(this, dialog01));
        }
    }
}
