/*
 * Drives the payment step of the shopping cart. It shows the payment kinds the server marks active
 * (cash, online gateway, credit) and tracks the user's pick in paymentType and selectedOption. On
 * confirmation it runs a 20-second countdown dialog before validating and posting the order. The
 * setters supply the activity, order, cart database and preferences; onViewCreated then reads
 * preferences and calls bindViews, which fetches payment kinds and ends in showPaymentOptions.
 * sendOrder fills totals, payment type and client info into the shared order, encrypts and posts
 * it, and hands the reply to SubmitOrderCallback, which reads this fragment's public fields.
 */
package app.discount;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.FoodOption;
import app.model.OrderInfo;
import app.model.PaymentType;
import app.model.PaymentTypesResponse;
import app.network.ApiClient;
import app.ui.adapter.GatewayAdapter;

import androidx.core.view.ViewCompat;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ir.evlerix.imi24.app.activity.ShoppingCartActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TypePaymentFragment extends CallbackFragment {

    /**
     * Null until the user picks a payment kind; the next-step button will not continue while it is
     * null, and sendOrder depends on that because it calls getInt on it.
     */
    public AppUtils.PaymentType paymentType = null;
    public PreferencesStore preferences;
    public OrderInfo order;
    Boolean enabled = true;
    public ShoppingCartActivity cartActivity;
    public CartDatabaseHelper cartDatabase;
    public TextView nextStepText;
    /**
     * Filled by the loadPaymentInfo callback; showPaymentOptions dereferences it, so that method
     * must not run before the reply.
     */
    PaymentTypesResponse paymentInfo;
    public View payMoneyView, payMoneySelector, payInternetView, internetSelector, payCreditView, creditSelector, payCardView, allItemPayContainer;
    public View internetContainer, creditContainer, payMoneyContainer;
    View.OnClickListener emptyClickListener;
    /**
     * The three kind-specific options stay null until showPaymentOptions finds an active server
     * entry of that kind. selectedOption points at whichever option the last successful pick
     * chose, and internetOption supplies the gateway list in validateAndPay.
     */
    PaymentType selectedOption, moneyOption, internetOption, creditOption;
    public AppCompatImageView payMoneyIcon, internetIcon, creditIcon;
    public TextView moneyText, internetText, creditText, creditInfoText, increaseCreditText;
    /**
     * SubmitOrderCallback takes a null or detached progressFrame as a sign the view is gone and
     * ignores the reply.
     */
    public FrameLayout progressFrame;
    public ProgressBar progressBar;
    public View creditInfoContainer;
    public String restaurantName, restaurantCode;
    /**
     * Boolean.parseBoolean makes this true only for the text true, in any letter case;
     * SubmitOrderCallback uses it to choose the stepper screen over the receipt dialog.
     */
    Boolean goToStepper;

    public SlidingUpPanelLayout slidingPanel;

    /**
     * Injected by the host; if this is never called, onAttach takes the activity from the context
     * when it is a ShoppingCartActivity.
     */
    @Override
    public void setCartActivity(ShoppingCartActivity activity) {
        this.cartActivity = activity;
    }

    @Override
    public void setOrder(OrderInfo orderInstance) {
        this.order = orderInstance;
    }

    @Override
    public void setCartDatabase(CartDatabaseHelper helper) {
        this.cartDatabase = helper;
    }

    @Override
    public void setPreferences(PreferencesStore preferences) {
        this.preferences = preferences;
    }

    private void initListeners() {
        emptyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        // Checks before the countdown. With CREDIT chosen and stored credit below totalMustPay
        // (say 20000 against 35000), a snackbar stops here. Otherwise any chosen kind opens the
        // countdown dialog, and no choice shows a prompt.
        nextStepText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                preferences = AppUtils.getSettingsOrDefault(v.getContext(), preferences);
                TypePaymentFragment self = TypePaymentFragment.this;
                preferences = AppUtils.getSettingsOrDefault(self.getContext(), preferences);
                // parseInt throws if the stored text is not a whole number.
                int userCredit = Integer.parseInt(preferences.getPref(PreferencesStore.PrefScope.USER, "", "0"));
                if (userCredit < self.order.getTotalMustPay()) {
                    if (self.paymentType == AppUtils.PaymentType.CREDIT) {
                        AppUtils.showSnackbarView(v, self.getString(R.string.your_credit_is_not_enough_plz_increase_your_credit), -1);
                        return;
                    }
                }
                if (self.paymentType != null) {
                    showSendCountdownDialog(v.getContext());
                } else {
                    AppUtils.showSnackbarView(v, self.getString(R.string.plz_selact_your_way_pay), -1);
                }

            }
        });

    }

    /**
     * Shows a send-confirmation dialog with a 20-second countdown on its OK button. The order goes
     * out when OK is tapped or when the countdown ends. The close button, the don't-send button
     * and cancelling the dialog all stop the timer, so nothing is sent.
     */
    public void showSendCountdownDialog(final Context context) {

        final Dialog dialog = new Dialog(context, R.style.DialogTheme1);

        // Window styling is best effort: any exception here is ignored and the dialog is still
        // built.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
        }


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_payment_and_send_food);

        final TextView okButton = dialog.findViewById(R.id.dtb_dialog_click);

        final TextView notSendButton = dialog.findViewById(R.id.dtb_dialog_click2);


        TextView titleView = dialog.findViewById(R.id.dtb_dialog_tv_title);

        View closeBtn = dialog.findViewById(R.id.dtb_dialog_close_btn);

        titleView.setText(context.getString(R.string.sec_to_send_order));

        // The first label shows 20, the same span in seconds as the timer below, before the first
        // tick arrives.
        okButton.setText(context.getString(R.string.ok_orders, String.valueOf(TimeUnit.MILLISECONDS.toSeconds(20000))));

        notSendButton.setText(context.getString(R.string.dont_sent_to_kitchen));


        // Ticks each second; toSeconds truncates, so 13400 ms left shows 13. The label is only
        // updated while the button is attached.
        final CountDownTimer timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (ViewCompat.isAttachedToWindow(okButton)) {
                    okButton.setText(getString(R.string.ok_orders, String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the order is validated and sent just as if OK had
                // been tapped.
                validateAndPay(dialog.getContext());
                dialog.dismiss();
            }
        };

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndPay(v.getContext());
                // Cancelling the timer stops onFinish from sending the same order a second time.
                timer.cancel();
                dialog.dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                dialog.dismiss();
            }
        });

        notSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                dialog.dismiss();
            }
        });

        // Back or an outside touch cancels the dialog without going through the buttons; without
        // this the timer would keep running and onFinish would still send the order.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                timer.cancel();
            }
        });

        timer.start();
        dialog.show();
    }

    /**
     * Fetches payment kinds through AppUtils.sendCreditRequest, which is given the progress views;
     * the callback keeps the reply and shows the active kinds. Until the reply arrives, the option
     * fields are null.
     */
    public void loadPaymentInfo(Context context) {

        AppUtils.sendCreditRequest(context, progressFrame, progressBar, new AppUtils.CreditCallback() {
            @Override
            public void onCreditLoaded(PaymentTypesResponse res) {
                paymentInfo = res;
                showPaymentOptions();
            }
        });
    }

    /**
     * Sends only when AppUtils.isOpenNow reports the restaurant open. INTERNET first asks for a
     * gateway from internetOption, stores the picked option id as the gateway type and then sends.
     * MONEY and CREDIT send at once, and any other value sends nothing.
     */
    public void validateAndPay(final Context context) {
        if (AppUtils.isOpenNow(context, preferences)) {
            if (paymentType == AppUtils.PaymentType.INTERNET) {

                final  AppUtils.GatewayDialog gatewayDialog = new AppUtils.GatewayDialog(context,
                        context.getString(R.string.select_your_gateway), "", true);

                gatewayDialog.showGatewaySelection(context, internetOption.getGatewayTypes(),
                        context.getString(R.string.we_dont_have_any_gateway), 0, new GatewayAdapter.OnGatewaySelectedListener() {
                    @Override
                    public void onGatewaySelected(FoodOption foodOption) {
                        gatewayDialog.dialog.dismiss();
                        order.setGatewayTypeId(foodOption.getOptionId());
                        sendOrder(context);
                    }
                });
            } else if (paymentType == AppUtils.PaymentType.MONEY) {
                sendOrder(context);
            } else if (paymentType == AppUtils.PaymentType.CREDIT) {
                sendOrder(context);
            }
        } else {
            // Closed restaurant: four values are read from settings and placed in the message as
            // two from–to ranges followed by the submit hint. The dialog's only button just closes
            // it, and nothing is sent.
            String from1 = preferences.getPref(PreferencesStore.PrefScope.SETTING, "", ""),
                    to1 = preferences.getPref(PreferencesStore.PrefScope.SETTING, "", ""),
                    from2 = preferences.getPref(PreferencesStore.PrefScope.SETTING, "", ""),
                    to2 = preferences.getPref(PreferencesStore.PrefScope.SETTING, "", "");

            String msg = getString(R.string.plz_from_time) + " " + from1 + " " + getString(R.string.to) + " " + to1
                    + " \n" + getString(R.string.and) + " \n" + from2 + " " + getString(R.string.to) + " " + to2 + " \n" + getString(R.string.submit_your_order);

            final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(context, R.layout.dialog_vert_title_text_btn,
                    msg, context.getString(R.string.title_close_rest_in_basket, restaurantCode + "_" + restaurantName)
                    , context.getString(R.string.cancel));

            messageDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dialog.dismiss();
                }
            });
        }
    }

    public void sendOrder(final Context context) {
        // Refreshes preferences and shows the loading views; SubmitOrderCallback hides them when
        // the reply or a failure arrives.
        preferences = AppUtils.getSettingsOrDefault(context, preferences);
        AppUtils.showLoading(context, progressFrame, progressBar);

        // decrypt the server address and the parts of the request path
        String firstPath = "", middlePath = "", lastPath = "", domain = "";
        AesCipher cipher = null;
        // Decrypts the server domain and the three path pieces in turn. If a step throws, the
        // trace is printed, the remaining values keep their initial values and the request is
        // still built.
        try {
            cipher = new AesCipher();
            cipher.setPassword("");
            domain = cipher.decrypt("");
            lastPath = cipher.decrypt("");
            firstPath = cipher.decrypt("");
            middlePath = cipher.decrypt("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        CipherHelper helper = new CipherHelper(cipher);


        // The session key encrypts the order here and is handed to SubmitOrderCallback to decrypt
        // the reply.
        String encryptKey = AppUtils.getSessionKey(context);
        ClientInfo clientInfo = new ClientInfo(preferences);
        clientInfo.markAsAndroid();

        // Totals are recomputed from the cart activity at send time: itemsTotal 120000 with
        // discountAmount 15000 gives totalMustPay 105000, and basePrice 5000 then gives
        // totalDiscount 20000.
        order.setTotalMustPay(cartActivity.itemsTotal - cartActivity.discountAmount);
        order.setTotalDiscount(cartActivity.basePrice + cartActivity.discountAmount);
        order.setLocation(clientInfo);
        // paymentType is non-null here because the next-step button only opens the countdown once
        // a kind is chosen.
        order.setPaymentType(paymentType.getInt());

        // remove selected foods with count 0
        if (AppUtils.isNotEmpty(order.getFoods())) {
            // Walks backward so removals do not shift entries still to be checked; foods with a
            // count of zero are dropped before sending.
            for (int i = order.getFoods().size() - 1; i >= 0; i--) {
                if (order.getFoods().get(i).getCount() == 0) {
                    order.getFoods().remove(i);
                }
            }
        }

        // Cash orders are sent with no delivery time.
        if (order.getPaymentType() == AppUtils.PaymentType.MONEY.getInt()) {
            order.setTimeDeliver(null);
        }

        order.setTotalMustPay(order.getTotalMustPay());

        // The order JSON is encrypted with the session key and Base64-encoded without line breaks.
        String orderStr = AppUtils.createGson().toJson(order);

        helper.setKey(encryptKey);

        orderStr = Base64.encodeToString(helper.encrypt(orderStr), Base64.NO_WRAP);

        // The helper's key is changed only after the order is encrypted, so the session key itself
        // can be encrypted and sent alongside it. SubmitOrderCallback sets the session key back
        // before decrypting.
        helper.setKey("");

        String encodedKey = Base64.encodeToString(helper.encrypt(encryptKey), Base64.NO_WRAP);

        // The order goes first and the encrypted key second in the posted list.
        List<String> params = new ArrayList<>();

        params.add(orderStr);

        params.add(encodedKey);

        ApiClient client = new ApiClient(domain);

        // The path is the three decrypted pieces joined in order.
        client.getService().post(firstPath + middlePath + lastPath, params).enqueue(
                new SubmitOrderCallback(this, context, helper, encryptKey));

    }

    /**
     * Looks up views and wires the selection clicks. Progress, next-step and several selection
     * views come from cartActivity, so it must be set first; the rest come from the fragment view.
     * Ends by setting provisional totals and requesting payment kinds.
     */
    public void bindViews(View view) {

        if (preferences == null) {
            preferences = new PreferencesStore(getContext());
        }

        progressBar = cartActivity.findViewById(R.id.progress);
        nextStepText = cartActivity.findViewById(R.id.asc_go_next_step);
        progressFrame = cartActivity.findViewById
                (R.id.frame_progress);

        payMoneyView = cartActivity.findViewById(R.id.tpa_pay_money);
        payMoneySelector = cartActivity.findViewById(R.id.tpa_selected_position_pay_money);

        payInternetView = cartActivity.findViewById(R.id.tpa_pay_internet);
        internetSelector = cartActivity.findViewById(R.id.tpa_selected_position_internet);

        creditText = cartActivity.findViewById(R.id.tpa_tv_pay_with_credit);
        creditSelector = cartActivity.findViewById(R.id.tpa_selected_position_pay_with_credit_text);

        creditInfoText = cartActivity.findViewById(R.id.tpa_text_info_amount_credit);
        increaseCreditText = cartActivity.findViewById(R.id.tpa_text_increase_credit);

        payMoneyIcon = cartActivity.findViewById(R.id.tpa_img_pay_money);
        internetIcon = cartActivity.findViewById(R.id.tpa_img_internet);
        creditIcon = cartActivity.findViewById(R.id.tpa_img_pay_with_credit_text);

        internetText = view.findViewById(R.id.tpa_tv_internet);

        moneyText = view.findViewById(R.id.tpa_tv_pay_money);
        creditText = view.findViewById(R.id.tpa_tv_pay_with_credit);

        creditInfoContainer = view.findViewById(R.id.tpa_ll_info_credit);

        payCreditView = view.findViewById(R.id.ptf_pay_credit);
        payCardView = view.findViewById(R.id.ptf_pay_card_view);
        allItemPayContainer = view.findViewById(R.id.ptf_all_item_pay);

        internetContainer = view.findViewById(R.id.tpa_ll_internet);
        creditContainer = view.findViewById(R.id.tpa_ll_pay_with_credit_text);
        payMoneyContainer = view.findViewById(R.id.tpa_ll_pay_money);

        // All three kinds start hidden; showPaymentOptions reveals only those the server marks
        // active.
        payMoneyView.setVisibility(View.GONE);
        payInternetView.setVisibility(View.GONE);
        payCreditView.setVisibility(View.GONE);

        payMoneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cash depends on a status and a number read from user preferences; the highlight
                // and the change of paymentType happen only when allowPay ends up true.
                resetPaymentSelection();

                Boolean allowPay = false;
                preferences = AppUtils.getSettingsOrDefault(getContext(), preferences);
                String status = preferences.getPref(PreferencesStore.PrefScope.USER, "", "");
                String valBlack = preferences.getPref(PreferencesStore.PrefScope.USER, "", "");
                int blackList = 0;

                // A blank or unparsable value leaves the number at 0.
                if (AppUtils.isNotBlank(valBlack)) {
                    try {
                        blackList = Integer.parseInt(valBlack);
                    } catch (Exception ex) {
                    }
                }


                // A number of 0 shows the black-list snackbar, whose action calls support.
                if (blackList == 0) {
                    allowPay = false;
                    AppUtils.showSnackbarWithAction(v, getString(R.string.you_are_in_black_list_plz_tel_to_restaurant,
                            restaurantName + "(" + restaurantCode + ")"), -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.callSupport(v.getContext());
                        }
                    });
                } else {


                    // For INACTIVE and ACTIVE status alike, itemsTotal must not exceed the number.
                    // With 50000, an itemsTotal of 62000 shows a snackbar naming 50000 and asking
                    // for online payment, while 48000 allows cash. Any other status gets the
                    // black-list snackbar.
                    if (status.equals(AppUtils.OrderState.INACTIVE.name())) {
                        if (cartActivity.itemsTotal > blackList) {
                            allowPay = false;
                            AppUtils.showSnackbarView(v, getString(R.string.in_first_buy_should_be_pay_internet,
                                    AppUtils.formatPrice(String.valueOf(blackList))), -1);
                        } else {
                            allowPay = true;
                        }
                    } else if (status.equals(AppUtils.OrderState.ACTIVE.name())) {
                        if (cartActivity.itemsTotal > blackList) {
                            allowPay = false;
                            AppUtils.showSnackbarView(v, getString(R.string.in_first_buy_should_be_pay_internet,
                                    AppUtils.formatPrice(String.valueOf(blackList))), -1);
                        } else {
                            allowPay = true;
                        }
                    } else {
                        allowPay = false;
                        AppUtils.showSnackbarWithAction(v, getString(R.string.you_are_in_black_list_plz_tel_to_restaurant,
                                restaurantName + "(" + restaurantCode + ")"), -1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.callSupport(v.getContext());
                            }
                        });
                    }


                }

                if (allowPay) {
                    payMoneySelector.animate().alpha(1.0f);
                    moneyText.setTextColor(getResources().getColor(R.color.white));
                    payMoneyIcon.setColorFilter(getResources().getColor(R.color.white));

                    paymentType = AppUtils.PaymentType.MONEY;
                    selectedOption = moneyOption;
                }

            }
        });

        payInternetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online payment has no conditions: any tap selects it.
                resetPaymentSelection();
                internetSelector.animate().alpha(1.0f);
                internetText.setTextColor(getResources().getColor(R.color.white));
                internetIcon.setColorFilter(getResources().getColor(R.color.white));

                paymentType = AppUtils.PaymentType.INTERNET;
                selectedOption = internetOption;
            }
        });

        creditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CREDIT is selected even when credit falls short, for example 20000 stored
                // against a totalMustPay of 35000. In that case useCredit is false, the selector
                // stays dim and the text explains the shortfall; the next-step check then blocks
                // sending.
                resetPaymentSelection();
                paymentType = AppUtils.PaymentType.CREDIT;
                selectedOption = creditOption;
                creditInfoContainer.setVisibility(View.VISIBLE);
                preferences = AppUtils.getSettingsOrDefault(getContext(), preferences);
                String userCredit = preferences.getPref(PreferencesStore.PrefScope.USER, "", "0");

                if (Integer.parseInt(userCredit) < order.getTotalMustPay()) {
                    // The flagged fromHtml overload exists from API 24; older devices use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        creditInfoText.setText(Html.fromHtml(getString(R.string.description_amount_credit_not_ok, userCredit), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        creditInfoText.setText(Html.fromHtml(getString(R.string.description_amount_credit_not_ok, userCredit)));
                    }
                    order.setUseCredit(false);
                } else {
                    order.setUseCredit(true);
                    creditSelector.animate().alpha(1.0f);
                    creditIcon.setColorFilter(getResources().getColor(R.color.white));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        creditInfoText.setText(Html.fromHtml(getString(R.string.description_amount_credit_ok, userCredit), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        creditInfoText.setText(Html.fromHtml(getString(R.string.description_amount_credit_ok, userCredit)));
                    }
                }
            }
        });

        increaseCreditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the top-up dialog clears useCredit and passes it the server's credit
                // option.
                order.setUseCredit(false);
                new AppUtils.CreditDialog(v.getContext(), "",
                        v.getContext().getString(R.string.your_credit_is_not_enough_plz_increase_your_credit), creditOption);
            }
        });

        nextStepText.setText(getString(R.string.next_step_, getString(R.string.final_approval)));

        slidingPanel = cartActivity.findViewById(R.id.asc_sliding_layout);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);



        // Visual state is reset before the server reply, so no kind looks selected.
        resetPaymentSelection();

        // Provisional totals let the credit checks in the click handlers compare against
        // totalMustPay before sendOrder recomputes them.
        order.setTotalMustPay(cartActivity.itemsTotal - cartActivity.discountAmount);
        order.setTotalDiscount(cartActivity.basePrice + cartActivity.discountAmount);

        // Requested last because the reply's handler touches the views bound above.
        loadPaymentInfo(view.getContext());
    }

    /**
     * Fades all three selectors out over 100 ms, restores the default colours and hides the credit
     * info; paymentType and selectedOption are left as they are.
     */
    public void resetPaymentSelection() {

        payMoneySelector.animate().alpha(0).setDuration(100);
        internetSelector.animate().alpha(0).setDuration(100);
        creditSelector.animate().alpha(0).setDuration(100);

        moneyText.setTextColor(getResources().getColor(R.color.type_pay_text_color));
        payMoneyIcon.setColorFilter(getResources().getColor(R.color.type_pay_text_color));

        creditText.setTextColor(getResources().getColor(R.color.type_pay_text_color));
        creditIcon.setColorFilter(getResources().getColor(R.color.type_pay_text_color));

        internetText.setTextColor(getResources().getColor(R.color.type_pay_text_color));
        internetIcon.setColorFilter(getResources().getColor(R.color.type_pay_text_color));

        creditInfoContainer.setVisibility(View.GONE);


    }

    public void showPaymentOptions() {
        // An empty or missing list shows nothing. Each entry that is active and whose type equals
        // an enum name is stored, and its views are shown with the server's label. Inactive or
        // unknown entries are skipped, and a later active entry of the same kind replaces an
        // earlier one.
        if (AppUtils.isNotEmpty(paymentInfo.getPaymentTypes())) {
            allItemPayContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < paymentInfo.getPaymentTypes().size(); i++) {
                PaymentType paymentType = paymentInfo.getPaymentTypes().get(i);

                if (AppUtils.isTruthy(paymentType.getActive()) && paymentType.getType().equals(AppUtils.PaymentType.MONEY.name())) {
                    moneyOption = paymentType;
                    payMoneyView.setVisibility(View.VISIBLE);
                    payMoneyContainer.setVisibility(View.VISIBLE);
                    moneyText.setText(paymentType.getName());
                } else if (AppUtils.isTruthy(paymentType.getActive()) && paymentType.getType().equals(AppUtils.PaymentType.INTERNET.name())) {
                    internetOption = paymentType;
                    payInternetView.setVisibility(View.VISIBLE);
                    internetContainer.setVisibility(View.VISIBLE);
                    internetText.setText(paymentType.getName());
                } else if (AppUtils.isTruthy(paymentType.getActive()) && paymentType.getType().equals(AppUtils.PaymentType.CREDIT.name())) {
                    creditOption = paymentType;
                    payCreditView.setVisibility(View.VISIBLE);
                    creditContainer.setVisibility(View.VISIBLE);
                    creditText.setText(paymentType.getName());
                }
            }
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fallback for a host that did not call setCartActivity.
        if (cartActivity == null && context instanceof ShoppingCartActivity) {
            cartActivity = (ShoppingCartActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_the_type_peyment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restaurant name, code and goToStepper come from settings; preferences must already be
        // injected because it is read before bindViews runs. initListeners runs after bindViews
        // because it needs nextStepText.
        restaurantName = preferences.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        restaurantCode = preferences.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        goToStepper = Boolean.parseBoolean(preferences.getPref(PreferencesStore.PrefScope.SETTING,
                "", "true"));
        bindViews(view);
        initListeners();
    }
}
