/*
 * Shows the progress of one placed order as four vertical stepper items and refreshes it from the
 * server. onCreate runs init, which reads the order number, status and code from the intent extras
 * and wires the stepper and pull-to-refresh views. onResume and each pull call loadOrder, which
 * builds the service and image URLs, encrypts the client location under the session key and the
 * session key under a second key, then enqueues the request with an OrderCallback. That callback
 * calls updateOrderState, which turns the order's status string into step states, texts and click
 * handlers. A delivered or settled order opens RateOrderActivity and closes this screen.
 */
package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.yalantis.pulltomakesoup.PullToRefreshView;

import app.network.ApiClient;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;

import app.model.ClientInfo;
import app.model.OrderLocation;
import app.model.OrderTracking;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

import moe.feng.common.stepperview.VerticalStepperItemView;

public class StepperOrderActivity extends BaseActivity {

    /**
     * Package-private because OrderCallback reads it to stop the spinner and to check whether the
     * screen is still attached.
     */
    PullToRefreshView refreshView;

    private TextView stepTwoText, tryAgainButton;
    private TextView deliveryManNameView;
    private TextView deliveryManDeviceView;
    private ImageView deliveryManImage;
    private TextView deliveryManLocationView;
    private TextView deliveryManCallView;
    private RoundedCornersTransformation imageTransform;
    private View progressView;
    private View actionBarView;
    private String imageBaseUrl;
    /**
     * Stays 0 when the intent has no extras; it is shown in step summaries and passed on to the
     * location and rating screens.
     */
    private int orderNumber = 0;
    private int orderCode;
    /**
     * Starts as the FAILED name; init overwrites it when extras exist, and each updateOrderState
     * call replaces it with the server's status.
     */
    private String orderStatus = AppUtils.OrderStatus.FAILED.name();
    /**
     * Index 0 shows the order number, index 1 the preparation text and try-again button, index 2
     * the delivery man's details, and index 3 the final "you get your food" step.
     */
    private VerticalStepperItemView[] stepItems = new VerticalStepperItemView[4];
    private boolean lateWarningEnabled = false;

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The inner getInt is the default of the outer one, so the "do0" extra is used only
            // when the outer key is absent, and 0 is used when neither key exists.
            orderNumber = bundle.getInt("", bundle.getInt("do0", 0));
            orderStatus = bundle.getString("", "");
            orderCode = bundle.getInt("", 0);
        }
        // Boolean.parseBoolean returns true only for "true" in any letter case, so any other
        // stored text turns the late warning off.
        lateWarningEnabled = Boolean.parseBoolean(settings.getPref(PreferencesStore.PrefScope.SETTING, "", "true"));
        stepItems[0] = findViewById(R.id.soa_step_1);
        stepItems[1] = findViewById(R.id.soa_step_2);
        stepItems[2] = findViewById(R.id.soa_step_3);
        stepItems[3] = findViewById(R.id.soa_step_4);
        stepTwoText = findViewById(R.id.soa_step_2_text);
        progressView = findViewById(R.id.soa_step_2_progress);
        tryAgainButton = findViewById(R.id.soa_btn_step_2_try_again);
        deliveryManLocationView = findViewById(R.id.soa_step_3_delivery_man_location);
        deliveryManCallView = findViewById(R.id.soa_step_3_delivery_man_call);
        deliveryManNameView = findViewById(R.id.soa_step_3_delivery_man_name);
        deliveryManDeviceView = findViewById(R.id.soa_step_3_delivery_man_device);
        deliveryManImage = findViewById(R.id.soa_step_3_delivery_man_img);
        refreshView = findViewById(R.id.pull_to_refresh_soup);
        // Each pull reloads the order; loadOrder itself turns the spinner on, and OrderCallback
        // turns it off.
        refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrder(StepperOrderActivity.this);
            }
        });
        VerticalStepperItemView.bindSteppers(stepItems);

        // Until the first reply arrives, only the first step is selected and the rest stay normal.
        stepItems[0].setSummary(getString(R.string.your_number_order_is, orderNumber));
        stepItems[0].setState(VerticalStepperItemView.STATE_SELECTED);

        stepItems[1].setState(VerticalStepperItemView.STATE_NORMAL);
        stepItems[2].setState(VerticalStepperItemView.STATE_NORMAL);
        stepItems[3].setState(VerticalStepperItemView.STATE_NORMAL);
        // Rounded corners with a radius from resources and zero margin, applied to the delivery
        // man's photo.
        imageTransform = new RoundedCornersTransformation(
                (int) getResources().getDimension(R.dimen.radius_corner), 0);
        AppUtils.showSnackbar(this, getString(R.string.for_refresh_drag_down), Snackbar.LENGTH_LONG);
    }

    /**
     * Order matters here: the body is encrypted under the session key, the key is then switched,
     * and the session key is wrapped. OrderCallback later sets the session key back before it
     * decrypts the reply.
     */
    void loadOrder(final Context ctx) {
        refreshView.setRefreshing(true);
        AesCipher aesCipher = null;
        String mainUrl = "";
        String serviceName = "";
        String servicePath = "";
        String separator = "";
        String imageHost = "";
        String imageFolder = "";
        String imagePath = "";
        // If a decrypt call throws, the stack trace is printed, the strings not yet decrypted keep
        // their initial values, and the request is still built.
        try {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            imageFolder = aesCipher.decrypt("");
            mainUrl = aesCipher.decrypt("");
            imageHost = aesCipher.decrypt("");
            servicePath = aesCipher.decrypt("");
            separator = aesCipher.decrypt("");
            imagePath = aesCipher.decrypt("");
            serviceName = aesCipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Joins host and folder, then separator, path and separator, so the delivery man's image
        // name can be appended directly. For example, host H, folder F, separator "/" and path P
        // give "HF/P/".
        imageBaseUrl = imageHost + imageFolder + separator + imagePath + separator;
        final String key = AppUtils.getSessionKey(ctx);
        final CipherHelper cipherHelper = new CipherHelper(aesCipher);
        cipherHelper.setKey(key);
        // Settings are refreshed before ClientInfo is built from them, so the request carries the
        // current client data.
        settings = AppUtils.getSettingsOrDefault(this, settings);
        ClientInfo client = new ClientInfo(settings);
        OrderLocation location = new OrderLocation();
        location.setLocation(client);
        // The request body pairs the client's location data with this order's number.
        location.setOrderId(orderNumber);
        // encrypt the request body with the session key
        String encryptedClient = Base64.encodeToString(
                cipherHelper.encrypt(AppUtils.createGson().toJson(location)), Base64.NO_WRAP);
        // Moves the shared helper off the session key; OrderCallback depends on restoring it.
        cipherHelper.setKey("");
        // encrypt the session key itself under the fixed key
        String encryptedKey = Base64.encodeToString(
                cipherHelper.encrypt(key), Base64.NO_WRAP);
        // Sent as a two-element list, with the encrypted body at index 0 and the wrapped session
        // key at index 1.
        List<String> info = new ArrayList<>();
        info.add(encryptedClient);
        info.add(encryptedKey);
        // A new ApiClient is created for each load, and the endpoint path is servicePath,
        // separator and serviceName joined together.
        final ApiClient apiClient = new ApiClient(mainUrl);
        Call<String> call = apiClient.getService().sendOrder(
                servicePath + separator + serviceName, info);
        call.enqueue(new OrderCallback(this, cipherHelper, key, ctx));
    }

    private void hideTryAgain() {
        tryAgainButton.setVisibility(View.GONE);
    }

    /**
     * Used for accepted or edited orders: the status text replaces the progress indicator, and the
     * button stays hidden until a late order shows it.
     */
    private void showStepTwoMessage() {
        stepTwoText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * The button is relabelled as "contact us" and gets the given click action.
     */
    private void showTryAgain(View.OnClickListener listener) {
        tryAgainButton.setVisibility(View.VISIBLE);
        tryAgainButton.setText(getString(R.string.contact_us));
        tryAgainButton.setOnClickListener(listener);
    }

    @Override
    public void onBackPressed() {
        // Marks the shopping cart as changed and returns RESULT_OK with an empty intent before
        // finishing.
        Intent intent = new Intent();
        ShoppingCartActivity.cartChanged = true;
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * The checks run in order and the first match wins, so FAILED beats a nonzero cancel type, and
     * a nonzero cancel type counts as canceled whatever the status. An unrecognised status leaves
     * the steps as they are, but the isSend adjustment at the end still runs.
     */
    public void updateOrderState(final OrderTracking order, Date nowTime) {
        this.orderStatus = order.getStatus();
        //if order status is failed send message to user for try ordering again
        if (order.getStatus().equals(AppUtils.OrderStatus.FAILED.name())) {
            // The problem text is appended to the order-number summary, and the steps are reset to
            // their initial layout.
            stepItems[0].setSummary(getString(R.string.your_number_order_is, orderNumber) + getString(R.string.problem_in_ordering));
            stepItems[0].setState(VerticalStepperItemView.STATE_SELECTED);

            stepItems[1].setState(VerticalStepperItemView.STATE_NORMAL);
            stepItems[2].setState(VerticalStepperItemView.STATE_NORMAL);
            stepItems[3].setState(VerticalStepperItemView.STATE_NORMAL);

        }//if order status is cancel send message to user for order canceled
        else if (order.getStatus().equals(AppUtils.OrderStatus.CANCELED.name()) || order.getTypeCancelOrderId() != 0) {
            stepItems[0].setSummary(getString(R.string.the_order_has_been_canceled, orderNumber));

            stepItems[0].setState(VerticalStepperItemView.STATE_SELECTED);

            stepItems[1].setState(VerticalStepperItemView.STATE_NORMAL);
            stepItems[2].setState(VerticalStepperItemView.STATE_NORMAL);
            stepItems[3].setState(VerticalStepperItemView.STATE_NORMAL);


        }//if order status is confirm send message to user order submitted
        else if (order.getStatus().equals(AppUtils.OrderStatus.ACCEPTED.name()) || order.getStatus().equals(AppUtils.OrderStatus.EDITED.name())) {
            showStepTwoMessage();
            stepItems[0].setSummaryFinished(getString(R.string.your_number_order_is, orderNumber));
            stepItems[0].setState(VerticalStepperItemView.STATE_DONE);

            stepItems[1].setState(VerticalStepperItemView.STATE_SELECTED);
            stepItems[2].setState(VerticalStepperItemView.STATE_NORMAL);
            stepItems[3].setState(VerticalStepperItemView.STATE_NORMAL);

            //if late warning is enable
            if (lateWarningEnabled) {
                //if order is late
                if (AppUtils.secondsBetween(nowTime, order.getFoodTimeToReady()) < 0) {
                    stepTwoText.setText(getString(R.string.your_order_has_been_late_you_can_call_to_rest,
                            AppUtils.getTimeLeft(this, nowTime, order.getFoodTimeToReady())));
                    // Before opening ContactUs, the button saves the order code in user
                    // preferences.
                    showTryAgain(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent chat = new Intent(StepperOrderActivity.this, ContactUs.class);
                            settings.saveUserPref("", String.valueOf(orderCode));
                            startActivity(chat);
                        }
                    });
                }
                //if order has not been late
                else {
                    stepTwoText.setText(getString(R.string.step_2_summer,
                            AppUtils.getTimeLeft(this, nowTime, order.getFoodTimeToReady())));
                }
            }
            //if late warning is disable
            else {
                // With the warning off, no contact button appears and the text depends only on
                // whether the order is marked as sent.
                hideTryAgain();
                if (!order.isSend()) {
                    stepTwoText.setText(getString(R.string.order_in_step_2_withoit_delivery));
                } else {
                    stepTwoText.setText(getString(R.string.order_in_step_2_with_out_time));
                }
            }

        }//if order status is sending send message to user order is sending
        else if (order.getStatus().equals(AppUtils.OrderStatus.SENDING.name())) {
            stepItems[0].setSummaryFinished(getString(R.string.your_number_order_is, orderNumber));
            stepItems[0].setState(VerticalStepperItemView.STATE_DONE);

            stepItems[1].setState(VerticalStepperItemView.STATE_DONE);
            stepItems[2].setState(VerticalStepperItemView.STATE_SELECTED);
            stepItems[3].setState(VerticalStepperItemView.STATE_NORMAL);

            // Details are filled only when a delivery man is assigned; blank name parts become
            // empty strings, and the format receives the family name before the first name.
            if (order.getDeliveryMan() != null) {

                String firstName = "";
                String lastName = "";
                if (AppUtils.isNotBlank(order.getDeliveryMan().getName())) {
                    firstName = order.getDeliveryMan().getName();
                }
                if (AppUtils.isNotBlank(order.getDeliveryMan().getFamily())) {
                    lastName = order.getDeliveryMan().getFamily();
                }
                deliveryManNameView.setText(getString(R.string.mr_string_string, lastName, firstName));
                // The device text is set only when a device name exists; otherwise the view keeps
                // its earlier text.
                if (order.getDeliveryMan().getDeviceType() != null &&
                        AppUtils.isNotBlank(order.getDeliveryMan().getDeviceType().getName())) {
                    deliveryManDeviceView.setText(order.getDeliveryMan().getDeviceType().getName());
                }
                // The photo URL is imageBaseUrl plus the image name; the placeholder and the error
                // image are the same drawable, and the picture is fitted, center-cropped and then
                // rounded.
                Picasso.get()
                        .load(imageBaseUrl + order.getDeliveryMan().getImage())
                        .fit()
                        .error(R.drawable.bg_not_load_image)
                        .placeholder(R.drawable.bg_not_load_image)
                        .centerCrop()
                        .transform(imageTransform).into(deliveryManImage);
                // The listeners capture this call's order, so each update replaces them with
                // handlers that use the newest delivery man.
                deliveryManCallView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dials only when the delivery man has a mobile number that is not blank.
                        if (AppUtils.isNotBlank(order.getDeliveryMan().getMobile())) {
                            AppUtils.dialPhone(view.getContext(), order.getDeliveryMan().getMobile());
                        }
                    }
                });
                deliveryManLocationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(StepperOrderActivity.this, DeliveryManLocationActivity.class);
                        // The location screen receives the order number and the delivery man's id.
                        intent.putExtra("", orderNumber);
                        intent.putExtra("acod_mi",
                                order.getDeliveryMan().getId());
                        startActivity(intent);
                    }
                });
            }

        }//if order status is settled send message to user order has been delivered
        else if (order.getStatus().equals(AppUtils.OrderStatus.DELIVERED.name()) ||
                order.getStatus().equals(AppUtils.OrderStatus.SETTLED.name())) {
            stepItems[0].setSummaryFinished(getString(R.string.your_number_order_is, orderNumber));
            stepItems[0].setState(VerticalStepperItemView.STATE_DONE);

            stepItems[1].setState(VerticalStepperItemView.STATE_DONE);
            stepItems[2].setState(VerticalStepperItemView.STATE_DONE);
            stepItems[3].setState(VerticalStepperItemView.STATE_SELECTED);
            // Once the order is delivered or settled, the rating screen opens and this screen
            // finishes, so no further refresh happens here.
            startActivity(new Intent(this, RateOrderActivity.class).putExtra("", orderNumber));
            finish();
        }
        // Runs after every branch: when the order is not marked as sent, the delivery step is
        // hidden, and the last step is given index 3 and a "you get your food" title.
        if (!order.isSend()) {
            stepItems[2].setVisibility(View.GONE);
            stepItems[3].setIndex(3);
            stepItems[3].setTitle(getString(R.string.you_get_your_food));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_order);
        setupToolbar(getString(R.string.active_order), 0);
        // init must run before anything that uses the step or refresh views, because it looks them
        // up.
        init();
        actionBarView = findViewById(R.id.action_bar_all_status_app);
        actionBarView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are reloaded and the order is fetched again each time the screen comes back to
        // the foreground.
        settings = AppUtils.getSettingsOrDefault(this, settings);
        loadOrder(this);
        actionBarView.setVisibility(View.GONE);
        // The posted Runnable hides the action bar again after the work already queued on the
        // view's thread, so a later visibility change in the same pass does not last.
        actionBarView.post(new Runnable() {
            @Override
            public void run() {
                actionBarView.setVisibility(View.GONE);
            }
        });
    }

}
