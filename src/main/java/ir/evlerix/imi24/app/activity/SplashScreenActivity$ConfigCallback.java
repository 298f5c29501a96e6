package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.HomeResponse2;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.AppUtils.NoConnectionDialog;
import ir.evlerix.imi24.app.utils.PreferencesStore.PrefScope;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class ConfigCallback implements f_2<String> {
    final CipherHelper helper;
    final Context context;
    private final String sessionKey;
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

    @Override
    public void a(d_2<String> call, u<String> response) {
        if (activity.splashAnimation != null && w.W(activity.splashAnimation)) {
            activity.hideProgress();
            if (response.d()) {
                String responseStr = response.a();
                helper.setKey(sessionKey);
                HomeResponse2 data = null;
                try {
                    responseStr = new String(helper.decrypt(responseStr), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    data = AppUtils.createGson().fromJson(responseStr, HomeResponse2.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (data.getStatus()) {
                    if (data.getUser() != null) {
                        Boolean saveResult = activity.preferences.saveProfileInfo(data.getUser(), data.getCompany());
                        if (!saveResult)
                            AppUtils.showInactiveToast(context);
                    }
                    Boolean videoUrl = false;
                    Boolean welcomeMessage = false;
                    for (int i = 0; i < data.getUrls().size(); i++) {
                        if (AppUtils.isNotEmpty(data.getUrls())) {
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
                            if (data.getUrls().get(i).getType().equals(AppUtils.MediaType.IMAGE_VIDEO.name())) {
                                if (AppUtils.isNotBlank(data.getUrls().get(i).getUrl())) {
                                    activity.preferences.putEncryptedPref(PrefScope.SETTING, "q37", data.getUrls().get(i).getUrl());
                                } else {
                                    activity.preferences.removePref(PrefScope.SETTING, "q37");
                                }
                            }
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

                    if (!videoUrl) {
                        activity.preferences.removePref(PrefScope.SETTING, "q28");
                        activity.preferences.removePref(PrefScope.SETTING, "q29");
                    }
                    if (!welcomeMessage) {
                        activity.preferences.removePref(PrefScope.SETTING, "q30");
                        activity.preferences.removePref(PrefScope.SETTING, "q31");
                    }
                    if (AppUtils.isLoggedIn(activity.preferences)) {
                        if (AppUtils.isNotEmpty(data.getStores()) && data.getStores().size() == 1) {
                            activity.preferences.saveUserPref("q20", String.valueOf(data.getStores().get(0).getId()));
                            activity.preferences.putEncryptedPref(PrefScope.SETTING, "q24", data.getStores().get(0).getName());
                            activity.preferences.putEncryptedPref(PrefScope.SETTING, "q25", data.getStores().get(0).getType2());
                            Intent intent = new Intent(activity, BranchSelectActivity.class);
                            intent.putExtra("qq9", data.getStores());
                            intent.putExtra("acor", data.getActiveOrders());
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            Intent intent = new Intent(activity, StoresSelectActivity.class);
                            intent.putExtra("qq9", data.getStores());
                            intent.putExtra("acor", data.getActiveOrders());
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    } else {
                        Intent intent = new Intent(activity, FirstPageActivity.class);
                        intent.putExtra("qq9", data.getStores());
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    if (AppUtils.isNotBlank(data.getMessage())) {
                        Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getText(R.string.your_account_disabled), Toast.LENGTH_LONG).show();
                    }
                    AppUtils.logout(activity.preferences);
                    activity.finish();

                }
            } else if (response.b() == 404) {
                context.startActivity(new Intent(context, LoginOrRegisterActivity.class));
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else {
                if (response.b() == 500)
                    Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
                else
                    AppUtils.showErrorToast(context);
            }
        }
    }

    @Override
    public void b(d_2<String> call, Throwable t) {
        if (activity.splashAnimation != null && w.W(activity.splashAnimation)) {
            activity.hideProgress();
            NoConnectionDialog dialog = new NoConnectionDialog(
                    context,
                    activity.getString(R.string.no_connection_to_net),
                    true, true, false
            );
            dialog.setTryAgainListener(new ConfigRetryListener(ConfigCallback.this, dialog));
        }
    }
}
