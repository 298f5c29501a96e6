/*
 * Contact screen that reads the user state from the launching intent, fills the branch labels from
 * a stored phone number, then asks the server for the branch's contact details. requestContactInfo
 * builds an encrypted request body and hands the reply to InfoCallback, which parses it into
 * contactData and then calls setClickListeners and updateViewVisibility. Both of those methods
 * read contactData, so they can only run once a reply has been parsed. The order-call buttons
 * start hidden and are shown only after the reply says which numbers exist.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.CommunicationResponse;

import app.network.ApiClient;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Activity whose fields are shared with InfoCallback, which writes contactData and reads the text
 * views and progressFrame directly; progressBar and progressFrame are not declared here, so they
 * come from BaseActivity.
 */
public class ContactUs extends BaseActivity {

    View btnCallOrderNum2;
    View btnCallOrderNum1;
    View btnLocation;
    View btnInstagram;
    View btnTelegram;
    View btnCallRnad;
    TextView tvAddress;
    TextView tvBranchName;
    View btnCallSupport;
    View btnCallManagement;
    TextView tvCallManager;
    TextView tvCallOrderNum1;
    TextView tvCallOrderNum2;
    View layoutCallOrderNum2;
    View groupCallOrder;
    TextView tvVersion;
    /**
     * Number read from the setting preferences in init and inserted into the branch and management
     * labels.
     */
    public String phoneNumber;
    /**
     * Server reply set by InfoCallback; it stays null until a reply parses, and every contact
     * listener except the site link dereferences it.
     */
    CommunicationResponse contactData;
    /**
     * Stays 0 when the intent has no extras or no matching key; onCreate compares it with the
     * inactive status code.
     */
    int userState = 0;
    PreferencesStore preferencesStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);

        // init must run before the state check, because init is where userState is read from the
        // intent extras.
        init();
        // For an inactive user the toolbar gets a block title, and the branch label set in init is
        // overwritten with the blacklist message.
        if (userState == AppUtils.UserStatus.UserInactive.getInt()) {
            setupToolbar(getString(R.string.block_user), R.id.option_menu_contact_us);
            tvBranchName.setText(getString(R.string.you_are_in_black_list_with_reason));

        } else {
            setupToolbar(getString(R.string.contact_us), R.id.option_menu_contact_us);

        }

    }

    private void init() {
        btnCallOrderNum2 = findViewById(R.id.cu_btn_call_order_num2);
        btnCallOrderNum1 = findViewById(R.id.cu_btn_call_order_num1);
        tvVersion = findViewById(R.id.version_app);
        btnLocation = findViewById(R.id.cu_btn_location);
        btnInstagram = findViewById(R.id.cu_btn_instagram);
        btnTelegram = findViewById(R.id.cu_btn_telegram);

        tvAddress = findViewById(R.id.cu_tv_address);
        progressBar = findViewById(R.id.progress);
        progressFrame = findViewById(R.id.frame_progress);
        btnCallRnad = findViewById(R.id.cu_btn_call_with_rnad);
        groupCallOrder = findViewById(R.id.cu_view_group_call_order);
        btnCallSupport = findViewById(R.id.cu_btn_call_with_support);
        btnCallManagement = findViewById(R.id.cu_btn_call_with_management);
        tvBranchName = findViewById(R.id.cu_tv_name_branch);
        layoutCallOrderNum2 = findViewById(R.id.cu_ll_call_order_num2);
        tvCallManager = findViewById(R.id.cu_tv_call_with_manager);
        tvCallOrderNum1 = findViewById(R.id.cu_tv_call_order_num1);
        tvCallOrderNum2 = findViewById(R.id.cu_tv_call_order_num2);

        // Both order-call buttons stay hidden until updateViewVisibility finds non-blank numbers
        // in the reply.
        btnCallOrderNum2.setVisibility(View.GONE);
        btnCallOrderNum1.setVisibility(View.GONE);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userState = extras.getInt("", 0);

        }


        // The field is still unset when this runs from onCreate, so the store returned here is the
        // one every later call uses.
        preferencesStore = AppUtils.getSettingsOrDefault(this, preferencesStore);

        tvVersion.setText(getString(R.string.version_name_contact_us, "1.46"));

        phoneNumber = preferencesStore.getPref(PreferencesStore.PrefScope.SETTING, "", "");

        // Both labels are filled from localized templates before any network reply arrives.
        tvBranchName.setText(String.format(getString(R.string.phone_number_for_branch), phoneNumber));
        tvCallManager.setText(String.format(getString(R.string.call_with_management_barnch), phoneNumber));
        // The request is asynchronous, so init returns while the progress frame is still showing.
        requestContactInfo(this);


    }

    /**
     * Decrypts the endpoint pieces, encrypts the client info under the session key, and encrypts
     * the session key itself under a second key. It then posts both as a two-item list, JSON first
     * and key second. The same cipherHelper and sessionKey go to InfoCallback so it can decrypt
     * the reply with the session key.
     */
    final void requestContactInfo(Context context) {
        // InfoCallback hides this frame again when the call completes.
        AppUtils.showView(progressFrame);
        String baseUrl = "";
        String part1 = "";
        String part2 = "";
        String part3 = "";
        AesCipher aes = null;
        // base URL and path parts are stored encrypted
        try {
            // If any step throws, the exception is only printed and the strings not yet decrypted
            // keep their initial values.
            aes = new AesCipher();
            aes.setPassword("");
            baseUrl = aes.decrypt("");
            part1 = aes.decrypt("");
            part2 = aes.decrypt("");
            part3 = aes.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CipherHelper cipherHelper = new CipherHelper(aes);
        ClientInfo clientInfo = new ClientInfo(preferencesStore);
        String sessionKey = AppUtils.getSessionKey(context);
        String json = AppUtils.createGson().toJson(clientInfo);
        // The key is switched between the two encryptions, so order matters: the JSON must be
        // encrypted before the key changes.
        cipherHelper.setKey(sessionKey);
        // NO_WRAP keeps each Base64 string free of line breaks.
        String jsonBase64 = Base64.encodeToString(cipherHelper.encrypt(json), Base64.NO_WRAP);
        cipherHelper.setKey("");
        String sessionKeyBase64 = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
        ArrayList<String> data = new ArrayList<>();
        data.add(jsonBase64);
        data.add(sessionKeyBase64);

        // The path joins the decrypted parts as part2, part3, part1, which is not their
        // declaration order.
        new ApiClient(baseUrl).getService().sendRequest(part2 + part3 + part1, data)
                .enqueue(new InfoCallback(this, cipherHelper, sessionKey, context));


    }


    /**
     * Binds each button to a call or web action built from contactData's communication fields.
     * InfoCallback calls this only after the reply parsed with a true status.
     */
    final void setClickListeners() {

        btnCallOrderNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(ContactUs.this, contactData.getCommunication().getSecondPhone(), AppUtils.ActionType.Call, null, null);
            }
        });

        btnCallOrderNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(ContactUs.this, contactData.getCommunication().getFirstPhone(), AppUtils.ActionType.Call, null, null);
            }
        });

        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen receives an address object built from latitude, longitude and
                // address text, passed as a Serializable extra.
                Intent iLocation = new Intent(ContactUs.this, ShowLocationOnMapsActivity.class);
                iLocation.putExtra("",
                        (Serializable) AppUtils.buildBranchAddress(ContactUs.this, contactData.getCommunication().getLatitude(), contactData.getCommunication().getLongitude(), contactData.getCommunication().getAddress()));
                startActivity(iLocation);
            }
        });
        btnInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(ContactUs.this, contactData.getCommunication().getInstagram(), AppUtils.ActionType.WebView, null, null);
            }
        });
        btnTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(ContactUs.this, contactData.getCommunication().getTelegram(), AppUtils.ActionType.WebView, null, null);

            }
        });
        btnCallRnad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This link comes from a string resource rather than the reply, so it does not
                // depend on contactData.
                String address = getString(R.string.url_site_rnad);
                AppUtils.handleAction(ContactUs.this, address, AppUtils.ActionType.WebView, null, null);

            }
        });

        btnCallSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(ContactUs.this, contactData.getCommunication().getSupportPhone(), AppUtils.ActionType.Call, null, null);
            }
        });
        btnCallManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(ContactUs.this, contactData.getCommunication().getManagerPhone(), AppUtils.ActionType.Call, null, null);
            }
        });


    }

    /**
     * Each control is shown only when its reply field is non-blank, and each field is checked on
     * its own.
     */
    final void updateViewVisibility() {
        if (!AppUtils.isNotBlank(contactData.getCommunication().getFirstPhone())) {
            btnCallOrderNum1.setVisibility(View.GONE);
        } else {
            btnCallOrderNum1.setVisibility(View.VISIBLE);
            // Only the first order phone is persisted, through the encrypted preference call.
            preferencesStore.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "", contactData.getCommunication().getFirstPhone());
        }
        if (!AppUtils.isNotBlank(contactData.getCommunication().getSecondPhone())) {
            btnCallOrderNum2.setVisibility(View.GONE);
        } else {
            btnCallOrderNum2.setVisibility(View.VISIBLE);

        }
        // The order group hides only when both numbers are blank; a single non-blank number keeps
        // it visible.
        if (!AppUtils.isNotBlank(contactData.getCommunication().getFirstPhone()) && !AppUtils.isNotBlank(contactData.getCommunication().getSecondPhone())) {
            groupCallOrder.setVisibility(View.GONE);
        } else {
            groupCallOrder.setVisibility(View.VISIBLE);
        }

        // When the two numbers are equal, for example both the same branch line, only the first
        // row stays; the second row's layout is never made visible again here.
        if (AppUtils.isNotBlank(contactData.getCommunication().getFirstPhone()) &&
                AppUtils.isNotBlank(contactData.getCommunication().getSecondPhone()) &&
                contactData.getCommunication().getFirstPhone().equals(contactData.getCommunication().getSecondPhone())) {
            layoutCallOrderNum2.setVisibility(View.GONE);
        }
        // A blank address hides the map button and the address label together.
        if (!AppUtils.isNotBlank(contactData.getCommunication().getAddress())) {
            btnLocation.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
        } else {
            btnLocation.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(contactData.getCommunication().getAddress());
        }

        if (!AppUtils.isNotBlank(contactData.getCommunication().getInstagram())) {
            btnInstagram.setVisibility(View.GONE);
        } else {
            btnInstagram.setVisibility(View.VISIBLE);
        }

        if (!AppUtils.isNotBlank(contactData.getCommunication().getTelegram())) {
            btnTelegram.setVisibility(View.GONE);
        } else {
            btnTelegram.setVisibility(View.VISIBLE);
        }
        if (!AppUtils.isNotBlank(contactData.getCommunication().getSupportPhone())) {
            btnCallSupport.setVisibility(View.GONE);
        } else {
            btnCallSupport.setVisibility(View.VISIBLE);
        }
        if (!AppUtils.isNotBlank(contactData.getCommunication().getManagerPhone())) {
            btnCallManagement.setVisibility(View.GONE);
        } else {
            btnCallManagement.setVisibility(View.VISIBLE);
        }


    }
}
