/*
 * Screen that lets a logged-in user copy or share a personal referral link. onCreate inflates the
 * layout and toolbar, then init looks up the views and either fills the page or closes it with a
 * toast when no user is logged in. bindInviteContent reads referral values from user-scoped
 * preferences and gift texts from setting-scoped preferences. It closes the screen if the user id
 * or code is blank; otherwise it renders the description, builds the link and wires the copy and
 * share buttons. The click handlers read the link and the referral fields stored by that earlier
 * pass.
 */
package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import app.crypto.AesCipher;

public class InviteAFriend extends BaseActivity {

    /**
     * View and preference fields are filled by init and bindInviteContent and later read by the
     * button listeners.
     */
    TextView descriptionView;
    TextView linkView;
    TextView sendToFriendsButton;
    View copyLinkButton;
    PreferencesStore preferenceStore;
    String referralCode;
    String referralSuffix;
    String referralUserId;
    String giftTitleText;
    String descriptionSuffix;

    private void init() {
        preferenceStore = AppUtils.getSettingsOrDefault(this, preferenceStore);
        descriptionView = findViewById(R.id.pagata_tv_description);
        linkView = findViewById(R.id.pagata_tv_text_link);
        sendToFriendsButton = findViewById(R.id.pagata_btn_sent_to_friends);
        copyLinkButton = findViewById(R.id.pagata_btn_copy_to_clip_board);

        if (AppUtils.isLoggedIn(preferenceStore)) {
            bindInviteContent(this);
        } else {
            Toast.makeText(this, getString(R.string.for_see_this_page_need_to_login_or_register), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Runs only after the login check in init, and after the views are found, because it writes
     * into them and attaches their listeners.
     */
    private void bindInviteContent(final Context context) {
        preferenceStore = AppUtils.getSettingsOrDefault(context, preferenceStore);
        referralCode = preferenceStore.getPref(PreferencesStore.PrefScope.USER, "q1", "");
        referralSuffix = preferenceStore.getPref(PreferencesStore.PrefScope.USER, "q2", "");
        referralUserId = preferenceStore.getPref(PreferencesStore.PrefScope.USER, "q3", "");
        giftTitleText = preferenceStore.getPref(PreferencesStore.PrefScope.SETTING, "q12", "");
        descriptionSuffix = preferenceStore.getPref(PreferencesStore.PrefScope.SETTING, "q13", "");

        // The link embeds both the user id and the code, and missing preferences come back as the
        // "" default, so either value being blank ends the screen with an error toast.
        if (!AppUtils.isNotBlank(referralUserId) || !AppUtils.isNotBlank(referralCode)) {
            AppUtils.showErrorToast(context);
            finish();
        } else {
            // The two-argument Html.fromHtml exists only from API 24 (N); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionView.setText(Html.fromHtml(
                        getString(R.string.present_and_take_a_gift_title, giftTitleText, descriptionSuffix),
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                descriptionView.setText(Html.fromHtml(
                        getString(R.string.present_and_take_a_gift_title, giftTitleText, descriptionSuffix)));
            }

            final String fullLink = buildInviteLink();
            if (fullLink == null) {
                AppUtils.showErrorToast(context);
                finish();
            } else {
                linkView.setText(fullLink);
                copyLinkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                        // The clipboard gets the displayed link text, trimmed and lowercased, not
                        // fullLink itself, so the code and suffix also end up in lower case.
                        ClipData clip = ClipData.newPlainText(getString(R.string.app_name), linkView.getText().toString().trim().toLowerCase());
                        // getSystemService can return null; then nothing is copied and no
                        // confirmation toast appears.
                        if (clipboardManager != null) {
                            clipboardManager.setPrimaryClip(clip);
                            Toast.makeText(context, getString(R.string.the_link_has_been_copy), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                sendToFriendsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Here the code and suffix are joined by a real space for the readable
                        // message, while the link joins them with %20.
                        String referral = referralCode + " " + referralSuffix;
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_link_title));
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_this_link, referral, getString(R.string.app_name), giftTitleText, fullLink));
                        startActivity(Intent.createChooser(intent, getString(R.string.select_one_app_to_share)));
                    }
                });
            }
        }
    }

    /**
     * Decrypts three pieces with AesCipher and joins them in order. If decryption throws, the
     * pieces decrypted so far are kept, the rest stay empty and the stack trace is printed. The
     * referral parts are appended after them. For example, user id "7", code "AB" and suffix "X"
     * end the link with "7/AB%20X".
     */
    private String buildInviteLink() {
        String prefix = "", suffix = "";
        String suffi2 = "";
        try{
            AesCipher cipher = new AesCipher();
            cipher.setPassword("");
            prefix = cipher.decrypt("");
            suffix = cipher.decrypt("");
            suffi2 = cipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();

        }
        // %20 is the percent-encoded space, so code and suffix stay in one URL segment.
        return prefix + suffix + suffi2 + referralUserId + "/" + referralCode + "%20" + referralSuffix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_and_take_a_gift);
        setupToolbar(getString(R.string.invite_friend), R.id.option_menu_present_and_take_a_gift);
        // init must come after setContentView, because findViewById needs the inflated layout.
        init();
    }
}
