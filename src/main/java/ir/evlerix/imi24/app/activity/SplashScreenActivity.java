/*
 * Drives the app's launch sequence: it shows a splash animation, optionally asks for a language,
 * checks the network, then runs a chain of encrypted server calls before handing off to the right
 * screen. The activity and its static nested callbacks pass control along a fixed path:
 * checkConnection posts SubmitRunnable, whose ProductCallback stores update flags and either
 * forces an update or calls handleIntentAndStart. That step may consume a deep link, then runs
 * initSettings and verifyUserSession, which can re-register the session through RegisterCallback
 * before sendDeviceInfo and ConfigCallback pick the next activity. All steps share the preferences
 * field and toggle the same splash progress animation.
 */
package ir.evlerix.imi24.app.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.FoodOption;
import app.network.ApiClient;
import app.ui.adapter.GatewayAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.AppUtils.ActionType;
import ir.evlerix.imi24.app.utils.AppUtils.NoConnectionDialog;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.imi24.app.utils.PreferencesStore.PrefScope;
import ir.evlerix.imi24.app.utils.UiHelper;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import androidx.core.view.ViewCompat;
import app.model.LoginResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.model.NameValue;
import app.model.UpdateInfo;
import ir.evlerix.imi24.app.utils.AppUtils.ProductType;
import app.model.StatusResponse;

/**
 * Splash activity whose network callbacks are static nested classes holding a reference back to
 * it. Each callback reads and replaces the shared preferences field and calls showProgress or
 * hideProgress on it.
 */
public class SplashScreenActivity extends BaseActivity {
    /**
     * Shared settings store. Several steps replace it with the result of
     * AppUtils.getSettingsOrDefault, so callbacks must read it through the activity rather than
     * caching it.
     */
    public PreferencesStore preferences;
    public LottieAnimationView splashAnimation;
    public ImageView splashImage;
    public TextView splashText;
    public ProgressBar splashProgressBar;
    /**
     * One-shot flag for the animation update listeners. It starts true and is cleared the first
     * time the animation passes its halfway point, so the loop setup runs only once even though
     * init may register two listeners.
     */
    public boolean loopStarted = true;


    /**
     * Runs after the update check and any deep-link handling. It then hands off to
     * verifyUserSession, which issues the next network request.
     */
    private void initSettings() {
        preferences = AppUtils.getSettingsOrDefault(this, preferences);
        // An empty stored value marks a first run: the shortcut is added and a fixed default is
        // written, so later launches skip this block.
        if (preferences.getPref(PrefScope.SETTING, "", "").equals("")) {
            AppUtils.addShortcut(this);
            preferences.putEncryptedPref(PrefScope.SETTING, "", "+0098");
        }
        verifyUserSession(this);
    }

    /**
     * Returns true when normal startup (initSettings) should continue, and false when this method
     * has already started another screen or finished the activity. A missing or blank scheme, an
     * unknown host and any scheme not matched below all fall through to the default true.
     */
    private Boolean handleDeepLink(Uri deepLink) {
        Boolean valid = true;
        String scheme = deepLink.getScheme();
        if (AppUtils.isNotBlank(scheme)) {
            if (scheme.equals(getString(R.string.url_scheme))) {
                String host = deepLink.getHost();
                if (host != null) {
                    switch (host) {
                        // For an invite link, a logged-in user just gets a toast and the activity
                        // closes. A logged-out user with a well-formed path goes straight to
                        // LoginOrRegisterActivity.
                        case "invite":
                            if (AppUtils.isLoggedIn(preferences)) {
                                Toast.makeText(this, getString(R.string.you_later_has_been_registered), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // Path segments exclude the host, so for a path of /x/abc/def the
                                // list is [x, abc, def].
                                List<String> segments = deepLink.getPathSegments();
                                if (AppUtils.isNotEmpty(segments)) {
                                    String e = "";
                                    try {
                                        AesCipher aesCipher = new AesCipher();
                                        aesCipher.setPassword("");
                                        e = aesCipher.decrypt("");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // Requires at least three segments, a first segment equal to
                                    // the decrypted value, and non-blank second and third
                                    // segments. With [x, abc, def] and a matching x, p becomes abc
                                    // and d becomes def. If decryption threw, e stays empty and a
                                    // non-empty first segment will not match.
                                    if (segments.size() > 2 && segments.get(0).equals(e) && AppUtils.isNotBlank(segments.get(1)) && AppUtils.isNotBlank(segments.get(2))) {
                                        String d = segments.get(2);
                                        String p = segments.get(1);
                                        // Any other invite path, such as one with fewer than three
                                        // segments, returns true below, so normal startup
                                        // continues.
                                        preferences = AppUtils.getSettingsOrDefault(this, preferences);
                                        Intent intentInvite = new Intent(this, LoginOrRegisterActivity.class);
                                        intentInvite.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intentInvite.putExtra("", p);
                                        intentInvite.putExtra("", d);
                                        startActivity(intentInvite);
                                        // finishAffinity closes this task's activities below as
                                        // well, so back does not return to the splash screen.
                                        finishAffinity();
                                        return false;
                                    }
                                }
                                return true;
                            }
                            // Reached only on the logged-in branch, after finish() has already
                            // been requested.
                            return false;

                        // Opens the main screen directly on the delivery-state tab and skips the
                        // rest of startup.
                        case "lod_man":
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The tab is passed as its position index taken from the MainTab enum.
                            intent.putExtra("", MainActivity.MainTab.DeliveryState.getPosition());
                            startActivity(intent);
                            finish();
                            return false;

                        // These hosts need no special handling here, so startup proceeds as if
                        // there were no link.
                        case "app":
                            return true;

                        case "credit":
                            return true;

                    }
                }
            } else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                    || scheme.equalsIgnoreCase("")) {
                // Web links are routed by their first path segment. An empty path instead sends
                // the user to the home action and closes the splash.
                List<String> segments = deepLink.getPathSegments();
                if (AppUtils.isNotEmpty(segments)) {
                    boolean gateway = false;
                    if (segments.get(0).equals("mobile")) {
                        // Payment and gateway links open in a browser tab. A toast first asks the
                        // user to pick a browser, and startup stops because the flag is set.
                        if (segments.size() > 1 && (segments.get(1).equals("goToGateway") || segments.get(1).equals("payment"))) {
                            gateway = true;
                            Toast.makeText(this, getString(R.string.plz_select_one_browser), Toast.LENGTH_LONG).show();
                            AppUtils.handleAction(this, deepLink.toString(), ActionType.CustomTabChrome, null, null);
                        }
                    } else if (segments.get(0).equals("app")) {
                        // An app download link triggers a file download, but gateway stays false,
                        // so startup also continues afterwards.
                        AppUtils.handleAction(this, deepLink.toString(), ActionType.DownloadFile, null, null);
                    }
                    // Only a gateway link stops normal startup. Any other first segment, including
                    // an unrecognised one, continues.
                    if (!gateway)
                        return true;
                    else
                        return false;

                } else {
                    AppUtils.handleAction(this, "", ActionType.Home, null, null);
                    finish();
                    return false;
                }
            }

        }
        // valid is never changed above, so every path that reaches here returns true.
        return valid;
    }

    /**
     * Sends the client description plus device details, then lets ConfigCallback choose the next
     * screen. It is also the retry target of ConfigRetryListener.
     */
    void sendDeviceInfo(Context context) {
        String productsResource = "";
        showProgress();
        AesCipher aesCipher = null;
        String baseUrl = "";
        // If any decryption throws, the remaining strings keep their initial values and the
        // request is still built and sent with them.
        try {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            baseUrl = aesCipher.decrypt("");
            productsResource = aesCipher.decrypt("");
            aesCipher.decrypt("");
            aesCipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The helper wraps the same cipher and is later handed to the callback, which reuses it to
        // decrypt the reply.
        CipherHelper helper = (new CipherHelper(aesCipher));
        ClientInfo model = new ClientInfo(preferences);
        String sessionKey = AppUtils.getSessionKey(context);
        // This request differs from SubmitRunnable's by also carrying the device maker, model and
        // SDK level.
        model.markAsAndroid();
        model.setEventAction(AppUtils.storeType.getString());
        model.setAppVersion(String.valueOf(46));
        // Maker and model are joined with a double dash, so maker M and model X1 give M--X1.
        model.setEventMessage(Build.MANUFACTURER + "--" + Build.MODEL);
        // The SDK level is sent in the ipAddress field as a decimal string, for example 33 becomes
        // "33".
        model.setIpAddress(String.valueOf(Build.VERSION.SDK_INT));
        String json = AppUtils.createGson().toJson(model);
        // The payload is encrypted with the per-session key, then the session key itself is
        // encrypted under a second key. The helper is left holding that second key, so the
        // callback must set the session key again before decrypting.
        helper.setKey(sessionKey);
        String dataEncrypted = Base64.encodeToString(helper.encrypt(json), Base64.NO_WRAP);
        helper.setKey("");
        String sessionEncrypted = Base64.encodeToString(helper.encrypt(sessionKey), Base64.NO_WRAP);
        // Parameter order matters: index 0 is the encrypted payload and index 1 is the encrypted
        // session key. Both are Base64 without line breaks.
        ArrayList<String> params = new ArrayList<>();
        params.add(dataEncrypted);
        params.add(sessionEncrypted);
        // The request is asynchronous, and ConfigCallback receives the activity, the helper and
        // the plain session key needed to read the reply.
        new ApiClient(baseUrl)
                .service()
                .request(productsResource, params)
                .enqueue(new ConfigCallback(this, helper, sessionKey, context));
    }

    /**
     * The flag only controls the extra showProgress call here. sendDeviceInfo calls showProgress
     * itself, and showProgress does not restart an animation that is already running.
     */
    void sendDeviceInfoWithProgress(Context context, Boolean first) {
        if (first)
            showProgress();
        sendDeviceInfo(context);
    }

    /**
     * A logged-in user whose stored USER value differs from the current user token is
     * re-registered first. In every other case the device-info request goes out directly.
     */
    void verifyUserSession(Context context) {
        // The stored value is read through a freshly resolved settings store, while the token is
        // read from the current field.
        if (AppUtils.isLoggedIn(preferences)) {
            if (!AppUtils.getSettingsOrDefault(context, preferences).getPref(PrefScope.USER, "", "")
                    .equals(AppUtils.getUserToken(preferences))) {
                // Same two-parameter encrypted scheme as sendDeviceInfo, but without the device
                // details. The endpoint path is built by concatenating three decrypted pieces.
                showProgress();
                String baseUrl = "";
                String domain = "";
                String registerService = "";
                String registerResource = "";
                AesCipher aesCipher = null;
                try {
                    aesCipher = new AesCipher();
                    aesCipher.setPassword("");
                    baseUrl = aesCipher.decrypt("");
                    domain = aesCipher.decrypt("");
                    registerService = aesCipher.decrypt("");
                    registerResource = aesCipher.decrypt("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CipherHelper helper = (new CipherHelper(aesCipher));
                ClientInfo model = new ClientInfo(preferences);
                String sessionKey = AppUtils.getSessionKey(context);
                String json = AppUtils.createGson().toJson(model);
                helper.setKey(sessionKey);
                String dataEncrypted = Base64.encodeToString(helper.encrypt(json), Base64.NO_WRAP);
                helper.setKey("");
                String sessionEncrypted = Base64.encodeToString(helper.encrypt(sessionKey), Base64.NO_WRAP);
                ArrayList<String> params = new ArrayList<>();
                params.add(dataEncrypted);
                params.add(sessionEncrypted);
                // RegisterCallback continues to sendDeviceInfoWithProgress on success, so the
                // device-info call always follows a successful re-registration.
                new ApiClient(baseUrl)
                        .service()
                        .request(registerService + registerResource + domain, params)
                        .enqueue(new RegisterCallback(this, helper, sessionKey, context));

            } else
                sendDeviceInfoWithProgress(context, true);
        } else
            sendDeviceInfoWithProgress(context, true);
    }


    /**
     * Entry point of the network chain, reached from init, the language dialog, or a product
     * retry. Without a connection, the retry button calls this method again and dismisses the
     * dialog, so the user can retry repeatedly.
     */
    void checkConnection(Context context) {
        if (!AppUtils.isNetworkConnected(this)) {
            NoConnectionDialog dialog = new NoConnectionDialog(
                    this,
                    getString(R.string.no_connection_to_net),
                    true, true, false
            );
            // Retry runs the check before dismissing, so a still-offline device gets a fresh
            // dialog.
            dialog.setTryAgainListener(v -> {
                checkConnection(this);
                dialog.getDialog().dismiss();
            });
        } else {
            // View.post queues SubmitRunnable on the UI thread's message queue, so the request
            // starts after the current layout work. Nothing is posted if the animation view is
            // missing.
            showProgress();
            if (splashAnimation != null) splashAnimation.post(new SubmitRunnable(this, context));
        }
    }

    /**
     * Called by ProductCallback once no forced update is needed. Without intent data, startup
     * always continues to initSettings.
     */
    void handleIntentAndStart() {
        Uri intentData = getIntent().getData();
        boolean run = true;
        // A launch through a URL scheme or web link carries data, and handleDeepLink decides
        // whether the splash flow continues.
        if (intentData != null) {
            //Used Url Scheme
            run = handleDeepLink(intentData);
        }
        if (run)
            initSettings();
    }

    /**
     * Stores the current messaging token as soon as it is available. A failed task leaves the
     * stored value as it was.
     */
    private void fetchPushToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String token = task.getResult();
                        preferences.saveUserPref("", token);
                    }
                });
    }

    /**
     * Acts only when the static splash image is hidden, that is, in the layout variant that shows
     * the Lottie animation. With the image visible, both progress calls do nothing.
     */
    private void showProgress() {
        // isAnimating prevents restarting the animation from its first frame when several steps
        // call this in a row.
        if(splashImage.getVisibility() == View.GONE) {
            if (!splashAnimation.isAnimating())
                splashAnimation.playAnimation();
            splashAnimation.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called first by each callback that reaches the UI, before any navigation or error handling.
     */
    void hideProgress() {
        if(splashImage.getVisibility() == View.GONE) {
            splashAnimation.setVisibility(View.GONE);
            splashAnimation.cancelAnimation();
        }
    }

    /**
     * The cipher calls below discard their results. Any exception they throw is only logged and
     * never stops startup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        try {
            AesCipher aesCipher = new AesCipher();
            aesCipher.setPassword("");
            aesCipher.encrypt("");
            aesCipher.encrypt("");
            aesCipher.encrypt("");
            aesCipher.encrypt("getOrderDetails");
            aesCipher.encrypt("stores");
            aesCipher.decrypt("");
            aesCipher.decrypt("");
            aesCipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init binds the views and starts the connection check, and the token fetch runs
        // independently in parallel.
        init();
        fetchPushToken();

    }

    /**
     * Binds the splash views, configures the looping animation, subscribes to the messaging topic
     * and then starts the network chain, either directly or after a language choice.
     */
    private void init() {

        splashImage = findViewById(R.id.ass_iv_splash);
        splashText = findViewById(R.id.ass_tv_splash);
        splashProgressBar = findViewById(R.id.progressbar_splash);
        splashAnimation = findViewById(R.id.animation_view_splash);

        // The language choice lives in the default shared preferences, separate from
        // PreferencesStore.
        SharedPreferences preferenceLanguage = PreferenceManager.getDefaultSharedPreferences(this);
        preferences = new PreferencesStore(this);
        splashAnimation = findViewById(R.id.animation_view_splash);
        // The animation is loaded from the app's assets by this name.
        splashAnimation.setAnimation("first_data/f4");
        // When the first pass reaches more than half of its length, the animation is set to repeat
        // forever starting from frame 40. Later loops therefore skip the intro frames.
        splashAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation1) {
                float value = animation1.getAnimatedFraction();
                // getAnimatedFraction runs from 0 to 1, so this fires at the first update past
                // 0.5. Clearing loopStarted makes the change happen once across both listeners.
                if(value>.5 && loopStarted){
                    loopStarted = false;
                    splashAnimation.setMinFrame(40);
                    splashAnimation.setRepeatCount(LottieDrawable.INFINITE);
                }

            }
        });
        // Applies to the layout variant in which the animation view is visible. There the asset is
        // set again and a second listener with the same one-shot logic is added.
        if(splashAnimation.getVisibility() == View.VISIBLE){
            splashAnimation.setAnimation("first_data/f4");
            splashAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation1) {
                    float value = animation1.getAnimatedFraction();
                    if(value>.5 && loopStarted){
                        loopStarted = false;
                        splashAnimation.setMinFrame(40);
                        splashAnimation.setRepeatCount(LottieDrawable.INFINITE);
                    }
                }
            });
        } else if(splashImage.getVisibility() == View.VISIBLE) {
            // In the image variant, the image and text grow to full scale over 3000 ms instead of
            // playing the Lottie animation.
            splashImage.animate().scaleY(1).scaleX(1).setDuration(3000).start();
            splashText.animate().scaleY(1).scaleX(1).setDuration(3000).start();
        }

        // The topic name comes from a string resource, so each app build can subscribe to its own
        // topic.
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic));

        // The chooser appears only when the feature is enabled and no language has been saved yet.
        // Both picking and cancelling lead to checkConnection, so startup continues either way.
        if (UiHelper.isLanguageChoiceEnabled() && !preferenceLanguage.getBoolean("lang_saved", false)) {
            AppUtils.GatewayDialog gatewayDialog = new AppUtils.GatewayDialog(this, "", "", false);
            // The gateway-choice dialog is reused as a language list. The selected option's value
            // is saved as the language code.
            gatewayDialog.showGatewayChoice(this, AppUtils.getLanguageList(this), getString(R.string.we_dont_have_any_language), 0, new GatewayAdapter.OnGatewaySelectedListener() {
                @Override
                public void onGatewaySelected(FoodOption option) {
                    SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this);
                    SharedPreferences.Editor editor = preference.edit();
                    // lang_saved is set together with the value, so the dialog is not shown again
                    // on later launches.
                    editor.putString("lang_prefs_name", option.getValue());
                    editor.putBoolean("lang_saved", true);
                    editor.apply();
                    checkConnection(SplashScreenActivity.this);
                }
            });
            // Cancelling skips saving, so the chooser appears again on the next launch.
            gatewayDialog.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    checkConnection(SplashScreenActivity.this);
                }
            });
        } else
            checkConnection(this);


    }

    /**
     * Handles the device-info reply. It decrypts it, stores profile and media settings, and starts
     * the first-page, branch or store-selection screen.
     */
    static class ConfigCallback implements Callback<String> {
        final CipherHelper helper;
        final Context context;
        private final String sessionKey;
        /**
         * All callbacks reach the UI through this reference, guarded by the attachment check
         * below.
         */
        final SplashScreenActivity activity;

        ConfigCallback(
                SplashScreenActivity activity,
                CipherHelper helper,
                String sessionKey,
                Context context
        ) {
            this.activity = activity;
            this.helper = helper;
            this.sessionKey = sessionKey;
            this.context = context;
        }

        /**
         * The decryption and parsing steps each end with an error toast and leave the splash open
         * when they fail.
         */
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // If the splash view is no longer attached to a window, for example after the activity
            // has finished, the reply is ignored and no UI is touched.
            if (activity.splashAnimation != null && ViewCompat.isAttachedToWindow(activity.splashAnimation)) {
                activity.hideProgress();
                if (response.isSuccessful()) {
                    String responseStr = response.body();
                    // The helper last held the second key used for the session key, so the session
                    // key is restored before decrypting the body.
                    helper.setKey(sessionKey);
                    LoginResponse data = null;
                    try {
                        responseStr = new String(helper.decrypt(responseStr), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showErrorToast(context);
                        return;
                    }
                    try {
                        data = AppUtils.createGson().fromJson(responseStr, LoginResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showErrorToast(context);
                        return;
                    }

                    // A false status shows the server's message, or a default disabled-account
                    // text when it is blank, then logs out and closes the splash.
                    if (data.getStatus()) {
                        if (data.getUser() != null) {
                            // A false save result only triggers an inactive-account toast, and
                            // navigation continues below.
                            Boolean saveResult = activity.preferences.saveProfileInfo(data.getUser(), data.getCompany());
                            if (!saveResult)
                                AppUtils.showInactiveToast(context);
                        }
                        // These flags record whether any video or message entry arrived, so stale
                        // keys can be cleared after the loop.
                        Boolean videoUrl = false;
                        Boolean welcomeMessage = false;
                        // Each entry is dispatched by its type name. Within a matching type, a
                        // blank url, title or text removes the stored key instead of writing it.
                        for (int i = 0; i < data.getUrls().size(); i++) {
                            if (AppUtils.isNotEmpty(data.getUrls())) {
                                // VIDEO fills q28 and q29. EXO_VIDEO writes q36 and also q29, so
                                // when both are present the later entry's title wins.
                                if (data.getUrls().get(i).getType().equals(AppUtils.MediaType.VIDEO.name())) {
                                    videoUrl = true;
                                    if (AppUtils.isNotBlank(data.getUrls().get(i).getUrl())) {
                                        activity.preferences.putEncryptedPref(PrefScope.SETTING, "q28", data.getUrls().get(i).getUrl());
                                    } else {
                                        activity.preferences.removePref(PrefScope.SETTING, "q28");
                                    }
                                    if (AppUtils.isNotBlank(data.getUrls().get(i).getTitle())) {
                                        activity.preferences.putEncryptedPref(PrefScope.SETTING, "q29", data.getUrls().get(i).getTitle());
                                    } else {
                                        activity.preferences.removePref(PrefScope.SETTING, "q29");
                                    }
                                }
                                if (data.getUrls().get(i).getType().equals(AppUtils.MediaType.EXO_VIDEO.name())) {
                                    videoUrl = true;
                                    if (AppUtils.isNotBlank(data.getUrls().get(i).getUrl())) {
                                        activity.preferences.putEncryptedPref(PrefScope.SETTING, "q36", data.getUrls().get(i).getUrl());
                                    } else {
                                        activity.preferences.removePref(PrefScope.SETTING, "q36");
                                    }
                                    if (AppUtils.isNotBlank(data.getUrls().get(i).getTitle())) {
                                        activity.preferences.putEncryptedPref(PrefScope.SETTING, "q29", data.getUrls().get(i).getTitle());
                                    } else {
                                        activity.preferences.removePref(PrefScope.SETTING, "q29");
                                    }
                                }
                                // IMAGE_VIDEO sets no flag, so q37 is changed only when such an
                                // entry arrives.
                                if (data.getUrls().get(i).getType().equals(AppUtils.MediaType.IMAGE_VIDEO.name())) {
                                    if (AppUtils.isNotBlank(data.getUrls().get(i).getUrl())) {
                                        activity.preferences.putEncryptedPref(PrefScope.SETTING, "q37", data.getUrls().get(i).getUrl());
                                    } else {
                                        activity.preferences.removePref(PrefScope.SETTING, "q37");
                                    }
                                }
                                // MESSAGE stores its url in q30 and its text in q31.
                                if (data.getUrls().get(i).getType().equals(AppUtils.MediaType.MESSAGE.name())) {
                                    welcomeMessage = true;
                                    if (AppUtils.isNotBlank(data.getUrls().get(i).getUrl())) {
                                        activity.preferences.putEncryptedPref(PrefScope.SETTING, "q30", data.getUrls().get(i).getUrl());
                                    } else {
                                        activity.preferences.removePref(PrefScope.SETTING, "q30");
                                    }
                                    if (AppUtils.isNotBlank(data.getUrls().get(i).getText())) {
                                        activity.preferences.putEncryptedPref(PrefScope.SETTING, "q31", data.getUrls().get(i).getText());
                                    } else {
                                        activity.preferences.removePref(PrefScope.SETTING, "q31");
                                    }
                                }
                            }
                        }

                        // Without any VIDEO or EXO_VIDEO entry, the q28 and q29 values from an
                        // earlier launch are removed. q36 and q37 are not cleared here.
                        if (!videoUrl) {
                            activity.preferences.removePref(PrefScope.SETTING, "q28");
                            activity.preferences.removePref(PrefScope.SETTING, "q29");
                        }
                        if (!welcomeMessage) {
                            activity.preferences.removePref(PrefScope.SETTING, "q30");
                            activity.preferences.removePref(PrefScope.SETTING, "q31");
                        }
                        // A logged-in user goes to store selection, or to a branch screen when
                        // exactly one store is returned. A guest goes to the first page. Each path
                        // passes the store list under qq9.
                        if (AppUtils.isLoggedIn(activity.preferences)) {
                            // With exactly one store, its id, name and type are saved so the
                            // branch screen can use it directly. Zero or several stores go to the
                            // store-selection screen.
                            if (AppUtils.isNotEmpty(data.getStores()) && data.getStores().size() == 1) {
                                activity.preferences.saveUserPref("q20", String.valueOf(data.getStores().get(0).getId()));
                                activity.preferences.putEncryptedPref(PrefScope.SETTING, "q24", data.getStores().get(0).getName());
                                activity.preferences.putEncryptedPref(PrefScope.SETTING, "q25", data.getStores().get(0).getStoreType());
                                Intent intent = new Intent(activity, BranchSelectActivity.class);
                                intent.putExtra("qq9", data.getStores());
                                intent.putExtra("acor", data.getActiveOrders());
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                // The active orders travel under acor alongside the stores.
                                Intent intent = new Intent(activity, StoresSelectActivity.class);
                                intent.putExtra("qq9", data.getStores());
                                intent.putExtra("acor", data.getActiveOrders());
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        } else {
                            // Guests receive only the store list, without active orders.
                            Intent intent = new Intent(activity, FirstPageActivity.class);
                            intent.putExtra("qq9", data.getStores());
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    } else {
                        // Uses a short toast for the server's own message and a long one for the
                        // default text.
                        if (AppUtils.isNotBlank(data.getMessage())) {
                            Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, context.getText(R.string.your_account_disabled), Toast.LENGTH_LONG).show();
                        }
                        // The session is cleared before finishing, so the next launch starts as a
                        // guest.
                        AppUtils.logout(activity.preferences);
                        activity.finish();

                    }
                } else if (response.code() == 404) {
                    // A 404 reply sends the user to login or registration. The splash closes only
                    // when the context is an Activity.
                    context.startActivity(new Intent(context, LoginOrRegisterActivity.class));
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    // A 500 reply gets its own message, and any other failure code gets the
                    // generic error toast. The splash stays open in both cases.
                    if (response.code() == 500)
                        Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
                    else
                        AppUtils.showErrorToast(context);
                }
            }
        }

        /**
         * A transport failure builds a no-connection dialog whose retry button resends the
         * device-info request.
         */
        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // The same attachment guard as onResponse keeps a late failure from touching a
            // finished screen.
            if (activity.splashAnimation != null && ViewCompat.isAttachedToWindow(activity.splashAnimation)) {
                activity.hideProgress();
                NoConnectionDialog dialog = new NoConnectionDialog(
                        context,
                        activity.getString(R.string.no_connection_to_net),
                        true, true, false
                );
                // The listener keeps this callback, which gives retry access to the activity and
                // context.
                dialog.setTryAgainListener(new ConfigRetryListener(ConfigCallback.this, dialog));
            }
        }
    }

    /**
     * Retry button for a failed device-info request. It sends the same request again through the
     * activity and then closes the dialog.
     */
    static class ConfigRetryListener implements View.OnClickListener {
        final ConfigCallback callback;
        final NoConnectionDialog dialog;

        ConfigRetryListener(
                ConfigCallback callback,
                NoConnectionDialog dialog
        ) {
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Only the device-info step is repeated. The update check and session verification are
            // not rerun.
            callback.activity.sendDeviceInfo(callback.context);
            dialog.getDialog().dismiss();
        }
    }

    /**
     * Handles the first request of the chain, the update check. It stores the update flags and
     * either forces the update screen or continues the normal startup flow.
     */
    static class ProductCallback implements Callback<String> {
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

        /**
         * Decryption or parse errors show an error toast and leave the splash open without
         * navigating.
         */
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Replies arriving after the splash view has detached are ignored.
            if (submit.activity.splashAnimation != null && ViewCompat.isAttachedToWindow(submit.activity.splashAnimation)) {
                submit.activity.hideProgress();
                if (response.isSuccessful()) {
                    String responseStr = response.body();
                    // Restores the session key on the helper, which was last set to the second key
                    // after encrypting the session key.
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
                    // The product count is always overridden to the several-products type,
                    // whatever the server sent.
                    data.setCountProduct(ProductType.SeveralProduct.getInt());

                    // The store is resolved again before writing, and the result replaces the
                    // activity's shared field.
                    submit.activity.preferences = AppUtils.getSettingsOrDefault(submit.context, submit.activity.preferences);
                    submit.activity.preferences.putEncryptedPref(PrefScope.SETTING, "q33", ProductType.SeveralProduct.getString());
                    // When the server returns filter items, the three update values are appended
                    // to them as named entries (ntu, ftu, emeu) and saved together. Otherwise they
                    // are written to their own keys q15, q16 and m16.
                    if (AppUtils.isNotEmpty(data.getItems())) {
                        // Each value is stored as text, so a true need-update flag becomes the
                        // string "true".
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
                        // Same three values as the appended entries, written directly to settings.
                        submit.activity.preferences.putEncryptedPref(PrefScope.SETTING, "q15", data.getNeedUpdate().toString());
                        submit.activity.preferences.putEncryptedPref(PrefScope.SETTING, "q16", data.getUpdateForce().toString());
                        submit.activity.preferences.putEncryptedPref(PrefScope.SETTING, "m16", data.getMessage());
                    }

                    // A forced update replaces the splash with the update screen and stops the
                    // chain. Otherwise deep-link handling and session checks follow.
                    if (data.getUpdateForce()) {
                        Intent intent = new Intent(submit.context, UpdateActivity.class);
                        submit.activity.startActivity(intent);
                        submit.activity.finish();
                    } else
                        submit.activity.handleIntentAndStart();


                } else {
                    // Any non-success code is reported through the shared error handler, and the
                    // splash closes.
                    AppUtils.handleErrorCode(submit.context, response.code(), false);
                    submit.activity.finish();
                }

            }
        }

        /**
         * Unlike the other failure handlers, this one shows its dialog explicitly. Retrying goes
         * through checkConnection, so the network test runs again first.
         */
        @Override
        public void onFailure(Call<String> call, Throwable t) {
            if (submit.activity.splashAnimation != null && ViewCompat.isAttachedToWindow(submit.activity.splashAnimation)) {
                submit.activity.hideProgress();
                NoConnectionDialog dialog = new NoConnectionDialog(
                        submit.context,
                        submit.activity.getString(R.string.no_connection_to_net),
                        true, true, false
                );
                // The retry listener reaches the activity and context through the stored
                // SubmitRunnable.
                dialog.setTryAgainListener(new ProductRetryListener(ProductCallback.this, dialog));
                dialog.getDialog().show();
            }
        }
    }

    /**
     * Retry button for a failed update check. It restarts the whole chain from the connection
     * test.
     */
    static class ProductRetryListener implements View.OnClickListener {
        final ProductCallback callback;
        final NoConnectionDialog dialog;

        ProductRetryListener(
                ProductCallback productCallback,
                NoConnectionDialog dialog
        ) {
            this.callback = productCallback;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // checkConnection posts a new SubmitRunnable when online and shows another dialog when
            // still offline.
            callback.submit.activity.checkConnection(callback.submit.context);
            dialog.getDialog().dismiss();
        }
    }

    /**
     * Handles the session re-registration reply. Success refreshes the stored push token and moves
     * on to the device-info step.
     */
    static class RegisterCallback implements Callback<String> {
        final SplashScreenActivity activity;
        final CipherHelper helper;
        private final String sessionKey;
        final Context context;

        RegisterCallback(
                SplashScreenActivity activity,
                CipherHelper helper,
                String sessionKey,
                Context context
        ) {
            this.activity = activity;
            this.helper = helper;
            this.sessionKey = sessionKey;
            this.context = context;
        }

        /**
         * Like the other callbacks, it returns early with an error toast when decryption or
         * parsing fails.
         */
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Replies arriving after the splash view has detached are ignored.
            if (activity.splashAnimation != null && ViewCompat.isAttachedToWindow(activity.splashAnimation)) {
                activity.hideProgress();
                if (response.isSuccessful()) {
                    String responseStr = response.body();
                    // The helper's key is switched back from the second key to the session key
                    // before the body is decrypted.
                    helper.setKey(sessionKey);
                    StatusResponse data;
                    try {
                        responseStr = new String(helper.decrypt(responseStr), "utf-8");
                    } catch (Exception e) {
                        AppUtils.showErrorToast(context);
                        return;
                    }
                    try {
                        data = AppUtils.createGson().fromJson(responseStr, StatusResponse.class);
                    } catch (Exception e) {
                        AppUtils.showErrorToast(context);
                        return;
                    }
                    // The token fetch runs independently, so the device-info request does not wait
                    // for it.
                    if (data.getStatus()) {
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new TokenListener(RegisterCallback.this));
                        // Passing false skips the wrapper's extra showProgress call, and
                        // sendDeviceInfo still shows progress itself.
                        activity.sendDeviceInfoWithProgress(context, false);
                    }
                    else {
                        // A false status logs the user out and shows an error, and the chain stops
                        // here with the splash still open.
                        AppUtils.logout(
                                AppUtils.getSettingsOrDefault(
                                        context,
                                        activity.preferences
                                )
                        );
                        AppUtils.showErrorToast(context);
                    }
                } else {
                    // A 404 reply also logs out before the generic handler runs. Every non-success
                    // code reaches handleErrorCode.
                    if (response.code() == 404) {
                        AppUtils.logout(
                                AppUtils.getSettingsOrDefault(context, activity.preferences)
                        );
                    }
                    AppUtils.handleErrorCode(context, response.code(), false);
                }


            }
        }

        /**
         * On a transport failure, retry repeats the whole verifyUserSession step.
         */
        @Override
        public void onFailure(Call<String> call, Throwable t) {
            if (activity.splashAnimation != null && ViewCompat.isAttachedToWindow(activity.splashAnimation)) {
                activity.hideProgress();
                NoConnectionDialog dialog = new NoConnectionDialog(
                        context,
                        activity.getString(R.string.no_connection_to_net),
                        true, true, false
                );
                // The listener keeps this callback, which gives retry access to the activity and
                // context.
                dialog.setTryAgainListener(new RegisterRetryListener(RegisterCallback.this, dialog));
            }
        }
    }

    /**
     * Retry button for a failed re-registration. It re-evaluates the session check and then closes
     * the dialog.
     */
    static class RegisterRetryListener implements View.OnClickListener {
        final RegisterCallback callback;
        final NoConnectionDialog dialog;

        RegisterRetryListener(
                RegisterCallback callback,
                NoConnectionDialog dialog
        ) {
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Runs the login-state and token comparison again, so the path taken may differ from
            // the first attempt.
            callback.activity.verifyUserSession(callback.context);
            dialog.getDialog().dismiss();
        }
    }

    /**
     * Posted by checkConnection, it builds and sends the update-check request, whose reply goes to
     * ProductCallback.
     */
    static class SubmitRunnable implements Runnable {
        final SplashScreenActivity activity;
        final Context context;

        SubmitRunnable(SplashScreenActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        /**
         * Uses the same two-parameter encrypted format as the other requests, without device
         * details.
         */
        @Override
        public void run() {
            String infoResource = "";
            // Preferences are resolved before building ClientInfo, because the model is created
            // from this store.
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

            // A failed decryption above leaves aesCipher null, and that null is still passed to
            // the helper.
            CipherHelper helper = new CipherHelper(aesCipher);
            String mSessKey = AppUtils.getSessionKey(context);
            ClientInfo clientInfoModel = new ClientInfo(activity.preferences);
            clientInfoModel.setEventAction(AppUtils.storeType.getString());
            clientInfoModel.setAppVersion(String.valueOf(46));
            clientInfoModel.markAsAndroid();
            String json = AppUtils.createGson().toJson(clientInfoModel);
            // The payload uses the session key, and the session key itself is encrypted under the
            // second key. ProductCallback gets the plain key so it can decrypt the reply.
            helper.setKey(mSessKey);
            String dataEncrypted = Base64.encodeToString(helper.encrypt(json), Base64.NO_WRAP);
            helper.setKey("");
            String sessionEncrypted = Base64.encodeToString(helper.encrypt(mSessKey), Base64.NO_WRAP);
            ArrayList<String> params = new ArrayList<>();
            params.add(dataEncrypted);
            params.add(sessionEncrypted);
            // The reply is handled on ProductCallback, which keeps this runnable for access to the
            // activity and context.
            new ApiClient(baseUrl)
                    .service()
                    .request(
                            infoResource,
                            params
                    )
                    .enqueue(new ProductCallback(SubmitRunnable.this, helper, mSessKey));
        }
    }

    /**
     * Stores the refreshed messaging token after a successful re-registration.
     */
    static class TokenListener implements OnCompleteListener<String> {
        final RegisterCallback callback;

        TokenListener(RegisterCallback callback) {this.callback = callback;}

        @Override
        public void onComplete(Task<String> task) {
            if (!task.isSuccessful()) {
                return;
            }
            // The same token is saved under two user keys, q7 and q6. A failed task returns above
            // and leaves both unchanged.
            String token = task.getResult();
            callback.activity.preferences.saveUserPref("q7", token);
            callback.activity.preferences.saveUserPref("q6", token);
        }
    }
}
