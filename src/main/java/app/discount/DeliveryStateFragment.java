/*
 * Shows the signed-in user's order history as a paged, pull-to-refresh list and acts on taps on
 * its entries. onViewCreated binds the views and builds the list. The pull view's callbacks and
 * the first load then call loadOrders, which sends an encrypted request for the offset held in
 * page. OrderListCallback handles the reply: it appends to orders, advances page and updates
 * loading and hasMore. Item and action taps call sendOrderRequest, whose OrderActionCallback
 * either refills the cart through addItemsToCart (type 1) or opens the order details (type 2); the
 * fields are public or package-visible so these callbacks can read and change the fragment's
 * state.
 */
package app.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import app.network.ApiClient;
import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.Order;
import app.model.OrderDetails;
import app.model.OrderDetailsRequest;
import app.model.PagedRequest;
import app.ui.adapter.HistoryAdapter;

import ir.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import ir.evlerix.imi24.app.activity.MainActivity;
import ir.evlerix.imi24.app.activity.StepperOrderActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.imi24.app.utils.UiHelper;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class DeliveryStateFragment extends BaseFragment implements HistoryAdapter.HistoryActionListener {

    /**
     * Backing list handed to the HistoryAdapter in setupList, and OrderListCallback appends each
     * fetched page to it, so it must exist before setupList runs, which bindViews ensures.
     */
    public ArrayList<Order> orders;
    /**
     * Set to false by OrderListCallback when a page comes back empty; hasLoadedAllItems reports
     * its negation and a refresh sets it back to true.
     */
    public boolean hasMore = true;
    /**
     * Overlay shown while a sendOrderRequest call is in flight and hidden by OrderActionCallback
     * on both response and failure.
     */
    public View progressFrame;
    /**
     * Raised just before the list request is enqueued and lowered by OrderListCallback; the pull
     * view reads it through isLoading.
     */
    public boolean loading = false;
    public PreferencesStore settings;
    public PullToLoadView pullToLoadView;
    public Imi24ProgressPullLoad progressView;
    public View mainView;
    /**
     * Offset sent with the next list request: it starts at 0, returns to 0 on refresh and grows by
     * one after each non-empty page. For example, once pages 0 and 1 have arrived, the next
     * request asks for offset 2.
     */
    public int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_delivery_state, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first, because setupList uses pullToLoadView and the orders list that
        // it prepares.
        bindViews(view);

        setupList(getContext(), view);
    }

    private void bindViews(View view) {
        settings = AppUtils.getSettingsOrDefault(getContext(), settings);

        // An orders list the fragment already holds is kept, so a recreated view rebinds to the
        // same entries; only a fresh fragment gets an empty one.
        if (orders == null) {
            orders = new ArrayList<>();
        }

        pullToLoadView = view.findViewById(R.id.pullToLoadView);
        progressView = view.findViewById(R.id.lec_all);
        mainView = view.findViewById(R.id.ha_view_main);

        progressFrame = view.findViewById(R.id.frame_progress);
        // The overlay starts hidden and is shown only while an order details request runs.
        AppUtils.hideView(progressFrame);

        progressView.initViews();
        progressView.setImi24OtherView(pullToLoadView);
    }

    private void setupList(Context context, View view) {

        // Load-more starts enabled because hasMore defaults to true; later changes reach the pull
        // view through hasLoadedAllItems.
        pullToLoadView.isLoadMoreEnabled(hasMore);

        final ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();
        final HistoryAdapter adapter = new HistoryAdapter(context, orders, this);
        recyclerView.setAdapter(adapter);
        // Placeholder row layout that the shimmer adapter shows until the first page arrives.
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_orders);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // A refresh starts over. It restores hasMore, swaps in the shimmer placeholder,
                // empties the adapter and resets page to 0 before requesting the first page again.
                if (AppUtils.isNetworkConnected(context)) {
                    hasMore = true;

                    pullToLoadView.getRecyclerView().showShimmerAdapter();
                    ((HistoryAdapter)pullToLoadView.getRecyclerView().getActualAdapter()).clear();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

                    page = 0;
                    loadOrders(context);
                } else {
                    // When offline, the error view's button restarts loading through initLoad, and
                    // a snackbar repeats the message.
                    showConnectionError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbarView(view, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);
                    // No request will complete the pull indicator on this path, so it is ended by
                    // hand after 300 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 300);
                }
            }

            @Override
            public boolean hasLoadedAllItems() {
                return !hasMore;
            }

            @Override
            public void onLoadMore() {
                // Requests the page at the current offset; only OrderListCallback advances page,
                // and only after a non-empty reply.
                loadOrders(context);
            }
        });

        // The first load starts only when online and no orders are held yet, so an existing list
        // is not fetched again when the view is recreated.
        if (AppUtils.isNetworkConnected(context)) {

            if (orders == null) {
                orders = new ArrayList<>();
            }
            if (orders.size() == 0) {
                pullToLoadView.initLoad();
            }
        }else {
            showConnectionError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullToLoadView.initLoad();
                }
            });
        }
    }

    /**
     * Sends the list request for the current page, or shows the login prompt when the user is not
     * signed in. The prompt's button opens the login screen with request code 1007, which
     * onActivityResult handles.
     */
    final void loadOrders(final Context context) {

        if (AppUtils.isLoggedIn(AppUtils.getSettingsOrDefault(context, settings))) {
            // Switches from the status view back to the list before the request goes out.
            hideProgress();

            settings = AppUtils.getSettingsOrDefault(context, settings);

            AesCipher cipher = null;
            String ipFromRes = "";
            String url = "";
            String apiFromRes = "";
            String bcFromRes = "";

            // The server address and the three path parts are decrypted here; if this throws, the
            // stack trace is printed and the strings keep their initial values.
            try {
                cipher = new AesCipher();
                cipher.setPassword("");
                url = cipher.decrypt("");
                bcFromRes = cipher.decrypt("");
                ipFromRes = cipher.decrypt("");
                apiFromRes = cipher.decrypt("");


            } catch (Exception e) {
                e.printStackTrace();
            }

            CipherHelper cipherHelper = new CipherHelper(cipher);
            String sessionKey = AppUtils.getSessionKey(context);

            ClientInfo clientInfo = new ClientInfo(settings);

            // The request carries client info built from settings, plus the current page as its
            // offset.
            PagedRequest request = new PagedRequest();
            request.setLocation(clientInfo);
            request.setOffset(page);


            String json = AppUtils.createGson().toJson(request);

            // the body is encrypted with the session key, the session key with the default key
            String encrypted;
            cipherHelper.setKey(sessionKey);
            encrypted = Base64.encodeToString(cipherHelper.encrypt(json), Base64.NO_WRAP);

            cipherHelper.setKey("");
            String key = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
            // The body is sent as a two-element list: the encrypted JSON first, then the encrypted
            // session key.
            ArrayList<String> list = new ArrayList<>();
            list.add(encrypted);
            list.add(key);
            // The call path joins ipFromRes, apiFromRes and bcFromRes in that order.
            retrofit2.Call<String> call = new ApiClient(url).getService().sendRequest(ipFromRes + apiFromRes + bcFromRes, list);
            // loading is raised only once the call is built. OrderListCallback lowers it on
            // response and on failure, but only while the list view is still attached.
            loading = true;
            // The callback receives the session key so it can decrypt the reply with the same key
            // that encrypted the body.
            call.enqueue(new OrderListCallback(this, cipherHelper, sessionKey, context));
        } else {
            showLoginPrompt(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginOrRegisterActivity.class);
                    intent.putExtra("", true);
                    startActivityForResult(intent, 1007);
                }
            });
        }
    }

    private void hideProgress() {
        // Clears the status background and returns to the list through showOtherView.
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    private void showLoginPrompt(View.OnClickListener listener) {
        // Replaces the list with a login-required message, with the given listener wired to its
        // button.
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.need_login_or_register));
        progressView.setImi24Text(getString(R.string.not_permission, getString(R.string.my_order)));
        progressView.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressView.setAnimImi24LottieAnimationView("first_data/f7");
        progressView.getImi24Button().setText(getString(R.string.register_or_login));
        progressView.setButtonOnClick(listener);
        progressView.getImi24Button().setBackgroundResource(R.drawable.bg_error_btn_red);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.showProgressView();
    }

    final void showEmptyState() {
        // Called by OrderListCallback when the very first page is empty; its button sends the user
        // to the home screen through handleAction.
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.have_not_eny_order_title));
        progressView.setImi24Text(getString(R.string.have_not_eny_order_text));
        progressView.setButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(getContext(), null, AppUtils.ActionType.Home, null, getActivity());
            }
        });
        UiHelper.applyFoodsLabel(getContext(), this);
        progressView.getImi24Button().setBackgroundResource(R.drawable.bg_error_btn_red);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.showProgressView();
    }

    private void showConnectionError(View.OnClickListener listener) {
        // Connection error view; callers pass a listener that restarts loading through initLoad.
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.setAnimImi24LottieAnimationView("first_data/f2");
        progressView.setButtonOnClick(listener);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.showProgressView();
    }

    @Override
    public void onActionClick(final Order order, View view) {
        // parseBoolean returns true only for the text true, in any case, so a missing value falls
        // back to the default true and any other stored text disables the stepper screen.
        Boolean isShowStepperOrder =  Boolean.parseBoolean(settings.getPref(PreferencesStore.PrefScope.SETTING, "", "true"));
        if (order.getTypeCancelOrderId() == 0) {
            if (order.getOrderState().equals(AppUtils.OrderStatus.ACCEPTED.name()) || order.getOrderState().equals(AppUtils.OrderStatus.EDITED.name())) {
                if (isShowStepperOrder) {
                    settings = AppUtils.getSettingsOrDefault(view.getContext(), settings);
                    final Intent intent = new Intent(view.getContext(), StepperOrderActivity.class);
                    intent.putExtra("", order.getOrderId());
                    startActivity(intent);
                }
            } else if (order.getOrderState().equals(AppUtils.OrderStatus.DELIVERED.name()) || order.getOrderState().equals(AppUtils.OrderStatus.SETTLED.name())) {
                if (getActivity() != null) {
                    AppUtils.showCartAnimation(getActivity(), view, 0.8f, 1000, 800,
                            new AppUtils.ActivityCallback() {
                                @Override
                                public void onStart(Context context) {
                                    // The reorder request starts together with the animation;
                                    // onEnd does nothing.
                                    sendOrderRequest(context, order, 1);
                                }

                                @Override
                                public void onEnd(Context context) {

                                }
                            });
                }
            } else if (order.getOrderState().equals(AppUtils.OrderStatus.FAILED.name())) {
                sendOrderRequest(view.getContext(), order, 2);
            } else if (order.getOrderState().equals(AppUtils.OrderStatus.SENDING.name())) {
                if (isShowStepperOrder) {
                    settings = AppUtils.getSettingsOrDefault(view.getContext(), settings);
                    final Intent intent = new Intent(view.getContext(), StepperOrderActivity.class);
                    intent.putExtra("", order.getOrderId());
                    startActivity(intent);
                }
            }
            else {
                AppUtils.showErrorToast(view.getContext());
            }
        }
    }

    @Override
    public void onItemClick(Order order, View view) {
        // A plain tap opens the order details (type 2) whatever the order's state, canceled orders
        // included.
        sendOrderRequest(view.getContext(), order, 2);
    }

    /**
     * Replaces the current branch's cart with the given order lines, and a null list leaves the
     * cart untouched. The branch's rows are deleted and the loaded foods' counts zeroed. Then each
     * line is inserted, and each inserted line is reported to the food screen listener so its
     * counters match. Finally the cart badge is refreshed and the database closed.
     */
    final void addItemsToCart(Context context, ArrayList<OrderDetails> items) {

        if (items != null) {

            CartDatabaseHelper cartDatabaseHelper = new CartDatabaseHelper(context);
            cartDatabaseHelper.openWritableDatabase();
            cartDatabaseHelper.deleteByBranchId(AppUtils.getBranchId(AppUtils.getSettingsOrDefault(context, settings)));

            // reset the local counts of all loaded foods
            if (FoodFragment.listener != null && AppUtils.isNotEmpty(MainActivity.foodItems) && MainActivity.foodItems.get(0).getFoods() != null && AppUtils.isNotEmpty(MainActivity.foodItems.get(0).getFoods().getItems())) {
                for (int k = 0; k < MainActivity.foodItems.size(); k++) {
                    if (MainActivity.foodItems.get(k).getFoods() != null)
                        for (int m = 0; m < MainActivity.foodItems.get(k).getFoods().getItems().size(); m++) {
                            MainActivity.foodItems.get(k).getFoods().getItems().get(m).setLocalCount(0);
                        }
                }
            }

            for (int i = 0; i < items.size(); i++) {
                // Only lines that were inserted update the food screen, and the branch id is read
                // again for each line.
                if (cartDatabaseHelper.insertItemForBranch(items.get(i), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(context, settings)))){
                    if (FoodFragment.listener != null && AppUtils.isNotEmpty(MainActivity.foodItems) && MainActivity.foodItems.get(0).getFoods() != null && AppUtils.isNotEmpty(MainActivity.foodItems.get(0).getFoods().getItems()))
                        FoodFragment.listener.onCountChanged(items.get(i).getCategoryId(), items.get(i).getFoodId(), items.get(i).getCount());
                }

            }
            MainActivity.updateCartBadge(cartDatabaseHelper, settings);
            cartDatabaseHelper.close();
        }
    }


    /**
     * Requests the details of one order and lets OrderActionCallback act on them by type: 1
     * refills the cart and 2 opens the order information screen. The request is built like the one
     * in loadOrders but carries the order id instead of a page offset, and it shows progressFrame
     * instead of raising loading.
     */
    final void sendOrderRequest(final Context context, final Order order, int type) {

        settings = AppUtils.getSettingsOrDefault(context, settings);


        AesCipher cipher = null;
        String ipFromRes = "";
        String url = "";
        String apiFromRes = "";
        String bcFromRes = "";

        try {
            cipher = new AesCipher();
            cipher.setPassword("");
            url = cipher.decrypt("");
            bcFromRes = cipher.decrypt("");
            ipFromRes = cipher.decrypt("");
            apiFromRes = cipher.decrypt("");

        } catch (Exception e) {
            e.printStackTrace();
        }

        CipherHelper cipherHelper = new CipherHelper(cipher);
        String sessionKey = AppUtils.getSessionKey(context);

        ClientInfo clientInfo = new ClientInfo(settings);

        OrderDetailsRequest request = new OrderDetailsRequest();
        request.setLocationRequest(clientInfo);
        request.setOrderId(order.getOrderId());

        String json = AppUtils.createGson().toJson(request);

        // the body is encrypted with the session key, the session key with the default key
        String encrypted;
        cipherHelper.setKey(sessionKey);
        encrypted = Base64.encodeToString(cipherHelper.encrypt(json), Base64.NO_WRAP);

        cipherHelper.setKey("");
        String key = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
        ArrayList<String> list = new ArrayList<>();
        list.add(encrypted);
        list.add(key);
        retrofit2.Call<String> call = new ApiClient(url).getService().sendRequest(ipFromRes + apiFromRes + bcFromRes, list);
        // The overlay is shown only once the call is ready, and OrderActionCallback hides it
        // again.
        AppUtils.showView(progressFrame);
        call.enqueue(new OrderActionCallback(this, cipherHelper, sessionKey, context, type, order));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1007 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (getContext() != null) {
                    if (!AppUtils.isNetworkConnected(getContext())) {

                        showConnectionError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pullToLoadView.initLoad();
                            }
                        });

                    } else if (!AppUtils.isNotEmpty(orders)) {
                        pullToLoadView.initLoad();
                    }
                }

            }
        }
    }
}
