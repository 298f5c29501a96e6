/*
 * Shows the user's saved addresses in a list that displays shimmer placeholder rows while loading,
 * and lets the user pick, view on a map, edit or add an address. onCreate runs init to bind the
 * views and adapter, then calls refreshAddresses. refreshAddresses either shows the shimmer and
 * calls requestAddresses, or pushes the shared addresses list into the adapter. requestAddresses
 * sends an encrypted request and decrypts the reply. It then appends the results to addresses,
 * sets loaded and calls refreshAddresses again. Results from the edit or add screen replace the
 * whole list.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.Address;
import app.model.AddressRequest;
import app.model.AddressListResponse;
import app.network.ApiClient;
import app.ui.adapter.AddressTypeAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectAddressActivity extends BaseActivity {
    /**
     * Set from the adapter's selection callback; cleared whenever the list is replaced from an
     * activity result.
     */
    private Address selectedAddress;
    ArrayList<Address> addresses;
    /**
     * Set true after any response or failure, so a server reply with zero addresses renders an
     * empty list instead of requesting again on every refresh.
     */
    Boolean loaded = false;
    private LinearLayout nestedFocusLayout;
    private LinearLayout newAddressLayout;
    private TextView descriptionView;
    private TextView newAddressView;
    ShimmerRecyclerView shimmerList;
    private PreferencesStore session;

    /**
     * Acts on three states: no list yet, an empty list that has not been loaded, or a list ready
     * to render.
     */
    final void refreshAddresses() {
        if (addresses == null) {
            addresses = new ArrayList<>();
            // Calls itself once: the new empty list with loaded still false falls into the next
            // branch, which shows the shimmer and starts the request.
            refreshAddresses();
        } else if (addresses.size() == 0 && !loaded) {
            shimmerList.showShimmerAdapter();
            requestAddresses(this);
        } else {
            // The new-address label is hidden once there are more than two entries; for example, 3
            // addresses gives GONE and 2 gives VISIBLE.
            if (addresses.size() > 2)
                newAddressView.setVisibility(View.GONE);
            else
                newAddressView.setVisibility(View.VISIBLE);
            ((AddressTypeAdapter) shimmerList.getActualAdapter()).updateItems(addresses);
            shimmerList.getActualAdapter().notifyDataSetChanged();
            shimmerList.hideShimmerAdapter();
        }
    }

    /**
     * Decrypts the host and path parts. It encrypts the JSON request with the session key and then
     * the session key with a second key, and posts both as a two-element list.
     */
    final void requestAddresses(final Context context) {
        String HOST = "", PATH_1 = "", PATH_2 = "", PATH_3 = "";
        AesCipher aesCipherHost = null;
        // Resolve the encrypted host and endpoint path parts
        try {
            aesCipherHost = new AesCipher();

            aesCipherHost.setPassword("");
            HOST = aesCipherHost.decrypt("");
            PATH_1 = aesCipherHost.decrypt("");
            PATH_2 = aesCipherHost.decrypt("");
            PATH_3 = aesCipherHost.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String sessionKey = AppUtils.getSessionKey(context);
        final CipherHelper cipherHelper = new CipherHelper(aesCipherHost);
        cipherHelper.setKey(sessionKey);
        AddressRequest addressRequestDTO = new AddressRequest(session);
        // The request body is the Gson JSON of an AddressRequest built from the stored settings,
        // encrypted and Base64-encoded without line breaks.
        String str = Base64.encodeToString(cipherHelper.encrypt(AppUtils.createGson().toJson(addressRequestDTO)), Base64.NO_WRAP);
        // Switches the helper's key, so the response handler must set the session key again before
        // decrypting.
        cipherHelper.setKey("");
        String strKey = Base64
                .encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
        // Index 0 is the encrypted payload and index 1 the encrypted session key.
        ArrayList<String> strings = new ArrayList<>();
        strings.add(str);
        strings.add(strKey);

        Call<String> stringCall = new ApiClient(HOST).getService().sendRequest(PATH_1 + PATH_2 + PATH_3, strings);
        stringCall.enqueue((new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The reply is ignored once the list view is detached, so views of a closed screen
                // are not touched.
                if (shimmerList != null && ViewCompat.isAttachedToWindow(shimmerList)) {
                    if (response.isSuccessful()) {
                        String str = response.body();
                        // Restores the session key that was replaced before the request was sent.
                        cipherHelper.setKey(sessionKey);
                        try {
                            // If decryption fails, str keeps the raw body and Gson is tried on
                            // that instead.
                            str = new String(cipherHelper.decrypt(str), "utf-8");
                        } catch (Exception e) {
                        }
                        AddressListResponse addressResponse;
                        try {
                            // A parse failure shows an error toast and returns without setting
                            // loaded or refreshing, so the shimmer stays up.
                            addressResponse = AppUtils.createGson().fromJson(str, AddressListResponse.class);
                        } catch (Exception e) {
                            AppUtils.showErrorToast(context);
                            return;
                        }
                        if (addressResponse != null && addressResponse.getSuccess()) {
                            loaded = true;
                            // Appends to the existing list rather than replacing it.
                            addresses.addAll(addressResponse.getAddresses());
                        } else {
                            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                                    getString(R.string.no_connection_to_net),
                                    true, true, true);
                            // Retrying re-sends the request with the same context and dismisses
                            // the dialog.
                            dialog.setTryAgainListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestAddresses(context);
                                    dialog.getDialog().dismiss();
                                }
                            });
                        }
                    } else {
                        // Non-success HTTP codes are passed to the shared error handler.
                        AppUtils.handleErrorCode(context, response.code(), false);
                    }
                    // Marks the list loaded whether or not the server reported success, so the
                    // refresh below renders instead of requesting again.
                    loaded = true;
                    refreshAddresses();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (shimmerList != null && shimmerList.isAttachedToWindow()) {
                    final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                            getString(R.string.no_connection_to_net),
                            true, true, true);
                    dialog.setTryAgainListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestAddresses(context);
                            dialog.getDialog().dismiss();
                        }
                    });
                    loaded = true;
                    refreshAddresses();
                }
            }
        }));
    }

    private void init() {
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        nestedFocusLayout = findViewById(R.id.saa_lv_nested_for_focus);
        newAddressLayout = findViewById(R.id.saa_ll_new_address);
        descriptionView = findViewById(R.id.saa_tv_description);
        newAddressView = findViewById(R.id.saa_tv_new_address);
        shimmerList = findViewById(R.id.saa_shimmer);
        // Loads the stored settings, passing the current field as the fallback.
        session = AppUtils.getSettingsOrDefault(this, session);

        // API 24 and later need the flags overload of Html.fromHtml; older releases only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionView.setText(Html.fromHtml(getString(R.string.description_of_select_address), Html.FROM_HTML_MODE_COMPACT));
        } else {
            descriptionView.setText(Html.fromHtml(getString(R.string.description_of_select_address)));
        }

        newAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectAddressActivity.this, ChangeAddressActivity.class);
                intent.putExtra("", false);
                // Request code 1004 is shared with editing and is handled in onActivityResult.
                startActivityForResult(intent, 1004);
            }
        });

        // With no item animator, full data-set refreshes redraw without change animations.
        shimmerList.setItemAnimator(null);
        shimmerList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        shimmerList.setNestedScrollingEnabled(false);
        shimmerList.setFocusable(false);

        // The adapter starts with the same list object held in addresses.
        shimmerList.setAdapter(new AddressTypeAdapter(this, null, addresses, new AddressTypeAdapter.AddressTypeListener() {
            @Override
            public void onItemSelected(Address address) {
                selectedAddress = address;
            }

            @Override
            public void onShowLocationClick(Address address) {
                // The map is opened only when both coordinates are non-null and non-empty;
                // otherwise a toast explains that the address has no location.
                if (address.getLatitude() != null && !address.getLatitude().equals("") &&
                        address.getLongitude() != null && !address.getLongitude().equals("")) {
                    Intent intent = new Intent(SelectAddressActivity.this, ShowLocationOnMapsActivity.class);
                    intent.putExtra("", (Serializable) address);
                    startActivity(intent);
                } else {
                    Toast.makeText(SelectAddressActivity.this, getString(R.string.have_not_location), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEditAddressClick(Address address) {
                Intent intent = new Intent(SelectAddressActivity.this, ChangeAddressActivity.class);
                intent.putExtra("", (Serializable) address);
                startActivityForResult(intent, 1004);
            }
        }));
        shimmerList.setDemoLayoutReference(R.layout.layout_shimmer_select_address);
        nestedFocusLayout.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful 1004 result carrying an AddressListResponse replaces the list. If its
        // address list is null or empty while loaded is still false, refreshAddresses fetches from
        // the server again.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            Bundle extras = intent != null ?
                    intent.getExtras() : null;
            if (extras != null) {
                Serializable serializable = extras.getSerializable("");
                if (serializable != null && serializable instanceof AddressListResponse) {
                    selectedAddress = null;
                    addresses = ((AddressListResponse) serializable).getAddresses();
                    refreshAddresses();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        setupToolbar(getString(R.string.my_address), R.id.option_menu_my_address);
        // init must run first because refreshAddresses uses shimmerList and newAddressView.
        init();
        refreshAddresses();
    }
}
