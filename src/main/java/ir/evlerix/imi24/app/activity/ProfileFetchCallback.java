/*
 * Handles the fetchProfile reply. It decrypts the body with the session key, parses a
 * ProfileResponse, and writes each user field into the activity's views. Then it computes the
 * completion total and animates the progress bar toward it. A 404 sends the user to
 * LoginOrRegisterActivity, and other error statuses show toasts. A network failure opens a
 * no-connection dialog, and its ProfileRetryListener calls fetchProfile again.
 */
package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import app.crypto.CipherHelper;
import app.model.ProfileResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.ProgressBarAnimation;
import ir.evlerix.rest.zoodpaz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileFetchCallback implements Callback<String> {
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
    public void onResponse(Call<String> call, Response<String> res) {
        // If the progress frame is missing or no longer attached to a window, the callback stops
        // here and touches no views.
        if (activity.progressFrame == null || !ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            return;
        }
        AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
        if (res.isSuccessful()) {
            String reEnc = res.body();
            // The helper still holds the second key set in fetchProfile, so it must be set back to
            // the session key before decrypting.
            cipherHelper.setKey(key);
            try {
                // If decryption fails, reEnc keeps the raw body, and Gson is still run on it
                // below.
                reEnc = new String(cipherHelper.decrypt(reEnc), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ProfileResponse response;
            try {
                response = AppUtils.createGson().fromJson(reEnc, ProfileResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure only logs the error and returns, with no message for the user.
                return;
            }
            if (response.getStatus()) {
                // Phone number
                if (AppUtils.isNotBlank(response.getUser().getMobile())) {
                    // Blank values clear the field instead of leaving text from an earlier fetch.
                    activity.phoneField.setText(response.getUser().getMobile());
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
                    // The server date is parsed as Gregorian yyyy-MM-dd in the English locale and
                    // shown as a Persian date with a one-based month. A blank or unparseable value
                    // leaves the field as it was.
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
                    PersianCalendar pc = new PersianCalendar();
                    if (date != null) {
                        pc.setTime(date);
                        activity.birthDateField.setText(pc.getPersianYear() + "/" + (pc.getPersianMonth() + 1) + "/" + pc.getPersianDay());
                    }
                }

                // Reagent
                if (AppUtils.isNotBlank(response.getUser().getReagentPhoneNumber())) {
                    activity.reagentField.setText(response.getUser().getReagentPhoneNumber());
                } else {
                    activity.reagentField.setText("");
                }

                // Telephone
                if (AppUtils.isNotBlank(response.getUser().getSecondTel())) {
                    activity.telField.setText(response.getUser().getSecondTel());
                } else {
                    activity.telField.setText("");
                }

                // Email
                String email = response.getUser().getEmail();
                if (AppUtils.isNotBlank(email)) {
                    // A stored email that fails isValidEmail is shown as an empty field.
                    activity.emailField.setText(AppUtils.isValidEmail(email) ? email : "");
                } else {
                    activity.emailField.setText("");
                }

                // updateCompletion must run after every field is filled, because it reads their
                // text.
                activity.updateCompletion();
                activity.completionProgressBar.setVisibility(View.VISIBLE);
                // The animation runs from 0 to completionPercent over 1000 ms.
                ProgressBarAnimation anim = new ProgressBarAnimation(activity.completionProgressBar, 0, activity.completionPercent);
                anim.setDuration(1000);
                activity.completionProgressBar.startAnimation(anim);
            } else {
                Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
            }
        } else if (res.code() == 404) {
            // A 404 opens the login screen and, when the context is an Activity, finishes it.
            context.startActivity(new Intent(context, LoginOrRegisterActivity.class));
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (res.code() == 500) {
            Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
        } else {
            AppUtils.showErrorToast(context);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable thr) {
        if (activity.progressFrame == null || !ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            return;
        }
        AppUtils.hideViews(context, activity.progressFrame, activity.progressBar);
        AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(
                context,
                activity.getString(R.string.no_connection_to_net),
                true, true, false);
        // The retry listener reuses this callback's activity and context to start a new fetch.
        dialog.setTryAgainListener(new ProfileRetryListener(this, dialog));
    }
}
