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

public class SplashScreenActivity extends BaseActivity {
    public PreferencesStore preferences;
    public LottieAnimationView splashAnimation;
    public ImageView splashImage;
    public TextView splashText;
    public ProgressBar progressBar4;
    public boolean loopStarted = true;


    private void initSettings() {
        preferences = AppUtils.getSettingsOrDefault(this, preferences);
        if (preferences.getPref(PrefScope.SETTING, "", "").equals("")) {
            AppUtils.addShortcut(this);
            preferences.putEncryptedPref(PrefScope.SETTING, "", "+0098");
        }
        verifyUserSession(this);
    }

    private Boolean handleDeepLink(Uri deepLink) {
        Boolean valid = true;
        String scheme = deepLink.getScheme();
        if (AppUtils.isNotBlank(scheme)) {
            if (scheme.equals(getString(R.string.url_scheme))) {
                String host = deepLink.getHost();
                if (host != null) {
                    switch (host) {
                        case "invite":
                            if (AppUtils.isLoggedIn(preferences)) {
                                Toast.makeText(this, getString(R.string.you_later_has_been_registered), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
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
                                    if (segments.size() > 2 && segments.get(0).equals(e) && AppUtils.isNotBlank(segments.get(1)) && AppUtils.isNotBlank(segments.get(2))) {
                                        String d = segments.get(2);
                                        String p = segments.get(1);
                                        preferences = AppUtils.getSettingsOrDefault(this, preferences);
                                        Intent intentInvite = new Intent(this, LoginOrRegisterActivity.class);
                                        intentInvite.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intentInvite.putExtra("", p);
                                        intentInvite.putExtra("", d);
                                        startActivity(intentInvite);
                                        finishAffinity();
                                        return false;
                                    }
                                }

                            }
                            return false;

                        case "lod_man":
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("", MainActivity.MainTab.DeliveryState.getPosition());
                            startActivity(intent);
                            finish();
                            return false;

                        case "app":
                            return true;

                        case "credit":
                            return true;

                    }
                }
            } else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                    || scheme.equalsIgnoreCase("")) {
                List<String> segments = deepLink.getPathSegments();
                if (AppUtils.isNotEmpty(segments)) {
                    boolean gateway = false;
                    if (segments.get(0).equals("mobile")) {
                        if (segments.size() > 1 && (segments.get(1).equals("goToGateway") || segments.get(1).equals("payment"))) {
                            gateway = true;
                            Toast.makeText(this, getString(R.string.plz_select_one_browser), Toast.LENGTH_LONG).show();
                            AppUtils.handleAction(this, deepLink.toString(), ActionType.CustomTabChrome, null, null);
                        }
                    } else if (segments.get(0).equals("app")) {
                        AppUtils.handleAction(this, deepLink.toString(), ActionType.DownloadFile, null, null);
                    }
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
        return valid;
    }

    void sendDeviceInfo(Context context) {
        String productsResource = "";
        showProgress();
        AesCipher aesCipher = null;
        String baseUrl = "";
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
        CipherHelper helper = (new CipherHelper(aesCipher));
        ClientInfo model = new ClientInfo(preferences);
        String e = AppUtils.getSessionKey(context);
        model.markAsAndroid();
        model.setEventAction(AppUtils.storeType.getString());
        model.setAppVersion(String.valueOf(46));
        model.setEventMessage(Build.MANUFACTURER + "--" + Build.MODEL);
        model.setIpAddress(String.valueOf(Build.VERSION.SDK_INT));
        String json = AppUtils.createGson().toJson(model);
        helper.setKey(e);
        String dataEncrypted = Base64.encodeToString(helper.encrypt(json), Base64.NO_WRAP);
        helper.setKey("");
        String sessionEncrypted = Base64.encodeToString(helper.encrypt(e), Base64.NO_WRAP);
        ArrayList<String> params = new ArrayList<>();
        params.add(dataEncrypted);
        params.add(sessionEncrypted);
        new ApiClient(baseUrl)
                .service()
                .request(productsResource, params)
                .j0(new ConfigCallback(this, helper, e, context));
    }

    void sendDeviceInfoWithProgress(Context context, Boolean first) {
        if (first)
            showProgress();
        sendDeviceInfo(context);
    }

    void verifyUserSession(Context context) {
        if (AppUtils.isLoggedIn(preferences)) {
            if (!AppUtils.getSettingsOrDefault(context, preferences).getPref(PrefScope.USER, "", "")
                    .equals(AppUtils.getUserToken(preferences))) {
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
                String e = AppUtils.getSessionKey(context);
                String json = AppUtils.createGson().toJson(model);
                helper.setKey(e);
                String dataEncrypted = Base64.encodeToString(helper.encrypt(json), Base64.NO_WRAP);
                helper.setKey("");
                String sessionEncrypted = Base64.encodeToString(helper.encrypt(e), Base64.NO_WRAP);
                ArrayList<String> params = new ArrayList<>();
                params.add(dataEncrypted);
                params.add(sessionEncrypted);
                new ApiClient(baseUrl)
                        .service()
                        .request(registerService + registerResource + domain, params)
                        .j0(new RegisterCallback(this, helper, e, context));

            } else
                sendDeviceInfoWithProgress(context, true);
        } else
            sendDeviceInfoWithProgress(context, true);
    }


    void checkConnection(Context context) {
        if (!AppUtils.isNetworkConnected(this)) {
            NoConnectionDialog dialog = new NoConnectionDialog(
                    this,
                    getString(R.string.no_connection_to_net),
                    true, true, false
            );
            dialog.setTryAgainListener(v -> {
                checkConnection(this);
                dialog.getDialog().dismiss();
            });
        } else {
            showProgress();
            if (splashAnimation != null) splashAnimation.post(new SubmitRunnable(this, context));
        }
    }

    void handleIntentAndStart() {
        Uri intentData = getIntent().getData();
        boolean run = true;
        if (intentData != null) {
            //Used Url Scheme
            run = handleDeepLink(intentData);
        }
        if (run)
            initSettings();
    }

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

    private void showProgress() {
        if(splashImage.getVisibility() == View.GONE) {
            if (!splashAnimation.isAnimating())
                splashAnimation.playAnimation();
            splashAnimation.setVisibility(View.VISIBLE);
        }

    }

    void hideProgress() {
        if(splashImage.getVisibility() == View.GONE) {
            splashAnimation.setVisibility(View.GONE);
            splashAnimation.cancelAnimation();
        }
    }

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
        init();
        fetchPushToken();

    }

    private void init() {

        splashImage = findViewById(R.id.ass_iv_splash);
        splashText = findViewById(R.id.ass_tv_splash);
        progressBar4 = findViewById(R.id.progressbar_splash);
        splashAnimation = findViewById(R.id.animation_view_splash);

        SharedPreferences preferenceLanguage = PreferenceManager.getDefaultSharedPreferences(this);
        preferences = new PreferencesStore(this);
        splashAnimation = findViewById(R.id.animation_view_splash);
        splashAnimation.setAnimation("first_data/f4");
        splashAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation1) {
                float value = (float) animation1.getAnimatedFraction();
                if(value>.5 && loopStarted){
                    loopStarted = false;
                    splashAnimation.setMinFrame(40);
                    splashAnimation.setRepeatCount(LottieDrawable.INFINITE);
                }

            }
        });
        if(splashAnimation.getVisibility() == View.VISIBLE){
            splashAnimation.setAnimation("first_data/f4");
            splashAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation1) {
                    float value = (float) animation1.getAnimatedFraction();
                    if(value>.5 && loopStarted){
                        loopStarted = false;
                        splashAnimation.setMinFrame(40);
                        splashAnimation.setRepeatCount(LottieDrawable.INFINITE);
                    }
                }
            });
        } else if(splashImage.getVisibility() == View.VISIBLE) {
            splashImage.animate().scaleY(1).scaleX(1).setDuration(3000).start();
            splashText.animate().scaleY(1).scaleX(1).setDuration(3000).start();
        }

        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic));

        if (UiHelper.defaultFlag() && !preferenceLanguage.getBoolean("lang_saved", false)) {
            AppUtils.GatewayDialog gatewayDialog = new AppUtils.GatewayDialog(this, "", "", false);
            gatewayDialog.showGatewayChoice(this, AppUtils.getLanguageList(this), getString(R.string.we_dont_have_any_language), 0, new GatewayAdapter.OnGatewaySelectedListener() {
                @Override
                public void onGatewaySelected(FoodOption option) {
                    SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this);
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString("lang_prefs_name", option.getValue());
                    editor.putBoolean("lang_saved", true);
                    editor.apply();
                    checkConnection(SplashScreenActivity.this);
                }
            });
            gatewayDialog.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    checkConnection(SplashScreenActivity.this);
                }
            });
        } else
            checkConnection(this);


    }

}
