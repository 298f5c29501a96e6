/*
 * Stores app data in three private SharedPreferences files, chosen by PrefScope. Each value is
 * encrypted with a fresh AesCipher set to its second default key before it is written, and getPref
 * reverses this when reading. Save methods map model objects to fixed short keys, write only
 * fields that have values and call apply once at the end, so an exception thrown midway leaves the
 * whole batch unwritten. The same key, such as q5 or q13, can appear in both the settings file and
 * the user file without clashing, since the files are separate.
 */
package ir.evlerix.imi24.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.AesCipher;
import app.model.Branch;
import app.model.ContactDetails;
import app.model.Customer;
import app.model.NamedItem;
import app.model.Setting;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class PreferencesStore {

    private Context context;
    /**
     * settingsPrefs backs PrefScope.SETTING and testPrefs backs test. userPrefs backs USER, and
     * also All in the single-key methods.
     */
    private SharedPreferences settingsPrefs;
    private SharedPreferences userPrefs;
    private SharedPreferences testPrefs;

    /**
     * The three files are opened once here by their short names and reused by every method;
     * MODE_PRIVATE limits access to this app.
     */
    public PreferencesStore(Context ctx) {
        context = ctx;
        settingsPrefs = this.context.getSharedPreferences("s", Context.MODE_PRIVATE);
        userPrefs = this.context.getSharedPreferences("q", Context.MODE_PRIVATE);
        testPrefs = this.context.getSharedPreferences("a", Context.MODE_PRIVATE);
    }

    /**
     * All clears the three files. A scope that matches no branch, such as null, clears nothing.
     */
    public void clearPrefs(PrefScope scope) {
        if (scope == PrefScope.SETTING) {
            settingsPrefs.edit().clear().apply();
        } else if (scope == PrefScope.USER) {
            userPrefs.edit().clear().apply();
        } else if (scope == PrefScope.test) {
            testPrefs.edit().clear().apply();
        } else if (scope == PrefScope.All) {
            userPrefs.edit().clear().apply();
            settingsPrefs.edit().clear().apply();
            testPrefs.edit().clear().apply();
        }
    }

    /**
     * All falls back to the user file. The key is removed with apply, and true is returned whether
     * or not the key existed.
     */
    public Boolean removePref(PrefScope scope, String prefKey) {
        SharedPreferences.Editor editor;
        if (scope == PrefScope.SETTING) {
            editor = settingsPrefs.edit();
        } else if (scope == PrefScope.USER) {
            editor = userPrefs.edit();
        } else if (scope == PrefScope.test) {
            editor = testPrefs.edit();
        } else {
            editor = userPrefs.edit();
        }
        editor.remove(prefKey);
        editor.apply();
        return true;
    }

    /**
     * A missing key and a stored empty string both read as "", which returns defValue. Any other
     * stored value replaces defValue: it is decrypted with the same cipher setup used for writing,
     * and if decryption throws, the stored text is returned as it is. For example, a stored
     * encryption of "abc" with defValue "x" returns "abc". All reads from the user file.
     */
    public String getPref(PrefScope scope, String prefKey, String defValue) {
        String rawValue;
        if (scope == PrefScope.SETTING) {
            rawValue = settingsPrefs.getString(prefKey, "");
        } else if (scope == PrefScope.USER) {
            rawValue = userPrefs.getString(prefKey, "");
        } else if (scope == PrefScope.test) {
            rawValue = testPrefs.getString(prefKey, "");
        } else {
            rawValue = userPrefs.getString(prefKey, "");
        }
        if (!rawValue.equals("")) {
            // Cipher setup failures are only printed. A null cipher skips decryption instead of
            // failing the read.
            AesCipher cipher = null;
            try {
                cipher = new AesCipher();
                cipher.useSecondDefaultKey();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }
            if (cipher != null) {
                try {
                    rawValue = cipher.decrypt(rawValue);
                } catch (Exception e) {
                }
            }
            defValue = rawValue;
        }
        return defValue;
    }

    /**
     * Reads every field through getCommunication, so a null communication throws, is caught, and
     * returns false with nothing applied.
     */
    public Boolean saveSetting(Setting obj) {
        SharedPreferences.Editor editor = settingsPrefs.edit();
        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.useSecondDefaultKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        if (cipher != null) {
            try {
                // The key, secret and endpoint are written only when non-blank, so an empty one
                // keeps the earlier stored value. Port, version and the isTruthy result for
                // enabled are always written, turned into text by string concatenation.
                if (AppUtils.isNotBlank(obj.getCommunication().getApiKey())) {
                    editor.putString("q21", cipher.encrypt(obj.getCommunication().getApiKey()));
                }
                if (AppUtils.isNotBlank(obj.getCommunication().getApiSecret())) {
                    editor.putString("q33", cipher.encrypt(obj.getCommunication().getApiSecret()));
                }
                editor.putString("q23", cipher.encrypt(obj.getCommunication().getPort() + ""));
                editor.putString("q26", cipher.encrypt(obj.getCommunication().getVersion() + ""));
                editor.putString("q34", cipher.encrypt(AppUtils.isTruthy(obj.getCommunication().getEnabled()) + ""));
                if (AppUtils.isNotBlank(obj.getCommunication().getEndpoint())) {
                    editor.putString("q35", cipher.encrypt(obj.getCommunication().getEndpoint() + ""));
                }

                // apply updates the in-memory values at once and writes to disk in the background,
                // so a getPref right after sees the new data.
                editor.apply();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns false without writing when the cipher cannot be built, the key or value is null or
     * empty, or encryption throws. An All scope writes to the user file.
     */
    public Boolean putEncryptedPref(PrefScope scope, String prefKey, String value) {
        SharedPreferences.Editor editor;
        if (scope == PrefScope.SETTING) {
            editor = settingsPrefs.edit();
        } else if (scope == PrefScope.USER) {
            editor = userPrefs.edit();
        } else if (scope == PrefScope.test) {
            editor = testPrefs.edit();
        } else {
            editor = userPrefs.edit();
        }
        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.useSecondDefaultKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        if (cipher != null && prefKey != null && value != null && !prefKey.equals("") && !value.equals("")) {
            try {
                editor.putString(prefKey, cipher.encrypt(value));
                editor.apply();
                return true;
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Follows the same rules as putEncryptedPref with the USER scope: a null or empty key or value
     * returns false and leaves the stored value untouched.
     */
    public Boolean saveUserPref(String key, String value) {
        SharedPreferences.Editor editor = userPrefs.edit();
        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.useSecondDefaultKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        if (cipher != null && key != null && value != null && !key.equals("") && !value.equals("")) {
            try {
                editor.putString(key, cipher.encrypt(value));
                editor.apply();
                return true;
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Writes the branch's address, latitude, longitude, name, and the morning and afternoon start
     * and end times into the settings file. Blank fields are skipped and keep their earlier
     * values. A null details object throws before apply, and false is returned.
     */
    public Boolean saveBranchInfo(Branch obj) {
        SharedPreferences.Editor editor = settingsPrefs.edit();
        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.useSecondDefaultKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        if (cipher != null) {
            try {
                if (AppUtils.isNotBlank(obj.getDetails().getAddress())) {
                    editor.putString("q5", cipher.encrypt(obj.getDetails().getAddress()));
                }
                if (AppUtils.isNotBlank(obj.getDetails().getLatitude())) {
                    editor.putString("q10", cipher.encrypt(obj.getDetails().getLatitude()));
                }
                if (AppUtils.isNotBlank(obj.getDetails().getLongitude())) {
                    editor.putString("q11", cipher.encrypt(obj.getDetails().getLongitude()));
                }
                if (AppUtils.isNotBlank(obj.getName())) {
                    editor.putString("q27", cipher.encrypt(obj.getName()));
                }
                if (AppUtils.isNotBlank(obj.getDetails().getMorningStart())) {
                    editor.putString("q17", cipher.encrypt(obj.getDetails().getMorningStart()));
                }
                if (AppUtils.isNotBlank(obj.getDetails().getMorningEnd())) {
                    editor.putString("q18", cipher.encrypt(obj.getDetails().getMorningEnd()));
                }
                if (AppUtils.isNotBlank(obj.getDetails().getAfternoonStart())) {
                    editor.putString("q19", cipher.encrypt(obj.getDetails().getAfternoonStart()));
                }
                if (AppUtils.isNotBlank(obj.getDetails().getAfternoonEnd())) {
                    editor.putString("q20", cipher.encrypt(obj.getDetails().getAfternoonEnd()));
                }
                editor.apply();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Parts one, two, three, four and six are skipped when blank. Only the fifth part is always
     * written: null or empty becomes the literal text "null", which is set back on the passed
     * object, saved under m16, and stays changed for the caller.
     */
    public Boolean saveSettingsInfo(ContactDetails obj) {
        SharedPreferences.Editor editor = settingsPrefs.edit();
        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.useSecondDefaultKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        if (cipher != null) {
            try {
                if (AppUtils.isNotBlank(obj.getPartOne())) {
                    editor.putString("q12", cipher.encrypt(obj.getPartOne()));
                }
                if (AppUtils.isNotBlank(obj.getPartTwo())) {
                    editor.putString("q13", cipher.encrypt(obj.getPartTwo()));
                }
                if (AppUtils.isNotBlank(obj.getPartFour())) {
                    editor.putString("q16", cipher.encrypt(obj.getPartFour()));
                }
                if (obj.getPartFive() == null || obj.getPartFive().equals("")) {
                    obj.setPartFive("null");
                }
                editor.putString("m16", cipher.encrypt(obj.getPartFive()));
                if (AppUtils.isNotBlank(obj.getPartThree())) {
                    editor.putString("q15", cipher.encrypt(obj.getPartThree()));
                }
                if (AppUtils.isNotBlank(obj.getPartSix())) {
                    editor.putString("q00", cipher.encrypt(obj.getPartSix()));
                }
                editor.apply();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A customer whose active state equals DEPORTED's name is not saved. A null customer passes
     * that check but throws on the first field read, so false is returned with nothing written.
     */
    public Boolean saveProfileInfo(Customer customer, NamedItem company) {
        if (customer != null && AppUtils.OrderState.DEPORTED.name().equals(customer.getActive())) {
            return false;
        }
        SharedPreferences.Editor editor = userPrefs.edit();
        // Reads the current token from q6 in decrypted form and, when it is non-blank, writes it
        // back encrypted in the same batch; a blank token is left as stored.
        String currentToken = getPref(PrefScope.USER, "q6", "");
        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.useSecondDefaultKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        if (cipher != null) {
            try {
                if (AppUtils.isNotBlank(currentToken)) {
                    editor.putString("q6", cipher.encrypt(currentToken));
                }
                // Name, family, mobile and active state are skipped when blank, which keeps their
                // earlier values.
                if (AppUtils.isNotBlank(customer.getName())) {
                    editor.putString("q1", cipher.encrypt(customer.getName()));
                }
                if (AppUtils.isNotBlank(customer.getFamily())) {
                    editor.putString("q2", cipher.encrypt(customer.getFamily()));
                }
                if (AppUtils.isNotBlank(customer.getMobile())) {
                    editor.putString("q3", cipher.encrypt(customer.getMobile()));
                }
                if (AppUtils.isNotBlank(customer.getActive())) {
                    editor.putString("q13", cipher.encrypt(customer.getActive() + ""));
                }
                // Numeric fields are written only when nonzero, so a zero ID, remaining credit or
                // purchase limit leaves any earlier stored value in place.
                if (customer.getId() != 0) {
                    editor.putString("q5", cipher.encrypt(customer.getId() + ""));
                }
                if (customer.getRemainingCredit() != 0) {
                    editor.putString("tcu0", cipher.encrypt(customer.getRemainingCredit() + ""));
                }
                if (customer.getLimitedAmountPurchase() != 0) {
                    editor.putString("q16", cipher.encrypt(customer.getLimitedAmountPurchase() + ""));
                }
                // A null company writes neither q18 nor q19. A zero company ID or a blank name is
                // likewise skipped.
                if (company != null) {
                    if (company.getId() != 0) {
                        editor.putString("q18", cipher.encrypt(company.getId() + ""));
                    }
                    if (AppUtils.isNotBlank(company.getName())) {
                        editor.putString("q19", cipher.encrypt(company.getName()));
                    }
                }
                editor.apply();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only clearPrefs handles All on its own; the other scope switches send it to the user file.
     */
    public enum PrefScope {
        All,
        USER,
        SETTING,
        test
    }
}
