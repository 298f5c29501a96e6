/*
 * Screen for adding, editing or deleting one delivery address. init reads an optional Address from
 * the launching intent, chooses edit or new mode, and wires the area picker, the location picker
 * and the save and delete buttons. Form state lives in the views plus the areaId and location
 * fields, and readFormAddress turns it into an Address. The add, edit and delete methods wrap that
 * Address in a DeliveryRequest, encrypt it and post it, with SaveAddressCallback,
 * ConfirmAddressCallback and DeleteAddressCallback handling the replies. On success each of those
 * callbacks ends the screen with RESULT_OK.
 */
package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.network.ApiClient;
import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.Address;
import app.model.ClientInfo;
import app.model.DeliveryRequest;
import app.model.Region;

import app.search.AreaPickerDialog;
import app.search.dialog.SearchDialog;
import app.search.dialog.ItemClickListener;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;

public class ChangeAddressActivity extends BaseActivity {

    TextView areaNameText, setAddressText, exactAddressText, postalCodeText, deleteButton, saveButton;
    MaterialEditText addressInput, postalCodeInput;

    LinearLayout areaLayout, exactAddressLayout, postalCodeLayout, selectLocationLayout;
    AppCompatImageView locationIcon;

    PreferencesStore preferencesStore;
    /**
     * Regions from the last successful area request. Once this list is non-empty, loadAreas reuses
     * it instead of calling the server.
     */
    ArrayList<Region> areaItems;
    private Call<String> areaCall;

    /**
     * The address being edited, read from the intent extras; it stays null in new mode.
     */
    Address addressInfo;

    /**
     * True when an address was passed in or the intent's boolean extra is set. It picks the edit
     * or new flow in init and decides which request validateAndSubmit sends.
     */
    Boolean editMode = false;

    /**
     * The selected area id as text. An empty value or "0" means no area is chosen yet;
     * validateAndSubmit rejects it and readFormAddress sends 0.
     */
    String areaId = "";

    /**
     * The chosen map point. It stays null until it is parsed from the stored address or returned
     * by the location picker. It drives the location button's styling and whether the set-location
     * prompt appears on save.
     */
    LatLng location = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_address);

        init();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only an extra that really is an Address is kept; any other Serializable is ignored.
            Serializable obj = bundle.getSerializable("");
            if (obj != null && obj instanceof Address) {
                addressInfo = (Address) obj;
            }
            // Edit mode can also be requested by the flag alone. That case, with no address, is
            // handled below by closing the screen.
            editMode = addressInfo != null || bundle.getBoolean("", false);
        }

        preferencesStore = new PreferencesStore(this);

        areaLayout = findViewById(R.id.caa_ll_around_area);
        exactAddressLayout = findViewById(R.id.caa_ll_around_edit_text_exact_address);
        postalCodeLayout = findViewById(R.id.caa_ll_around_edit_text_postal_code);
        locationIcon = findViewById(R.id.caa_aciv_ok_set_location);
        selectLocationLayout = findViewById(R.id.caa_ll_select_location);
        areaNameText = findViewById(R.id.caa_tv_area_name);
        deleteButton = findViewById(R.id.caa_delete_address);
        setAddressText = findViewById(R.id.caa_tv_button_set_address);
        exactAddressText = findViewById(R.id.caa_tv_exact_address);
        postalCodeText = findViewById(R.id.caa_tv_postal_code);
        addressInput = findViewById(R.id.caa_met_address);
        postalCodeInput = findViewById(R.id.caa_met_postal_code);
        saveButton = findViewById(R.id.caa_save_address);

        if (addressInfo == null && editMode) {
            // finish() only schedules the close, so the toast below is still shown.
            finish();
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
        } else if (editMode) {
            // The fields are filled before the listeners are bound, so setting the postal code
            // text here does not run the postal code TextWatcher.
            populateFields();

            bindListeners();

            deleteButton.setVisibility(View.VISIBLE);

            setupToolbar(getString(R.string.edit_address), 0);

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If nothing was edited, the screen just closes and no request is sent.
                    if (hasChanges()) {
                        validateAndSubmit(editMode);
                    } else {
                        finish();
                    }
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);

            setupToolbar(getString(R.string.new_address), 0);

            bindListeners();

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateAndSubmit(editMode);
                }
            });
        }

        // The loading overlay starts hidden. Each request method shows it again and its callback
        // hides it.
        AppUtils.hideViews(this, progressFrame, progressBar);
    }

    private void populateFields() {
        // An area id of 0 means the stored address has no area, so the address and postal code
        // inputs stay hidden until showAreaPicker reveals them.
        if (addressInfo.getAreaId() != 0) {
            exactAddressLayout.setVisibility(View.VISIBLE);
            postalCodeLayout.setVisibility(View.VISIBLE);
            exactAddressText.setVisibility(View.VISIBLE);
            postalCodeText.setVisibility(View.VISIBLE);
        } else {
            exactAddressLayout.setVisibility(View.GONE);
            postalCodeLayout.setVisibility(View.GONE);
            exactAddressText.setVisibility(View.GONE);
            postalCodeText.setVisibility(View.GONE);
        }

        addressInput.setText(addressInfo.getAddress());
        postalCodeInput.setText(addressInfo.getPostalCode());
        // Stored as text so that hasChanges can compare it with String.valueOf. For example, area
        // 12 becomes "12" and area 0 becomes "0".
        areaId = addressInfo.getAreaId() + "";
        if (addressInfo.getArea() != null
                && addressInfo.getArea().getName() != null
                && !addressInfo.getArea().getName().equals("")) {
            areaNameText.setText(addressInfo.getArea().getName());
        }

        // Coordinates are parsed only when the latitude is non-empty. A parse error or a null
        // longitude throws inside the try and leaves location null. For example, "35.7" and "51.4"
        // give LatLng(35.7, 51.4).
        if (addressInfo.getLatitude() != null && !addressInfo.getLatitude().equals("")) {
            try {
                double lat = Double.parseDouble(addressInfo.getLatitude());
                double lng = Double.parseDouble(addressInfo.getLongitude());
                location = new LatLng(lat, lng);
            } catch (Exception e) { /* ignored */ }
        }
        // Styles the location button as set (check icon) or unset (pin icon). onActivityResult
        // repeats this styling after the picker returns.
        if (location != null) {
            selectLocationLayout.setBackgroundResource(R.drawable.caa_reg_location);
            locationIcon.setImageResource(R.drawable.ic_check_green_24dp);
            setAddressText.setTextColor(getResources().getColor(R.color.caa_color_location));
        } else {
            selectLocationLayout.setBackgroundResource(R.drawable.caa_reg_not_have_location);
            locationIcon.setImageResource(R.drawable.ic_location_on_black_24dp);
            setAddressText.setTextColor(getResources().getColor(R.color.caa_edit_text_phone_number));
        }
    }

    /**
     * Wires the handlers shared by new and edit mode. The delete button gets its handler even in
     * new mode, where it is hidden.
     */
    private void bindListeners() {
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAreas(ChangeAddressActivity.this);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ChangeAddressActivity.this)
                        .setTitle(getString(R.string.dialog_delete_address))
                        .setMessage(getString(R.string.dialog_are_u_sure_delete_address))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (addressInfo != null) {
                                    // Only the address id from this object is sent, because
                                    // sendDeleteRequest builds an id-only payload.
                                    sendDeleteRequest(ChangeAddressActivity.this, readFormAddress(addressInfo));
                                } else {
                                    Toast.makeText(ChangeAddressActivity.this, getString(R.string.error_in_get_info), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        postalCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Up to 10 trimmed characters keeps the normal style. Longer input turns the text
                // red and switches the frame to the error background, which matches the length
                // rule in validateAndSubmit.
                if (editable.toString().trim().length() >= 0 && editable.toString().trim().length() <= 10) {
                    postalCodeInput.setTextColor(getResources().getColor(R.color.caa_edit_text_phone_number));
                    postalCodeLayout.setBackgroundResource(R.drawable.caa_around_edit_text);
                } else {
                    postalCodeInput.setTextColor(Color.RED);
                    postalCodeLayout.setBackgroundResource(R.drawable.around_edit_text_error);
                }
            }
        });

        postalCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done, Search, or a hardware Enter key-down on the postal code field opens the
                // location picker. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    selectLocationLayout.callOnClick();
                    return true;
                }

                return false;
            }
        });

        selectLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeAddressActivity.this, SelectLocationActivity.class);
                if (addressInfo != null) {
                    // Existing coordinates are forwarded to the picker; blank values are sent as
                    // empty strings.
                    intent.putExtra("", AppUtils.isNotBlank(addressInfo.getLatitude()) ? addressInfo.getLatitude() : "");
                    intent.putExtra("", AppUtils.isNotBlank(addressInfo.getLongitude()) ? addressInfo.getLongitude() : "");
                }
                // onActivityResult handles request code 1005.
                startActivityForResult(intent, 1005);
            }
        });
    }

    /**
     * Also called by AreaRetryListener. If the cached list is non-empty, the picker opens straight
     * away. Otherwise the loading overlay is shown and an encrypted request is posted, and
     * AreaCallback handles its reply.
     */
    final void loadAreas(Context context) {
        if (AppUtils.isNotEmpty(areaItems)) {
            showAreaPicker(areaItems);
        } else {
            AppUtils.showLoading(context, progressFrame, progressBar);

            AesCipher aesCipherObj = null;
            String baseUrl = "";
            String part1 = "";
            String part2 = "";
            String part3 = "";

            // The base URL and three path pieces are decrypted at call time. Any exception is only
            // printed, and the initial values stay in place.
            try {
                aesCipherObj = new AesCipher();

                aesCipherObj.setKey("");

                baseUrl = aesCipherObj.decrypt("");

                part1 = aesCipherObj.decrypt("");

                part2 = aesCipherObj.decrypt("");

                part3 = aesCipherObj.decrypt("");

            } catch (Exception e) {
                e.printStackTrace();
            }

            CipherHelper cipherHelper = new CipherHelper(aesCipherObj);

            ClientInfo clientInfo = new ClientInfo(preferencesStore);

            String sessionKey = AppUtils.getSessionKey(context);

            // The ClientInfo JSON is encrypted under the session key and Base64-encoded without
            // line breaks. The session key is then encrypted under a second key, and the server
            // receives both as a two-item list with the payload first.
            String postDataJsonString = AppUtils.createGson().toJson(clientInfo);
            cipherHelper.setKey(sessionKey);
            postDataJsonString = Base64.encodeToString(cipherHelper.encrypt(postDataJsonString), Base64.NO_WRAP);

            // Re-keying here leaves cipherHelper on the second key, which is why AreaCallback
            // switches it back to sessionKey before decrypting.
            cipherHelper.setKey("");
            String encodedSessionKey = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);

            ArrayList<String> postParams = new ArrayList<>();
            postParams.add(postDataJsonString);
            postParams.add(encodedSessionKey);

            // The path joins the pieces in the order part1, part2, part3, while the address
            // requests use part2, part3, part1. The call is kept in areaCall.
            areaCall = new ApiClient(baseUrl).getService().post(part1 + part2 + part3, postParams);
            areaCall.enqueue(new AreaCallback(this, context, cipherHelper, sessionKey));
        }
    }

    /**
     * Selecting a region records its title and id and reveals the address and postal code inputs.
     * The back key and outside touches do not dismiss the dialog.
     */
    final void showAreaPicker(ArrayList<Region> areaItems) {
        AreaPickerDialog<Region> areaPicker = new AreaPickerDialog<>(ChangeAddressActivity.this, getString(R.string.area_or_city), getString(R.string.type_your_area_or_city), null, areaItems, new ItemClickListener<Region>() {
            @Override
            public void onItemClick(SearchDialog dialog, Region searchItem, int position) {
                areaNameText.setText(searchItem.getTitle());
                areaId = searchItem.getId() + "";
                exactAddressLayout.setVisibility(View.VISIBLE);
                postalCodeLayout.setVisibility(View.VISIBLE);
                exactAddressText.setVisibility(View.VISIBLE);
                postalCodeText.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        areaPicker.show();
        areaPicker.setCancelable(false);
        areaPicker.setCanceledOnTouchOutside(false);
    }

    /**
     * Posts a new address: the full form Address plus ClientInfo inside a DeliveryRequest,
     * encrypted the same way as in loadAreas. SaveAddressCallback handles the reply.
     */
    final void sendAddressRequest(Context context, Address address) {
        // preferencesStore is reassigned from AppUtils.getSettingsOrDefault before ClientInfo
        // reads it.
        preferencesStore = AppUtils.getSettingsOrDefault(context, preferencesStore);
        AppUtils.showLoading(context, progressFrame, progressBar);

        AesCipher aesCipherObj = null;
        String baseUrl = "";
        String part1 = "";
        String part2 = "";
        String part3 = "";

        try {
            aesCipherObj = new AesCipher();

            aesCipherObj.setKey("");

            baseUrl = aesCipherObj.decrypt("");

            part1 = aesCipherObj.decrypt("");

            part2 = aesCipherObj.decrypt("");

            part3 = aesCipherObj.decrypt("");

        } catch (Exception e) {
            e.printStackTrace();
        }

        CipherHelper cipherHelper = new CipherHelper(aesCipherObj);

        String sessionKey = AppUtils.getSessionKey(context);

        ClientInfo clientInfo = new ClientInfo(preferencesStore);

        DeliveryRequest deliveryRequest = new DeliveryRequest();
        deliveryRequest.setAddress(address);
        deliveryRequest.setLocation(clientInfo);

        String postDataJsonString = AppUtils.createGson().toJson(deliveryRequest);
        cipherHelper.setKey(sessionKey);
        postDataJsonString = Base64.encodeToString(cipherHelper.encrypt(postDataJsonString), Base64.NO_WRAP);

        cipherHelper.setKey("");
        String encodedSessionKey = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);

        ArrayList<String> postParams = new ArrayList<>();
        postParams.add(postDataJsonString);
        postParams.add(encodedSessionKey);

        // Add, edit and delete all post to this part2 + part3 + part1 path. They differ in payload
        // and in the callback that handles the reply.
        Call<String> saveCall = new ApiClient(baseUrl).getService().post(part2 + part3 + part1, postParams);
        saveCall.enqueue(new SaveAddressCallback(this, context, cipherHelper, sessionKey, address));
    }

    /**
     * Deletes by id: only addressId is copied into a fresh Address, so no other form values are
     * sent. DeleteAddressCallback handles the reply, and DeleteRetryListener calls this method
     * again with the same address.
     */
    void sendDeleteRequest(Context context, Address address) {
        preferencesStore = AppUtils.getSettingsOrDefault(context, preferencesStore);
        AppUtils.showLoading(context, progressFrame, progressBar);

        AesCipher aesCipherObj = null;
        String baseUrl = "";
        String part1 = "";
        String part2 = "";
        String part3 = "";

        try {
            aesCipherObj = new AesCipher();

            aesCipherObj.setKey("");

            baseUrl = aesCipherObj.decrypt("");

            part1 = aesCipherObj.decrypt("");

            part2 = aesCipherObj.decrypt("");

            part3 = aesCipherObj.decrypt("");

        } catch (Exception e) {
            e.printStackTrace();
        }

        CipherHelper cipherHelper = new CipherHelper(aesCipherObj);

        String sessionKey = AppUtils.getSessionKey(context);

        ClientInfo clientInfo = new ClientInfo(preferencesStore);

        Address minimalPayload = new Address();
        minimalPayload.setAddressId(address.getAddressId());

        DeliveryRequest deliveryRequest = new DeliveryRequest();
        deliveryRequest.setAddress(minimalPayload);
        deliveryRequest.setLocation(clientInfo);

        String postDataJsonString = AppUtils.createGson().toJson(deliveryRequest);
        cipherHelper.setKey(sessionKey);
        postDataJsonString = Base64.encodeToString(cipherHelper.encrypt(postDataJsonString), Base64.NO_WRAP);

        cipherHelper.setKey("");
        String encodedSessionKey = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);

        ArrayList<String> postParams = new ArrayList<>();
        postParams.add(postDataJsonString);
        postParams.add(encodedSessionKey);

        Call<String> deleteCall = new ApiClient(baseUrl).getService().post(part2 + part3 + part1, postParams);
        deleteCall.enqueue(new DeleteAddressCallback(this, context, cipherHelper, sessionKey, address));
    }

    /**
     * Sends the edited address, which carries the original addressId through
     * readFormAddress(addressInfo). It is otherwise built exactly like sendAddressRequest.
     * ConfirmAddressCallback handles the reply and ConfirmRetryListener handles the retry.
     */
    void sendEditRequest(Context context, Address address) {
        preferencesStore = AppUtils.getSettingsOrDefault(context, preferencesStore);
        AppUtils.showLoading(context, progressFrame, progressBar);

        AesCipher aesCipherObj = null;
        String baseUrl = "";
        String part1 = "";
        String part2 = "";
        String part3 = "";

        try {
            aesCipherObj = new AesCipher();

            aesCipherObj.setKey("");

            baseUrl = aesCipherObj.decrypt("");

            part1 = aesCipherObj.decrypt("");

            part2 = aesCipherObj.decrypt("");

            part3 = aesCipherObj.decrypt("");

        } catch (Exception e) {
            e.printStackTrace();
        }

        CipherHelper cipherHelper = new CipherHelper(aesCipherObj);

        String sessionKey = AppUtils.getSessionKey(context);

        ClientInfo clientInfo = new ClientInfo(preferencesStore);

        DeliveryRequest deliveryRequest = new DeliveryRequest();
        deliveryRequest.setAddress(address);
        deliveryRequest.setLocation(clientInfo);

        String postDataJsonString = AppUtils.createGson().toJson(deliveryRequest);
        cipherHelper.setKey(sessionKey);
        postDataJsonString = Base64.encodeToString(cipherHelper.encrypt(postDataJsonString), Base64.NO_WRAP);

        cipherHelper.setKey("");
        String encodedSessionKey = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);

        ArrayList<String> postParams = new ArrayList<>();
        postParams.add(postDataJsonString);
        postParams.add(encodedSessionKey);

        Call<String> editCall = new ApiClient(baseUrl).getService().post(part2 + part3 + part1, postParams);
        editCall.enqueue(new ConfirmAddressCallback(this, context, cipherHelper, sessionKey, address));
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one message shows:
     * area, empty address, address shorter than 8 characters, then a trimmed postal code longer
     * than 10. An empty postal code passes. For example, "Main St" has 7 characters and fails the
     * length check.
     */
    private void validateAndSubmit(Boolean editMode) {
        Boolean isValid = true;
        if (areaId == null || areaId.equals("") || areaId.equals("0")) {
            isValid = false;
            AppUtils.showSnackbar(this, getString(R.string.plz_select_your_area), Snackbar.LENGTH_SHORT);
        } else if (addressInput.getText().toString().equals("")) {
            isValid = false;
            addressInput.setError(getString(R.string.plz_enter_your_address));
            AppUtils.showSnackbar(this, getString(R.string.plz_enter_your_address), Snackbar.LENGTH_SHORT);
        } else if (addressInput.getText().toString().length() < 8) {
            isValid = false;
            addressInput.setError(getString(R.string.plz_enter_valid_address));
            AppUtils.showSnackbar(this, getString(R.string.plz_enter_valid_address), Snackbar.LENGTH_SHORT);
        } else if (postalCodeInput.getText().toString().trim().length() > 10) {
            isValid = false;
            postalCodeInput.setError(getString(R.string.plz_enter_valid_postal_code));
            postalCodeLayout.setBackgroundResource(R.drawable.around_edit_text_error);
            AppUtils.showSnackbar(this, getString(R.string.plz_enter_valid_postal_code), Snackbar.LENGTH_SHORT);
        }

        if (isValid) {
            // Without a location the user is asked first. The confirm button opens the picker with
            // a boolean extra set to true. The second button submits right away, and
            // readFormAddress then sends empty coordinates.
            if (location == null) {
                final AppUtils.MessageDialog dialog = new AppUtils.MessageDialog(ChangeAddressActivity.this, R.layout.dialog_vert_title_text_btn,
                        getString(R.string.dialog_plz_set_location_text), getString(R.string.dialog_plz_set_location_title), getString(R.string.go_to_reg_location));
                dialog.setSecondButton(getString(R.string.no_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This editMode is the method parameter, captured by the anonymous
                        // listener.
                        if (editMode) {
                            sendEditRequest(ChangeAddressActivity.this, readFormAddress(addressInfo));
                            dialog.dialog.dismiss();
                        } else {
                            saveNewAddress();
                            dialog.dialog.dismiss();
                        }
                    }
                });
                dialog.setSecondBackground(R.drawable.bg_dialog_btn2);
                dialog.setConfirmBackground(R.drawable.bg_dialog_btn3);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ChangeAddressActivity.this, SelectLocationActivity.class);
                        intent.putExtra("", true);
                        startActivityForResult(intent, 1005);
                        dialog.dialog.dismiss();
                    }
                });
            } else {
                if (editMode) {
                    sendEditRequest(ChangeAddressActivity.this, readFormAddress(addressInfo));
                } else {
                    saveNewAddress();
                }
            }
        }
    }

    private void saveNewAddress() {
        sendAddressRequest(ChangeAddressActivity.this, readFormAddress(null));
    }

    /**
     * Builds the request Address from the current form. With a source address, its id and area
     * object are carried over; with null, no id is set.
     */
    private Address readFormAddress(Address sourceAddress) {
        Address address = new Address();
        if (sourceAddress != null) {
            address.setAddressId(sourceAddress.getAddressId());
            address.setArea(sourceAddress.getArea());
        }
        // A null or empty areaId becomes 0; otherwise it is parsed, so "12" gives 12.
        address.setAreaId((areaId == null || areaId.equals("")) ? 0 : Integer.parseInt(areaId));
        // Coordinates are sent as String.valueOf of the doubles, or as empty strings when no
        // location is set.
        address.setLatitude((location != null) ? String.valueOf(location.latitude) : "");
        address.setLongitude((location != null) ? String.valueOf(location.longitude) : "");
        address.setPostalCode(postalCodeInput.getText().toString());
        address.setAddress(addressInput.getText().toString());

        return address;
    }

    /**
     * Used only in edit mode, where addressInfo is non-null. A change in any one of these counts:
     * area id, address text, postal code (including a new code where none was stored), or a
     * non-null location. Coordinates are compared as text, so a stored "35.70" differs from the
     * double 35.7, which prints as "35.7".
     */
    private Boolean hasChanges() {
        return !String.valueOf(addressInfo.getAreaId()).equals(areaId)
                || (addressInput.getText() != null && !addressInfo.getAddress().equals(addressInput.getText().toString()))
                || (postalCodeInput.getText() != null && addressInfo.getPostalCode() != null && !addressInfo.getPostalCode().equals(postalCodeInput.getText().toString()))
                || (postalCodeInput.getText() != null && (addressInfo.getPostalCode() == null && AppUtils.isNotBlank(postalCodeInput.getText().toString().trim())))
                || (location != null && (!String.valueOf(location.latitude).equals(addressInfo.getLatitude()) || !String.valueOf(location.longitude).equals(addressInfo.getLongitude())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both location picker launches use request code 1005.
        if (requestCode == 1005) {
            Bundle extras = (data != null) ? data.getExtras() : null;
            // RESULT_OK with extras stores the returned location. RESULT_OK without extras leaves
            // location as it was.
            if (resultCode == Activity.RESULT_OK
                    && extras != null) {
                location = extras.getParcelable("");
                // A true boolean extra submits at once, using the same edit-or-new choice as
                // validateAndSubmit.
                if (extras.getBoolean("")) {
                    if (editMode) {
                        sendEditRequest(ChangeAddressActivity.this, readFormAddress(addressInfo));
                    } else {
                        saveNewAddress();
                    }
                }
            }
            // On cancel, a flagged result still submits, using the location from before the
            // cancel. This works because location is cleared only after readFormAddress has run.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (extras != null && extras.getBoolean("")) {
                    if (editMode) {
                        sendEditRequest(ChangeAddressActivity.this, readFormAddress(addressInfo));
                    } else {
                        saveNewAddress();
                    }
                }
                location = null;
            }
            // Same styling rule as in populateFields, applied to whatever location is now.
            if (location != null) {
                selectLocationLayout.setBackgroundResource(R.drawable.caa_reg_location);
                locationIcon.setImageResource(R.drawable.ic_check_green_24dp);
                setAddressText.setTextColor(getResources().getColor(R.color.caa_color_location));
            } else {
                selectLocationLayout.setBackgroundResource(R.drawable.caa_reg_not_have_location);
                locationIcon.setImageResource(R.drawable.ic_location_on_black_24dp);
                setAddressText.setTextColor(getResources().getColor(R.color.caa_edit_text_phone_number));
            }
        }
    }
}
