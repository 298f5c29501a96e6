/*
 * Screen where the user rates the foods of one order and its delivery. On creation it reads the
 * order id, builds an empty rating list shared with the ExpandableAdapter, and calls sendRating.
 * sendRating's RatingCallback refills that same list from the server and appends a delivery row.
 * The send button passes the list to sendComments, which splits it into food ratings and one
 * delivery rating and posts it, with CommentCallback handling the reply. Both requests are
 * serialized with Gson, encrypted under a key derived from the session key, Base64 encoded and
 * sent together with an encrypted copy of the session key. loadingFrame and loadingBar are shared
 * with the callbacks, which check the frame before touching the UI.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.RatingItem;
import app.model.OrderRequest;
import app.model.RatingRequest;
import app.network.ApiClient;
import app.ui.adapter.ExpandableAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class RateOrderActivity extends BaseActivity {

    RecyclerView expandableList;
    private View toolbarLayout;
    /**
     * The adapter holds this same list instance, so the list is always updated in place and never
     * replaced.
     */
    ArrayList<RatingItem> comments;
    private View sendCommentButton;
    /**
     * Package-visible so that the callbacks can check whether the frame is still attached and can
     * hide it.
     */
    FrameLayout loadingFrame;
    public ProgressBar loadingBar;
    private PreferencesStore preferencesStore;
    private int orderId = 0;


    // adds a row for rating the delivery man unless the order is picked up in person
    final void addDefaultComment(ArrayList<RatingItem> comments) {
        // Only the first item's delivery type is checked, and nothing is added to an empty list.
        // The new row copies that item's id and has a count of 0 and an empty food name.
        if (AppUtils.isNotEmpty(comments) && comments.get(0).getDeliveryType() != AppUtils.DeliveryType.SelfComing.getInt()) {
            RatingItem deliveryManRow = new RatingItem();
            deliveryManRow.setId(comments.get(0).getId());
            deliveryManRow.setCount(0);
            deliveryManRow.setFoodName("");
            comments.add(deliveryManRow);
        }
    }

    final void sendComments(final Context context, final ArrayList<RatingItem> comments) {

        preferencesStore = AppUtils.getSettingsOrDefault(context, preferencesStore);
        // CommentCallback hides this loading view in every branch of its reply, as long as the
        // frame is still attached.
        AppUtils.showLoading(context, loadingFrame, loadingBar);


        // The base URL and the three path parts are obtained by decrypting with AesCipher; an
        // exception there is only printed.
        AesCipher aesCipher = null;
        String baseUrl = "";
        String part2 = "";
        String part1 = "";
        String part3 = "";
        try {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            baseUrl = aesCipher.decrypt("");
            part1 = aesCipher.decrypt("");
            part2 = aesCipher.decrypt("");
            part3 = aesCipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CipherHelper cipherHelper = new CipherHelper(aesCipher);
        final String sessionKey = AppUtils.getSessionKey(context);
        ClientInfo clientInfo = new ClientInfo(preferencesStore);
        ArrayList<RatingItem> foodsRate = new ArrayList<>();
        RatingItem deliveryRate = new RatingItem();
        // Items with a non-zero food id are food ratings. Any other item becomes the delivery
        // rating, and if there are several, the last one wins. If there are none, a fresh
        // RatingItem is sent.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getFoodId() != 0)
                foodsRate.add(comments.get(i));
            else
                deliveryRate = comments.get(i);

        }
        RatingRequest sendOrderRequest = new RatingRequest();
        sendOrderRequest.setLr(clientInfo);
        sendOrderRequest.setRateDeliveryMan(deliveryRate);
        sendOrderRequest.setRateFoods(foodsRate);
        String decryptRequest = AppUtils.createGson().toJson(sendOrderRequest);

        // The request JSON is encrypted with the session-derived key and Base64 encoded without
        // line breaks. The key is then derived again and the session key itself is encrypted as a
        // token, so the order of these four calls decides which key each value uses.
        cipherHelper.deriveKey(sessionKey);
        String encryptRequest = android.util.Base64.encodeToString(cipherHelper.encrypt(decryptRequest), android.util.Base64.NO_WRAP);
        cipherHelper.deriveKey("");
        String encryptToken = android.util.Base64.encodeToString(cipherHelper.encrypt(sessionKey), android.util.Base64.NO_WRAP);

        // The list carries the encrypted payload at index 0 and the token at index 1.
        ArrayList<String> data = new ArrayList<>();
        data.add(encryptRequest);
        data.add(encryptToken);


        // the endpoint path is put together from the decrypted parts
        ApiClient apiClient = new ApiClient(baseUrl);
        // The callback gets the same helper and session key because the reply is decrypted with
        // them, and the same list so that a retry can resend it.
        apiClient.getApi().post(part2 + part3 + part1, data).enqueue(new CommentCallback(this, context, cipherHelper, sessionKey, comments));

    }

    /**
     * Fetches the items of an order that can be rated, sending only the client info and the order
     * id, with the same encryption steps as sendComments.
     */
    final void sendRating(final Context context, final int orderId) {

        preferencesStore = AppUtils.getSettingsOrDefault(context, preferencesStore);
        AppUtils.showLoading(context, loadingFrame, loadingBar);


        AesCipher aesCipher = null;
        String baseUrl = "";
        String part2 = "";
        String part1 = "";
        String part3 = "";
        try {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            baseUrl = aesCipher.decrypt("");
            part1 = aesCipher.decrypt("");
            part2 = aesCipher.decrypt("");
            part3 = aesCipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CipherHelper cipherHelper = new CipherHelper(aesCipher);
        final String sessionKey = AppUtils.getSessionKey(context);

        ClientInfo clientInfo = new ClientInfo(preferencesStore);
        OrderRequest orderData = new OrderRequest();
        orderData.setLr(clientInfo);
        orderData.setOrderId(orderId);
        String decryptRequest = AppUtils.createGson().toJson(orderData);

        cipherHelper.deriveKey(sessionKey);
        String encryptRequest = android.util.Base64.encodeToString(cipherHelper.encrypt(decryptRequest), android.util.Base64.NO_WRAP);
        cipherHelper.deriveKey("");
        String encryptToken = android.util.Base64.encodeToString(cipherHelper.encrypt(sessionKey), android.util.Base64.NO_WRAP);

        ArrayList<String> data = new ArrayList<>();
        data.add(encryptRequest);
        data.add(encryptToken);


        // the endpoint path is put together from the decrypted parts
        ApiClient apiClient = new ApiClient(baseUrl);
        apiClient.getApi().post(part2 + part3 + part1, data).enqueue(new RatingCallback(this, context, cipherHelper, sessionKey, orderId));

    }

    private void init() {
        setupToolbar(getString(R.string.your_comment_on_order), 0);
        comments = new ArrayList<>();
        expandableList = findViewById(R.id.roa_recycle_view_expandable);
        toolbarLayout = findViewById(R.id.action_bar_all_status_app);
        loadingFrame = findViewById(R.id.frame_progress);
        loadingBar = findViewById(R.id.progress);


        toolbarLayout.setVisibility(View.GONE);
        expandableList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // RatingCallback later refills this list and calls notifyDataSetChanged on this adapter.
        expandableList.setAdapter(new ExpandableAdapter(this, comments));
        sendCommentButton = findViewById(R.id.roa_btn_send_comment);
        sendCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComments(v.getContext(), comments);
            }
        });

        // comments was just created empty, so unless the adapter has added to it, the items are
        // fetched now and the loading view stays up until RatingCallback hides it.
        if (AppUtils.isNotEmpty(comments)) {
            AppUtils.hideViews(this, loadingFrame, loadingBar);
        } else {
            sendRating(RateOrderActivity.this, orderId);

        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_order);
        if (getIntent().getExtras() != null) {
            Bundle mBundle = getIntent().getExtras();
            // orderId stays 0 when the intent has no extras; init passes it on to sendRating.
            orderId = mBundle.getInt("", 0);
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar is hidden now and again from a posted Runnable. The Runnable runs after the
        // messages already queued on the UI thread, so a show issued in between is undone.
        toolbarLayout.setVisibility(View.GONE);
        toolbarLayout.post(new Runnable() {
            @Override
            public void run() {
                toolbarLayout.setVisibility(View.GONE);
            }
        });
    }
}
