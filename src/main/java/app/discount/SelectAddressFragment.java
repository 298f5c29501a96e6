/*
 * Shows the saved delivery addresses during checkout and moves the order on to the payment-type
 * step. loadAddresses fetches the list in encrypted form, AddressLoadCallback fills it in, and
 * updateAddressList draws it into a shimmer list whose adapter reports clicks back through the
 * listener methods. Selecting an item sets the activity's delivery price and the next-step label.
 * The activity's next-step button then checks the selection and the minimum order before replacing
 * this fragment. The host activity, cart state, cart database and settings come in through setters
 * or onAttach and must be in place before the view is created.
 */
package app.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.model.Address;
import app.model.AddressListResponse;
import app.model.ClientInfo;
import app.model.OrderInfo;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;

import app.ui.adapter.AddressTypeAdapter;

import app.network.ApiClient;

import ir.evlerix.imi24.app.activity.ChangeAddressActivity;
import ir.evlerix.imi24.app.activity.ShoppingCartActivity;
import ir.evlerix.imi24.app.activity.ShowLocationOnMapsActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.imi24.app.utils.UiHelper;
import ir.evlerix.rest.zoodpaz.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectAddressFragment extends BaseFragment implements AddressTypeAdapter.AddressTypeListener {

    private LinearLayout newAddressLayout;
    private TextView descriptionView;
    private TextView newAddressView;

    /**
     * Set by onItemSelected and cleared when a new list comes back from ChangeAddressActivity; the
     * submit handler refuses to continue while it is null.
     */
    public Address selectedAddress;

    private LinearLayoutManager layoutManager;
    private LinearLayout focusLayout;
    private TextView nextStepButton;
    private View.OnClickListener submitClickListener;

    private AddressTypeAdapter addressAdapter;
    /**
     * Shared with AddressLoadCallback, which appends fetched entries to it; onActivityResult
     * replaces it outright.
     */
    public ArrayList<Address> addresses;

    public View freeDeliveryCard;
    private TextView freeDeliveryText;
    /**
     * Threshold read from settings; zero turns off both the free-delivery card and free-delivery
     * pricing.
     */
    public int freeDeliveryAmount;
    public String customerName;
    public String customerPhone;

    private CartDatabaseHelper cartDatabase;
    private OrderInfo cartState;

    ShoppingCartActivity shoppingCartActivity;
    PreferencesStore settings;

    private SlidingUpPanelLayout slidingPanel;
    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener;

    /**
     * Package-visible so AddressLoadCallback can check whether the view is still attached.
     */
    ShimmerRecyclerView shimmerList;

    /**
     * Redraws from the addresses list, or starts a fetch when the list is empty.
     */
    final void updateAddressList() {
        // A missing list is replaced by an empty one and the method re-enters, which then takes
        // the empty branch and starts a load.
        if (addresses == null) {
            this.addresses = new ArrayList<>();
            updateAddressList();
        } else {
            // An empty list means nothing has been fetched yet; the shimmer placeholders stay up
            // until the callback fills the list and calls back here.
            if (addresses.size() == 0) {
                shimmerList.showShimmerAdapter();
                loadAddresses(getContext());
            } else {
                // With more than two entries the new-address button is hidden; with one or two it
                // stays visible. Example: one saved address plus the entry the callback appends
                // gives two, so the button shows.
                if (addresses.size() > 2) {
                    newAddressView.setVisibility(View.GONE);
                } else {
                    // When exactly two entries exist and the cart already carries an address id,
                    // the first entry is preselected.
                    if (addresses.size() == 2 && cartState.getAddressId() != 0)
                        ((AddressTypeAdapter) shimmerList.getActualAdapter()).selectItem(0);
                    newAddressView.setVisibility(View.VISIBLE);
                }
                ((AddressTypeAdapter) shimmerList.getActualAdapter()).updateItems(this.addresses);
                shimmerList.hideShimmerAdapter();
            }
        }
    }

    /**
     * Builds an encrypted request for the address list and enqueues it; the reply goes to
     * AddressLoadCallback along with the same helper and session key.
     */
    final void loadAddresses(Context context) {
        AesCipher aesCipher = null;
        String baseUrl = "";
        String urlFirstPart = "", urlSecondPart = "", urlThirdPart = "";

        // Decrypt the service address; on failure the parts decrypted so far are kept
        try {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            baseUrl = aesCipher.decrypt("");
            urlFirstPart = aesCipher.decrypt("");
            urlSecondPart = aesCipher.decrypt("");
            urlThirdPart = aesCipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The session key encrypts the client information JSON sent as the first header value.
        String sessionKey = AppUtils.getSessionKey(context);
        CipherHelper cipherHelper = new CipherHelper(aesCipher);
        cipherHelper.setKey(sessionKey);
        ClientInfo clientInfo = new ClientInfo(settings);
        // NO_WRAP keeps each Base64 value on a single line with no line breaks.
        String clientInfoB64 = Base64.encodeToString(cipherHelper.encrypt(AppUtils.createGson().toJson(clientInfo)), Base64.NO_WRAP);

        // The key is then switched so the session key itself travels encrypted as the second
        // value; the callback switches back before decrypting the reply.
        cipherHelper.setKey("");
        String sessionKeyB64 = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);

        List<String> headers = new ArrayList<>();
        headers.add(clientInfoB64);
        headers.add(sessionKeyB64);

        // The request path is the three decrypted parts joined in order.
        new ApiClient(baseUrl).getService().request(urlFirstPart + urlSecondPart + urlThirdPart, headers).enqueue(new AddressLoadCallback(this, cipherHelper, sessionKey, context));
    }

    public void setShoppingCartActivity(ShoppingCartActivity shoppingCartActivity) {
        this.shoppingCartActivity = shoppingCartActivity;
    }

    public void setCartState(OrderInfo cartState) {
        this.cartState = cartState;
    }

    public void setCartDatabase(CartDatabaseHelper cartDatabase) {
        this.cartDatabase = cartDatabase;
    }

    public void setSettings(PreferencesStore settings) {
        this.settings = settings;
    }

    /**
     * Requires shoppingCartActivity to be set already, since the next-step button is looked up in
     * the activity rather than in this fragment's layout.
     */
    private void bindViews(View root) {
        settings = AppUtils.getSettingsOrDefault(getContext(), settings);

        newAddressLayout = root.findViewById(R.id.saa_ll_new_address);
        descriptionView = root.findViewById(R.id.saa_tv_description);
        newAddressView = root.findViewById(R.id.saa_tv_new_address);

        nextStepButton = shoppingCartActivity.findViewById(R.id.asc_go_next_step);

        focusLayout = root.findViewById(R.id.saa_lv_nested_for_focus);
        freeDeliveryText = root.findViewById(R.id.saa_text_free_delivery_man);
        freeDeliveryCard = root.findViewById(R.id.saa_card_free_delivery_man);

        // Example: with a threshold of 100000 the card shows the customer's phone and the
        // formatted amount; with 0 it is hidden.
        if (freeDeliveryAmount != 0) {
            freeDeliveryCard.setVisibility(View.VISIBLE);
            // API 24 and later take the HTML mode flags; older releases only have the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                freeDeliveryText.setText(Html.fromHtml(getString(R.string.text_get_free_delivery_man, customerPhone, AppUtils.formatPrice(String.valueOf(freeDeliveryAmount))), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
            } else {
                freeDeliveryText.setText(Html.fromHtml(getString(R.string.text_get_free_delivery_man, customerPhone, AppUtils.formatPrice(String.valueOf(freeDeliveryAmount)))));
            }
        } else {
            freeDeliveryCard.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionView.setText(Html.fromHtml(getString(R.string.description_of_select_address), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
        } else {
            descriptionView.setText(Html.fromHtml(getString(R.string.description_of_select_address)));
        }

        // Opens ChangeAddressActivity with request code 1004; the new list comes back through
        // onActivityResult.
        newAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChangeAddressActivity.class);
                intent.putExtra("", false);
                startActivityForResult(intent, 1004);
            }
        });

        nextStepButton.setText(getString(R.string.next_step_, getString(R.string.select_typ_pay)));
        // The submit handler is built in onCreateView, so it exists by the time this runs.
        nextStepButton.setOnClickListener(submitClickListener);

        shimmerList = root.findViewById(R.id.saa_shimmer);
        // Animations, nested scrolling and focus are turned off, so the list scrolls with the page
        // and initial focus goes to focusLayout below.
        shimmerList.setItemAnimator(null);
        shimmerList.setLayoutManager(layoutManager);
        shimmerList.setNestedScrollingEnabled(false);
        shimmerList.setFocusable(false);
        shimmerList.setAdapter(addressAdapter);
        // Layout used for the placeholder rows while the shimmer is shown.
        shimmerList.setDemoLayoutReference(R.layout.layout_shimmer_select_address);

        focusLayout.requestFocus();

        // On first display the list is empty, so this call starts the fetch.
        updateAddressList();
    }

    /**
     * Writes the chosen address into the cart state and, if the minimum order is met, swaps in the
     * payment-type fragment.
     */
    public void goToPaymentStep() {
        if (getFragmentManager() != null) {
            cartState.setAddressId(selectedAddress.getAddressId());
            // An address whose address id and area id are both 0 marks the order as collected in
            // person.
            if (selectedAddress.getAddressId() == 0 && selectedAddress.getAreaId() == 0)
                cartState.setSelfComing(true);
            else
                cartState.setSelfComing(false);
            String strMinBuy = settings.getPref(PreferencesStore.PrefScope.SETTING, "", "0");
            int minBuy = Integer.parseInt(strMinBuy.equals("") ? "" : strMinBuy);

            // Orders collected in person skip the minimum. Example: with a minimum of 50000 and an
            // items total of 40000, delivery shows the snackbar while collection goes ahead; a
            // total of exactly 50000 passes.
            if (minBuy <= shoppingCartActivity.itemsTotal || cartState.getSelfComing()) {
                CallbackFragment callbackFragment = UiHelper.createPaymentTypeFragment(this);

                callbackFragment.setCartDatabase(cartDatabase);
                callbackFragment.setCartActivity(shoppingCartActivity);
                callbackFragment.setPreferences(settings);
                callbackFragment.setOrder(cartState);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.asc_fragment_container, callbackFragment);
                // Added to the back stack so Back returns to this address step.
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                String priceMinBuy = AppUtils.formatPrice(String.valueOf(minBuy));
                AppUtils.showSnackbar(shoppingCartActivity, getString(R.string.min_buy_in_basket, priceMinBuy), Snackbar.LENGTH_SHORT);
            }
        } else {
            // Without a fragment manager the checkout is closed with an error toast.
            shoppingCartActivity.finish();
            Toast.makeText(getContext(), getString(R.string.problem_in_load), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            Bundle extras = null;
            if (data != null) extras = data.getExtras();
            if (extras != null) {
                Serializable result = extras.getSerializable("");
                if (result != null && result instanceof AddressListResponse) {
                    // The previous selection is dropped because the whole list is replaced with
                    // the returned one.
                    selectedAddress = null;
                    addresses = ((AddressListResponse) result).getAddresses();
                    // The extra entry needs a context; the fragment's, the stored activity or
                    // getActivity() is used, whichever is first non-null.
                    if (getContext() != null)
                        addresses.add(AppUtils.buildBranchAddress(getContext(), "0", "0", ""));
                    else if (shoppingCartActivity != null)
                        addresses.add(AppUtils.buildBranchAddress(shoppingCartActivity, "0", "0", ""));
                    else if (getActivity() != null)
                        addresses.add(AppUtils.buildBranchAddress(getActivity(), "0", "0", ""));
                    updateAddressList();
                    // After redrawing, the first entry is selected on the adapter.
                    addressAdapter.selectItem(0);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a ShoppingCartActivity fills the reference that bindViews and the price
        // logic rely on; any other host leaves whatever the setter supplied.
        if (context instanceof ShoppingCartActivity) {
            shoppingCartActivity = (ShoppingCartActivity) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter receives this same list and cartState as it stands, so setCartState is
        // expected before onCreate.
        this.addresses = new ArrayList<>();
        addressAdapter = new AddressTypeAdapter(getContext(), cartState, addresses, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        // Decides what the activity's next-step button does for the current selection.
        submitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAddress == null) {
                    AppUtils.showSnackbarView(v, getString(R.string.plz_select_your_address), Snackbar.LENGTH_SHORT);
                } else if (addresses.size() == 1 && selectedAddress.getAddressId() == 0) {
                    final AppUtils.MessageDialog dialog = new AppUtils.MessageDialog(v.getContext(), R.layout.dialog_title_text_btn, null, getString(R.string.way_you_order_your_order_is_in_person, customerName + "(" + customerPhone + ")"), getString(R.string.i_will_come));
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dialog.dismiss();
                            goToPaymentStep();
                        }
                    });
                    dialog.setConfirmBackground(R.drawable.bg_dialog_btn3);
                    dialog.setSecondButton(getString(R.string.send), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dialog.dismiss();
                            Intent intent = new Intent(getContext(), ChangeAddressActivity.class);
                            intent.putExtra("", false);
                            startActivityForResult(intent, 1004);
                        }
                    });
                } else
                    goToPaymentStep();
            }
        };
        return inflater.inflate(R.layout.fragment_select_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Settings must be injected before this point, as they are read here before bindViews
        // resolves a default.
        customerName = settings.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        customerPhone = settings.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        // Parsed as an int; a stored value that is not a whole number throws
        // NumberFormatException.
        freeDeliveryAmount = Integer.parseInt(settings.getPref(PreferencesStore.PrefScope.SETTING, "", "0"));

        bindViews(view);

        // Falls back to the hosting activity, cast to ShoppingCartActivity, when no reference was
        // supplied.
        if (shoppingCartActivity == null) shoppingCartActivity = (ShoppingCartActivity) getActivity();

        if (shoppingCartActivity != null) {

            slidingPanel = shoppingCartActivity.findViewById(R.id.asc_sliding_layout);
            // The slide listener only fires on movement, so an already expanded panel is handled
            // once here by lifting the button by the panel height plus the FAB bottom margin.
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                newAddressLayout.setTranslationY(-slidingPanel.getPanelHeight() - ((int) getResources().getDimension(R.dimen.fab_margin_bottom)));
            }

            // Keep the "new address" button above the sliding panel while it moves
            slidingPanel.addPanelSlideListener(panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    if (newAddressLayout != null) {
                        // The button rises in proportion to the slide offset: at 0.5 it is lifted
                        // by half the slide item's height. isAttachedToWindow exists from KitKat
                        // on; older releases attempt the move and swallow any exception.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && newAddressLayout.isAttachedToWindow())
                            newAddressLayout.setTranslationY(-shoppingCartActivity.findViewById(R.id.asc_ll_height_of_slide_item).getHeight() * slideOffset);
                        else
                            try {
                                newAddressLayout.setTranslationY(-shoppingCartActivity.findViewById(R.id.asc_ll_height_of_slide_item).getHeight() * slideOffset);
                            } catch (Exception ignored) {
                            }
                    }
                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (slidingPanel != null)
            slidingPanel.removePanelSlideListener(panelSlideListener);
    }

    @Override
    public void onShowLocationClick(Address address) {
        if (address.getLatitude() != null && !address.getLatitude().equals("") && address.getLongitude() != null && !address.getLongitude().equals("")) {
            Intent intent = new Intent(getContext(), ShowLocationOnMapsActivity.class);
            intent.putExtra("", (Serializable) address);
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), getString(R.string.have_not_location), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEditAddressClick(Address address) {
        Intent intent = new Intent(getContext(), ChangeAddressActivity.class);
        intent.putExtra("", (Serializable) address);
        startActivityForResult(intent, 1004);
    }

    @Override
    public void onItemSelected(Address address) {
        if (AppUtils.isNotEmpty(address.getArea().getDeliverySlots())) {
            if (freeDeliveryAmount != 0) {
                if (shoppingCartActivity.itemsTotal > freeDeliveryAmount)
                    shoppingCartActivity.deliveryPrice = 0;
                else
                    shoppingCartActivity.deliveryPrice = address.getArea().getDeliverySlots().get(0).getPrice();
            } else {
                shoppingCartActivity.deliveryPrice = address.getArea().getDeliverySlots().get(0).getPrice();
            }
        }
        // Re-applies the cart's discount after the delivery price may have changed.
        shoppingCartActivity.applyDiscount(cartState.getDiscount());
        selectedAddress = address;
        // The address id picks the label: -1 leads to table reservation, -2 to table selection,
        // and 0 or any other id to payment type.
        if (address.getAddressId() == 0)
            nextStepButton.setText(getString(R.string.next_step_, getString(R.string.select_typ_pay)));
        else if (address.getAddressId() == -1)
            nextStepButton.setText(getString(R.string.next_step_, getString(R.string.table_reservation)));
        else if (address.getAddressId() == -2)
            nextStepButton.setText(getString(R.string.next_step_, getString(R.string.select_table)));
        else
            nextStepButton.setText(getString(R.string.next_step_, getString(R.string.select_typ_pay)));
    }
}
