package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import b.h.l.w;

import com.mohamadamin.persianmaterialdatetimepicker.i.b_2;

import app.crypto.CipherHelper;
import app.model.UserResponse2;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.ProgressBarAnimation;
import ir.evlerix.rest.zoodpaz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import l.d_2;
import l.f_2;
import l.u;

class ProfileFetchCallback implements f_2<String> {
    final EditProfileActivity activity;
    final Context context;
    final CipherHelper cipherHelper;
    final String key;

    ProfileFetchCallback(EditProfileActivity activity, Context context, CipherHelper cipherHelper, String key) {
        this.activity = activity;
        this.context = context;
        this.cipherHelper = cipherHelper;
        this.key = key;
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserResponse2 response;
            try {
                response = AppUtils.createGson().i(reEnc, UserResponse2.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (response.getStatus()) {
                // Phone number
                if (AppUtils.isNotBlank(response.getUser().getPhoneNumber())) {
                    activity.phoneField.setText(response.getUser().getPhoneNumber());
                } else {
                    activity.phoneField.setText("");
                }

                // Family
                if (AppUtils.isNotBlank(response.getUser().getFamily())) {
                    activity.familyField.setText(response.getUser().getFamily());
                } else {
                    activity.familyField.setText("");
                }

                // Name
                if (AppUtils.isNotBlank(response.getUser().getName())) {
                    activity.nameField.setText(response.getUser().getName());
                } else {
                    activity.nameField.setText("");
                }

                // Birth date display
                if (response.getUser().getBirthDate() != null) {
                    String birthDate = response.getUser().getBirthDate();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = null;
                    if (AppUtils.isNotBlank(birthDate)) {
                        try {
                            date = sdf.parse(birthDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    b_2 pc = new b_2();
                    if (date != null) {
                        pc.setTime(date);
                        activity.birthDateField.setText(pc.m() + "/" + (pc.g() + 1) + "/" + pc.e());
                    }
                }

                // Reagent
                if (AppUtils.isNotBlank(response.getUser().getReagent())) {
                    activity.reagentField.setText(response.getUser().getReagent());
                } else {
                    activity.reagentField.setText("");
                }

                // Telephone
                if (AppUtils.isNotBlank(response.getUser().getTel())) {
                    activity.telField.setText(response.getUser().getTel());
                } else {
                    activity.telField.setText("");
                }

                // Email
                String email = response.getUser().getEmail();
                if (AppUtils.isNotBlank(email)) {
                    activity.emailField.setText(AppUtils.isValidEmail(email) ? email : "");
                } else {
                    activity.emailField.setText("");
                }

                activity.updateCompletion();
                activity.completionProgressBar.setVisibility(View.VISIBLE);
                ProgressBarAnimation anim = new ProgressBarAnimation(activity.completionProgressBar, 0, activity.completionPercent);
                anim.setDuration(1000);
                activity.completionProgressBar.startAnimation(anim);
            } else {
                Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
            }
        } else if (res.b() == 404) {
            context.startActivity(new Intent(context, LoginOrRegisterActivity.class));
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (res.b() == 500) {
            Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
        } else {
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
                true, true, false);
        dialog.setTryAgainListener(new ProfileRetryListener(this, dialog));
    }
}
