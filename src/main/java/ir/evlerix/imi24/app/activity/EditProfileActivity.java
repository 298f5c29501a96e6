/*
 * Loads the signed-in user's profile from the server into editable fields, checks the user's
 * edits, and sends back only the values that differ from the stored preferences. init binds the
 * views, closes the screen with a toast if the user is not logged in, and otherwise starts
 * fetchProfile. ProfileFetchCallback then fills the fields and runs updateCompletion and the
 * progress animation. The save button checks the inputs, builds a Profile from the changed values
 * and calls submitProfile, whose SaveProfileCallback stores the returned user and closes the
 * screen. Both requests encrypt a JSON payload with the session key, encrypt that key separately,
 * and post both as Base64 strings in a list.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.network.ApiClient;
import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.Profile;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;

public class EditProfileActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    ProgressBar completionProgressBar;
    TextView completionText;
    /**
     * Package-private so that ProfileFetchCallback can write the loaded values straight into these
     * views.
     */
    MaterialEditText familyField, nameField, birthDateField, phoneField, reagentField, telField, emailField;
    View saveButton;
    PreferencesStore preferencesStore;
    /**
     * Running total that updateCompletion adds to; ProfileFetchCallback uses it as the end value
     * of the progress animation.
     */
    int completionPercent;
    /**
     * A Gregorian yyyy-MM-dd string set by onDateSet. It stays null until a date is picked, and
     * while null isValueChanged leaves it out of the saved profile.
     */
    String birthDate;
    View birthDateClickView;
    Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setupToolbar(getString(R.string.edit_profile), R.id.option_menu_edit_profile);
        // init binds every view before its login check, so setupListeners can attach listeners
        // even when init has already called finish.
        init();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupListeners() {
        birthDateClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's Persian date, and setMaxDate below stops the user
                // from choosing a future birth date.
                PersianCalendar nowPersian = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(EditProfileActivity.this,
                        nowPersian.getPersianYear(),
                        nowPersian.getPersianMonth(),
                        nowPersian.getPersianDay(), DatePickerDialog.InitialView.YEAR_VIEW,
                        "fonts/IRANSansMobile(FaNum)_Light.ttf");

                datePickerDialog.setThemeDark(false);
                datePickerDialog.setMaxDate(nowPersian);
                datePickerDialog.show(getSupportFragmentManager(), "");
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check runs, with no early exit, so each invalid field shows its own error
                // in the same pass.
                Boolean isValid = true;
                // The name needs at least two characters after trimming; for example, " A " trims
                // to length 1 and is flagged.
                if (nameField.getText().toString().trim().length() == 0 || nameField.getText().toString().trim().length() < 2) {
                    isValid = false;
                    nameField.setError(getString(R.string.plz_enter_valid_name));
                }
                // The family name needs at least three trimmed characters.
                if (familyField.getText().toString().trim().length() == 0 || familyField.getText().toString().trim().length() < 3) {
                    isValid = false;
                    familyField.setError(getString(R.string.plz_enter_valid_family));
                }
                // Email is optional: an empty value passes, and a non-empty value must pass
                // AppUtils.isValidEmail.
                if (emailField.getText().toString().trim().length() != 0 && !AppUtils.isValidEmail(emailField.getText().toString())) {
                    isValid = false;
                    emailField.setError(getString(R.string.plz_enter_valid_email));
                }
                // A non-empty tel value that AppUtils.isValidEmail rejects gets this error when
                // its trimmed length is under 11, and gets the next check's error when it is over
                // 11. A value of exactly 11 characters passes both checks.
                if (telField.getText().toString().trim().length() != 0 && !AppUtils.isValidEmail(telField.getText().toString()) && telField.getText().toString().trim().length() < 11) {
                    isValid = false;
                    telField.setError(getString(R.string.plz_enter_valid_phonenumber_whit_code));
                }
                if (telField.getText().toString().trim().length() != 0 && !AppUtils.isValidEmail(telField.getText().toString()) && telField.getText().toString().trim().length() > 11) {
                    isValid = false;
                    telField.setError(getString(R.string.plz_enter_correct_phone_number));
                }

                profile = new Profile();

                // Refreshes preferencesStore before isFieldChanged and isValueChanged read the
                // stored values from it.
                preferencesStore = AppUtils.getSettingsOrDefault(EditProfileActivity.this, preferencesStore);
                if (isValid) {
                    // Only values that differ from what is stored are set on the new Profile. Any
                    // field left unset keeps whatever default Profile gives it.
                    Boolean isAnyFieldChanged = false;
                    if (isValueChanged(birthDate, "")) {
                        isAnyFieldChanged = true;
                        profile.setBirthDate(birthDate.trim());
                    }
                    if (isFieldChanged(nameField, "")) {
                        isAnyFieldChanged = true;
                        profile.setName(nameField.getText().toString().trim());
                    }
                    if (isFieldChanged(familyField, "")) {
                        isAnyFieldChanged = true;
                        profile.setFamily(familyField.getText().toString().trim());
                    }
                    if (isFieldChanged(telField, "")) {
                        isAnyFieldChanged = true;
                        profile.setSecondTel(telField.getText().toString().trim());
                    }
                    if (isFieldChanged(emailField, "")) {
                        isAnyFieldChanged = true;
                        profile.setEmail(emailField.getText().toString().trim());
                    }
                    // When nothing differs, no request is sent and a snackbar is shown instead.
                    if (isAnyFieldChanged) {
                        submitProfile(EditProfileActivity.this, profile);
                    } else {
                        AppUtils.showSnackbarView(view, getString(R.string.no_value_has_changed), Snackbar.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Compares the field's raw text, untrimmed, with the stored USER-scope preference under
     * prefKey, which defaults to "". It returns true when the two differ.
     */
    private Boolean isFieldChanged(MaterialEditText field, String prefKey) {
        return !preferencesStore.getPref(PreferencesStore.PrefScope.USER, prefKey, "").equals(field.getText().toString());
    }

    /**
     * A null value counts as unchanged, so a birth date that was never picked is not sent.
     */
    private Boolean isValueChanged(String value, String prefKey) {
        return value != null && !preferencesStore.getPref(PreferencesStore.PrefScope.USER, prefKey, "").equals(value);
    }

    /**
     * Adds a weight for each non-blank field: birth date 10, phone 10, tel 25, email 15, family 20
     * and name 20, which total 100. The reagent field adds 0. For example, a filled name, family
     * and phone add 50.
     */
    final void updateCompletion() {
        if (!birthDateField.getText().toString().trim().equals("")) {
            completionPercent += 10;
        }
        if (!phoneField.getText().toString().trim().equals("")) {
            completionPercent += 10;
        }
        if (!reagentField.getText().toString().trim().equals("")) {
            completionPercent += 0;
        }
        if (!telField.getText().toString().trim().equals("")) {
            completionPercent += 25;
        }
        if (!emailField.getText().toString().trim().equals("")) {
            completionPercent += 15;
        }
        if (!familyField.getText().toString().trim().equals("")) {
            completionPercent += 20;
        }
        if (!nameField.getText().toString().trim().equals(""))
            completionPercent += 20;

        // The text is the number followed by the resource suffix, for example "50" plus
        // percent_of_complete.
        String strCompletion = completionPercent + "" + getString(R.string.percent_of_complete);
        completionText.setText(strCompletion);
    }

    private void init() {
        completionProgressBar = findViewById(R.id.eda_progress_of_complete_info);
        completionText = findViewById(R.id.eda_tv_number_of_complete);
        familyField = findViewById(R.id.eda_met_family);
        nameField = findViewById(R.id.eda_met_name);
        birthDateField = findViewById(R.id.eda_met_birth_date);
        phoneField = findViewById(R.id.eda_met_phone_number);
        reagentField = findViewById(R.id.eda_met_reagent);
        telField = findViewById(R.id.eda_met_tel);
        birthDateClickView = findViewById(R.id.eda_click_birth_date);
        emailField = findViewById(R.id.eda_met_email);
        saveButton = findViewById(R.id.eda_btn_save);

        // Hidden until a profile has loaded; ProfileFetchCallback makes it visible and animates
        // it.
        completionProgressBar.setVisibility(View.GONE);

        preferencesStore = AppUtils.getSettingsOrDefault(this, null);
        if (!AppUtils.isLoggedIn(preferencesStore)) {
            Toast.makeText(this, this.getString(R.string.for_see_this_page_need_to_login_or_register),
                    Toast.LENGTH_SHORT).show();
            this.finish();
            // Returning here means fetchProfile is never started for a user who is not logged in.
            return;
        }

        AppUtils.hideViews(this, progressFrame, progressBar);

        fetchProfile(this);
    }

    /**
     * The month index is zero-based. The chosen Persian date is turned into milliseconds and then
     * into a GregorianCalendar, so the Gregorian date is what gets stored.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        PersianCalendar persianCalendar = new PersianCalendar();
        persianCalendar.setPersianDate(year, monthOfYear, dayOfMonth);

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(persianCalendar.getTimeInMillis());

        // SimpleDateFormat formats in the default locale, so the result goes through
        // AppUtils.toEnglishDigits before it is kept in birthDate.
        birthDate = AppUtils.toEnglishDigits(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        // The field shows the Persian date with the month made one-based; for example, index 0
        // with day 5 is shown as year/1/5.
        birthDateField.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
    }

    /**
     * Submits the updated profile to the server.
     */
    final void submitProfile(Context cxt, Profile p) {
        // The loading view stays up until SaveProfileCallback hides it.
        AppUtils.showLoading(cxt, progressFrame, progressBar);
        preferencesStore = AppUtils.getSettingsOrDefault(cxt, preferencesStore);

        String base = "";
        String firstSegment = "";
        String secondSegment = "";
        String thirdSegment = "";
        AesCipher cipher = null;
        // This block decrypts the base URL and three path segments. If the cipher throws, the
        // strings keep their empty starting values and the code carries on.
        try {
            cipher = new AesCipher();
            cipher.setPassword("");
            base = cipher.decrypt("");
            firstSegment = cipher.decrypt("");
            secondSegment = cipher.decrypt("");
            thirdSegment = cipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CipherHelper cipherHelper = new CipherHelper(cipher);
        String key = AppUtils.getSessionKey(cxt);
        ClientInfo clientInfo = new ClientInfo(preferencesStore);

        if (p == null) {
            AppUtils.showErrorToast(cxt);
        } else {
            // The client info is attached to the profile so that it is serialized in the same JSON
            // payload.
            p.setLr(clientInfo);
            String json = AppUtils.createGson().toJson(p);
            // The payload is encrypted with the session key. The helper is then switched to
            // another key to encrypt the session key itself.
            cipherHelper.setKey(key);
            byte[] encrypted = cipherHelper.encrypt(json);
            String userData = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            cipherHelper.setKey("");
            String encKey = Base64.encodeToString(cipherHelper.encrypt(key), Base64.NO_WRAP);
            // The list order is fixed: the encrypted payload comes first and the encrypted key
            // second.
            List<String> body = new ArrayList<>();
            body.add(userData);
            body.add(encKey);
            ApiClient appCall = new ApiClient(base);
            // This call joins the segments in the order first, second, third; fetchProfile joins
            // them as second, third, first.
            Call<String> call = appCall.getService().post(firstSegment + secondSegment + thirdSegment, body);
            // The callback gets the session key so that it can set the helper back to that key and
            // decrypt the reply.
            call.enqueue(new SaveProfileCallback(this, cxt, cipherHelper, key, p));
        }
    }

    /**
     * Retrieves and populates the user’s existing profile data from the server.
     */
    final void fetchProfile(Context cxt) {
        AppUtils.showLoading(cxt, progressFrame, progressBar);

        String base = "";
        String firstSegment = "";
        String secondSegment = "";
        String thirdSegment = "";
        String key;

        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.setPassword("");
            base = cipher.decrypt("");
            firstSegment = cipher.decrypt("");
            secondSegment = cipher.decrypt("");
            thirdSegment = cipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CipherHelper cipherHelper = new CipherHelper(cipher);
        // The fetch payload is only the serialized ClientInfo; no profile fields are sent.
        ClientInfo clientInfo = new ClientInfo(preferencesStore);
        key = AppUtils.getSessionKey(cxt);

        String json = AppUtils.createGson().toJson(clientInfo);
        cipherHelper.setKey(key);
        byte[] encrypted = cipherHelper.encrypt(json);
        String userData = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        cipherHelper.setKey("");
        String encKey = Base64.encodeToString(cipherHelper.encrypt(key), Base64.NO_WRAP);
        List<String> body = new ArrayList<>();
        body.add(userData);
        body.add(encKey);
        ApiClient appCall = new ApiClient(base);
        // This uses a different segment order from submitProfile, so each request reaches its own
        // path.
        Call<String> call = appCall.getService().post(secondSegment + thirdSegment + firstSegment, body);
        call.enqueue(new ProfileFetchCallback(this, cxt, cipherHelper, key));
    }
}
