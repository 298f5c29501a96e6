/*
 * Shared base for the app's screens: it fills in a custom action bar, shows a tappable strip when
 * the restaurant is closed, and reacts to app broadcasts while the screen is in the foreground.
 * onResume registers NotificationReceiver and then refreshes the strip through updateStatusBar.
 * onPause unregisters the receiver, so broadcasts are handled only between those two calls. The
 * strip is built in three steps: updateStatusBar checks the screen type and views, setupStatusBar
 * reads the stored hours and builds a dialog listener, and applyStatus colours or hides the strip.
 * The settings field is shared by all of these and reloaded through AppUtils.getSettingsOrDefault.
 */
package ir.evlerix.imi24.app.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.tapadoo.alerter.Alerter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.model.Message;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.imi24.app.utils.PreferencesStore.PrefScope;
import ir.evlerix.rest.zoodpaz.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * Bound by setupToolbar from the layout ids progress and frame_progress. Subclasses and their
     * network callbacks use the two views to show and hide the loading overlay.
     */
    public ProgressBar progressBar;
    public FrameLayout progressFrame;
    /**
     * True only between onResume and onPause. The "spr" broadcast branch checks it before opening
     * a dialog on this activity.
     */
    private boolean resumed = false;
    /**
     * Holds the app's stored preferences. It is loaded in onCreate and reloaded by several methods
     * and by the receiver before they read keys from it.
     */
    public PreferencesStore settings;
    /**
     * Created with the activity, so onResume and onPause find a receiver. Their null checks skip
     * broadcast handling for any subclass that sets this field to null.
     */
    public BroadcastReceiver notificationReceiver = new NotificationReceiver();
    /**
     * Static fallback message, shared across activities. It is shown when a broadcast whose action
     * ends in "MNRB" carries extras but no "m3" message.
     */
    public static Message pendingMessage;

    /**
     * Rebuilds the status strip only on screens other than the four excluded activity types. It
     * also needs the layout to contain all three action-bar status views, and the status to be
     * null or Disable. onResume and the "eseu" broadcast both pass null, so those two paths always
     * rebuild the strip when the views exist.
     */
    public void updateStatusBar(AppUtils.RestaurantStatus restaurantStatus) {
        if (!(this instanceof StepperOrderActivity) && !(this instanceof FirstPageActivity)
                && !(this instanceof StoresSelectActivity) &&!(this instanceof BranchSelectActivity)) {
            final TextView t = findViewById(R.id.action_bar_tv_status_app);
            final View cc = findViewById(R.id.action_bar_all_status_app);
            AppCompatImageView img = findViewById(R.id.action_bar_status_img_left);

            // findViewById returns null when the current layout lacks the id, so a screen without
            // the status bar views is left untouched.
            if (t != null && cc != null && img != null && (restaurantStatus == null || restaurantStatus == AppUtils.RestaurantStatus.Disable))
                setupStatusBar(t, cc, img);
        }
    }

    /**
     * Reads six SETTING keys, each defaulting to an empty string, and decides whether the
     * restaurant counts as closed. The quoted keys are passed as they stand. It then chooses
     * between a single-range and a two-range message and hands the result to applyStatus.
     */
    public void setupStatusBar(final TextView t, final View cc, AppCompatImageView img) {
        String textBar;
        AppUtils.RestaurantStatus onClickStatus = AppUtils.RestaurantStatus.Disable;

        // Passing null reloads the store on each call, so the strip reflects the latest saved
        // values rather than what was loaded in onCreate.
        settings = AppUtils.getSettingsOrDefault(this, null);
        final String stOtherDay = settings.getPref(PrefScope.SETTING, "q17", "");
        final String stFirstTime = settings.getPref(PrefScope.SETTING, "q18", "");
        final String enFirstTime = settings.getPref(PrefScope.SETTING, "q19", "");
        final String enOtherDay = settings.getPref(PrefScope.SETTING, "q20", "");
        final String workTime = settings.getPref(PrefScope.SETTING, "q24", "");
        final String workTimeZone = settings.getPref(PrefScope.SETTING, "q27", "");

        // The status becomes CloseRestaurant only when AppUtils.isOpenNow reports closed and q17
        // is non-empty. With q17 empty the status stays Disable and the strip ends up hidden.
        if (!AppUtils.isOpenNow(BaseActivity.this, settings) && !stOtherDay.equals(""))
            onClickStatus = AppUtils.RestaurantStatus.CloseRestaurant;

        // Equal q18 and q19 values mean a single continuous range from q17 to q20. Different
        // values mean two ranges with a gap between them.
        if (stFirstTime.equals(enFirstTime)) {
            if (onClickStatus == AppUtils.RestaurantStatus.CloseRestaurant) {
                // The dialog text is built at tap time from the values captured when the strip was
                // set up. A later settings change shows only after setupStatusBar runs again.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String msg = getString(R.string.from) + " " + stOtherDay + " "
                                + getString(R.string.to) + " " + enOtherDay + " "
                                + "\n" + getString(R.string.is);
                        AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(BaseActivity.this
                                , R.layout.dialog_vert_title_text_btn, msg
                                , getString(R.string.time_work_rest, workTime + "(" + workTimeZone + ")")
                                , getString(R.string.ok));

                        // The dialog's only button just dismisses it; no other state changes.
                        messageDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                messageDialog.dialog.dismiss();
                            }
                        });
                    }
                };
                // In the single-range case the bar names the app, while the dialog shows the q24
                // value with q27 in parentheses.
                textBar = getString(R.string.rest_now_is_closed, getString(R.string.app_name));
                applyStatus(textBar, onClickStatus, onClickListener, t, cc, img);
            }else {
                // Passing null text and a null listener makes applyStatus hide the strip.
                applyStatus(null, onClickStatus, null, t, cc, img);
            }
        }else {
            if (onClickStatus == AppUtils.RestaurantStatus.CloseRestaurant) {
                View.OnClickListener onClickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, with q17 "8", q18 "12", q19 "14" and q20 "22", the message
                        // reads "from 8 to 12 and", then "from 14 to 22", then the "is" string,
                        // each on its own line.
                        String msg = getString(R.string.from) + " " + stOtherDay + " "
                                + getString(R.string.to) + " " + stFirstTime + " " + getString(R.string.and) + "\n"
                                + getString(R.string.from) + " " + enFirstTime + " " + getString(R.string.to) + " " + enOtherDay + "\n"
                                + getString(R.string.is);

                        AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(BaseActivity.this
                                , R.layout.dialog_vert_title_text_btn, msg
                                , getString(R.string.time_work_rest, workTime + "(" + workTimeZone + ")")
                                , getString(R.string.ok));

                        messageDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                messageDialog.dialog.dismiss();
                            }
                        });
                    }
                };
                // In the two-range case the bar itself shows the working-time text, formatted as
                // value(zone).
                textBar = getString(R.string.rest_now_is_closed, workTime + "(" + workTimeZone + ")");

                applyStatus(textBar, onClickStatus, onClickListener2, t, cc, img);
            }else {
                applyStatus(null, onClickStatus, null, t, cc, img);
            }
        }
    }

    /**
     * Writes the text, makes the strip visible and attaches the listener. It always hides the
     * right-hand status image, which it looks up by id rather than taking as a parameter. Only
     * CloseRestaurant keeps the strip visible and applies the closed colours and icon. Any other
     * status sets the strip back to GONE, so the earlier VISIBLE call has no lasting effect for
     * it.
     */
    public void applyStatus(String msg, AppUtils.RestaurantStatus onClickStatus
            , View.OnClickListener onClickListener2, TextView t, View cc, AppCompatImageView img) {
        t.setText(msg);
        cc.setVisibility(View.VISIBLE);
        cc.setOnClickListener(onClickListener2);
        AppCompatImageView i = findViewById(R.id.action_bar_status_img_right);
        i.setVisibility(View.GONE);
        settings = AppUtils.getSettingsOrDefault(BaseActivity.this, settings);
        if (onClickStatus == AppUtils.RestaurantStatus.CloseRestaurant) {
            cc.setBackgroundColor(getResources().getColor(R.color.status_app_bg_all_close_rest));
            img.setBackgroundResource(R.drawable.oval_action_bar_touch_me_close_rest);
            img.setImageResource(R.drawable.ic_touch_app_action_bar_close_rest_24dp);
            t.setTextColor(getResources().getColor(R.color.status_app_tv_color_close_rest));
        }else {
            cc.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, because it binds the progress views by id. The overlay gets
     * AppUtils' empty click listener. The done callback restarts MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above an existing MainActivity
     * instance in the task.
     */
    public void setupToolbar(String title_page, int idOptionViewFragment) {
        progressBar = findViewById(R.id.progress);
        progressFrame = findViewById(R.id.frame_progress);
        AppUtils.setEmptyClickListener(progressFrame);

        setupToolbarWithBack(title_page, new AppUtils.DoneCallback() {
            @Override
            public void onDone() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }, idOptionViewFragment);
    }

    /**
     * The right-hand action-bar icon acts as a back button through onBackPressed.
     */
    public void setupToolbarWithBack(String title_page, AppUtils.DoneCallback onDoneListener, int idOptionViewFragment) {
        setupActionBar(title_page, onDoneListener, idOptionViewFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Wires the right icon to the given listener and the left area to AppUtils.showMoreMenu. That
     * menu's callback calls finishAffinity, which closes this task's activities, and then starts
     * FirstPageActivity. The left counter badge is shown with a fixed "1" when q16 or q15 holds
     * "true".
     */
    public void setupActionBar(String title_page, AppUtils.DoneCallback onDoneListener, int idOptionViewFragment, View.OnClickListener onRightClickListener) {
        findViewById(R.id.action_bar_img_right).setOnClickListener(onRightClickListener);
        AppUtils.showMoreMenu(this, findViewById(R.id.action_bar_click_on_left), new AppUtils.DoneCallback() {
            @Override
            public void onDone() {
                finishAffinity();
                startActivity(new Intent(BaseActivity.this, FirstPageActivity.class));
            }
        }, idOptionViewFragment);

        settings = AppUtils.getSettingsOrDefault(this, settings);
        String c1 = settings.getPref(PrefScope.SETTING, "q16", "false");
        String c2 = settings.getPref(PrefScope.SETTING, "q15", "false");
        // Boolean.parseBoolean gives true only for "true" in any letter case. The "false" defaults
        // and any other stored text therefore hide the badge.
        if (Boolean.parseBoolean(c1) || Boolean.parseBoolean(c2)) {
            findViewById(R.id.action_bar_bg_left_counter).setVisibility(View.VISIBLE);
            TextView counter = findViewById(R.id.action_bar_tv_left_counter);

            counter.setText("1");

        } else
            findViewById(R.id.action_bar_bg_left_counter).setVisibility(View.GONE);

    }

    @Override
    protected void attachBaseContext(Context context) {
        // The context is first wrapped by ContextWrapperHelper and then by ViewPump. This makes
        // ViewPump the outermost wrapper, so its inflation interception sits over the helper's
        // context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ContextWrapperHelper.wrap(context)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1008 drives APK installation. On API 26 and above, if this app may not
        // install packages yet, the unknown-sources settings screen for this package is opened
        // with the same code. A RESULT_OK return then re-enters this branch and checks again
        // before AppUtils.installApk runs.
        if (requestCode == 1008 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!getPackageManager().canRequestPackageInstalls())
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                            .setData(Uri.parse(String.format("package:%s", getPackageName()))), 1008);
                else
                    AppUtils.installApk(this);
            } else {
                // Before API 26 there is no per-app install permission to check, so installation
                // starts directly.
                AppUtils.installApk(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate, so subclasses that call super.onCreate first, as
        // VipActivity does, can read settings in their own onCreate.
        settings = AppUtils.getSettingsOrDefault(this, settings);


        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A single unregisterReceiver call removes both registrations made in onResume, because
        // they share one receiver instance.
        if (notificationReceiver != null)
            unregisterReceiver(notificationReceiver);
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        if (notificationReceiver != null) {
            // The seven app action strings are registered as not exported, so this receiver
            // ignores those actions when they come from other apps. Actions without a branch in
            // onReceive are received and ignored.
            IntentFilter intentFilter = new IntentFilter("ir.evlerix.imi24.rest.s.i.zoodpazfood.q");
            intentFilter.addAction("ir.evlerix.imi24.rest.s.i.zoodpazfood.MNRB");
            intentFilter.addAction("ir.evlerix.imi24.rest.s.i.zoodpazfood.se");
            intentFilter.addAction("ir.evlerix.imi24.rest.s.i.zoodpazfood.e1");
            intentFilter.addAction("ir.evlerix.imi24.rest.s.i.zoodpazfood.spr");
            intentFilter.addAction("ir.evlerix.imi24.rest.s.i.zoodpazfood.eseu");
            intentFilter.addAction("ir.evlerix.imi24.rest.s.i.zoodpazfood.oino");
            registerReceiver(notificationReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
            // Download completion is sent by the system's DownloadManager rather than this app, so
            // it uses a separate filter registered with RECEIVER_EXPORTED.
            IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(notificationReceiver, downloadFilter,
                    Context.RECEIVER_EXPORTED);
        }
        // Passing null always rebuilds the strip on resume, which picks up settings changed while
        // the screen was hidden.
        updateStatusBar(null);
    }

    /**
     * An inner, non-static class, so its branches can call this activity's showNotification,
     * updateStatusBar and finish and read the resumed flag. It dispatches on the intent action,
     * and broadcasts without an action do nothing.
     */
    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction() != null) {
                Bundle e = intent.getExtras();
                // The message comes from the "m3" parcelable, then from the static pendingMessage,
                // and failing both a short toast appears. A broadcast without extras shows
                // nothing.
                if (intent.getAction().equals("ir.evlerix.imi24.rest.s.i.zoodpazfood.MNRB")) {
                    if (e != null) {
                        Message m = e.getParcelable("m3");
                        if (m != null)
                            showNotification(m);
                        else {
                            if (BaseActivity.pendingMessage != null) {
                                showNotification(BaseActivity.pendingMessage);
                            } else
                                Toast.makeText(context, "error load notif", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    // The download id from the intent, -1 when absent, is compared with the id
                    // stored under "dd0", which defaults to "0". For example, a missing extra
                    // gives -1, which never equals 0, so nothing installs. Long.parseLong throws
                    // NumberFormatException if the stored value is not numeric.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    settings = AppUtils.getSettingsOrDefault(context,settings);
                    String downloadIdUpdate = settings.getPref(PrefScope.SETTING, "dd0", "0");

                    if (downloadId == Long.parseLong(downloadIdUpdate)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            AppUtils.installApk(context);
                        } else {
                            AppUtils.installApk(context);
                        }
                    }
                } else if (intent.getAction().equals("ir.evlerix.imi24.rest.s.i.zoodpazfood.se")) {
                    // Acts only when "sts" equals the Ok result string, with No as the default. It
                    // shows a dialog only when "comsg" is not blank. Its button dismisses the
                    // dialog and, on StepperOrderActivity, also finishes the screen.
                    if (e != null) {
                        String newsts = e.getString("sts", AppUtils.ResultState.No.getString());
                        if (newsts.equals(AppUtils.ResultState.Ok.getString())){
                            String newcamsg = e.getString("comsg", "");
                            if (AppUtils.isNotBlank(newcamsg)) {
                                AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(context
                                        , R.layout.dialog_vert_title_text_btn, newcamsg
                                        , ""
                                        , context.getString(R.string.ok));

                                messageDialog.setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messageDialog.dialog.dismiss();
                                        if (BaseActivity.this instanceof StepperOrderActivity) {
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else if (intent.getAction().equals("ir.evlerix.imi24.rest.s.i.zoodpazfood.oino")) {
                    // Same shape as the "se" branch, but a missing "comsg" falls back to the
                    // order_is_not_ok string, so an Ok status always shows a dialog here.
                    // Bundle.getString returns the default only when the key is missing or maps to
                    // null.
                    if (e != null) {
                        String sts_order_is_ok = e.getString("sts", AppUtils.ResultState.No.getString());
                        if (sts_order_is_ok.equals(AppUtils.ResultState.Ok.getString())) {
                            String newcomsg = e.getString("comsg", context.getString(R.string.order_is_not_ok));

                            AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(context
                                    , R.layout.dialog_vert_title_text_btn, newcomsg
                                    , ""

                                    , context.getString(R.string.ok));

                            messageDialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    messageDialog.dialog.dismiss();
                                    if (BaseActivity.this instanceof StepperOrderActivity) {
                                        finish();
                                    }
                                }
                            });

                        }
                    }
                } else if (intent.getAction().equals("ir.evlerix.imi24.rest.s.i.zoodpazfood.spr")) {
                    // Same shape again, with problem_for_order as the fallback text. The dialog
                    // opens on this activity rather than on the receiver's context, and only while
                    // the resumed flag is set.
                    if (e != null) {
                        String rest_is_open = e.getString("sts", AppUtils.ResultState.No.getString());
                        if (rest_is_open.equals(AppUtils.ResultState.Ok.getString())) {
                            String newcomsg = e.getString("comsg", context.getString(R.string.problem_for_order));

                            if (resumed) {
                                AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(BaseActivity.this
                                        , R.layout.dialog_vert_title_text_btn, newcomsg
                                        , ""
                                        , context.getString(R.string.ok));

                                messageDialog.setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messageDialog.dialog.dismiss();
                                        if (BaseActivity.this instanceof StepperOrderActivity) {
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else if (intent.getAction().equals("ir.evlerix.imi24.rest.s.i.zoodpazfood.eseu")) {
                    // Re-runs the status strip check with null, so it re-evaluates the stored
                    // hours right away.
                    updateStatusBar(null);
                }
            }
        }
    }


    /**
     * Shows an in-app Alerter banner for 7000 ms that can be swiped away, using title and body
     * fonts loaded from assets on each call. The "" + concatenation turns the title and
     * description into text. Tapping hands the message's URL and page id to AppUtils.handleAction
     * and then hides the banner. MainActivity's static badge is shown whenever it exists, whether
     * or not the banner is tapped.
     */
    public void showNotification(final Message m) {
        Alerter.create(this).setTitle("" + m.getTitle())
                .setText("" + m.getDescription())
                .setDuration(7000).enableSwipeToDismiss()
                .setTitleTypeface(Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile(FaNum)_Medium.ttf"))
                .setTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile(FaNum)_Light.ttf"))
                .setBackgroundColorRes(R.color.internal_notification_bg)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.ActionType actionType = AppUtils.ActionType.Home.setInt(m.getGoToPageId());
                        AppUtils.handleAction(BaseActivity.this, m.getUrl()
                                , actionType, m, BaseActivity.this);
                        Alerter.hide();
                    }
                }).show();
        if (MainActivity.messageBadge != null)
            MainActivity.messageBadge.show(true);
    }
}
