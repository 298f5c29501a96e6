package ir.evlerix.imi24.app.utils;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dd.CircularProgressButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.ui.adapter.GatewayAdapter;
import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.Address;
import app.model.ClientInfo;
import app.model.ContactDetails;
import app.model.DeliverySlot;
import app.model.Food;
import app.model.FoodOption;
import app.model.Message;
import app.model.NameValue;
import app.model.PaymentRequest;
import app.model.PaymentTypesResponse;
import app.model.Region;
import app.model.VoucherSummary;
import app.network.ApiClient;

import ir.evlerix.imi24.app.activity.CommentActivity;
import ir.evlerix.imi24.app.activity.ContactUs;
import ir.evlerix.imi24.app.activity.DiscountEducationActivity;
import ir.evlerix.imi24.app.activity.EditProfileActivity;
import ir.evlerix.imi24.app.activity.FoodInfoActivity;
import ir.evlerix.imi24.app.activity.InviteAFriend;
import ir.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import ir.evlerix.imi24.app.activity.MainActivity;
import ir.evlerix.imi24.app.activity.SelectAddressActivity;
import ir.evlerix.imi24.app.activity.ShoppingCartActivity;
import ir.evlerix.imi24.app.activity.SpecialFoodsActivity;
import ir.evlerix.imi24.app.activity.SplashScreenActivity;
import ir.evlerix.imi24.app.activity.StoresSelectActivity;
import ir.evlerix.imi24.app.activity.UpdateActivity;
import ir.evlerix.rest.zoodpaz.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Process-wide store flavour. showMoreMenu shows the privacy-policy item only while this
     * equals PlayStore. Any code may reassign it, and the new value applies to menus opened
     * afterwards.
     */
    public static StoreType storeType = StoreType.PlayStore;

    /**
     * Returns the USER-scope value under key q6, or empty text when nothing is stored.
     * submitPayment copies this value into ClientInfo as the device id.
     */
    public static String getUserToken(PreferencesStore settings) {

        return settings.getPref(PreferencesStore.PrefScope.USER, "q6", "");
    }

    /**
     * Builds an AesCipher, sets its password and returns whatever decrypt yields. Any exception is
     * only printed, so on failure the caller gets the empty initial value rather than an error and
     * has to treat that as a failed lookup.
     */
    public static String getSecretKey() {
        String privateKey = "";

        try {
            AesCipher aesCipher = new AesCipher();
            aesCipher.setPassword("");
            privateKey = aesCipher.decrypt("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return privateKey;
    }

    /**
     * Pins v into the range from min to max: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives
     * 0. If min is greater than max, the result is always max, because Math.min is applied last.
     */
    public static float clamp(float v, float min, float max) {
        return Math.min(max, Math.max(min, v));
    }

    /**
     * Joins the package name and the signature text with one space and hashes the result with
     * SHA-256. It keeps the first 9 bytes of the digest and Base64-encodes them without padding or
     * line breaks. Nine bytes are 72 bits, which is exactly 12 Base64 characters, and the
     * substring cuts that to 11. Returns null only if the runtime has no SHA-256 implementation.
     */
    private static String sha256Key(String packageName, String signatureCharString) {
        String stringToHash = packageName + " " + signatureCharString;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                md.update(stringToHash.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.encodeToString(Arrays.copyOfRange(md.digest(), 0, 9), Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Builds the choice list for the language picker in showMoreMenu, reusing FoodOption as a
     * holder for name, value and image. Each entry's value is the language code that the picker
     * saves, and image holds a drawable resource id converted to text. The order of entries here
     * is the order in which they are shown.
     */
    public static ArrayList<FoodOption> getLanguageList(Context context) {

        ArrayList<FoodOption> languageList = new ArrayList<>();
        FoodOption fa = new FoodOption();
        fa.setName(context.getString(R.string.lang_persian));
        fa.setValue("fa");
        fa.setImage(String.valueOf(R.drawable.ic_not_load_image));
        languageList.add(fa);

        FoodOption en = new FoodOption();
        en.setName(context.getString(R.string.lang_english));
        en.setValue("en");
        en.setImage(String.valueOf(R.drawable.ic_not_load_image));
        languageList.add(en);

        FoodOption ar = new FoodOption();
        ar.setName(context.getString(R.string.lang_arabic));
        ar.setImage(String.valueOf(R.drawable.ic_not_load_image));
        ar.setValue("ar");
        languageList.add(ar);


        return languageList;
    }

    /**
     * Returns the app-specific external Downloads directory, or the internal cache directory when
     * external storage is unavailable. installApk looks for app.apk in the directory returned
     * here. handleAction's download cases write into the external Downloads directory directly, so
     * the two point to the same place only when external storage is present.
     */
    public static File getDownloadDir(Context context) {
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir == null) {
            // Fall back to cache directory if storage is not available
            downloadDir = context.getCacheDir();
        }

        return downloadDir;
    }

    /**
     * Treats the user as LOGIN whenever USER-scope key q5 holds any non-empty text, and as GUEST
     * otherwise; this method never returns LOGOUT. getCustomerId reads the same key, so clearing
     * it, as logout and the menu's logout item do, is what turns the app back to guest mode.
     */
    public static LoginState getLoginState(PreferencesStore settings) {
        // detect user is guest or logged in
        LoginState result;

        String state = settings.getPref(PreferencesStore.PrefScope.USER, "q5", "");

        if (state.equals("")) {
            result = LoginState.GUEST;
        } else {
            result = LoginState.LOGIN;
        }

        return result;
    }

    /**
     * Returns USER-scope key q3, or empty text when it is absent. submitPayment sends this value
     * as the ClientInfo device name.
     */
    public static String getUserMobile(PreferencesStore settings) {

        return settings.getPref(PreferencesStore.PrefScope.USER, "q3", "");
    }

    /**
     * Builds a 16-character string from 62 letters and digits using SecureRandom. nextFloat
     * returns a value from 0 up to but not including 1, so the scaled index runs from 0 to 61 and
     * never reaches chars.length. For example, 0.5 times 62 gives index 31. Every call produces a
     * new value, and getSessionKey relies on this to give each request its own key.
     */
    public static String generateRandomString() {
        StringBuilder sb = new StringBuilder(16);
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        SecureRandom rand = new SecureRandom();
        while (sb.length() < 16) {
            sb.append(chars.charAt((int) (rand.nextFloat() * chars.length())));
        }
        return sb.toString();
    }

    /**
     * Creates a PreferencesStore only when a context is available and no settings object was
     * passed; a non-null settings object is returned unchanged. If both context and settings are
     * null, the result is null, so callers that dereference it must pass a context.
     */
    public static PreferencesStore getSettingsOrDefault(Context context, PreferencesStore settings) {
        if (context != null && settings == null) {
            settings = new PreferencesStore(context);
        }
        return settings;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and converts it to pixels.
     * getIdentifier returns 0 when no such resource exists, and in that case the method returns 0
     * instead of throwing.
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
        );
        if (resourceId > 0)
            result = context.getResources().getDimensionPixelSize(resourceId);

        return result;
    }

    /**
     * Formats the distance between dateFrom (now, when null) and dateTo as a single unit, checking
     * the coarsest unit first. Whole days are divided by 365, 30 and 7, then plain days are tried,
     * then minutes, hours and seconds. Example: 45 days gives 45/365 = 0 and 45/30 = 1, so the
     * month string receives 1. A date in the past gives negative counts; Java division keeps the
     * sign, so -45/30 = -1 still selects months, and Math.abs prints 1. dateTo must not be null.
     */
    public static String getTimeLeft(@NonNull Context context, Date dateFrom, Date dateTo) {
        StringBuilder result = new StringBuilder();
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(dateTo);
        int distance;

        if (dateFrom == null) {
            dateFrom = Calendar.getInstance().getTime();
        }
        distance = AppUtils.daysBetween(dateFrom, timeCal.getTime());
        if (distance / 365 == 0) {
            if (distance / 30 == 0) {
                if (distance / 7 == 0) {
                    if (distance == 0) {
                        // Reached only when less than one whole day separates the dates, so the
                        // count is recomputed in minutes from the same two instants.
                        distance = AppUtils.minutesBetween(dateFrom, timeCal.getTime());
                        if (distance / 60 == 0) {
                            if (distance == 0) {
                                // Zero whole minutes leaves less than 60 seconds. Any count up to
                                // 60, including a negative one, is printed as its absolute value
                                // with the seconds string.
                                distance = AppUtils.secondsBetween(dateFrom, timeCal.getTime());
                                if (distance <= 10) {
                                    result.append(context.getString(R.string.sec, String.valueOf(Math.abs(distance))));
                                } else if (distance <= 60) {
                                    result.append(context.getString(R.string.sec, String.valueOf(Math.abs(distance))));
                                }
                            } else {
                                result.append(context.getString(R.string.min, String.valueOf(Math.abs(distance))));
                            }
                        } else {
                            // Hours come from whole minutes divided by 60, so 119 minutes shows 1.
                            result.append(context.getString(R.string.hour, String.valueOf(Math.abs(distance / 60))));
                        }
                    } else {
                        result.append(context.getString(R.string.day, String.valueOf(Math.abs(distance))));
                    }
                } else {
                    result.append(context.getString(R.string.week, String.valueOf(Math.abs(distance / 7))));
                }

            } else {
                result.append(context.getString(R.string.month, String.valueOf(Math.abs(distance / 30))));
            }

        } else {
            result.append(context.getString(R.string.year, String.valueOf(Math.abs(distance / 365))));
        }

        return result.toString();
    }

    /**
     * Describes how long ago selectedDate was, relative to the current time. It uses the same
     * coarsest-first cascade as getTimeLeft, but each phrase appends the count, a space and an
     * "ago" string. Under one minute it chooses among three wordings by seconds: up to 10, up to
     * 30, or up to 60 with the number shown. Example: a date 3 hours 20 minutes old gives 0 days,
     * then 200 minutes, and 200/60 gives 3 hours. selectedDate must not be null.
     */
    public static String getTimeAgo(@NonNull Context context, Date selectedDate) {
        StringBuilder result = new StringBuilder();
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(selectedDate);

        Calendar now = Calendar.getInstance();

        // The distance runs from the selected date to now, so dates in the past give positive
        // counts.
        int distance = AppUtils.daysBetween(timeCal.getTime(), now.getTime());
        if (distance / 365 == 0) {
            if (distance / 30 == 0) {
                if (distance / 7 == 0) {
                    if (distance == 0) {
                        distance = AppUtils.minutesBetween(timeCal.getTime(), now.getTime());
                        if (distance / 60 == 0) {
                            if (distance == 0) {
                                distance = AppUtils.secondsBetween(timeCal.getTime(), now.getTime());
                                // A date slightly in the future gives a negative second count,
                                // which also lands in this first branch.
                                if (distance <= 10) {
                                    result.append(context.getString(R.string.now));
                                } else if (distance <= 30) {
                                    result.append(context.getString(R.string.several_sec));
                                } else if (distance <= 60) {
                                    result.append(distance);
                                    result.append(" ");
                                    result.append(context.getString(R.string.sec_ago));
                                }
                            } else {
                                result.append(distance);
                                result.append(" ");
                                result.append(context.getString(R.string.min_ago));
                            }
                        } else {
                            result.append(distance / 60);
                            result.append(" ");
                            result.append(context.getString(R.string.hour_ago));
                        }
                    } else {
                        result.append(distance);
                        result.append(" ");
                        result.append(context.getString(R.string.day_ago));
                    }
                } else {
                    result.append(distance / 7);
                    result.append(" ");
                    result.append(context.getString(R.string.week_ago));
                }

            } else {
                result.append(distance / 30);
                result.append(" ");
                result.append(context.getString(R.string.month_ago));
            }

        } else {
            result.append(distance / 365);
            result.append(" ");
            result.append(context.getString(R.string.year_ago));
        }

        return result.toString();
    }

    /**
     * Returns USER-scope key q20, or the text 0 when it is unset. isOpenNow reads a key of the
     * same name from SETTING scope as end2; the two keys are separate and share only their name.
     */
    public static String getStoreId(PreferencesStore settings) {

        return settings.getPref(PreferencesStore.PrefScope.USER, "q20", "0");
    }

    /**
     * Returns USER-scope key q5, the same key that getLoginState tests. A non-empty value here
     * means the user counts as logged in.
     */
    public static String getCustomerId(PreferencesStore settings) {

        return settings.getPref(PreferencesStore.PrefScope.USER, "q5", "");
    }

    /**
     * Hides view 300 ms later on the calling thread's Looper. The no-argument Handler constructor
     * binds to the current thread's Looper, so this method must be called from a thread that has
     * one, normally the main thread. The null check runs when the task fires, not when it is
     * posted.
     */
    public static void hideViewDelayed(final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Shared Gson factory that writes and reads every Date as yyyy-MM-dd HH:mm:ss. parseMessage
     * uses the same pattern for created_at, so dates written here and dates parsed there have the
     * same format.
     */
    public static Gson createGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    /**
     * Uses the window token of the activity's content root, so the keyboard can be hidden even
     * when no particular view holds focus. Nothing happens if the root view or the input service
     * is missing.
     */
    public static void hideKeyboard(@NonNull Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hides the keyboard for the window that holds view. view must not be null, because its window
     * token is read without a check.
     */
    public static void hideKeyboardInView(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Works like hideKeyboardInView, but takes the context from the view itself.
     */
    public static void hideKeyboardFromView(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides both views only when viewMain is non-null. viewToCheckExistence is not checked for
     * null, so it must be non-null whenever viewMain is.
     */
    public static void hideViews(Context context, View viewMain, View viewToCheckExistence) {
        if (viewMain != null) {
            viewMain.setVisibility(View.GONE);
            viewToCheckExistence.setVisibility(View.GONE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a server error code to user feedback. A 404 either logs the user out with an
     * inactive-account message or asks the user to contact support. A 500 shows a server-problem
     * message, and any other code shows the generic error toast. logoutIfInActive is a boxed
     * Boolean that is unboxed only for 404, so null is accepted for other codes but throws for
     * 404.
     */
    public static void handleErrorCode(@NonNull Context context, int errorCode, Boolean logoutIfInActive) {
        if (errorCode == 404) {
            if (logoutIfInActive) {
                // getSettingsOrDefault with null settings creates a store from context. logout
                // then clears every scope of that store, not just USER.
                logout(AppUtils.getSettingsOrDefault(context, null));
                Toast.makeText(context,
                        context.getString(R.string.your_account_not_active_from_admin_need_to_login_again),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getString(R.string.plz_contact_support_or_refresh_start),
                        Toast.LENGTH_LONG).show();
            }

        } else if (errorCode == 500) {
            Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
        } else {
            showErrorToast(context);
        }
    }

    /**
     * Starts a gateway payment for amount through the gateway chosen in item; the item's option id
     * becomes the gateway type id. The server address and three path pieces come from
     * AesCipher.decrypt. If any decrypt call throws, the remaining values keep their empty initial
     * values and the request is still sent. The body is PaymentRequest JSON wrapped in the
     * two-part envelope. The response goes to WebViewCallback together with the button, dialog,
     * item, amount, cipher helper and session key.
     */
    static void submitPayment(Context context, CircularProgressButton btnPay, Dialog dialogSelectGateway, FoodOption item
            , int amount) {
        String merchantId = "";
        String transactionAgentList = "";
        String transactionAgentSubmit = "";
        String ip = "";
        AesCipher aesCipher = null;
        PreferencesStore settings = getSettingsOrDefault(context, null);
        // Setting 0 and then 1 moves the button from its idle value into the progress range, so it
        // starts showing loading from a known state.
        btnPay.setProgress(0);
        btnPay.setProgress(1);

        try {
            aesCipher = new AesCipher();

            // first decrypt ip
            aesCipher.setPassword("");
            // All four decrypt calls share one cipher and one password. Their results are the
            // service base and three pieces that are later joined into the endpoint path.
            ip = aesCipher.decrypt("");
            transactionAgentSubmit = aesCipher.decrypt("");
            transactionAgentList = aesCipher.decrypt("");
            merchantId = aesCipher.decrypt("");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The helper wraps the cipher built above. Its key is switched twice below, so the order
        // of the setKey and encrypt calls decides which key each output is encrypted with.
        CipherHelper cipherHelper = new CipherHelper(aesCipher);

        // create key of session and encrypt the data by this
        String sessionKey = getSessionKey(context);

        // ClientInfo starts from the stored settings. Its device fields are then overwritten with
        // the user token, customer id and mobile read from USER scope.
        ClientInfo clientInfo = new ClientInfo(settings);
        clientInfo.setDeviceId(AppUtils.getUserToken(settings));
        clientInfo.setDeviceUuid(AppUtils.getCustomerId(settings));
        clientInfo.setDeviceName(AppUtils.getUserMobile(settings));

        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.setAmount(amount);
        paymentRequest.setGatewayTypeId(item.getOptionId());
        paymentRequest.setLocationRequest(clientInfo);

        Gson gson = createGson();
        String requestStr = gson.toJson(paymentRequest);
        // Order matters here. The payload must be encrypted while the helper holds the session
        // key, and only then is the key switched so the session key itself can be encrypted.
        // Swapping these steps would encrypt the payload under the wrong key.
        cipherHelper.setKey(sessionKey);
        String encryptedReq = Base64.encodeToString(cipherHelper.encrypt(requestStr), Base64.NO_WRAP);
        cipherHelper.setKey("");
        String encryptedSession = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
        // The server receives a list of exactly two Base64 strings: index 0 is the encrypted
        // payload and index 1 is the encrypted session key.
        List<String> request = new ArrayList<>();
        request.add(encryptedReq);
        request.add(encryptedSession);

        // The decrypted address is the service base. The endpoint path joins the list piece, the
        // merchant id and the submit piece, in that order. At this point the helper holds the
        // second key, not the session key, which is why sessionKey is also passed to the callback
        // separately.
        ApiClient apiClient = new ApiClient(ip);
        apiClient.getService().sendRequest(transactionAgentList + merchantId + transactionAgentSubmit, request)
                .enqueue(new WebViewCallback(btnPay, cipherHelper, sessionKey, context,
                        dialogSelectGateway, item, amount));

    }

    /**
     * Returns true when the active network is connected or still connecting. A missing
     * ConnectivityManager or no active network gives false. The result says nothing about whether
     * the server can be reached.
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        //check network
        boolean isNetworkConnect = false;

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // conMgr can be null when the service is unavailable, so it is checked before the active
        // network is read.
        NetworkInfo activeNetwork = conMgr != null ? conMgr.getActiveNetworkInfo() : null;
        if (activeNetwork != null && activeNetwork
                .isConnectedOrConnecting()) {
            isNetworkConnect = true;
        }
        return isNetworkConnect;
    }

    /**
     * Accepts exactly eight characters drawn from lowercase a-z and 0-9: ab12cd34 passes, while
     * AB12cd34 and ab12cd3 fail. The pattern is compiled again on every call, and a null code
     * throws.
     */
    public static boolean isValidCode(CharSequence code) {
        String codePattern = "^[a-z0-9]{8,8}$";
        Pattern pattern = Pattern.compile(codePattern);
        Matcher matcher = pattern.matcher(code);
        return matcher.matches();
    }

    /**
     * Applies a percentage discount using integer arithmetic that truncates toward zero. A 20
     * percent discount on 45000 gives 45000 * 80 / 100 = 36000, and 15 percent on 999 gives 84915
     * / 100 = 849. The product main_price * (100 - offPercent) must fit in an int, so at 0 percent
     * prices above about 21,474,836 overflow. An offPercent above 100 gives a negative price.
     */
    public static int calculateDiscount(int offPercent, int main_price) {
        int price = main_price;
        price = (price * (100 - offPercent)) / 100;
        return price;
    }

    /**
     * Rejects null or empty text before applying the platform's email pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Opens the dialer with phoneNo already filled in, using ACTION_DIAL, which lets the user
     * confirm before a call is placed. ActivityNotFoundException is not caught here.
     */
    public static void dialPhone(@NonNull Context context, String phoneNo) {
        Uri call = Uri.parse("tel:" + phoneNo);
        Intent surf = new Intent(Intent.ACTION_DIAL, call);
        context.startActivity(surf);
    }

    /**
     * Plays an animation that sends baseView toward the shopping-cart tab icon in MainActivity's
     * bottom bar; for any other activity the method does nothing. startScaleDuration is passed to
     * ViewExploder as its return duration, and endScaleDuration as its main duration. callback
     * must be non-null: its onStart and onEnd receive the activity when the animator starts and
     * ends. Cancel and repeat events are ignored.
     */
    public static void showCartAnimation(Activity activity, View baseView, float endScale,
                                         int startScaleDuration, int endScaleDuration,
                                         final ActivityCallback callback) {
        if (activity instanceof MainActivity) {
            LinearLayout container = activity.findViewById(R.id.bottom_navigation_bar_item_container);
            // The cart tab is found by its position among the bar's children, so the order in
            // MainActivity.MainTab must match the order of those children. The icon id differs
            // between shifting and fixed modes, so both ids are tried.
            View tab = container.getChildAt(MainActivity.MainTab.ShoppingCart.getPosition());
            // the cart tab's icon: its id depends on the bar's mode (shifting or fixed)
            View tabIcon = tab.findViewById(R.id.shifting_bottom_navigation_icon);
            if (tabIcon == null)
                tabIcon = tab.findViewById(R.id.fixed_bottom_navigation_icon);

            new ViewExploder().from(activity).setTarget(baseView).setReturnDuration(startScaleDuration)
                    .setEndScale(endScale).setDuration(endScaleDuration).setAnchor(tabIcon).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onStart(activity);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onEnd(activity);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    /**
     * Dials the fixed support number by going through handleAction with ActionType.Call, which
     * ends in dialPhone.
     */
    public static void callSupport(final Context context) {
        AppUtils.handleAction(context,"02155501234", AppUtils.ActionType.Call,
                null, null);
    }

    /**
     * Counts whole minutes from dateOne to dateTwo, truncated toward zero, and negative when
     * dateTwo is earlier. For example, 119 seconds gives 1 and -119 seconds gives -1; the long
     * result is narrowed to int.
     */
    private static int minutesBetween(Date dateOne, Date dateTwo) {
        long duration = dateTwo.getTime() - dateOne.getTime();
        long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        return (int) diffInMinutes;
    }

    /**
     * Asks the launcher to add a home-screen shortcut that opens SplashScreenActivity, using the
     * app name and the launcher icon. It relies on the INSTALL_SHORTCUT broadcast, which only
     * launchers that listen for that action handle. The duplicate extra set to false asks them not
     * to add a second copy.
     */
    public static void addShortcut(Context context) {
        //Adding shortcut on Home screen
        Intent shortcutIntent = new Intent(context,
                SplashScreenActivity.class);

        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.app_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context,
                        R.mipmap.ic_launcher));

        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra("duplicate", false);  //may it's already there so don't duplicate
        context.sendBroadcast(addIntent);
    }

    /**
     * Shows a short toast with the generic error text. handleErrorCode and encryptJson use it as
     * their fallback message.
     */
    public static void showErrorToast(@NonNull Context context) {
        Toast.makeText(context,
                context.getText(R.string.error_in_info_or_app),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast confirming that a comment was submitted.
     */
    public static void showSubmitSuccess(@NonNull Activity activity) {
        Toast.makeText(activity,
                activity.getText(R.string.your_comment_has_been_submitted),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Central navigation switch that turns each ActionType into a tab change, an activity start, a
     * download, a dial or a browser launch. data carries the URL or phone number for cases that
     * need one, and message supplies category or food ids. When activity is MainActivity, its
     * bottom bar switches tab in place instead of starting a new MainActivity. None falls through
     * with no action, and a null actionType throws on the switch.
     */
    public static void handleAction(final Context context, String data, ActionType actionType,
                                    Message message, Activity activity) {
        PreferencesStore settings = getSettingsOrDefault(context, null);

        switch (actionType) {
            case WebView:
                // WebView opens data with any app that handles ACTION_VIEW. If no such app exists,
                // the user sees a toast instead of a crash.
                Intent intentLink = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                try {
                    context.startActivity(intentLink);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, context.getString(R.string.you_have_not_app_for_show_profile_resume), Toast.LENGTH_SHORT).show();
                }
                break;
            case UserLogin:
            case UserNotLogin:
            case Home:
                // All three login-related actions land on the food menu tab. Outside MainActivity,
                // the tab's position in MainActivity.MainTab travels in the extra m1.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).bottomNavigationBar.selectTab(MainActivity.MainTab.FoodMenu.getPosition(),
                            true);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("m1", MainActivity.MainTab.FoodMenu.getPosition());
                    context.startActivity(intent);
                }

                break;
            case Message:
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).bottomNavigationBar.selectTab(MainActivity.MainTab.Message.getPosition(),
                            true);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("m1", MainActivity.MainTab.Message.getPosition());
                    context.startActivity(intent);
                }

                break;
            case Store:
                context.startActivity(new Intent(context, StoresSelectActivity.class));
                break;
            case Vip:
                context.startActivity(UiHelper.createVipIntent(context));
                break;
            case Search:
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).bottomNavigationBar.selectTab(MainActivity.MainTab.Search.getPosition(),
                            true);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("m1", MainActivity.MainTab.Search.getPosition());
                    context.startActivity(intent);
                }

                break;
            case Delivery:
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).bottomNavigationBar.selectTab(MainActivity.MainTab.DeliveryState.getPosition(),
                            true);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("m1", MainActivity.MainTab.DeliveryState.getPosition());
                    context.startActivity(intent);
                }

                break;
            case ShoppingCart:
                context.startActivity(new Intent(context, ShoppingCartActivity.class));
                break;
            case Category:
                // The category to show is passed through the static MainActivity.lastSelectedIndex
                // rather than an extra, so it must be set before the tab is selected or the
                // activity starts. Inside MainActivity, a null message keeps the previous index.
                // Outside MainActivity, a null message means nothing happens at all.
                if (activity != null && activity instanceof MainActivity) {
                    if (message != null) {
                        MainActivity.lastSelectedIndex = message.getCategoryId();
                    }
                    ((MainActivity) activity).bottomNavigationBar.selectTab(MainActivity.MainTab.FoodMenu.getPosition(),
                            true);
                } else {
                    if (message != null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("m1", MainActivity.MainTab.FoodMenu.getPosition());
                        MainActivity.lastSelectedIndex = message.getCategoryId();
                        context.startActivity(intent);
                    }
                }

                break;
            case FoodInfo:
                // Without a message there is no food id, so the action falls back to Home with the
                // same arguments.
                if (message != null) {
                    Intent intent = new Intent(context, FoodInfoActivity.class);
                    intent.putExtra("", message.getFoodId());
                    context.startActivity(intent);
                } else {
                    handleAction(context, data, ActionType.Home, message, activity);
                }
                break;
            case DownloadFileApk:
            case DOWNLOAD_FILE_APK:
                // Both APK download constants queue a system DownloadManager job that saves
                // app.apk into the app's external Downloads directory, the file that installApk
                // later looks for. The job may run over Wi-Fi or mobile data, including while
                // roaming, and shows a notification while in progress. It is hidden from the
                // downloads list.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(data));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(true);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setTitle(context.getString(R.string.update));
                request.setDescription(context.getString(R.string.update) + " " + context.getString(R.string.app_name));
                request.setVisibleInDownloadsUi(false);
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "app.apk");

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager != null) {
                    long downloadId = downloadManager.enqueue(request);
                    // Stores the enqueue id, encrypted, under SETTING key dd0. DownloadFile writes
                    // the same key, so whichever download was queued last is the one kept. If
                    // DownloadManager is unavailable, nothing is queued or saved.
                    settings.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "dd0", "" + downloadId);
                }
                break;
            // Both phone constants open the dialer with data as the number.
            case Call:
            case CONTACT:
                dialPhone(context, data);
                break;
            case EditProfile:
                context.startActivity(new Intent(context, EditProfileActivity.class));
                break;
            case ContactUs:
                context.startActivity(new Intent(context, ContactUs.class));
                break;
            case InviteAFriend:
                context.startActivity(new Intent(context, InviteAFriend.class));
                break;
            // Three constants share the custom-tab path. The tab uses the app's action bar colour,
            // shows the page title, hides the URL bar on scroll and offers the default share item.
            // Any exception from launchUrl falls back to a plain ACTION_VIEW intent for the same
            // URL.
            case DownloadNewVersion:
            case CUSTOM_TAB_CHROME:
            case CustomTabChrome:
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .addDefaultShareMenuItem()
                        .setToolbarColor(context.getResources().getColor(R.color.action_bar_bg_color))
                        .setShowTitle(true)
                        .enableUrlBarHiding().build();
                try {
                    customTabsIntent.launchUrl(context, Uri.parse(data));
                } catch (Exception ex) {
                    // if not found app we use this method to show chrome
                    Intent intentCustome = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    context.startActivity(intentCustome);
                }
                break;
            // Opens the comment screen for the message's food id, with the boolean extras q8 and
            // q88 set to true. Without a message, the user only sees a load-problem toast.
            case CommentOfFood:
                if (message != null) {
                    Intent commentOfFod = new Intent(context, CommentActivity.class);
                    commentOfFod.putExtra("q2", message.getFoodId());
                    commentOfFod.putExtra("q8", true);
                    commentOfFod.putExtra("q88", true);
                    context.startActivity(commentOfFod);
                } else {
                    Toast.makeText(context, context.getString(R.string.problem_in_load), Toast.LENGTH_SHORT).show();
                }

                break;
            // SendComment does not open a comment form; it sends the user to the app's store
            // listing through rateApp.
            case SendComment:
                rateApp(context);
                break;
            // Uses the same DownloadManager setup as the APK case, except that the file is saved
            // as image.png; the notification still uses the update title and description.
            case DownloadFile:
                DownloadManager.Request requestDownloadApk = new DownloadManager.Request(Uri.parse(data));
                requestDownloadApk.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                requestDownloadApk.setAllowedOverRoaming(true);
                requestDownloadApk.allowScanningByMediaScanner();
                requestDownloadApk.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                requestDownloadApk.setTitle(context.getString(R.string.update));
                requestDownloadApk.setDescription(context.getString(R.string.update) + " " + context.getString(R.string.app_name));
                requestDownloadApk.setVisibleInDownloadsUi(false);
                requestDownloadApk.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "image.png");

                DownloadManager downloadManagerApk = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManagerApk != null) {
                    long downloadId = downloadManagerApk.enqueue(requestDownloadApk);
                    settings.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "dd0", "" + downloadId);
                }

                break;
            // Starts the login or register screen with the boolean extra q6 set to true.
            case Login:
                Intent intentLogin = new Intent(context, LoginOrRegisterActivity.class);
                intentLogin.putExtra("q6", true);
                context.startActivity(intentLogin);
                break;
            case DirectWebView:
                openInBrowser(context, data);
                break;
            case DiscountEducation:
                context.startActivity(new Intent(context, DiscountEducationActivity.class));
                break;
            case SpacialFood:
                context.startActivity(new Intent(context, SpecialFoodsActivity.class));
                break;
            case AddNewAddress:
                context.startActivity(new Intent(context, SelectAddressActivity.class));
                break;
            case Update:
                context.startActivity(new Intent(context, UpdateActivity.class));
                break;

        }
    }

    /**
     * Groups thousands with the pattern #,###: 45000 becomes 45,000, and 1234.6 rounds to 1,235
     * under DecimalFormat's default half-even rounding. The grouping symbol follows the default
     * locale. Empty input gives empty output; null or non-numeric text throws, so the input must
     * be numeric text.
     */
    public static String formatPrice(String price) {
        if (!price.isEmpty()) {
            double parsed = Double.parseDouble(price);
            DecimalFormat formatter = new DecimalFormat("#,###");
            return formatter.format(parsed);
        } else {
            return "";
        }

    }

    /**
     * Launches the installer for app.apk in getDownloadDir when that file exists, and otherwise
     * does nothing. From Android N onward, the file is shared through FileProvider under the
     * authority made of the package name plus .download_folder; that authority must match a
     * provider declared in the app, and the intent grants read permission. Older versions pass a
     * file URI with ACTION_VIEW. Any exception, such as an unknown authority, is only printed.
     */
    public static void installApk(Context context) {

        File fileToInstall = new File(AppUtils.getDownloadDir(context),
                "app.apk");
        try {
            if (fileToInstall.exists()) {
                Uri fileUri = Uri.fromFile(fileToInstall);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".download_folder", fileToInstall);
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the
                    // installer, and CLEAR_TASK starts it in a fresh task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every character that is not a digit, so a1b-2 3 becomes 123. Empty input returns
     * empty text, and null input throws on isEmpty.
     */
    public static String digitsOnly(String strInput) {
        String result = "";
        if (!strInput.isEmpty()) {
            result = strInput.replaceAll("\\D+", "");
        }
        return result;
    }

    /**
     * Returns true only when getLoginState reports LOGIN, which means USER key q5 is non-empty.
     */
    public static Boolean isLoggedIn(PreferencesStore settings) {

        return AppUtils.getLoginState(settings) == LoginState.LOGIN;
    }

    /**
     * Returns a new 16-character value from generateRandomString on each call, so every envelope
     * built by submitPayment, sendCreditRequest or encryptJson gets its own session key.
     */
    public static String getSessionKey(Context context) {
        return generateRandomString();
    }

    /**
     * Shows either the original price struck through next to the discounted price, or the original
     * price alone. The product discount percent is applied first. Then, when the local count
     * reaches the first tariff's minimum count, the tariff percent stored in the food's local size
     * id is applied to that result. Example: price 50000 with a 10 percent product discount gives
     * 45000; a stored tariff of 5 then gives 45000 * 95 / 100 = 42750, shown through the toman_
     * string.
     */
    public static void updatePriceView(Context context, Food food, TextView priceTextView, TextView offPriceTextView) {

        // Either kind of discount makes the second label a candidate. With neither, the else
        // branch resets both views.
        if (food.getDiscountProduct() != null || AppUtils.isNotEmpty(food.getDiscountTariffs())) {
            int newPrice = food.getPrice();

            if (food.getDiscountProduct() != null) {

                offPriceTextView.setVisibility(View.VISIBLE);
                // OR-ing the flag keeps the existing paint flags and adds strike-through to the
                // original price.
                priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                newPrice = calculateDiscount(food.getDiscountProduct().getAmount(), newPrice);
                offPriceTextView.setText(context.getString(R.string.toman_, AppUtils.formatPrice(String
                        .valueOf(newPrice))));
            }

            // The tariff percent is read from the food's local size id, which applyDiscount sets
            // before calling this method. Here the count only has to reach the first tariff's
            // minimum.
            if (AppUtils.isNotEmpty(food.getDiscountTariffs()) && food.getLocalCount() >= food.getDiscountTariffs()
                    .get(0).getMinCount()) {
                offPriceTextView.setVisibility(View.VISIBLE);
                priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                newPrice = calculateDiscount(food.getLocalSizeId(), newPrice);
                offPriceTextView.setText(context.getString(R.string.toman_, AppUtils.formatPrice(String
                        .valueOf(newPrice))));
            }

            // When neither discount changed the price, for example with a product discount of 0
            // percent, the strike-through and the second label are removed. Setting the flags to
            // ANTI_ALIAS_FLAG alone replaces every flag, and that is what clears the
            // strike-through.
            if (newPrice == food.getPrice()) {
                priceTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                offPriceTextView.setVisibility(View.GONE);
            }
        } else {
            priceTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            offPriceTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Checks the current time against opening windows stored in SETTING keys q17, q18, q19 and
     * q20, passed as start1, end1, start2 and end2. Unset keys default to empty text, which fails
     * to parse and so selects isTimeInRange's fallback hours.
     */
    public static Boolean isOpenNow(@NonNull Context context, PreferencesStore settings) {
        settings = getSettingsOrDefault(context, settings);
        return isTimeInRange(settings.getPref(PreferencesStore.PrefScope.SETTING,
                "q17", ""), settings.getPref(PreferencesStore.PrefScope.SETTING,
                "q18", "")
                , settings.getPref(PreferencesStore.PrefScope.SETTING, "q19", "")
                , settings.getPref(PreferencesStore.PrefScope.SETTING, "q20", ""));
    }

    /**
     * Rounds num to the nearest multiple of 10 to the power of power, with halves rounded up.
     * roundToPower(12345, 3) goes 12.345, then 12, then 12000, while roundToPower(12500, 3) gives
     * 13000. A power of 0 returns num unchanged.
     */
    public static int roundToPower(int num, int power) {
        double fact = Math.pow(10, power);
        double val = Math.round(num / fact);
        return (int) (val * fact);
    }

    /**
     * Decides whether the current time falls inside one opening window or inside either of two.
     * When end1 equals start2, the windows touch and are checked as a single window from start1 to
     * end2; for example 11:00-16:00 and 16:00-23:00 become 11:00-23:00. A window matches only when
     * its end is later than its start on the same day.
     */
    public static Boolean isTimeInRange(String start1, String end1, String start2, String end2) {
        if (end1.equals(start2)) {
            // HH:mm reads 24-hour times. Text after the minutes is not part of the pattern, so
            // parsing stops there.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date dateStartStr;
            Date dateEndStr;
            try {
                dateStartStr = format.parse(start1);
                dateEndStr = format.parse(end2);
            } catch (ParseException ex) {
                Calendar cStart = Calendar.getInstance();
                cStart.set(Calendar.HOUR_OF_DAY, 11);
                dateStartStr = cStart.getTime();

                Calendar cEnd = Calendar.getInstance();
                cEnd.set(Calendar.HOUR_OF_DAY, 23);
                dateEndStr = cEnd.getTime();
            }

            Calendar startTime = Calendar.getInstance();
            // Only the hour and minute are copied onto a calendar for today, so the parsed date,
            // which SimpleDateFormat leaves in 1970, plays no part in the comparison.
            startTime.set(Calendar.HOUR_OF_DAY, dateStartStr.getHours());
            startTime.set(Calendar.MINUTE, dateStartStr.getMinutes());
            Date dateStart = startTime.getTime();

            Calendar endTime = Calendar.getInstance();
            endTime.set(Calendar.HOUR_OF_DAY, dateEndStr.getHours());
            endTime.set(Calendar.MINUTE, dateEndStr.getMinutes());
            Date dateEnd = endTime.getTime();

            //all times are from java.util.Date
            Date now = new Date();
            return now.after(dateStart) && now.before(dateEnd);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date dateStartStr1;
            Date dateEndStr1;
            Date dateStartStr2;
            Date dateEndStr2;

            try {

                dateStartStr1 = format.parse(start1);
                dateEndStr1 = format.parse(end1);
                dateStartStr2 = format.parse(start2);
                dateEndStr2 = format.parse(end2);

            } catch (ParseException ex) {
                Calendar cStart1 = Calendar.getInstance();
                cStart1.set(Calendar.HOUR_OF_DAY, 11);
                dateStartStr1 = cStart1.getTime();

                Calendar cEnd1 = Calendar.getInstance();
                cEnd1.set(Calendar.HOUR_OF_DAY, 16);
                dateEndStr1 = cEnd1.getTime();

                Calendar cStart2 = Calendar.getInstance();
                cStart2.set(Calendar.HOUR_OF_DAY, 18);
                dateStartStr2 = cStart2.getTime();

                Calendar cEnd2 = Calendar.getInstance();
                cEnd2.set(Calendar.HOUR_OF_DAY, 23);
                dateEndStr2 = cEnd2.getTime();
            }

            Calendar startTime1 = Calendar.getInstance();
            startTime1.set(Calendar.HOUR_OF_DAY, dateStartStr1.getHours());
            startTime1.set(Calendar.MINUTE, dateStartStr1.getMinutes());
            Date dateStart1 = startTime1.getTime();

            Calendar endTime2 = Calendar.getInstance();
            endTime2.set(Calendar.HOUR_OF_DAY, dateEndStr2.getHours());
            endTime2.set(Calendar.MINUTE, dateEndStr2.getMinutes());
            Date dateEnd2 = endTime2.getTime();

            Calendar endTime1 = Calendar.getInstance();
            endTime1.set(Calendar.HOUR_OF_DAY, dateEndStr1.getHours());
            endTime1.set(Calendar.MINUTE, dateEndStr1.getMinutes());
            Date dateEnd1 = endTime1.getTime();

            Calendar startTime2 = Calendar.getInstance();
            startTime2.set(Calendar.HOUR_OF_DAY, dateStartStr2.getHours());
            startTime2.set(Calendar.MINUTE, dateStartStr2.getMinutes());
            Date dateStart2 = startTime2.getTime();

            //all times are from java.util.Date
            Date now = new Date();

            // The first window is tried before the second, and being inside either one is enough.
            if (now.after(dateStart1) && now.before(dateEnd1))
                return true;
            else
                return now.after(dateStart2) && now.before(dateEnd2);
        }
    }

    /**
     * Counts whole seconds from d1 to d2, truncated toward zero by long division, and negative
     * when d2 is earlier.
     */
    public static int secondsBetween(Date d1, Date d2) {
        return (int) ((d2.getTime() - d1.getTime()) / 1000);
    }

    /**
     * Opens the app's store listing through a market URI and returns true when some app accepts
     * it. If none does, it opens the same listing as a web page and returns false, so the return
     * value tells which route was taken.
     */
    public static Boolean rateApp(@NonNull Context context) {

        String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        final Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        Boolean rateWithPlayStore = false;
        try {
            context.startActivity(goToMarket);
            rateWithPlayStore = true;
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

        return rateWithPlayStore;
    }

    /**
     * Maps true to 1 and false to 0. A null Boolean throws when unboxed.
     */
    public static int boolToInt(Boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Copies the recognised name/value pairs into one ContactDetails and saves it through
     * settings.saveSettingsInfo. Names must match exactly; unknown names are skipped, and a
     * repeated name keeps its last value. eme fills part six and emeu fills part five. A null name
     * throws on the string switch.
     */
    public static void saveFilters(ArrayList<NameValue> filters, PreferencesStore settings) {
        ContactDetails contactDetails = new ContactDetails();
        for (int i = 0; i < filters.size(); i++) {
            switch (filters.get(i).getName()) {
                case "etp":
                    contactDetails.setPartOne(filters.get(i).getValue());
                    break;
                case "dtp":
                    contactDetails.setPartTwo(filters.get(i).getValue());
                    break;
                case "ntu":
                    contactDetails.setPartThree(filters.get(i).getValue());
                    break;
                case "ftu":
                    contactDetails.setPartFour(filters.get(i).getValue());
                    break;
                case "eme":
                    contactDetails.setPartSix(filters.get(i).getValue());
                    break;
                case "emeu":
                    contactDetails.setPartFive(filters.get(i).getValue());
                    break;
            }
        }
        settings.saveSettingsInfo(contactDetails);

    }

    /**
     * Stores the food's final price in its local discount field and, when both views are given,
     * refreshes them through updatePriceView. Only foods whose exists flag is truthy are touched.
     * The base is the unit price for CheckJustPrice and count times price otherwise. A PERCENT
     * product voucher is applied next, then the tariff whose range contains the local count.
     * Example: price 20000 and count 3 give 60000; a 10 percent voucher brings that to 54000; a
     * PERCENT tariff with min 2, max 5 and amount 5 gives 54000 * 95 / 100 = 51300.
     */
    public static void applyDiscount(Context context, Food food, TextView priceTextView, TextView offPriceTextview,
                                     PriceCheckMode priceCheckMode) {


        if (AppUtils.isTruthy(food.getExists())) {
            int price;
            if (priceCheckMode == PriceCheckMode.CheckJustPrice) {
                price = food.getPrice();
            } else if (priceCheckMode == PriceCheckMode.CheckWithCount) {
                price = food.getLocalCount() * food.getPrice();
            } else {
                price = food.getLocalCount() * food.getPrice();
            }

            VoucherSummary discount = food.getDiscountProduct();
            if (discount != null) {
                food.setDiscountProduct(discount);
                // Only PERCENT vouchers change the price here; any other type, such as CASH,
                // leaves it unchanged.
                if (discount.getTypeVoucher().equals(DiscountType.PERCENT.name())) {
                    price = calculateDiscount(discount.getAmount(), price);
                }
            }
            // Tariffs are considered only when the count is greater than the first tariff's
            // minimum. A tariff matches when min < count <= max, so a count equal to min does not
            // match.
            if (AppUtils.isNotEmpty(food.getDiscountTariffs()) && food.getLocalCount() >
                    food.getDiscountTariffs().get(0).getMinCount()) {
                for (int i = 0; i < food.getDiscountTariffs().size(); i++) {
                    if (food.getLocalCount() > food.getDiscountTariffs().get(i).getMinCount() && food.getLocalCount() <= food
                            .getDiscountTariffs().get(i).getMaxCount()) {
                        if (food.getDiscountTariffs().get(i).getType().equals(DiscountType.PERCENT.name())) {
                            // The matched percent is stored in the local size id before
                            // updatePriceView runs, because that method reads it from there. The
                            // loop then stops at the first matching PERCENT tariff.
                            food.setLocalSizeId(food.getDiscountTariffs().get(i).getAmount());
                            price = calculateDiscount(food.getLocalSizeId(), price);
                            if (priceTextView != null && offPriceTextview != null)
                                AppUtils.updatePriceView(context, food, priceTextView, offPriceTextview);
                            break;
                        }
                    } else {
                        // Each tariff skipped without a match clears the stored percent and
                        // refreshes the views. A later match overwrites this, and if nothing
                        // matches the value stays 0.
                        food.setLocalSizeId(0);
                        if (priceTextView != null && offPriceTextview != null)
                            AppUtils.updatePriceView(context, food, priceTextView, offPriceTextview);
                    }
                }
            } else {
                // No tariff applies, so any percent left over from an earlier count is cleared.
                // The views are refreshed only when there was something to clear.
                if (food.getLocalSizeId() != 0) {
                    food.setLocalSizeId(0);
                    if (priceTextView != null && offPriceTextview != null)
                        AppUtils.updatePriceView(context, food, priceTextView, offPriceTextview);
                }
            }
            // The computed price is stored whether or not any discount was applied.
            food.setLocalDiscount(price);
        }

    }

    /**
     * Runs applyDiscount only for foods whose active flag is truthy; inactive foods keep their
     * previous local discount.
     */
    public static void applyDiscountIfValid(Context context, Food food, TextView priceTextView, TextView offPriceTextview,
                                            PriceCheckMode priceCheckMode) {
        if (AppUtils.isTruthy(food.getActive())) {
            applyDiscount(context, food, priceTextView, offPriceTextview, priceCheckMode);
        }

    }

    /**
     * Builds a pickup Address for the restaurant itself. Latitude and longitude come from SETTING
     * keys q10 and q11, defaulting to 0, and the address text comes from q5, prefixed with the
     * address label. Its area has id 0 and one active delivery slot with time 0, and the area and
     * address ids are also 0.
     */
    public static Address buildBranchAddress(Context context, String myLatitude, String myLongitude, String myAddress) {
        PreferencesStore settings = getSettingsOrDefault(context, null);

        String latitude = settings.getPref(PreferencesStore.PrefScope.SETTING, "q10", "0");
        String longitude = settings.getPref(PreferencesStore.PrefScope.SETTING, "q11", "0");
        String address = settings.getPref(PreferencesStore.PrefScope.SETTING, "q5", "");

        Address result = new Address();
        result.setAddress(context.getString(R.string.address) + ": " + address);
        Region area = new Region();

        int areId = 0;
        ArrayList<DeliverySlot> branch = new ArrayList<>();
        DeliverySlot branchDeliverySlot = new DeliverySlot();
        area.setName(context.getString(R.string.I_m_going_to_restaurant));
        branchDeliverySlot.setActive("Y");
        branchDeliverySlot.setTime("0");
        branch.add(branchDeliverySlot);
        area.setId(0);
        result.setArea(area);
        result.setLatitude(latitude);
        result.setLongitude(longitude);
        result.setAreaId(areId);
        result.setAddressId(0);
        area.setDeliverySlots(branch);
        return result;
    }

    /**
     * Both null and zero-size lists give false. The raw List type accepts lists of any element
     * type.
     */
    public static Boolean isNotEmpty(List listToCheckEmptyOrNot) {
        Boolean result = false;

        if (listToCheckEmptyOrNot != null && listToCheckEmptyOrNot.size() != 0) {
            result = true;
        }

        return result;
    }

    /**
     * setOnClickListener also marks the view clickable, and that is what makes it consume touches;
     * the listener body itself stays empty.
     */
    public static void setEmptyClickListener(@NonNull View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //this method used for not clicking some thing that show below the container
                }
            });
        }
    }

    /**
     * Returns strInput unchanged unless it is null, empty or only whitespace, in which case the
     * result is empty. Non-blank text is returned without trimming.
     */
    public static String ifBlankEmpty(String strInput) {
        return isNotBlank(strInput) ? strInput : "";
    }

    /**
     * Wires anchor so that each tap builds and shows the overflow popup. Items are shown or hidden
     * at tap time based on login state, stored flags and storeType, except the discount-education
     * flag, which is read once when this method runs. menuItemToHide is a menu item id, with 0
     * meaning none; a non-zero id must exist in more_tab_menu. callback.onDone runs after the
     * menu's logout item clears the USER scope.
     */
    public static void showMoreMenu(final Context context, final View anchor, final DoneCallback
            callback, int menuItemToHide) {

        final PreferencesStore settings = AppUtils.getSettingsOrDefault(context, null);
        // SETTING key q26 is read once here and captured by the listener, so a later change takes
        // effect only after showMoreMenu is called again.
        Boolean hasDiscountEducation = Boolean.parseBoolean(settings.getPref(PreferencesStore.PrefScope.SETTING,
                "q26", "false"));
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, anchor);
                popup.getMenuInflater().inflate(R.menu.more_tab_menu, popup.getMenu());
                // Every item looked up here must exist in more_tab_menu, since the code below
                // calls methods on each one without a null check.
                MenuItem logoutItem = popup.getMenu().findItem(R.id.option_menu_logout);
                MenuItem editProfileItem = popup.getMenu().findItem(R.id.option_menu_edit_profile);
                MenuItem changeLanguageItem = popup.getMenu().findItem(R.id.option_menu_change_language);
                MenuItem giftAndInvite = popup.getMenu().findItem(R.id.option_menu_present_and_take_a_gift);
                MenuItem selectAddress = popup.getMenu().findItem(R.id.option_menu_my_address);
                popup.getMenu().findItem(R.id.option_menu_choose_store);
                MenuItem privacyPolicy = popup.getMenu().findItem(R.id.option_menu_privacy);
                MenuItem updateMenu = popup.getMenu().findItem(R.id.option_menu_update);
                MenuItem specialMemberItem = popup.getMenu().findItem(R.id.option_special_member);
                MenuItem creditItem = popup.getMenu().findItem(R.id.option_menu_credit);
                MenuItem loginRegisterItem = popup.getMenu().findItem(R.id.option_menu_login_register);

                changeLanguageItem.setVisible(UiHelper.isLanguageChoiceEnabled());
                UiHelper.showCreditMenuItem(popup, settings);

                // Logged-in users see the account items, plus a credit item whose title holds the
                // formatted USER value tcu0 (0 when unset); guests see only login/register among
                // these items. The special-member item also requires the q26 flag.
                if (AppUtils.isLoggedIn(settings)) {
                    logoutItem.setVisible(true);
                    String increaseCredit = settings.getPref(PreferencesStore.PrefScope.USER,
                            "tcu0", "0");
                    creditItem.setTitle(context.getString(R.string.increase_credit_, AppUtils.formatPrice(increaseCredit)));
                    editProfileItem.setVisible(true);
                    selectAddress.setVisible(true);
                    giftAndInvite.setVisible(true);
                    loginRegisterItem.setVisible(false);
                    if (hasDiscountEducation) {
                        specialMemberItem.setVisible(true);
                    } else {
                        specialMemberItem.setVisible(false);
                    }

                } else {
                    specialMemberItem.setVisible(false);
                    logoutItem.setVisible(false);
                    creditItem.setVisible(false);
                    editProfileItem.setVisible(false);
                    selectAddress.setVisible(false);
                    giftAndInvite.setVisible(false);
                    loginRegisterItem.setVisible(true);
                }

                // The update item appears when either SETTING flag q16 or q15 parses as true.
                // Boolean.parseBoolean treats anything other than true, in any letter case, as
                // false.
                String showLocationUpdate = settings.getPref(PreferencesStore.PrefScope.SETTING, "q16", "false");
                String showLocationApkUpdate = settings.getPref(PreferencesStore.PrefScope.SETTING, "q15", "false");

                if (Boolean.parseBoolean(showLocationUpdate) || Boolean.parseBoolean(showLocationApkUpdate)) {
                    updateMenu.setVisible(true);
                } else {
                    updateMenu.setVisible(false);
                }

                // The privacy item follows the static storeType field at tap time.
                if (storeType == StoreType.PlayStore) {
                    privacyPolicy.setVisible(true);
                } else {
                    privacyPolicy.setVisible(false);
                }

                // findItem returns null for an id that is not in this menu, so a wrong id throws
                // here.
                if (menuItemToHide != 0) {
                    popup.getMenu().findItem(menuItemToHide).setVisible(false);
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.option_menu_change_language:

                                // Reuses GatewayDialog with an empty title and message and no
                                // confirm button. showGatewayChoice reports the pick immediately
                                // and then dismisses the dialog.
                                GatewayDialog gatewayDialog = new GatewayDialog(context, "", "", false);
                                gatewayDialog.showGatewayChoice(context, AppUtils.getLanguageList(context), context.getString(R.string.we_dont_have_any_language), 0, new GatewayAdapter.OnGatewaySelectedListener() {
                                    @Override
                                    public void onGatewaySelected(FoodOption value) {
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // The chosen language code goes into default
                                        // SharedPreferences, not PreferencesStore, under
                                        // lang_prefs_name, and lang_saved records that a choice
                                        // exists. apply writes the changes asynchronously.
                                        editor.putString("lang_prefs_name", value.getValue());
                                        editor.putBoolean("lang_saved", true);
                                        editor.apply();

                                        // Restarting from SplashScreenActivity with CLEAR_TASK and
                                        // NEW_TASK discards the current back stack, so every
                                        // screen is created again after the language change.
                                        Intent intent = new Intent(context, SplashScreenActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case R.id.option_menu_logout:
                                // Unlike logout, which clears every scope, this clears only the
                                // USER scope, so SETTING values survive.
                                settings.clearPrefs(PreferencesStore.PrefScope.USER);
                                callback.onDone();
                                Toast.makeText(context, context.getString(R.string.logout_successfull), Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            case R.id.option_menu_contact_us:
                                handleAction(context, null, ActionType.ContactUs, null, null);
                                break;
                            case R.id.option_discount_education:
                                AppUtils.handleAction(context, null, AppUtils.ActionType.DiscountEducation, null, null);
                                break;
                            case R.id.option_menu_my_address:
                                AppUtils.handleAction(context, null, AppUtils.ActionType.AddNewAddress, null, null);
                                break;
                            case R.id.option_menu_edit_profile:
                                AppUtils.handleAction(context, null, AppUtils.ActionType.EditProfile, null, null);
                                break;
                            case R.id.option_menu_present_and_take_a_gift:
                                AppUtils.handleAction(context, null, AppUtils.ActionType.InviteAFriend, null, null);
                                break;
                            case R.id.option_menu_choose_store:
                                AppUtils.handleAction(context, null, AppUtils.ActionType.Store, null, null);
                                break;
                            case R.id.option_menu_privacy:
                                // The privacy page address comes from a string resource and opens
                                // in a custom tab.
                                AppUtils.handleAction(context, context.getString(R.string.privacy_app), AppUtils.ActionType.CustomTabChrome, null, null);
                                break;
                            case R.id.option_menu_login_register:

                                AppUtils.handleAction(context, null, ActionType.Login, null, null);
                                break;
                            case R.id.option_menu_update:

                                AppUtils.handleAction(context, null, ActionType.Update, null, null);

                                break;
                            case R.id.option_special_member:
                                AppUtils.handleAction(context, null, ActionType.Vip, null, null);
                                break;
                            case R.id.option_menu_credit:

                                // With no popup view and no progress bar passed, sendCreditRequest
                                // shows its own ProgressDialog.
                                sendCreditRequest(context, null, null, new CreditCallback() {

                                    @Override
                                    public void onCreditLoaded(final PaymentTypesResponse paymentTypeResponse) {
                                        // Every payment type whose type text equals CREDIT opens
                                        // its own CreditDialog, so two such entries would open two
                                        // dialogs.
                                        for (int i = 0; i < paymentTypeResponse.getPaymentTypes().size(); i++) {
                                            app.model.PaymentType item = paymentTypeResponse.getPaymentTypes().get(i);
                                            if (item.getType().equals(AppUtils.PaymentType.CREDIT.name())) {

                                                new CreditDialog(context,
                                                        context.getString(R.string.increase_credit), "", item);

                                            }
                                        }

                                    }
                                });

                                break;
                        }
                        // Every click is reported as handled, including ids that have no case.
                        return true;
                    }
                });
                // PopupMenu does not draw item icons by default. Reflection reaches the private
                // mPopup helper and calls its setForceShowIcon so that icons appear. If the field
                // or method is missing, the exception is caught and the menu is still shown.
                try {
                    Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mPopup.setAccessible(true);
                    Object menuPopupHelper = mPopup.get(popup);
                    Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                } catch (Exception e) {
                    //showing popup menu
                    popup.show();
                }
                popup.show();
            }
        });
    }

    /**
     * Returns false for null, empty and whitespace-only text; text with surrounding spaces, such
     * as " a ", counts as not blank.
     */
    public static Boolean isNotBlank(String strInput) {
        return strInput != null && !strInput.trim().equals("");
    }

    /**
     * SHOW_IMPLICIT is a soft request that the system may ignore, for example when the view does
     * not have focus.
     */
    public static void showKeyboard(@NonNull Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Loads the payment types available for adding credit. When popupView is null, a
     * ProgressDialog is shown; otherwise showLoading reveals popupView and progressLoading, and
     * pDialog stays null. The server address and three path pieces are decrypted as in
     * submitPayment, and the body is a ClientInfo built from settings. LoadCallback receives the
     * loading views, the dialog, the cipher helper, the session key and creditCallback.
     */
    public static void sendCreditRequest(final Context context, final View popupView, final ProgressBar progressLoading,
                                         final CreditCallback creditCallback) {
        String ip = "";
        String transactionIncreaseCreditList = "";
        String transactionIncreaseCreditSubmit = "";
        String transactionIncreaseCreditSessionKey = "";
        AesCipher aesCipher = null;
        PreferencesStore settings = AppUtils.getSettingsOrDefault(context, null);
        final ProgressDialog pDialog;
        if (popupView == null) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.loading));
            pDialog.show();
        } else {
            AppUtils.showLoading(context, popupView, progressLoading);
            pDialog = null;
        }

        try {
            aesCipher = new AesCipher();

            // first decrypt ip
            aesCipher.setPassword("");
            ip = aesCipher.decrypt("");
            transactionIncreaseCreditSessionKey = aesCipher.decrypt("");
            transactionIncreaseCreditList = aesCipher.decrypt("");
            transactionIncreaseCreditSubmit = aesCipher.decrypt("");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        CipherHelper cipherHelper = new CipherHelper(aesCipher);

        // create key of session and encrypt the data by this
        String sessionKey = getSessionKey(context);

        ClientInfo request = new ClientInfo(settings);
        Gson gson = createGson();
        String requestStr = gson.toJson(request);
        // As in submitPayment, the payload is encrypted under the session key before the helper's
        // key is switched to wrap the session key itself. The two strings are sent in that order.
        cipherHelper.setKey(sessionKey);
        String encryptedReq = Base64.encodeToString(cipherHelper.encrypt(requestStr), Base64.NO_WRAP);
        cipherHelper.setKey("");
        String encryptedSession = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
        List<String> requestData = new ArrayList<>();
        requestData.add(encryptedReq);
        requestData.add(encryptedSession);

        // The endpoint path joins transactionIncreaseCreditList, transactionIncreaseCreditSubmit
        // and transactionIncreaseCreditSessionKey, in that order.
        ApiClient apiClient = new ApiClient(ip);
        apiClient.getService()
                .sendRequest(transactionIncreaseCreditList + transactionIncreaseCreditSubmit + transactionIncreaseCreditSessionKey,
                        requestData).enqueue(new LoadCallback(popupView, pDialog, cipherHelper, sessionKey,
                context, creditCallback, progressLoading));

    }

    /**
     * Shows popupView as a blocking overlay whose empty click listener absorbs taps, then shows
     * progressLoading. progressLoading must be non-null whenever popupView is, and a null
     * popupView does nothing.
     */
    public static void showLoading(final Context context, View popupView, final ProgressBar progressLoading) {
        if (popupView != null) {
            popupView.setVisibility(View.VISIBLE);
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // leave this method for not clicking under the loading view
                }
            });
            progressLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears every preference scope, both user and settings data. The menu's logout item, by
     * contrast, clears only USER.
     */
    public static void logout(PreferencesStore settings) {
        settings.clearPrefs(PreferencesStore.PrefScope.All);
    }

    /**
     * Makes view visible and lets it swallow taps, so controls underneath cannot be pressed. A
     * null view is ignored.
     */
    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // leave this method for not clicking under the loading view
                }
            });
        }
    }

    /**
     * Converts Arabic-Indic and Extended Arabic-Indic (Persian) digits in the text form of
     * mixedNumber to ASCII digits and leaves every other character alone. For example, the Persian
     * digits for one, two and three become 123. Concatenating with empty text turns null into the
     * text null instead of throwing.
     */
    public static String toEnglishDigits(Object mixedNumber) {

        String str = "" + mixedNumber;

        // The Arabic-Indic block is handled first, then the Extended Arabic-Indic block. The order
        // does not matter, because each character maps to exactly one digit.
        str = str.replaceAll("١", "1");
        str = str.replaceAll("٢", "2");
        str = str.replaceAll("٣", "3");
        str = str.replaceAll("٤", "4");
        str = str.replaceAll("٥", "5");
        str = str.replaceAll("٦", "6");
        str = str.replaceAll("٧", "7");
        str = str.replaceAll("٨", "8");
        str = str.replaceAll("٩", "9");
        str = str.replaceAll("٠", "0");
        str = str.replaceAll("۱", "1");
        str = str.replaceAll("۲", "2");
        str = str.replaceAll("۳", "3");
        str = str.replaceAll("۴", "4");
        str = str.replaceAll("۵", "5");
        str = str.replaceAll("۶", "6");
        str = str.replaceAll("۷", "7");
        str = str.replaceAll("۸", "8");
        str = str.replaceAll("۹", "9");
        str = str.replaceAll("۰", "0");

        return "" + str;

    }

    /**
     * Shows the message on the activity's content root, with no click handling.
     */
    public static void showSnackbar(@NonNull Activity activity, String msg, int duration) {
        View view = activity.findViewById(android.R.id.content);
        showSnackbarWithAction(view, msg, duration, null);

    }

    /**
     * Counts whole 24-hour periods from dateOne to dateTwo, truncated toward zero: 47 hours gives
     * 1 and -47 hours gives -1. Calendar days are not counted, so 23:00 to 01:00 the next day
     * gives 0.
     */
    private static int daysBetween(Date dateOne, Date dateTwo) {
        long duration = dateTwo.getTime() - dateOne.getTime();
        long diffInDays = TimeUnit.MILLISECONDS.toDays(duration);
        return (int) diffInDays;

    }

    public static void showSnackbarView(@NonNull View v, String msg, int duration) {
        showSnackbarWithAction(v, msg, duration, null);
    }

    /**
     * Empties the cart for the current branch. When MainActivity.foodItems has entries, the
     * database rows for the branch id in USER key q17 are deleted, and the local count of every
     * loaded food is set to 0 so the in-memory counts match the emptied table. Nothing happens
     * when the list is null or empty.
     */
    public static void updateCartPrices(@NonNull Context context) {
        if (AppUtils.isNotEmpty(MainActivity.foodItems)) {
            CartDatabaseHelper cartDatabaseHelper = new CartDatabaseHelper(context);
            // The database is opened before the delete and closed after the counts are reset; the
            // counts themselves exist only in memory.
            cartDatabaseHelper.openWritableDatabase();
            cartDatabaseHelper.deleteByBranchId(AppUtils.getBranchId(AppUtils.getSettingsOrDefault(context, null)));
            for (int i = 0; i < MainActivity.foodItems.size(); i++) {
                if (AppUtils.isNotEmpty(MainActivity.foodItems)) {
                    if (MainActivity.foodItems.get(i).getFoods() != null) {
                        if (AppUtils.isNotEmpty(MainActivity.foodItems.get(i).getFoods().getItems())) {
                            for (int j = 0; j < MainActivity.foodItems.get(i).getFoods().getItems().size(); j++) {
                                MainActivity.foodItems.get(i).getFoods().getItems().get(j).setLocalCount(0);
                            }
                        }
                    }
                }
            }
            cartDatabaseHelper.close();
        }

    }

    /**
     * Centres the snackbar's message and attaches listener to that text view rather than to an
     * action button, so tapping the message runs it. A null listener leaves the text without a
     * click handler. Text alignment is also set on Android M and later.
     */
    public static void showSnackbarWithAction(@NonNull View mainView, String msg, int duration, final View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(mainView, msg, duration);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        textView.setOnClickListener(listener);
        snackbar.show();

    }

    public static void openInBrowser(Context context, String url) {
        if (!AppUtils.isNotBlank(url)) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("http") ? url : "http://" + url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Try to set some package as default one (using .setPackage())
        // If no browsers are found (ActivityNotFoundException is thrown), just
        // remove .setPackage() -> default application takes care of it
        try {
            intent.setPackage("com.android.chrome");
            context.startActivity(intent);
        } catch (final ActivityNotFoundException e1) {
            try {
                intent.setPackage("org.mozilla.firefox");
                context.startActivity(intent);
            } catch (final ActivityNotFoundException e2) {
                try {
                    intent.setPackage("com.sec.android.app.sbrowser");
                    context.startActivity(intent);
                } catch (final ActivityNotFoundException e3) {
                    try {
                        intent.setPackage("com.opera.browser");
                        context.startActivity(intent);
                    } catch (final ActivityNotFoundException e4) {
                        try {
                            intent.setPackage("com.dv.adm");
                            context.startActivity(intent);
                        } catch (final ActivityNotFoundException e5) {
                            intent.setPackage(null);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lenient truth test on an object's text, ignoring case. yes, true, 1, ok and y count as true,
     * so Boolean.TRUE, the Integer 1 and the text Y all pass; null and anything else, such as N or
     * 0, give false.
     */
    public static Boolean isTruthy(Object obj) {
        if (obj == null) {
            return false;
        }

        String str = obj.toString().toLowerCase();
        return str.equals("yes") || str.equals("true") || str
                .equals("1") || str.equals("ok") || str.equals("y");
    }

    /**
     * Wraps a JSONObject or JSONArray in the same two-part envelope used for network requests. The
     * result is JSON array text holding the encrypted payload and then the encrypted session key,
     * both Base64 without line breaks. Any other object type shows the error toast (when context
     * is non-null) and returns null. A failure to create the cipher also returns null, without a
     * toast.
     */
    public static String encryptJson(Context context, Object objectToEncrypt) {
        String data = null;
        String key = "";
        // Only org.json values are accepted; a Gson JsonArray or a plain object is refused.
        if (objectToEncrypt instanceof JSONArray || objectToEncrypt instanceof JSONObject) {
            data = objectToEncrypt.toString();
        } else {
            if (context != null) {
                AppUtils.showErrorToast(context);
            }

            return null;
        }
        AesCipher aesCipher = null;
        try {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");

        } catch (Exception ex) {
            return null;
        }
        CipherHelper cipherHelper = new CipherHelper(aesCipher);

        String sessionKey = getSessionKey(context);
        // The payload is encrypted under the session key first, and only then is the helper
        // switched to key to encrypt the session key. Reversing these steps would wrap the payload
        // under the wrong key.
        cipherHelper.setKey(sessionKey);
        String encryptedReq = Base64.encodeToString(cipherHelper.encrypt(data), Base64.NO_WRAP);
        cipherHelper.setKey(key);
        String encryptedSession = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
        // Gson's JsonArray serialises the two strings as a two-element JSON array, with the
        // payload first.
        JsonArray jsonReq = new JsonArray();
        jsonReq.add(encryptedReq);
        jsonReq.add(encryptedSession);
        jsonReq.toString();
        return jsonReq.toString();
    }

    /**
     * Stricter than isTruthy: only true or Y in any letter case, or exactly 1, count as true,
     * while yes and ok do not. value must be non-null, because toString is called on it.
     */
    public static Boolean isTrue(Object value) {
        String cond = value.toString();
        if (cond.equalsIgnoreCase("true") ||
                cond.equalsIgnoreCase("Y") ||
                cond.equals("1")) {
            return true;
        }

        return false;
    }

    /**
     * Builds a Message from a string map, copying only the keys that are present. Numeric fields
     * go through Integer.parseInt, so a present but non-numeric id, category_id, go_to_page_id or
     * food_id throws NumberFormatException. created_at is parsed with the yyyy-MM-dd HH:mm:ss
     * pattern, and a value that does not parse leaves the created date null.
     */
    public static Message parseMessage(Map<String, String> data) {
        Message message = new Message();

        if (data.containsKey("id")) {
            message.setId(Integer.parseInt(data.get("id")));
        }
        if (data.containsKey("title")) {
            message.setTitle(data.get("title"));
        }
        if (data.containsKey("description")) {
            message.setDescription(data.get("description"));
        }
        if (data.containsKey("url")) {
            message.setUrl(data.get("url"));
        }
        if (data.containsKey("category_id")) {
            message.setCategoryId(Integer.parseInt(data.get("category_id")));
        }

        if (data.containsKey("go_to_page_id")) {
            message.setGoToPageId(Integer.parseInt(data.get("go_to_page_id")));
        }

        if (data.containsKey("food_id")) {
            message.setFoodId(Integer.parseInt(data.get("food_id")));
        }


        if (data.containsKey("created_at")) {
            String date = data.get("created_at");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm" +
                    ":ss");
            Date uDate = null;
            try {
                uDate = simpleDateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            message.setCreatedAt(uDate);
        }


        return message;
    }

    /**
     * Shows a long toast telling the user that the account is inactive.
     */
    public static void showInactiveToast(Context context) {
        Toast.makeText(context, context.getText(R.string.your_account_not_active_from_admin), Toast
                .LENGTH_LONG).show();
    }

    /**
     * Returns one 11-character hash for each signing certificate of this app, computed by
     * sha256Key from the package name and the certificate's character form. From Android P onward,
     * the current APK signers are read from signingInfo; earlier versions use the older signatures
     * field. If the package lookup fails, the list is empty.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static ArrayList<String> getAppSignatures(Context context) {
        ArrayList<String> appCodes = new ArrayList<>();

        try {
            // Get all package signatures for the current package
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatures = packageManager.getPackageInfo(
                        packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                        .signingInfo.getApkContentsSigners();
            } else {
                signatures = packageManager.getPackageInfo(
                        packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            // For each signature create a compatible hash
            for (Signature signature : signatures) {
                String hash = sha256Key(packageName, signature.toCharsString());
                if (hash != null) {
                    // String.format with %s yields the hash text itself.
                    appCodes.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appCodes;
    }

    /**
     * Returns USER-scope key q17, or the text 0 when it is unset. updateCartPrices deletes cart
     * rows by this id.
     */
    public static String getBranchId(PreferencesStore settings) {
        return settings.getPref(PreferencesStore.PrefScope.USER, "q17", "0");
    }

    /**
     * Start and end hooks for showCartAnimation; both receive the activity that ran the animation.
     */
    public interface ActivityCallback {
        void onStart(Context context);

        void onEnd(Context context);
    }

    /**
     * Single completion hook; showMoreMenu calls it after its logout item has cleared the USER
     * preferences.
     */
    public interface DoneCallback {
        void onDone();
    }

    /**
     * Receives the payment types loaded by sendCreditRequest. showMoreMenu's implementation looks
     * through them for a CREDIT entry.
     */
    public interface CreditCallback {
        void onCreditLoaded(PaymentTypesResponse response);
    }

    /**
     * Selects the base price in applyDiscount: CheckJustPrice uses the unit price, and
     * CheckWithCount multiplies it by the local count.
     */
    public enum PriceCheckMode {
        CheckJustPrice,
        CheckWithCount
    }

    public enum MediaType {
        MESSAGE ,
        VIDEO ,
        EXO_VIDEO ,
        IMAGE_VIDEO
    }

    public enum BusinessType {
        RESTAURANT,
        FASTFOOD,
        CONFECTIONARY,
        GROCERY
    }

    /**
     * Payment kinds whose numeric codes do not follow declaration order (CART is 3 and CREDIT is
     * 4), so ordinal must not be used as the code. setInt is an instance method that returns the
     * mapped constant without changing the receiver, and an unknown code gives INTERNET. getInt is
     * its inverse.
     */
    public enum PaymentType {
        INTERNET, MONEY, CREDIT, CART;

        public PaymentType setInt(int id) {
            PaymentType result = INTERNET;
            switch (id) {
                case 1:
                    result = INTERNET;
                    break;
                case 2:
                    result = MONEY;
                    break;
                case 3:
                    result = CART;
                    break;
                case 4:
                    result = CREDIT;
                    break;
            }
            return result;
        }

        public int getInt() {
            int result = 1;
            switch (this) {
                case MONEY:
                    result = 2;
                    break;
                case CART:
                    result = 3;
                    break;
                case CREDIT:
                    result = 4;
                    break;
            }
            return result;
        }
    }

    /**
     * Contract between the step-by-step comment flow and the screen that hosts it. sendComment
     * receives the comment text together with a progress bar and a text view.
     */
    public interface CommentStepHost {

        void showStickerStep();

        void closeSteps();

        void onRatingChanged(RatingLevel ratingLevel);

        Boolean checkLoggedIn(Context context);

        void sendComment(String commentText, ProgressBar progressBar, TextView textView);
    }

    /**
     * applyDiscount compares voucher and tariff type text against PERCENT's name, so CASH amounts
     * are never applied there.
     */
    public enum DiscountType {
        PERCENT, CASH
    }

    /**
     * Maps the status codes q0 and q1 to Ok and No; null or any other text gives No. getString is
     * the inverse.
     */
    public enum ResultState {
        Ok, No;

        public ResultState setString(String result) {
            if (result == null)
                return No;
            ResultState res = No;
            switch (result) {
                case "q1":
                    res = No;
                    break;
                case "q0":
                    res = Ok;
                    break;
            }
            return res;
        }

        public String getString() {
            String res = "q1";
            switch (this) {
                case Ok:
                    res = "q0";
                    break;
                case No:
                    res = "q1";
                    break;
            }
            return res;

        }
    }

    public enum SortField {
        PRICE, TIMECOOK, RATE
    }

    public enum SortOrder {
        ASC, DESC
    }

    /**
     * Product kind codes: 1 means SingleProduct, and 0 or any other value means SeveralProduct, in
     * both text and int form. The text version switches on its argument, so null throws.
     */
    public enum ProductType {
        SingleProduct, SeveralProduct;

        public ProductType setString(String Type) {
            ProductType res = SeveralProduct;
            switch (Type) {
                case "0":
                    res = SeveralProduct;
                    break;
                case "1":
                    res = SingleProduct;
                    break;
            }
            return res;
        }

        public String getString() {
            String res = "0";
            switch (this) {
                case SingleProduct:
                    res = "1";
                    break;
                case SeveralProduct:
                    res = "0";
                    break;
            }
            return res;

        }

        public ProductType setInt(int Type) {
            ProductType res = SeveralProduct;
            switch (Type) {
                case 0:
                    res = SeveralProduct;
                    break;
                case 1:
                    res = SingleProduct;
                    break;
            }
            return res;
        }

        public int getInt() {
            int res = 0;
            switch (this) {
                case SingleProduct:
                    res = 1;
                    break;
                case SeveralProduct:
                    res = 0;
                    break;
            }
            return res;

        }
    }

    /**
     * Status codes: 2 means CloseRestaurant and 0 means Disable, and any unknown code gives
     * Disable. setString throws on null.
     */
    public enum RestaurantStatus {
        CloseRestaurant, Disable;

        public RestaurantStatus setString(String Type) {
            RestaurantStatus res = Disable;
            switch (Type) {
                case "0":
                    res = Disable;
                    break;
                case "2":
                    res = CloseRestaurant;
                    break;

            }
            return res;
        }

        public String getString() {
            String res = "0";
            switch (this) {
                case Disable:
                    res = "0";
                    break;
                case CloseRestaurant:
                    res = "2";
                    break;

            }
            return res;

        }

        public RestaurantStatus setInt(int Type) {
            RestaurantStatus res = Disable;
            switch (Type) {
                case 0:
                    res = Disable;
                    break;
                case 2:
                    res = CloseRestaurant;
                    break;

            }
            return res;
        }

        public int getInt() {
            int res = 0;
            switch (this) {
                case Disable:
                    res = 0;
                    break;
                case CloseRestaurant:
                    res = 2;
                    break;

            }
            return res;

        }
    }

    /**
     * Image codes: 1 means MainImage and 2 means NotMainImage, and anything else gives
     * NotMainImage.
     */
    public enum ImageType {
        MainImage, NotMainImage;

        public ImageType setInt(int RequestType) {
            ImageType type = NotMainImage;
            switch (RequestType) {
                case 1:
                    type = MainImage;
                    break;
                case 2:
                    type = NotMainImage;
                    break;
            }
            return type;
        }

        public int getInt() {
            int type = 2;
            switch (this) {
                case MainImage:
                    type = 1;
                    break;
                case NotMainImage:
                    type = 2;
                    break;
            }
            return type;
        }
    }

    /**
     * Navigation actions handled by handleAction. Three constants are aliases: CONTACT acts like
     * Call, CUSTOM_TAB_CHROME like CustomTabChrome, and DOWNLOAD_FILE_APK like DownloadFileApk;
     * the encoders give each alias the same code as its partner. There are three code forms
     * (number, numeric text and name text), each falling back to Home for unknown input.
     */
    public enum ActionType {
        SendComment, WebView, CustomTabChrome, SpacialFood, Message, EditProfile, Search, Delivery,
        ContactUs, InviteAFriend, DownloadFile, Home, Category, FoodInfo, ShoppingCart, Call, DownloadNewVersion,
        Login, AddNewAddress, UserLogin, UserNotLogin, CommentOfFood, Update, DiscountEducation,Vip,Store,
        DownloadFileApk, None, CONTACT , CUSTOM_TAB_CHROME , DOWNLOAD_FILE_APK ,DirectWebView;

        /**
         * Covers numeric codes 1 to 24, plus -1 for Call and -2 for DownloadNewVersion. Code 25
         * exists only in the text form, so setInt(25), like any other unknown number, gives Home.
         */
        public ActionType setInt(int actionType) {
            ActionType type = Home;
            switch (actionType) {
                case 1:
                    type = Home;
                    break;
                case 2:
                    type = Category;
                    break;
                case 3:
                    type = FoodInfo;
                    break;
                case 4:
                    type = ShoppingCart;
                    break;
                case 5:
                    type = Search;
                    break;
                case 6:
                    type = Message;
                    break;
                case 7:
                    type = Delivery;
                    break;
                case 8:
                    type = EditProfile;
                    break;
                case 9:
                    type = ContactUs;
                    break;
                case 10:
                    type = InviteAFriend;
                    break;
                case 11:
                    type = DownloadFile;
                    break;
                case 12:
                    type = WebView;
                    break;
                case 13:
                    type = CustomTabChrome;
                    break;
                case 14:
                    type = SendComment;
                    break;
                case 15:
                    type = SpacialFood;
                    break;
                case 16:
                    type = Login;
                    break;
                case 17:
                    type = UserLogin;
                    break;
                case 18:
                    type = UserNotLogin;
                    break;
                case 19:
                    type = AddNewAddress;
                    break;
                case 20:
                    type = CommentOfFood;
                    break;
                case 21:
                    type =Update;
                    break;
                case 22:
                    type = DiscountEducation;
                    break;
                case 23:
                    type = Vip;
                    break;
                case 24:
                    type = Store;
                    break;
                case -1:
                    type = Call;
                    break;
                case -2:
                    type = DownloadNewVersion;
                    break;


            }
            return type;
        }

        /**
         * Constants with no case here (DirectWebView, DownloadFileApk, DOWNLOAD_FILE_APK and None)
         * keep the initial value 1, which is Home's code, so they come back as Home through
         * setInt.
         */
        public int getInt() {
            int type = 1;
            switch (this) {
                case Home:
                    type = 1;
                    break;
                case Category:
                    type = 2;
                    break;
                case FoodInfo:
                    type = 3;
                    break;
                case ShoppingCart:
                    type = 4;
                    break;
                case Search:
                    type = 5;
                    break;
                case Message:
                    type = 6;
                    break;
                case Delivery:
                    type = 7;
                    break;
                case EditProfile:
                    type = 8;
                    break;
                case ContactUs:
                    type = 9;
                    break;
                case InviteAFriend:
                    type = 10;
                    break;
                case DownloadFile:
                    type = 11;
                    break;
                case WebView:
                    type = 12;
                    break;
                case CustomTabChrome:
                case CUSTOM_TAB_CHROME:
                    type = 13;
                    break;
                case SendComment:
                    type = 14;
                    break;
                case SpacialFood:
                    type = 15;
                    break;
                case Login:
                    type = 16;
                    break;
                case UserLogin:
                    type = 17;
                    break;
                case UserNotLogin:
                    type = 18;
                    break;
                case AddNewAddress:
                    type = 19;
                    break;
                case CommentOfFood:
                    type = 20;
                    break;
                case Update:
                    type = 21;
                    break;
                case DiscountEducation:
                    type = 22;
                    break;
                case Vip:
                    type = 23;
                    break;
                case Store:
                    type = 24;
                    break;
                case Call:
                case CONTACT:
                    type = -1;
                    break;
                case DownloadNewVersion:
                    type = -2;
                    break;
            }
            return type;
        }

        /**
         * Parses the name form. The alias spellings CUSTOM_TAB_CHROME, CONTACT and
         * DOWNLOAD_FILE_APK map to their partner constants, while null, None, DirectWebView and
         * unknown names give Home.
         */
        public ActionType setStrType(String actionType) {
            if (actionType == null)
                return Home;

            ActionType type = Home;
            switch (actionType) {
                case "Home":
                    type = Home;
                    break;
                case "Category":
                    type = Category;
                    break;
                case "FoodInfo":
                    type = FoodInfo;
                    break;
                case "ShoppingCart":
                    type = ShoppingCart;
                    break;
                case "Search":
                    type = Search;
                    break;
                case "Message":
                    type = Message;
                    break;
                case "Delivery":
                    type = Delivery;
                    break;
                case "EditProfile":
                    type = EditProfile;
                    break;
                case "ContactUs":
                    type = ContactUs;
                    break;
                case "InviteAFriend":
                    type = InviteAFriend;
                    break;
                case "DownloadFile":
                    type = DownloadFile;
                    break;
                case "WebView":
                    type = WebView;
                    break;
                case "CustomTabChrome":
                case "CUSTOM_TAB_CHROME":
                    type = CustomTabChrome;
                    break;
                case "SendComment":
                    type = SendComment;
                    break;
                case "SpacialFood":
                    type = SpacialFood;
                    break;
                case "Login":
                    type = Login;
                    break;
                case "UserLogin":
                    type = UserLogin;
                    break;
                case "UserNotLogin":
                    type = UserNotLogin;
                    break;
                case "AddNewAddress":
                    type = AddNewAddress;
                    break;
                case "CommentOfFood":
                    type = CommentOfFood;
                    break;
                case "Update":
                    type =Update;
                    break;
                case "DiscountEducation":
                    type = DiscountEducation;
                    break;
                case "Vip":
                    type = Vip;
                    break;
                case "Store":
                    type = Store;
                    break;
                case "Call":
                case "CONTACT":
                    type = Call;
                    break;
                case "DownloadNewVersion":
                    type = DownloadNewVersion;
                    break;
                case "DOWNLOAD_FILE_APK":
                case "DownloadFileApk":
                    type = DownloadFileApk;
                    break;

            }
            return type;
        }

        /**
         * Aliases print their partner's name, so CONTACT becomes Call. DirectWebView has no case
         * and prints Home.
         */
        public String getStrType() {
            String type = "Home";
            switch (this) {
                case Home:
                    type = "Home";
                    break;
                case Category:
                    type = "Category";
                    break;
                case FoodInfo:
                    type = "FoodInfo";
                    break;
                case ShoppingCart:
                    type = "ShoppingCart";
                    break;
                case Search:
                    type = "Search";
                    break;
                case Message:
                    type = "Message";
                    break;
                case Delivery:
                    type = "Delivery";
                    break;
                case EditProfile:
                    type = "EditProfile";
                    break;
                case ContactUs:
                    type = "ContactUs";
                    break;
                case InviteAFriend:
                    type = "InviteAFriend";
                    break;
                case DownloadFile:
                    type = "DownloadFile";
                    break;
                case WebView:
                    type = "WebView";
                    break;
                case CustomTabChrome:
                case CUSTOM_TAB_CHROME:
                    type = "CustomTabChrome";
                    break;
                case SendComment:
                    type = "SendComment";
                    break;
                case SpacialFood:
                    type = "SpacialFood";
                    break;
                case Login:
                    type = "Login";
                    break;
                case UserLogin:
                    type = "UserLogin";
                    break;
                case UserNotLogin:
                    type = "UserNotLogin";
                    break;
                case AddNewAddress:
                    type = "AddNewAddress";
                    break;
                case CommentOfFood:
                    type = "CommentOfFood";
                    break;
                case Update:
                    type ="Update";
                    break;
                case DiscountEducation:
                    type = "DiscountEducation";
                    break;
                case Vip:
                    type = "Vip";
                    break;
                case Store:
                    type = "Store";
                    break;
                case DOWNLOAD_FILE_APK:
                case DownloadFileApk:
                    type = "DownloadFileApk";
                    break;
                case Call:
                case CONTACT:
                    type = "Call";
                    break;
                case DownloadNewVersion:
                    type = "DownloadNewVersion";
                    break;
                case None:
                    type = "None";
                    break;

            }
            return type;
        }

        /**
         * Text form of the numeric codes. Unlike setInt, it also accepts 25 for DownloadFileApk.
         * Null or unknown text gives Home.
         */
        public ActionType setString(String actionType) {
            if (actionType == null)
                return Home;

            ActionType type = Home;
            switch (actionType) {
                case "1":
                    type = Home;
                    break;
                case "2":
                    type = Category;
                    break;
                case "3":
                    type = FoodInfo;
                    break;
                case "4":
                    type = ShoppingCart;
                    break;
                case "5":
                    type = Search;
                    break;
                case "6":
                    type = Message;
                    break;
                case "7":
                    type = Delivery;
                    break;
                case "8":
                    type = EditProfile;
                    break;
                case "9":
                    type = ContactUs;
                    break;
                case "10":
                    type = InviteAFriend;
                    break;
                case "11":
                    type = DownloadFile;
                    break;
                case "12":
                    type = WebView;
                    break;
                case "13":
                    type = CustomTabChrome;
                    break;
                case "14":
                    type = SendComment;
                    break;
                case "15":
                    type = SpacialFood;
                    break;
                case "16":
                    type = Login;
                    break;
                case "17":
                    type = UserLogin;
                    break;
                case "18":
                    type = UserNotLogin;
                    break;
                case "19":
                    type = AddNewAddress;
                    break;
                case "20":
                    type = CommentOfFood;
                    break;
                case "21":
                    type =Update;
                    break;
                case "22":
                    type = DiscountEducation;
                    break;
                case "23":
                    type = Vip;
                    break;
                case "24":
                    type = Store;
                    break;
                case "-1":
                    type = Call;
                    break;
                case "25":
                    type = DownloadFileApk;
                    break;
                case "-2":
                    type = DownloadNewVersion;
                    break;

            }
            return type;
        }

        /**
         * Inverse of setString. DirectWebView and None have no case and give 1, which is Home's
         * code.
         */
        public String getString() {
            String type = "1";
            switch (this) {
                case Home:
                    type = "1";
                    break;
                case Category:
                    type = "2";
                    break;
                case FoodInfo:
                    type = "3";
                    break;
                case ShoppingCart:
                    type = "4";
                    break;
                case Search:
                    type = "5";
                    break;
                case Message:
                    type = "6";
                    break;
                case Delivery:
                    type = "7";
                    break;
                case EditProfile:
                    type = "8";
                    break;
                case ContactUs:
                    type = "9";
                    break;
                case InviteAFriend:
                    type = "10";
                    break;
                case DownloadFile:
                    type = "11";
                    break;
                case WebView:
                    type = "12";
                    break;
                case CustomTabChrome:
                case CUSTOM_TAB_CHROME:
                    type = "13";
                    break;
                case SendComment:
                    type = "14";
                    break;
                case SpacialFood:
                    type = "15";
                    break;
                case Login:
                    type = "16";
                    break;
                case UserLogin:
                    type = "17";
                    break;
                case UserNotLogin:
                    type = "18";
                    break;
                case AddNewAddress:
                    type = "19";
                    break;
                case CommentOfFood:
                    type = "20";
                    break;
                case Update:
                    type = "21";
                    break;
                case DiscountEducation:
                    type = "22";
                    break;
                case Vip:
                    type = "23";
                    break;
                case Store:
                    type = "24";
                    break;
                case DOWNLOAD_FILE_APK:
                case DownloadFileApk:
                    type = "25";
                    break;
                case Call:
                case CONTACT:
                    type = "-1";
                    break;
                case DownloadNewVersion:
                    type = "-2";
                    break;

            }
            return type;
        }
    }

    /**
     * Star ratings 1 to 5 map to Awful through Excellent, and 0 maps to NotSet. Declaration order
     * runs the other way, so codes must come from getInt, not from ordinal. Values outside 0 to 5
     * give NotSet.
     */
    public enum RatingLevel {
        Excellent, Good, Normal, Bad, Awful, NotSet;

        public RatingLevel setInt(int RatingLevel) {
            RatingLevel res = NotSet;
            switch (RatingLevel) {
                case 0:
                    res = NotSet;
                    break;
                case 1:
                    res = Awful;
                    break;
                case 2:
                    res = Bad;
                    break;
                case 3:
                    res = Normal;
                    break;
                case 4:
                    res = Good;
                    break;
                case 5:
                    res = Excellent;
                    break;
            }
            return res;
        }

        public int getInt() {
            int res = 0;
            switch (this) {
                case NotSet:
                    res = 0;
                    break;
                case Bad:
                    res = 2;
                    break;
                case Normal:
                    res = 3;
                    break;
                case Good:
                    res = 4;
                    break;
                case Excellent:
                    res = 5;
                    break;
                case Awful:
                    res = 1;
                    break;
            }
            return res;
        }
    }

    /**
     * Delivery mode codes: 1 means SelfComing, and 2 or anything else means DeliveryManComing.
     * setString throws on null.
     */
    public enum DeliveryType {
        SelfComing, DeliveryManComing;

        public DeliveryType setInt(int type) {
            DeliveryType res = DeliveryManComing;
            switch (type) {
                case 1:
                    res = SelfComing;
                    break;
                case 2:
                    res = DeliveryManComing;
                    break;
            }
            return res;
        }

        public DeliveryType setString(String type) {
            DeliveryType res = DeliveryManComing;
            switch (type) {
                case "1":
                    res = SelfComing;
                    break;
                case "2":
                    res = DeliveryManComing;
                    break;
            }
            return res;
        }

        public int getInt() {
            int res = 2;
            switch (this) {
                case SelfComing:
                    res = 1;
                    break;
                case DeliveryManComing:
                    res = 2;
                    break;
            }
            return res;
        }

        public String getString() {
            String res = "2";
            switch (this) {
                case SelfComing:
                    res = "1";
                    break;
                case DeliveryManComing:
                    res = "2";
                    break;
            }
            return res;
        }
    }

    /**
     * Only code 1 means UserInactive; every other code gives ContactUs. ContactUs encodes as 0, so
     * it round-trips through 0.
     */
    public enum UserStatus {
        UserInactive, ContactUs;

        public UserStatus setInt(int type) {
            UserStatus res = ContactUs;
            switch (type) {
                case 1:
                    res = UserInactive;
                    break;
            }
            return res;
        }

        public int getInt() {
            int res = 0;
            switch (this) {
                case UserInactive:
                    res = 1;
                    break;
            }
            return res;
        }
    }

    /**
     * Codes: -1 means Removelike, 0 Dislike and 1 Like, and anything else, including 2, gives
     * None. None encodes as 2, so every constant round-trips.
     */
    public enum LikeState {
        None, Like, Dislike, Removelike;

        public LikeState setInt(int type) {
            LikeState res = None;
            switch (type) {
                case -1:
                    res = Removelike;
                    break;
                case 0:
                    res = Dislike;
                    break;
                case 1:
                    res = Like;
                    break;
            }
            return res;
        }

        public int getInt() {
            int res = -1;
            switch (this) {
                case Like:
                    res = 1;
                    break;
                case Dislike:
                    res = 0;
                    break;
                case Removelike:
                    res = -1;
                    break;
                case None:
                    res = 2;
            }
            return res;
        }
    }

    public enum SheetState {
        EXPANDED, COLLAPSED, IDLE;
    }

    public enum OrderState {
        NONE, ACTIVE, INACTIVE, DEPORTED;
    }

    /**
     * getLoginState produces only LOGIN or GUEST.
     */
    public enum LoginState {
        LOGIN, GUEST, LOGOUT;
    }

    public enum PaymentGateway {
        IranKish, Ap, None;
    }

    /**
     * Codes: 1 means Ok and 2 means No, with 0 or any other value meaning NotCheck, in both int
     * and text form. setString throws on null.
     */
    public enum CheckState {
        NotCheck, Ok, No;

        public CheckState setInt(int type) {
            CheckState status = NotCheck;
            switch (type) {
                case 1:
                    status = Ok;
                    break;
                case 2:
                    status = No;
                    break;
            }
            return status;
        }

        public CheckState setString(String type) {
            CheckState status = NotCheck;
            switch (type) {
                case "1":
                    status = Ok;
                    break;
                case "2":
                    status = No;
                    break;
            }
            return status;
        }

        public int getInt() {
            int status = 0;
            switch (this) {
                case Ok:
                    status = 1;
                    break;
                case No:
                    status = 2;
                    break;
            }
            return status;
        }

        public String getString() {
            String status = "0";
            switch (this) {
                case Ok:
                    status = "1";
                    break;
                case No:
                    status = "2";
                    break;
            }
            return status;
        }
    }

    /**
     * Store flavours with two text vocabularies: uppercase names such as PLAY_STORE for server
     * values, and lowercase keys such as play_store_link. Both parsers return DirectLink for null
     * or unknown text.
     */
    public enum StoreType {
        Bazar, Myket, PlayStore, DirectLink;

        public StoreType SetStringServer(String str) {
            if (str == null)
                return DirectLink;

            StoreType type = DirectLink;
            switch (str) {
                case "BAZAR":
                    type = Bazar;
                    break;
                case "MYKET":
                    type = Myket;
                    break;
                case "PLAY_STORE":
                    type = PlayStore;
                    break;
                case "DIRECT_LINK":
                    type = DirectLink;
                    break;
            }
            return type;
        }

        public StoreType setString(String storeType) {
            if (storeType == null)
                return DirectLink;

            StoreType type = DirectLink;
            switch (storeType) {
                case "bazar_link":
                    type = Bazar;
                    break;
                case "myket_link":
                    type = Myket;
                    break;
                case "play_store_link":
                    type = PlayStore;
                    break;
                case "direct_link":
                    type = DirectLink;
                    break;
            }
            return type;
        }

        public String getStringServer() {
            String type = "DIRECT_LINK";
            switch (this) {
                case Bazar:
                    type = "BAZAR";
                    break;
                case Myket:
                    type = "MYKET";
                    break;
                case PlayStore:
                    type = "PLAY_STORE";
                    break;
                case DirectLink:
                    type = "DIRECT_LINK";
                    break;
            }
            return type;
        }

        public String getString() {
            String type = "direct_link";
            switch (this) {
                case Bazar:
                    type = "bazar_link";
                    break;
                case Myket:
                    type = "myket_link";
                    break;
                case PlayStore:
                    type = "play_store_link";
                    break;
                case DirectLink:
                    type = "direct_link";
                    break;
            }
            return type;
        }
    }

    public enum OrderStatus {
        CANCELED, ACCEPTED, SENDING, FAILED, DELIVERED, EDITED, SETTLED;
    }

    /**
     * Message box whose constructor builds the dialog and shows it immediately; the setters change
     * it afterwards. The confirm and close buttons start with a listener that only cancels the
     * dialog. The second button stays hidden until setSecondButton supplies its text and listener.
     */
    public static class MessageDialog {

        // dtb = dialog_title_button
        public Dialog dialog;
        public TextView titleView;
        public TextView confirmButton;
        public TextView messageView;
        public TextView secondButton;
        public View closeButton;

        // constructor
        public MessageDialog(final Context context, int layoutRes, String textMessage, String title, String buttonName) {
            // layoutRes must contain every dtb_ id looked up below, otherwise the calls on those
            // views throw. Errors during window setup are ignored, leaving the theme's defaults.
            dialog = new Dialog(context, R.style.DialogTheme1);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } catch (Exception ex) {

            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);
            // inflate to Layout
            dialog.setContentView(layoutRes);


            confirmButton = dialog.findViewById(R.id.dtb_dialog_click);
            secondButton = dialog.findViewById(R.id.dtb_dialog_click2);
            secondButton.setVisibility(View.GONE);
            messageView = dialog.findViewById(R.id.dtb_dialog_tv_text);
            titleView = dialog.findViewById(R.id.dtb_dialog_tv_title);
            closeButton = dialog.findViewById(R.id.dtb_dialog_close_btn);

            confirmButton.setText(buttonName);

            // A blank message or title hides its view instead of showing empty text.
            if (isNotBlank(textMessage)) {
                messageView.setText(textMessage);
            } else {
                messageView.setVisibility(View.GONE);
            }

            if (isNotBlank(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            
            // event for click
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            };
            closeButton.setOnClickListener(listener);
            confirmButton.setOnClickListener(listener);

            // show to layout
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Replaces the default cancel action on confirm, so the new listener must dismiss the
         * dialog itself if the dialog should close.
         */
        public void setConfirmListener(View.OnClickListener listener) {
            confirmButton.setOnClickListener(listener);
        }

        /**
         * The value is passed to setBackgroundResource, so it must be a drawable or colour
         * resource id.
         */
        public void setConfirmBackground(int color) {
            confirmButton.setBackgroundResource(color);
        }

        /**
         * Sets the text, visibility and listener together. The button has no default cancel
         * action, so the listener closes the dialog only if it does so itself.
         */
        public void setSecondButton(String text, View.OnClickListener listener) {
            secondButton.setText(text);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setOnClickListener(listener);
        }

        public void setSecondBackground(int color) {
            secondButton.setBackgroundResource(color);
        }
        
        /**
         * Replaces the close button's default cancel action.
         */
        public void setCloseListener(View.OnClickListener listener) {
            closeButton.setOnClickListener(listener);
        }
    }

    /**
     * Informational dialog that shows itself on construction, with both action buttons hidden.
     * setConfirmButton reveals the confirm button with its own text and listener. cancelableOp
     * controls dismissal by the back button and by touches outside.
     */
    public static class InfoDialog {

        // dtb = dialog_title_button
        public Dialog dialog;
        public TextView titleView;
        public TextView messageView;
        public TextView confirmButton;
        public TextView secondButton;
        public View closeButton;

        // constructor
        public InfoDialog(Context context, int layoutRes, boolean cancelableOp, String textMessage, String title, int
                headImageRes) {
            // layoutRes must provide every dtb_ id used below, including dtb_header_img.
            dialog = new Dialog(context, R.style.DialogTheme1);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } catch (Exception ex) {

            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(cancelableOp);
            // inflate to Layout
            dialog.setContentView(layoutRes);


            confirmButton = dialog.findViewById(R.id.dtb_dialog_click);
            ImageView header = dialog.findViewById(R.id.dtb_header_img);
            secondButton = dialog.findViewById(R.id.dtb_dialog_click2);
            messageView = dialog.findViewById(R.id.dtb_dialog_tv_text);
            titleView = dialog.findViewById(R.id.dtb_dialog_tv_title);
            closeButton = dialog.findViewById(R.id.dtb_dialog_close_btn);
            // A non-zero image replaces the header's default and removes its background and
            // padding, so the image fills the header. A value of 0 keeps the header defined in the
            // layout.
            if (headImageRes != 0) {
                header.setImageResource(headImageRes);
                header.setBackground(null);
                header.setPadding(0, 0, 0, 0);
            }

            secondButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            if (isNotBlank(textMessage)) {
                messageView.setText(textMessage);
            } else {
                messageView.setVisibility(View.GONE);
            }

            if (isNotBlank(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // event for click
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            };
            closeButton.setOnClickListener(listener);
            confirmButton.setOnClickListener(listener);

            // show to layout
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The listener replaces the default cancel action, so it must close the dialog itself if
         * needed.
         */
        public void setConfirmButton(String text, View.OnClickListener listener) {
            confirmButton.setText(text);
            confirmButton.setOnClickListener(listener);
            confirmButton.setVisibility(View.VISIBLE);
        }

        /**
         * visibility is a View constant such as View.GONE, and the listener replaces the default
         * cancel action.
         */
        public void setCloseButton(int visibility, View.OnClickListener listener) {
            closeButton.setVisibility(visibility);
            closeButton.setOnClickListener(listener);
        }


        /**
         * The value is a resource id passed to setBackgroundResource.
         */
        public void setConfirmBackgroundRes(int color) {
            confirmButton.setBackgroundResource(color);
        }

    }

    /**
     * Single-choice list dialog over FoodOption items; the constructor builds it but does not show
     * it. showGatewaySelection keeps the latest pick in selectedGateway and reports it when
     * confirm is tapped. showGatewayChoice reports the first pick at once and dismisses. Both fall
     * back to an error MessageDialog when the list is null or empty.
     */
    public static class GatewayDialog {

        public RecyclerView gatewayList;
        public Dialog dialog;
        public View closeButton;
        public View confirmButton;
        /**
         * Updated from the adapter's callback and given its first value only by
         * showGatewaySelection.
         */
        public FoodOption selectedGateway;
        public TextView titleView;
        public TextView messageView;

        // constructor
        public GatewayDialog(final Context context, String title, String textMessage, final boolean showDismiss) {
            // The confirm button is visible only when showDismiss is true; the close button always
            // cancels.
            dialog = new Dialog(context, R.style.DialogTheme1);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } catch (Exception ex) {
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // inflate to Layout
            dialog.setContentView(R.layout.dialog_select_gateway);

            //initialize view
            titleView = dialog.findViewById(R.id.dtb_dialog_tv_title);
            messageView = dialog.findViewById(R.id.dtb_dialog_tv_text);
            confirmButton = dialog.findViewById(R.id.dtb_dialog_click);
            closeButton = dialog.findViewById(R.id.dtb_dialog_close_btn);
            gatewayList = dialog.findViewById(R.id.dtb_recycle_view_select_gateway);

            if (showDismiss) {
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.GONE);
            }

            if (isNotBlank(textMessage)) {
                messageView.setText(textMessage);
            } else {
                messageView.setVisibility(View.GONE);
            }

            if (isNotBlank(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });


            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            gatewayList.setLayoutManager(layoutManager);

        }

        /**
         * selectedIndex must lie inside gatewayItems, because the item at that index becomes the
         * initial selection. Tapping confirm reports selectedGateway but leaves the dialog open,
         * so the listener decides when to close it.
         */
        public void showGatewaySelection(final Context context, final ArrayList<FoodOption> gatewayItems, String message, int
                selectedIndex, final GatewayAdapter.OnGatewaySelectedListener listener) {
            if (isNotEmpty(gatewayItems)) {
                selectedGateway = gatewayItems.get(selectedIndex);
                GatewayAdapter adapter = new GatewayAdapter(context, R.layout.activity_type_select_gateway_vertical,
                        gatewayItems, selectedIndex, new GatewayAdapter.OnGatewaySelectedListener() {
                    @Override
                    public void onGatewaySelected(FoodOption value) {
                        selectedGateway = value;
                    }
                });
                gatewayList.setAdapter(adapter);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGatewaySelected(selectedGateway);
                    }
                });
                // The dialog is shown only when there is at least one item.
                dialog.show();
            } else {
                new MessageDialog(context, R.layout.dialog_title_text_btn, message,
                        context.getString(R.string.error), context.getString(R.string.ok));
            }

        }

        /**
         * Reports the tapped item to listener and then dismisses, so no confirm tap is needed.
         * selectedIndex is only passed on to the adapter.
         */
        public void showGatewayChoice(final Context context, final ArrayList<FoodOption> gatewayItems, String message, int
                selectedIndex, final GatewayAdapter.OnGatewaySelectedListener listener) {
            if (isNotEmpty(gatewayItems)) {
                GatewayAdapter adapter = new GatewayAdapter(context, R.layout.activity_type_select_gateway_vertical,
                        gatewayItems, selectedIndex, new GatewayAdapter.OnGatewaySelectedListener() {
                    @Override
                    public void onGatewaySelected(FoodOption value) {
                        selectedGateway = value;
                        listener.onGatewaySelected(value);
                        dialog.dismiss();

                    }
                });
                gatewayList.setAdapter(adapter);
                dialog.show();
            } else {
                new MessageDialog(context, R.layout.dialog_title_text_btn, message,
                        context.getString(R.string.error), context.getString(R.string.ok));
            }

        }

    }

    /**
     * Credit top-up dialog for one payment type. It is built and shown only when that type lists
     * gateway types; otherwise an error MessageDialog appears instead and every field stays null.
     */
    public static class CreditDialog {
        public Dialog dialog;
        public TextView titleView;
        public TextView messageView;
        public View closeButton;
        public CircularProgressButton payButton;
        public MaterialEditText amountField;

        /**
         * Pressing Done, Search or Enter in the amount field triggers the same handler as tapping
         * pay. The amount field is formatted with thousands separators by
         * ThousandsSeparatorWatcher. The pay button uses indeterminate progress and a
         * GatewayClickListener that receives this dialog, the context and the payment type.
         */
        public CreditDialog(final Context context, String title, String message, app.model.PaymentType paymentMethod) {

            if (isNotEmpty(paymentMethod.getGatewayTypes())) {
                dialog = new Dialog(context, R.style.DialogTheme1);
                try {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } catch (Exception ex) {
                }
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                // inflate to Layout
                dialog.setContentView(R.layout.dialog_increase_credit);


                //initialize view
                titleView = dialog.findViewById(R.id.dtb_dialog_tv_title);
                messageView = dialog.findViewById(R.id.dtb_dialog_tv_text);
                amountField = dialog.findViewById(R.id.dtb_met_reagent);
                payButton = dialog.findViewById(R.id.dtb_dialog_click);
                closeButton = dialog.findViewById(R.id.dtb_dialog_close_btn);
                amountField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // A hardware Enter key counts only on ACTION_DOWN, so one key press does
                        // not trigger pay twice, once for key down and once for key up.
                        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            // same as clicking the pay button
                            payButton.callOnClick();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                amountField.addTextChangedListener(new ThousandsSeparatorWatcher(amountField));

                if (isNotBlank(message)) {
                    messageView.setText(message);
                } else {
                    messageView.setVisibility(View.GONE);
                }

                if (isNotBlank(title)) {
                    titleView.setText(title);
                } else {
                    titleView.setVisibility(View.GONE);
                }

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                payButton.setIndeterminateProgressMode(true);
                payButton.setOnClickListener(new GatewayClickListener(this, context, paymentMethod));
                // show to layout
                dialog.show();
            } else {
                new MessageDialog(context, R.layout.dialog_title_text_btn, context.getString
                        (R.string.we_dont_have_any_gateway),
                        context.getString(R.string.error), context.getString(R.string.ok));
            }

        }


    }

    /**
     * Full-screen no-connection notice shown by its constructor, with optional try-again and
     * call-support buttons. When cancelable is false, touches outside are ignored, but the back
     * button still cancels, and the cancel handler then finishes the host activity.
     */
    public static class NoConnectionDialog {

        // dtb = dialog_title_button
        public Dialog dialog;
        TextView callOrderButton;
        TextView tryAgainButton;
        ImageView imageView;
        public LottieAnimationView animationView;

        // constructor
        public NoConnectionDialog(final Context context, String textMessage, boolean canTryAgain, boolean canCallOrder,
                                  final Boolean cancelable) {
            // context must be an Activity when cancelable is false, because the cancel handler
            // casts it in order to finish the screen.
            dialog = new Dialog(context, R.style.DialogTheme1);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } catch (Exception ex) {

            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The dialog can always be cancelled with the back button. The cancelable flag
            // controls outside touches and whether cancelling finishes the activity.
            dialog.setCancelable(true);
            // inflate to Layout
            dialog.setContentView(R.layout.dialog_no_connection);

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!cancelable) {
                        ((Activity) context).finish();
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(cancelable);

            LinearLayout layoutForColor = dialog.findViewById(R.id.dnc_lv_all_dialog);
            // On KITKAT and later the root is transparent; older versions get a solid dialog
            // background colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutForColor.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            } else {
                layoutForColor.setBackgroundColor(context.getResources().getColor(R.color.dialog_no_connection_bg));
            }

            callOrderButton = dialog.findViewById(R.id.dnc_btn_call_order);
            tryAgainButton = dialog.findViewById(R.id.dnc_btn_try_again);
            imageView = dialog.findViewById(R.id.dnc_iv);
            animationView = dialog.findViewById(R.id.dnc_lov);
            TextView messageView = dialog.findViewById(R.id.dnc_tv_message);
            if (canTryAgain) {
                tryAgainButton.setVisibility(View.VISIBLE);
            } else {
                tryAgainButton.setVisibility(View.GONE);
            }


            if (canCallOrder) {
                callOrderButton.setVisibility(View.VISIBLE);
            } else {
                callOrderButton.setVisibility(View.GONE);
            }

            // The call button always goes through callSupport and so through handleAction's Call
            // case, whatever cancelable is.
            callOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.callSupport(context);
                }
            });

            // The animation starts only if the layout leaves the view visible. It loads the asset
            // at first_data/f2 and loops without end.
            if (animationView.getVisibility() == View.VISIBLE) {
                animationView.setAnimation("first_data/f2");
                animationView.playAnimation();
                animationView.setRepeatCount(LottieDrawable.INFINITE);
                animationView.loop(true);
            }

            // textMessage is set even when blank, whereas the other dialogs hide a blank message.
            messageView.setText(textMessage);

            dialog.show();

        }


        /**
         * Try-again has no default listener, so without this call the visible button does nothing.
         */
        public void setTryAgainListener(View.OnClickListener listener) {
            tryAgainButton.setOnClickListener(listener);
        }

        /**
         * Returns the dialog that the constructor showed, for example so a caller can dismiss it.
         */
        public Dialog getDialog() {
            return dialog;
        }
    }

}
