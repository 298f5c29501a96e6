/*
 * Shows the cart list held by the host activity and keeps the activity's running totals in step as
 * counts change, items are deleted or the VIP coupon switch is toggled. Items come from the local
 * cart database; when the first one has no price or name, a server sync fills in prices, names,
 * stock and category data before totals are rebuilt. The sync, discount-code check and
 * discount-list calls all work the same way: they build the endpoint from cipher-decrypted parts
 * and post two Base64 strings, the request JSON encrypted with a per-session key and that session
 * key encrypted under a second key. Each reply is decrypted with the session key and parsed with
 * Gson. The fragment is the cart adapter's listener, and its next-step button sends the user
 * either to login or on to SelectAddressFragment with the shared order. The host should supply the
 * activity, order, database and preferences through the setters before the view is created.
 */
package app.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.CouponBalance;
import app.model.DeliveryLocation;
import app.model.DiscountListResponse;
import app.model.DiscountResponse;
import app.model.Food;
import app.model.FoodListResponse;
import app.model.OrderInfo;
import app.model.OrderItem;
import app.model.Voucher;
import app.network.ApiClient;
import app.search.AreaPickerDialog;
import app.search.dialog.ItemClickListener;
import app.search.dialog.SearchDialog;
import app.ui.adapter.ShoppingCartAdapter;

import ir.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import ir.evlerix.imi24.app.activity.MainActivity;
import ir.evlerix.imi24.app.activity.ShoppingCartActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.imi24.app.utils.UiHelper;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives every adapter event (count change, delete, description, VIP toggle, discount buttons)
 * and turns it into database writes, total recalculation and a call to the activity's
 * applyDiscount.
 */
public class ShoppingCartFragment extends BaseFragment implements ShoppingCartAdapter.CartListener {
    /**
     * Owns the shared cartItems list and the running totals (itemsTotal, basePrice, extraCharge,
     * extraDiscount, deliveryPrice, discountAmount) that this fragment resets and rebuilds.
     */
    public ShoppingCartActivity cartActivity;
    public ShimmerRecyclerView cartList;
    public CartDatabaseHelper cartDatabase;
    /**
     * Created in onCreateView and reused by updateNextStepButton and onActivityResult once the
     * user is logged in.
     */
    public View.OnClickListener nextStepClickListener;
    public TextView nextStepButton;
    public Imi24ProgressPullLoad progressPullLoad;
    /**
     * Filled from the sync reply's getUserVip and passed to the adapter; it stays null until a
     * sync succeeds or the host sets it.
     */
    public CouponBalance couponBalance;
    public PreferencesStore sessionManager;
    /**
     * Shared with the next fragment; collects the description, discount code, discount response,
     * order lines and VIP flag.
     */
    public OrderInfo order;
    /**
     * Remembered so that onResume can apply the login-dependent visibility again after returning
     * from the login screen.
     */
    public View discountView;
    public View mainView;
    /**
     * The last switch passed to onVipToggled; it stays null until the first toggle, and
     * recalculatePrice only unchecks it when it has been set.
     */
    CompoundButton discountSwitch;
    /**
     * Mirrors the VIP switch state; it turns on coupon pricing in recalculatePrice and is copied
     * into the order as its VIP flag.
     */
    public boolean discountApplied = false;

    /**
     * Sends the typed code with the client info to the server and then shows a check mark or
     * resets the discount, depending on the reply status.
     */
    private void submitDiscountCode(final Context context, final TextView btnApplyDiscountCode, final MaterialEditText etInputDiscountCode, final ProgressBar pbGettingDiscountCode, final View ivDiscountCodeValid) {
        // ClientInfo below is built from the preferences, so they are created from the activity if
        // nothing was injected.
        if (cartActivity != null && sessionManager == null) {
            sessionManager = new PreferencesStore(cartActivity);
        }
        String url = "";
        String api = "";
        String pathPart = "";
        String pathEnd = "";
        AesCipher cipher = null;
        // Decryption failures are printed and the request still goes ahead with whatever the four
        // endpoint parts hold.
        try {
            cipher = new AesCipher();
            cipher.setPassword("");
            url = cipher.decrypt("");
            pathEnd = cipher.decrypt("");
            api = cipher.decrypt("");
            pathPart = cipher.decrypt("");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Locks the input and swaps the apply button for a progress bar; every callback path
        // unlocks the input again.
        etInputDiscountCode.setEnabled(false);
        btnApplyDiscountCode.animate().scaleX(0).scaleY(0);
        pbGettingDiscountCode.setVisibility(View.VISIBLE);
        pbGettingDiscountCode.animate().scaleX(1).scaleY(1);
        final ClientInfo clientInfo = new ClientInfo(sessionManager);
        // The code travels in the dc field of a DeliveryLocation, with the client info attached as
        // its location.
        DeliveryLocation deliveryLocation = new DeliveryLocation();
        deliveryLocation.setDc(etInputDiscountCode.getText().toString());
        deliveryLocation.setLocation(clientInfo);
        final CipherHelper cipherHelper = new CipherHelper(cipher);
        final String sessionKey = AppUtils.getSessionKey(context);
        String discountCode = AppUtils.createGson().toJson(deliveryLocation);
        // The order of setKey calls matters: the payload is encrypted under the session key, then
        // the key is switched so the session key itself can be encrypted, and the callback must
        // switch it back before decrypting.
        cipherHelper.setKey(sessionKey);
        byte[] encryptedBytes = cipherHelper.encrypt(discountCode);
        String encryptedRequest = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        cipherHelper.setKey("");
        byte[] encryptedKeyBytes = cipherHelper.encrypt(sessionKey);
        String encryptedSessionKey = Base64.encodeToString(encryptedKeyBytes, Base64.NO_WRAP);
        // The server reads the payload first and the encrypted session key second.
        ArrayList<String> postParams = new ArrayList<>();
        postParams.add(encryptedRequest);
        postParams.add(encryptedSessionKey);
        new ApiClient(url).getService().postEncrypted(api + pathPart + pathEnd, postParams).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // If the progress bar has left the window (the screen was closed), the reply is
                // dropped so that no detached views are touched.
                if (ViewCompat.isAttachedToWindow(pbGettingDiscountCode)) {
                    pbGettingDiscountCode.animate().scaleX(0).scaleY(0);
                    AppUtils.hideViewDelayed(pbGettingDiscountCode);
                    etInputDiscountCode.setEnabled(true);
                    if (response.isSuccessful()) {
                        String result = response.body();
                        // The helper still holds the second key from the request step, so it is
                        // reset to the session key before decrypting.
                        cipherHelper.setKey(sessionKey);
                        try {
                            // When decryption throws, the raw body is kept and handed to Gson
                            // unchanged.
                            result = new String(cipherHelper.decrypt(result), "utf-8");
                        } catch (Exception ee) {
                            // the body is parsed as received when it cannot be decrypted
                        }
                        DiscountResponse discountResponse;
                        try {
                            discountResponse = AppUtils.createGson().fromJson(result, DiscountResponse.class);
                        } catch (Exception e) {
                            AppUtils.showErrorToast(context);
                            return;
                        }
                        if (discountResponse != null && cartActivity != null) {
                            // A valid code is applied on the activity and stored in the order
                            // together with its response, and the apply button is replaced by the
                            // check mark.
                            if (discountResponse.getStatus()) {
                                cartActivity.applyDiscount(discountResponse);
                                order.setDcCode(etInputDiscountCode.getText().toString());
                                order.setDiscount(discountResponse);
                                pbGettingDiscountCode.animate().scaleX(0).scaleY(0);
                                AppUtils.hideViewDelayed(pbGettingDiscountCode);
                                btnApplyDiscountCode.animate().scaleX(0).scaleY(0);
                                ivDiscountCodeValid.animate().scaleX(1).scaleY(1);
                            } else {
                                pbGettingDiscountCode.animate().scaleX(0).scaleY(0);
                                AppUtils.hideViewDelayed(pbGettingDiscountCode);
                                btnApplyDiscountCode.animate().scaleX(1).scaleY(1);
                                ivDiscountCodeValid.animate().scaleX(0).scaleY(0);
                                discountResponse.setDiscountCode(new Voucher());
                                discountResponse.getDiscountCode().setTypeVoucher(AppUtils.DiscountType.PERCENT.name());
                                discountResponse.getDiscountCode().setValue(0);
                                order.setDiscount(null);
                                cartActivity.applyDiscount(discountResponse);
                                order.setDcCode("");
                                Toast.makeText(context, context.getString(R.string.discount_code_do_not_valid), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.problem_in_load), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        int errorCode = response.code();
                        // A 404 clears every stored preference before the generic error toast.
                        if (errorCode == 404) {
                            sessionManager.clearPrefs(PreferencesStore.PrefScope.All);
                        }
                        AppUtils.showErrorToast(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable error) {
                if (ViewCompat.isAttachedToWindow(pbGettingDiscountCode)) {
                    pbGettingDiscountCode.animate().scaleX(0).scaleY(0);
                    AppUtils.hideViewDelayed(pbGettingDiscountCode);
                    etInputDiscountCode.setEnabled(true);
                    btnApplyDiscountCode.animate().scaleX(1).scaleY(1);
                    if (cartList != null && cartList.isAttachedToWindow()) {
                        Toast.makeText(cartActivity, getString(R.string.error_in_get_info), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sends the cart as invoice JSON and copies the server's current food data onto the matching
     * local items, then rebuilds totals and the discount.
     */
    private void syncCartWithServer(final Context context) {
        if (cartActivity != null && sessionManager == null) {
            sessionManager = new PreferencesStore(cartActivity);
        }
        String url = "";
        String api = "";
        String pathPart = "";
        String pathEnd = "";
        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.setPassword("");
            url = cipher.decrypt("");
            pathEnd = cipher.decrypt("");
            api = cipher.decrypt("");
            pathPart = cipher.decrypt("");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        final CipherHelper cipherHelper = new CipherHelper(cipher);
        final String sessionKey = AppUtils.getSessionKey(context);
        // cartActivity and its cartItems must already be set, because the invoice is built
        // straight from them.
        String items = UiHelper.buildInvoiceJson(cartActivity.cartItems, sessionManager);
        cipherHelper.setKey(sessionKey);
        byte[] encryptedFoodsInBasket = cipherHelper.encrypt(items);
        items = Base64.encodeToString(encryptedFoodsInBasket, Base64.NO_WRAP);
        cipherHelper.setKey("");
        byte[] encryptedSessionKey = cipherHelper.encrypt(sessionKey);
        String encodedSessionKey = Base64.encodeToString(encryptedSessionKey, Base64.NO_WRAP);
        ArrayList<String> postParams = new ArrayList<>();
        postParams.add(items);
        postParams.add(encodedSessionKey);
        new ApiClient(url).getService().postEncrypted(api + pathPart + pathEnd, postParams).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The shimmer placeholder is hidden on every reply path, but only while the list
                // is still attached.
                if (cartList != null && ViewCompat.isAttachedToWindow(cartList)) {
                    cartList.hideShimmerAdapter();
                    if (response.isSuccessful()) {
                        // Totals are reset before any copying so that recalculatePrice starts from
                        // zero.
                        cartActivity.basePrice = 0;
                        cartActivity.itemsTotal = 0;
                        String result = response.body();
                        cipherHelper.setKey(sessionKey);
                        try {
                            result = new String(cipherHelper.decrypt(result), "utf-8");
                        } catch (Exception ee) {
                            // the body is parsed as received when it cannot be decrypted
                        }
                        FoodListResponse foodListResponse;
                        try {
                            foodListResponse = AppUtils.createGson().fromJson(result, FoodListResponse.class);
                        } catch (Exception e) {
                            AppUtils.showErrorToast(context);
                            return;
                        }
                        // getSuccess is read without a null check, so the parsed reply must not be
                        // null here.
                        if (foodListResponse.getSuccess()) {
                            // Updates are applied only when the server returns as many foods as
                            // the cart holds; otherwise the cart is left untouched and the user is
                            // told that some dishes were removed.
                            if (AppUtils.isNotEmpty(foodListResponse.getFoods()) && foodListResponse.getFoods().size() == cartActivity.cartItems.size()) {
                                // Set before the loop because recalculatePrice reads the coupon
                                // balance while it rebuilds totals.
                                couponBalance = foodListResponse.getUserVip();
                                // Items are matched by foodId in a nested scan. Each match calls
                                // recalculatePrice, which rebuilds the totals from the whole list,
                                // so the final totals come from the last matched item's call.
                                for (int i = 0; i < cartActivity.cartItems.size(); i++) {
                                    for (int j = 0; j < foodListResponse.getFoods().size(); j++) {
                                        if (cartActivity.cartItems.get(i).getFoodId() == foodListResponse.getFoods().get(j).getFoodId()) {
                                            cartActivity.cartItems.get(i).setPrice(foodListResponse.getFoods().get(j).getPrice());
                                            UiHelper.handleEmptyFirst(cartActivity.cartItems.get(i), foodListResponse.getFoods().get(j));
                                            cartActivity.cartItems.get(i).setName(foodListResponse.getFoods().get(j).getName());
                                            cartActivity.cartItems.get(i).setDiscountProduct(foodListResponse.getFoods().get(j).getDiscountProduct());
                                            cartActivity.cartItems.get(i).setExists(foodListResponse.getFoods().get(j).getExists());
                                            cartActivity.cartItems.get(i).setImage(foodListResponse.getFoods().get(j).getImage());
                                            cartActivity.cartItems.get(i).setActive(foodListResponse.getFoods().get(j).getActive());
                                            cartActivity.cartItems.get(i).setDiscountTariffs(foodListResponse.getFoods().get(j).getDiscountTariffs());
                                            cartActivity.cartItems.get(i).setCategory(foodListResponse.getFoods().get(j).getCategory());
                                            recalculatePrice(cartActivity.cartItems.get(i), null, null);
                                        }
                                    }
                                }
                                // With no discount yet, a zero-percent placeholder is stored so
                                // applyDiscount and later steps always receive a non-null
                                // response.
                                if (order.getDiscount() == null) {
                                    DiscountResponse discountResponse = new DiscountResponse();
                                    discountResponse.setDiscountCode(new Voucher());
                                    discountResponse.getDiscountCode().setTypeVoucher(AppUtils.DiscountType.PERCENT.name());
                                    discountResponse.getDiscountCode().setValue(0);
                                    order.setDiscount(discountResponse);
                                }
                                cartActivity.applyDiscount(order.getDiscount());
                                // The adapter gets the new coupon balance so it can show the VIP
                                // option.
                                ShoppingCartAdapter shoppingCartAdapter = (ShoppingCartAdapter) cartList.getActualAdapter();
                                shoppingCartAdapter.setCartInfo(couponBalance);
                            } else {
                                Toast.makeText(context, context.getString(R.string.some_of_dishes_his_order_have_been_removed_from_menu), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // When the reply says it failed, the server's message is shown if
                            // there is one; otherwise the HTTP code goes to the shared error
                            // handler.
                            if (AppUtils.isNotBlank(foodListResponse.getMessage())) {
                                Toast.makeText(context, foodListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.handleErrorCode(context, response.code(), Boolean.TRUE);
                            }
                        }
                    } else {
                        int errorCode = response.code();
                        if (errorCode == 404) {
                            sessionManager.clearPrefs(PreferencesStore.PrefScope.All);
                        }
                        AppUtils.showErrorToast(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable error) {
                if (cartList != null && ViewCompat.isAttachedToWindow(cartList)) {
                    cartList.hideShimmerAdapter();
                    // A failure opens a no-connection dialog whose retry runs the whole loadCart
                    // decision again and shows the placeholder while it waits.
                    final AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context, getString(R.string.no_connection_to_net), true, true, Boolean.TRUE);
                    noConnectionDialog.setTryAgainListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCart();
                            noConnectionDialog.getDialog().dismiss();
                            cartList.showShimmerAdapter();
                        }
                    });
                    noConnectionDialog.getDialog().show();
                }
            }
        });
    }

    /**
     * Fetches the user's available discount vouchers and, when there are any, opens a picker that
     * fills the code field.
     */
    private void loadDiscountList(final Context context, final CheckBox cbDiscount, final MaterialEditText etInputDiscountCode) {
        // Falls back to stored settings when the field is null, since ClientInfo is built from it.
        sessionManager = AppUtils.getSettingsOrDefault(context, sessionManager);
        String url = "";
        String api = "";
        String pathPart = "";
        String pathEnd = "";
        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.setPassword("");
            url = cipher.decrypt("");
            pathEnd = cipher.decrypt("");
            api = cipher.decrypt("");
            pathPart = cipher.decrypt("");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        final ClientInfo clientInfo = new ClientInfo(sessionManager);
        final CipherHelper cipherHelper = new CipherHelper(cipher);
        final String sessionKey = AppUtils.getSessionKey(context);
        String requestJson = AppUtils.createGson().toJson(clientInfo);
        cipherHelper.setKey(sessionKey);
        byte[] encryptedBytes = cipherHelper.encrypt(requestJson);
        String encryptedRequest = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        cipherHelper.setKey("");
        byte[] encryptedKeyBytes = cipherHelper.encrypt(sessionKey);
        String encryptedSessionKey = Base64.encodeToString(encryptedKeyBytes, Base64.NO_WRAP);
        ArrayList<String> postParams = new ArrayList<>();
        postParams.add(encryptedRequest);
        postParams.add(encryptedSessionKey);
        new ApiClient(url).getService().postEncrypted(api + pathPart + pathEnd, postParams).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Replies are dropped once the code field has left the window.
                if (ViewCompat.isAttachedToWindow(etInputDiscountCode)) {
                    if (response.isSuccessful()) {
                        String result = response.body();
                        cipherHelper.setKey(sessionKey);
                        try {
                            result = new String(cipherHelper.decrypt(result), "utf-8");
                        } catch (Exception ee) {
                            // the body is parsed as received when it cannot be decrypted
                        }
                        DiscountListResponse discountListResponse;
                        try {
                            discountListResponse = AppUtils.createGson().fromJson(result, DiscountListResponse.class);
                        } catch (Exception e) {
                            AppUtils.showErrorToast(context);
                            return;
                        }
                        // A true status with vouchers opens the picker and clears the checkbox; a
                        // true status with an empty list gives a toast, and a false status shows
                        // the server message or the default text.
                        if (discountListResponse.getStatus()) {
                            if (AppUtils.isNotEmpty(discountListResponse.getDiscounts())) {
                                showDiscountDialog(context, discountListResponse.getDiscounts(), etInputDiscountCode);
                                cbDiscount.setChecked(false);
                            } else {
                                Toast.makeText(context, context.getString(R.string.you_have_not_any_active_discount), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String errorMessage = context.getString(R.string.you_have_no_discount_code);
                            if (AppUtils.isNotBlank(discountListResponse.getMessage())) {
                                errorMessage = discountListResponse.getMessage();
                            }
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        int errorCode = response.code();
                        if (errorCode == 404) {
                            sessionManager.clearPrefs(PreferencesStore.PrefScope.All);
                        }
                        AppUtils.showErrorToast(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable error) {
                if (ViewCompat.isAttachedToWindow(etInputDiscountCode)) {
                    if (cartList != null && cartList.isAttachedToWindow()) {
                        Toast.makeText(cartActivity, getString(R.string.error_in_get_info), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Chooses the next-step action from the login state: logged-in users go to address selection,
     * others to the login screen under request code 1003.
     */
    private void updateNextStepButton() {
        if (AppUtils.isLoggedIn(sessionManager)) {
            nextStepButton.setText(getString(R.string.next_step_, getString(R.string.select_address)));
            nextStepButton.setOnClickListener(nextStepClickListener);
        } else {
            nextStepButton.setText(getString(R.string.next_step_, getString(R.string.register_or_login)));
            nextStepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboardFromView(v);
                    Intent intent = new Intent(getContext(), LoginOrRegisterActivity.class);
                    intent.putExtra("", true);
                    // The result comes back through onActivityResult, which checks the same
                    // request code.
                    startActivityForResult(intent, 1003);
                }
            });
        }
    }

    /**
     * The adapter shares the activity's cartItems list and the order, so its edits and this
     * fragment's totals work on the same objects; the shimmer stays until loadCart's path hides
     * it.
     */
    private void setupRecycler() {
        cartList.setAdapter(new ShoppingCartAdapter(getContext(), couponBalance, cartActivity.cartItems, order, this, cartActivity.slidingLayout));
        cartList.setDemoLayoutReference(R.layout.layout_shimmer_shopping_cart);
        cartList.setHasFixedSize(true);
        cartList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        cartList.showShimmerAdapter();
    }

    /**
     * The picker cannot be cancelled, so it closes only when a voucher is chosen; a voucher with a
     * blank code closes it without changing the field.
     */
    private void showDiscountDialog(Context cxt, ArrayList<Voucher> discounts, final MaterialEditText etInputDiscountCode) {
        AreaPickerDialog<Voucher> discountDialog = new AreaPickerDialog<>(cxt, getString(R.string.your_discount_code), "...", null, discounts, new ItemClickListener<Voucher>() {
            @Override
            public void onItemClick(SearchDialog dialog, Voucher voucher, int id) {
                if (AppUtils.isNotBlank(voucher.getCode())) {
                    etInputDiscountCode.setText(voucher.getCode());
                }
                dialog.dismiss();
            }
        });
        discountDialog.show();
        // These settings are applied after show(), once the dialog has been created.
        discountDialog.setSearchEnabled(false);
        discountDialog.setCancelable(false);
        discountDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces the list with the empty-basket message and a button that goes to the home action;
     * it also hides the next-step button.
     */
    private void showEmptyBasket() {
        cartList.hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.basket_is_empty_title));
        nextStepButton.setVisibility(View.GONE);
        progressPullLoad.setImi24Text(getString(R.string.basket_is_empty_text));
        progressPullLoad.setButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(getContext(), null, AppUtils.ActionType.Home, null, getActivity());
            }
        });
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f3");
        UiHelper.applyFoodsLabelLegacy(getContext(), this);
        progressPullLoad.getImi24Button().setBackgroundResource(R.drawable.bg_error_btn_red);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.showProgressView();
    }

    @Override
    public void onDescriptionChanged(String description) {
        // The free-text note typed in the cart is stored on the order directly.
        order.setDescription(description);
    }

    @Override
    public void onRegisterDiscountClick(TextView btnApplyDiscountCode, MaterialEditText etInputDiscountCode, ProgressBar pbGettingDiscountCode, AppCompatImageView ivDiscountCodeValid) {
        // Codes can only be checked for logged-in users; others see a snackbar anchored on the
        // apply button.
        boolean isLoggedIn = AppUtils.isLoggedIn(sessionManager);
        if (isLoggedIn) {
            submitDiscountCode(getContext(), btnApplyDiscountCode, etInputDiscountCode, pbGettingDiscountCode, ivDiscountCodeValid);
        } else {
            String discountCodeNoteText = getString(R.string.to_use_discount_need_to_login_or_register);
            AppUtils.showSnackbarView(btnApplyDiscountCode, discountCodeNoteText, Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void onSeeAllDiscountClick(final View btnSeeAllDiscount, final CheckBox cbDiscount, MaterialEditText etInputDiscountCode) {
        // The button's own context is used for the request and its toasts.
        Context cxt = btnSeeAllDiscount.getContext();
        loadDiscountList(cxt, cbDiscount, etInputDiscountCode);
    }

    @Override
    public void onCountChanged(int pos, int newCount, TextView tvAFIPrice, TextView tvAFIDescription) {
        // Saves the item at pos, which must already hold the new count, to the database for the
        // current branch before the totals are rebuilt.
        cartDatabase.openWritableDatabase();
        cartDatabase.updateItem(cartActivity.cartItems.get(pos), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(tvAFIPrice.getContext(), sessionManager)));
        cartDatabase.close();
        recalculatePrice(cartActivity.cartItems.get(pos), tvAFIPrice, tvAFIDescription);
        // Totals change, so the activity's discount is applied again, and the static flag tells
        // other screens that the cart changed.
        cartActivity.applyDiscount(order.getDiscount());
        ShoppingCartActivity.cartChanged = true;
    }

    @Override
    public void onItemClicked(int position) {

    }

    /**
     * Rebuilds every activity total from the whole list, but only when the given item is both
     * active and existing; otherwise nothing changes. The two views may be null, as they are in
     * every call here except onCountChanged.
     */
    public void recalculatePrice(Food cartItem, TextView tvAFIPrice, TextView tvAFIDescription) {
        if (AppUtils.isTruthy(cartItem.getActive()) && AppUtils.isTruthy(cartItem.getExists())) {
            // Updates the item's local discounted price (and the views when given) before the
            // totals read it.
            AppUtils.applyDiscountIfValid(getContext(), cartItem, tvAFIPrice, tvAFIDescription, AppUtils.PriceCheckMode.CheckWithCount);
            cartActivity.itemsTotal = 0;
            cartActivity.basePrice = 0;
            cartActivity.extraCharge = 0;
            cartActivity.extraDiscount = 0;
            cartActivity.deliveryPrice = 0;
            // First pass: extraDiscount counts all units in categories with an active gift
            // discount, e.g. 2 + 3 units gives 5.
            for (int i = 0; i < cartActivity.cartItems.size(); i++) {
                if (cartActivity.cartItems.get(i).getCategory() != null && AppUtils.isTruthy(cartActivity.cartItems.get(i).getCategory().getIsActiveGiftDiscount())) {
                    cartActivity.extraDiscount += cartActivity.cartItems.get(i).getLocalCount();
                }
            }
            // If those units exceed the remaining coupons, the VIP switch is turned off because
            // the coupon cannot cover the cart.
            if (discountSwitch != null && cartActivity.extraDiscount > couponBalance.getCouponRemaining()) {
                discountSwitch.setChecked(false);
            }
            // Second pass, over active and existing items only. itemsTotal adds what is charged
            // and basePrice adds what is saved: price 100, count 3 and local discount price 270
            // add 270 and 30.
            for (int i = 0; i < cartActivity.cartItems.size(); i++) {
                if (AppUtils.isTruthy(cartActivity.cartItems.get(i).getExists()) && AppUtils.isTruthy(cartActivity.cartItems.get(i).getActive())) {
                    int currentPrice = cartActivity.cartItems.get(i).getLocalDiscount();
                    if (couponBalance != null && discountApplied) {
                        if (cartActivity.cartItems.get(i).getCategory() != null && AppUtils.isTruthy(cartActivity.cartItems.get(i).getCategory().getIsActiveGiftDiscount())) {
                            // Coupon pricing applies only when every gift-category unit is
                            // covered, i.e. remaining coupons are at least extraDiscount; the
                            // couponed amount is also added to extraCharge.
                            if (couponBalance.getCouponRemaining() >= cartActivity.extraDiscount) {
                                currentPrice = AppUtils.calculateDiscount(couponBalance.getCouponValue(), cartActivity.cartItems.get(i).getLocalDiscount());
                                cartActivity.extraCharge += currentPrice;
                            }
                        }
                    }
                    cartActivity.itemsTotal += currentPrice;
                    cartActivity.basePrice += (cartActivity.cartItems.get(i).getPrice() * cartActivity.cartItems.get(i).getLocalCount()) - currentPrice;
                }
            }
        }
    }

    /**
     * Decides how to show the cart. A null list is loaded from the database for the current branch
     * and checked again, an empty list shows the empty basket, a first item missing its price or
     * name triggers a server sync, and any other list is just redrawn.
     */
    public void loadCart() {
        if (cartActivity.cartItems == null) {
            if (cartDatabase == null) {
                cartDatabase = new CartDatabaseHelper(getContext());
            }
            cartDatabase.openWritableDatabase();
            cartActivity.cartItems = cartDatabase.getCartItems(null, AppUtils.getBranchId(sessionManager));
            cartDatabase.close();
            loadCart();
        } else if (cartActivity.cartItems.size() == 0) {
            nextStepButton.setVisibility(View.GONE);
            showEmptyBasket();
        } else if (cartActivity.cartItems.get(0).getPrice() == 0 ||
                cartActivity.cartItems.get(0).getName() == null || cartActivity.cartItems.get(0).getName().equals("")) {
            syncCartWithServer(getContext());
        } else {
            refreshCart();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the hosting activity when none was injected; the cast assumes the fragment lives in
        // a ShoppingCartActivity.
        if (cartActivity == null) {
            cartActivity = (ShoppingCartActivity) getActivity();
        }
        cartList = view.findViewById(R.id.asc_shimmer_recycler_view);
        progressPullLoad = view.findViewById(R.id.lec_all);
        mainView = view.findViewById(R.id.asc_view_main);
        progressPullLoad.initViews();
        progressPullLoad.setImi24OtherView(cartList);
        // The next-step button belongs to the activity's layout, not to this fragment's view.
        nextStepButton = cartActivity.findViewById(R.id.asc_go_next_step);
        // The adapter must exist before loadCart, because its sync and refresh paths read it.
        setupRecycler();
        loadCart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the activity only if neither the setter nor an earlier call already did.
        if (cartActivity == null && context instanceof ShoppingCartActivity) {
            cartActivity = (ShoppingCartActivity) context;
        }
    }

    public void setCartActivity(ShoppingCartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public void setCartDatabase(CartDatabaseHelper cartDatabase) {
        this.cartDatabase = cartDatabase;
    }

    public void setSessionManager(PreferencesStore sessionManager) {
        this.sessionManager = sessionManager;
    }

    /**
     * Removes the placeholder and redraws every row from the shared list.
     */
    public void refreshCart() {
        cartList.hideShimmerAdapter();
        cartList.getActualAdapter().notifyDataSetChanged();
    }

    @Override
    public void onVipToggled(CompoundButton buttonView, boolean value, MaterialEditText etInputDiscountCode) {
        discountApplied = value;
        discountSwitch = buttonView;
        if (value) {
            etInputDiscountCode.setText("");
            order.setDiscount(null);
            order.setDcCode(null);
            cartActivity.discountAmount = 0;
            // If the cart has more gift units than the remaining coupons, the switch is turned
            // straight back off.
            if (cartActivity.extraDiscount > couponBalance.getCouponRemaining()) {
                buttonView.setChecked(false);
            }
        }
        //recalculating price
        for (int i = 0; i < cartActivity.cartItems.size(); i++) {
            // Each call rebuilds the totals from the full list, so the loop ends with totals that
            // reflect the new switch state.
            recalculatePrice(cartActivity.cartItems.get(i), null, null);
        }
        // After VIP is turned on this passes null, because the order discount was cleared above.
        cartActivity.applyDiscount(order.getDiscount());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Creates the database helper and preferences only if the host did not inject them.
        if (cartDatabase == null) {
            cartDatabase = new CartDatabaseHelper(getContext());
        }
        if (sessionManager == null) {
            sessionManager = new PreferencesStore(getContext());
        }
        nextStepClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero itemsTotal means nothing chargeable remains; the snackbar then appears
                // only if the list still has items.
                if (cartActivity.itemsTotal != 0) {
                    if (getFragmentManager() != null) {
                        if (cartDatabase == null) {
                            cartDatabase = new CartDatabaseHelper(getContext());
                        }
                        ArrayList<OrderItem> cartItems = new ArrayList<>();
                        cartDatabase.openWritableDatabase();
                        // Walks backward so removing index i leaves the indexes still to be
                        // visited unchanged. The order lines therefore end up in reverse cart
                        // order.
                        for (int i = cartActivity.cartItems.size() - 1; i >= 0; i--) {
                            // Missing or inactive items are deleted from the database and the list
                            // instead of being ordered.
                            if (!AppUtils.isTruthy(cartActivity.cartItems.get(i).getExists())) {
                                cartDatabase.deleteItem(cartActivity.cartItems.get(i), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(v.getContext(), sessionManager)));
                                cartActivity.cartItems.remove(i);
                            } else if (!AppUtils.isTruthy(cartActivity.cartItems.get(i).getActive())) {
                                cartDatabase.deleteItem(cartActivity.cartItems.get(i), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(v.getContext(), sessionManager)));
                                cartActivity.cartItems.remove(i);
                            } else {
                                OrderItem item = new OrderItem();
                                if (cartActivity.cartItems.get(i).getDiscountProduct() != null) {
                                    item.setDiscountId(cartActivity.cartItems.get(i).getDiscountProduct().getId());
                                }
                                item.setFoodId(cartActivity.cartItems.get(i).getFoodId());
                                UiHelper.handleEmptySecond(item, cartActivity.cartItems.get(i));
                                item.setCount(cartActivity.cartItems.get(i).getLocalCount());
                                cartItems.add(item);
                            }
                        }
                        cartDatabase.close();
                        // The order now carries the lines and VIP flag; the address step gets the
                        // same database, activity, preferences and order, and is added to the back
                        // stack so Back returns to the cart.
                        order.setFoods(cartItems);
                        order.setIsVip(discountApplied);
                        SelectAddressFragment newFragment = new SelectAddressFragment();
                        newFragment.setCartDatabase(cartDatabase);
                        newFragment.setShoppingCartActivity(cartActivity);
                        newFragment.setSettings(sessionManager);
                        newFragment.setCartState(order);
                        androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.asc_fragment_container, newFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        // Without a fragment manager the flow cannot go on, so the activity is
                        // closed with a load-problem toast.
                        cartActivity.finish();
                        Toast.makeText(getContext(), getString(R.string.problem_in_load), Toast.LENGTH_SHORT).show();
                    }
                } else if (AppUtils.isNotEmpty(cartActivity.cartItems)) {
                    AppUtils.showSnackbarView(v, getString(R.string.basket_is_empty_title), Snackbar.LENGTH_SHORT);
                }
                AppUtils.hideKeyboardFromView(v);
            }
        };
        return inflater.inflate(R.layout.fragment_shopping_cart, container, false);
    }

    @Override
    public void onItemDeleted(int position) {
        // Totals are recomputed before the row is removed from the list.
        recalculatePrice(cartActivity.cartItems.get(position), null, null);
        //Deleting from database
        cartDatabase.openWritableDatabase();
        // The catalog and the list are changed only if the database delete succeeds; otherwise the
        // item stays visible.
        if (cartDatabase.deleteItem(cartActivity.cartItems.get(position), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(cartActivity, sessionManager)))) {
            //Setting the count of item to 0 to reset the item in category list
            if (AppUtils.isNotEmpty(MainActivity.foodItems)) {
                // Any matching food in the main catalog has its count reset to 0, so the category
                // list no longer shows it in the basket.
                for (int i = 0; i < MainActivity.foodItems.size(); i++) {
                    if (MainActivity.foodItems.get(i).getFoods() != null && AppUtils.isNotEmpty(MainActivity.foodItems.get(i).getFoods().getItems())) {
                        for (int j = 0; j < MainActivity.foodItems.get(i).getFoods().getItems().size(); j++) {
                            if (MainActivity.foodItems.get(i).getFoods().getItems().get(j).getFoodId() == cartActivity.cartItems.get(position).getFoodId()) {
                                MainActivity.foodItems.get(i).getFoods().getItems().get(j).setLocalCount(0);
                            }
                        }
                    }
                }
            }
            //removing from ArrayList of Shopping Cart
            cartActivity.cartItems.remove(position);
        }
        cartDatabase.close();
        // The order can be null here, so the discount is applied again only when there is one.
        if (order != null) {
            cartActivity.applyDiscount(order.getDiscount());
        }
        ShoppingCartActivity.cartChanged = true;
        // Deleting the last item switches the screen to the empty-basket state.
        if (cartActivity.cartItems.size() == 0) {
            showEmptyBasket();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the login screen's result: with RESULT_OK and a true flag in the extras, the
        // button now leads to address selection.
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle != null) {
                    boolean done = bundle.getBoolean("");
                    if (done) {
                        nextStepButton.setText(getString(R.string.next_step_, getString(R.string.select_address)));
                        nextStepButton.setOnClickListener(nextStepClickListener);
                    }
                }
            }
        }
    }

    @Override
    public void onPriceBound(Food item, TextView tvAFIPrice, TextView tvAFIDescription) {
        // Price text for each row is filled by the shared helper from the item's current data.
        AppUtils.updatePriceView(getContext(), item, tvAFIPrice, tvAFIDescription);
    }

    @Override
    public void onDiscountViewBound(View discountVoucherView) {
        if (discountVoucherView != null) {
            discountView = discountVoucherView;
            // The discount voucher section is shown only to logged-in users.
            discountView.setVisibility(AppUtils.isLoggedIn(sessionManager) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state may have changed while another screen was open, so the voucher section and
        // next-step button are updated again.
        onDiscountViewBound(discountView);
        updateNextStepButton();
    }
}
