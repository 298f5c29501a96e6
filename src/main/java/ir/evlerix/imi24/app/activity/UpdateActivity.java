/*
 * Tells the user the app must be updated and lists download links for the available versions. init
 * reads the message from settings, binds views and starts loadVersions; onCreate then installs the
 * adapter and action bar. loadVersions sends encrypted platform info, and UpdateActivityCallback
 * fills the adapter with the reply. Back closes the whole app when the required flag is set.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import app.network.ApiClient;
import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientPlatform;
import app.model.StoreLink;
import app.ui.adapter.AppUpdateAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class UpdateActivity extends BaseActivity implements AppUpdateAdapter.DownloadListener {

    ShimmerRecyclerView versionRecyclerView;
    TextView messageText;
    private String configMessage;
    PreferencesStore preferencesStore;
    View downloadGroup, callButton, loadingFrame;
    int pageIndex = 0;

    private ArrayList<StoreLink> versionList = new ArrayList<>();

    private void init() {
        preferencesStore = AppUtils.getSettingsOrDefault(this, preferencesStore);
        configMessage = preferencesStore.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        versionRecyclerView = findViewById(R.id.cu_shimmer_recycler_view);
        downloadGroup = findViewById(R.id.cu_view_group_download);
        messageText = findViewById(R.id.cu_tv_message);
        callButton = findViewById(R.id.cu_btn_call_with_rnad);
        loadingFrame = findViewById(R.id.frame_progress);
        // When the preference comes back null, the built-in "please update" text is used.
        if (configMessage != null)
            messageText.setText(configMessage);
        else
            messageText.setText(getString(R.string.need_to_update_for_use_this_plz_click_to_download));
        callButton.setOnClickListener(v -> AppUtils.dialPhone(this, getString(R.string.phone_number_rnad)));
        // The request is sent before setupRecycler sets the adapter. Retrofit delivers Android
        // callbacks on the main thread, so the reply is handled after onCreate finishes and the
        // adapter exists by then.
        loadVersions(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        init();
        setupRecycler();
        // The done callback does nothing; the action-bar click goes through onBackPressed, so the
        // required-update check applies there too.
        setupActionBar(getString(R.string.need_to_update), new AppUtils.DoneCallback() {
                    @Override
                    public void onDone() {

                    }
                },
                R.id.option_menu_update,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        downloadGroup.setVisibility(View.VISIBLE);
        findViewById(R.id.action_bar_click_on_left).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // parseBoolean is true only for "true", ignoring case; any other stored value, or the
        // "false" default, gives the normal back behaviour.
        boolean isRequired = Boolean.parseBoolean(preferencesStore.getPref(PreferencesStore.PrefScope.SETTING, "", "false"));
        if (isRequired) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the loading frame, decrypts the base URL and API path, and sends the platform
     * description encrypted with the session key. If decryption throws, the stack trace is printed
     * and the remaining values keep their initial values.
     */
    final void loadVersions(Context context) {
        AppUtils.showView(loadingFrame);
        String baseUrl = "", apiPath = "";
        AesCipher aesCipher = null;
        try {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            baseUrl = aesCipher.decrypt("");
            apiPath = aesCipher.decrypt("");
            aesCipher.decrypt("");
            aesCipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final CipherHelper helper = new CipherHelper(aesCipher);
        final String key = AppUtils.getSessionKey(context);
        ClientPlatform platform = new ClientPlatform();
        // The platform tells the server which app store build and OS this is, so it can pick
        // matching links.
        platform.setAppStore(AppUtils.storeType.getStringServer());
        platform.setAndroidSystem();
        String info = AppUtils.createGson().toJson(platform);
        // the request body is encrypted with the session key, the session key itself with a fixed key
        helper.setKey(key);
        info = Base64.encodeToString(helper.encrypt(info), Base64.NO_WRAP);
        helper.setKey("");
        String encodedKey = Base64.encodeToString(helper.encrypt(key), Base64.NO_WRAP);
        ArrayList<String> params = new ArrayList<>();
        params.add(info);
        params.add(encodedKey);
        // The callback gets the helper and session key so it can decrypt the reply.
        new ApiClient(baseUrl).getApi().sendRequest(apiPath, params).enqueue(new UpdateActivityCallback(this, helper, key, context));
    }

    @Override
    public void onDownloadClick(StoreLink storeLink, int position) {
        // The link's click type is applied to DownloadNewVersion to choose how handleAction opens
        // the link.
        AppUtils.ActionType aType = AppUtils.ActionType.DownloadNewVersion.setStrType(storeLink.getClick());
        AppUtils.handleAction(this, storeLink.getLink(), aType, null, null);
    }

    private void setupRecycler() {
        // With no item animator, replacing the list swaps the rows without animation; versionList
        // starts empty until the callback fills it.
        versionRecyclerView.setItemAnimator(null);
        versionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        versionRecyclerView.setNestedScrollingEnabled(false);
        versionRecyclerView.setFocusable(false);
        versionRecyclerView.setAdapter(new AppUpdateAdapter(this, versionList, this));
        versionRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_select_address);
    }
}
