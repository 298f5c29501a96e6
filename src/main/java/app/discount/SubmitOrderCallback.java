/*
 * Handles the server's reply to an order posted by TypePaymentFragment.sendOrder. A successful
 * HTTP reply is decrypted with the session key and parsed into a SubmitOrderResponse, then
 * branches: a payment URL opens a web view; an order id records the order and then opens the order
 * stepper or shows a receipt dialog; a false status offers to delete the rejected food. It reads
 * and changes the fragment's public fields and order, and the three listener classes reach the
 * fragment through it.
 */
package app.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.crypto.CipherHelper;
import app.model.SubmitOrderResponse;

import androidx.core.view.ViewCompat;

import ir.evlerix.imi24.app.activity.ShoppingCartActivity;
import ir.evlerix.imi24.app.activity.StepperOrderActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Response;

class SubmitOrderCallback implements retrofit2.Callback<String> {

    final TypePaymentFragment fragment;
    final Context context;
    final CipherHelper cipherHelper;
    /**
     * The key the order was encrypted with; it is set back on the helper before decrypting,
     * because sendOrder changed the helper's key after encrypting.
     */
    final String sessionKey;

    SubmitOrderCallback(TypePaymentFragment fragment, Context context, CipherHelper cipherHelper, String sessionKey) {
        this.fragment = fragment;
        this.context = context;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
    }

    @Override
    public void onResponse(retrofit2.Call<String> call, Response<String> data) {

        // A null or detached progress frame means the progress view is no longer on screen, so the
        // reply is dropped without touching any view.
        if (fragment.progressFrame == null || !ViewCompat.isAttachedToWindow(fragment.progressFrame)) {
            return;
        }

        AppUtils.hideViews(context, fragment.progressFrame, fragment.progressBar);

        if (data.isSuccessful()) {
            String response = data.body();

            // If decryption throws, the error is ignored and the raw body is passed to the JSON
            // parser instead.
            cipherHelper.setKey(sessionKey);
            try {
                response = new String(cipherHelper.decrypt(response), "utf-8");
            } catch (Exception ex) {
            }

            SubmitOrderResponse orderResponse = null;
            try {
                // A parse error shows a generic toast and stops; a null result falls through to
                // handleErrorCode below.
                orderResponse = AppUtils.createGson().fromJson(response, SubmitOrderResponse.class);
            } catch (Exception jsonE) {
                AppUtils.showErrorToast(context);
                return;
            }

            if (orderResponse != null) {

                // A null status counts as false and takes the rejection branch.
                if (orderResponse.getStatus() != null && orderResponse.getStatus()) {

                    // With a URL, the web view is opened, the cart screen is finished and cart
                    // prices are refreshed; the order id is not read in this case.
                    if (AppUtils.isNotBlank(orderResponse.getUrl())) {

                        AppUtils.handleAction(context, orderResponse.getUrl(), AppUtils.ActionType.DirectWebView, null, null);
                        fragment.cartActivity.finish();
                        AppUtils.updateCartPrices(context);

                    } else if (orderResponse.getOrderId() != 0) {

                        // Reached when status is true, no URL is set and the order id is non-zero.
                        // For credit orders the stored credit is reduced by the order total and
                        // saved encrypted under the key it was read from: 50000 minus a
                        // totalMustPay of 32000 stores 18000. parseInt throws if the stored text
                        // is not a whole number.
                        fragment.preferences = AppUtils.getSettingsOrDefault(context, fragment.preferences);
                        if (fragment.order.getPaymentType() == AppUtils.PaymentType.CREDIT.getInt()) {

                            // deduct the order total from the locally stored credit
                            int credit = Integer.parseInt(fragment.preferences.getPref(PreferencesStore.PrefScope.USER, "tcu0", "0"));

                            credit -= fragment.order.getTotalMustPay();

                            fragment.preferences.putEncryptedPref(PreferencesStore.PrefScope.USER, "tcu0", String.valueOf(credit));
                        }

                        AppUtils.updateCartPrices(context);

                        // The order stands even when the restaurant is closed; the toast names the
                        // restaurant by name and code.
                        if (!AppUtils.isOpenNow(context, fragment.preferences)) {

                            // if rest close , we show a messge
                            Toast.makeText(context, context.getString(R.string.when_rest_open_your_food_will_be_cook,
                                    fragment.restaurantName + "(" + fragment.restaurantCode + ")"), Toast.LENGTH_SHORT).show();
                        }

                        if(fragment.cartActivity!=null){

                            fragment.cartActivity.updateStatusBar(null);
                        }

                        // goToStepper, read from settings by the fragment, chooses between two
                        // paths. One leaves the cart with RESULT_OK and cartChanged set, then
                        // opens StepperOrderActivity with the order id. The other stays and shows
                        // a receipt dialog.
                        if (fragment.goToStepper) {
                            Intent intent = new Intent();
                            ShoppingCartActivity.cartChanged = true;
                            fragment.cartActivity.setResult(Activity.RESULT_OK, intent);
                            fragment.cartActivity.finish();
                            Intent actIntent = new Intent(context, StepperOrderActivity.class);
                            actIntent.putExtra("do0", orderResponse.getOrderId());

                            context.startActivity(actIntent);
                        } else {

                            // The receipt shows the order number; its confirm button goes home,
                            // and its close button is hidden but still given a dismiss handler.
                            AppUtils.InfoDialog infoDialog = new AppUtils.InfoDialog(context, R.layout.dialog_vert_title_text_btn, false,
                                    null, fragment.getString(R.string.number_order_recived, String.valueOf(orderResponse.getOrderId())), R.drawable.success);

                            infoDialog.setConfirmButton(fragment.getString(R.string.foods_menu), new HomeClickListener(this, infoDialog));

                            infoDialog.setConfirmBackgroundRes(R.drawable.bg_dialog_btn_receive_order);

                            infoDialog.setCloseButton(View.GONE, new DismissClickListener(this, infoDialog));

                        }

                    } else {
                        // Status true with neither a URL nor an order id is handled as an error,
                        // using the HTTP code of an otherwise successful reply.
                        AppUtils.handleErrorCode(context, data.code(), false);
                    }

                } else {

                    // When the rejection names a food, a dialog offers to delete it; confirming
                    // only removes it from the local order and sends nothing. The server message
                    // is toasted on every rejection.
                    if (orderResponse.getFood() != null) {
                        AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(context, R.layout.dialog_vert_title_text_btn,
                                orderResponse.getFood().getName(), orderResponse.getMessage(), context.getString(R.string.delete_this_food));

                        messageDialog.setConfirmListener(new DeleteFoodClickListener(this, messageDialog, orderResponse));
                    }

                    Toast.makeText(context, orderResponse.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                AppUtils.handleErrorCode(context, data.code(), false);
            }

        } else {
            // Non-2xx replies go to handleErrorCode without being decrypted.
            AppUtils.handleErrorCode(context, data.code(), false);
        }

    }

    @Override
    public void onFailure(retrofit2.Call<String> call, Throwable t) {

        if (fragment.progressFrame == null || !ViewCompat.isAttachedToWindow(fragment.progressFrame)) {
            return;
        }

        AppUtils.hideViews(context, fragment.progressFrame, fragment.progressBar);

        AppUtils.NoConnectionDialog connectionDialog = new AppUtils.NoConnectionDialog(context,
                fragment.getString(R.string.no_connection_to_net), true, true, true);

        // Try again is handled by SubmitOrderRetryListener, which receives this callback.
        connectionDialog.setTryAgainListener(new SubmitOrderRetryListener(this, connectionDialog));
        connectionDialog.getDialog().show();

    }
}
