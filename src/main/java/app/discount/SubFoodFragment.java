/*
 * Shows one tab of a paged food list, for a single category or, when categoryId is 0, for all
 * foods, with pull-to-refresh and load-more. loadPage builds an encrypted request.
 * FoodPageCallback fills foodItems, the one list shared by the adapter and the
 * MainActivity.foodItems cache. The plus and minus handlers change each food's local count, write
 * it to the cart database, refresh the cart badge and report to the FoodCountListener. That
 * listener must be set through setFoodCounter before any count changes. Results from the detail
 * screen replace the edited food in the list.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import app.network.ApiClient;
import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.CategoryRequest;
import app.model.FoodCountListener;
import app.model.ClientInfo;
import app.model.Food;
import app.ui.adapter.FoodItemAdapter;

import ir.evlerix.imi24.app.activity.FoodInfoActivity;
import ir.evlerix.imi24.app.activity.MainActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import ir.evlerix.rest.zoodpaz.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SubFoodFragment extends BaseFragment implements FoodItemAdapter.FoodItemListener {
    public PullToLoadView pullToLoadView;
    public Imi24ProgressPullLoad progressView;
    public View progressFrame, mainView;

    /**
     * The same list object is given to the adapter and may be the cached list from MainActivity,
     * so changes made in place show up after notifyDataSetChanged.
     */
    public ArrayList<Food> foodItems;
    /**
     * hasMore answers hasLoadedAllItems and loading answers isLoading for the pull-to-load widget;
     * FoodPageCallback updates both.
     */
    public boolean hasMore = true, loading = false;
    /**
     * currentPage is the last page loaded; 0 means none yet, so the next request asks for page 1.
     */
    int tabIndex, currentPage;
    private FoodCountListener foodCounter;
    private int itemMargin = 0;

    /**
     * Opened before and closed after each count change, not held open.
     */
    private CartDatabaseHelper foodDb;
    /**
     * A value of 0 switches syncItemCount to all-foods mode.
     */
    int categoryId = 0;


    public SubFoodFragment() {
        // Required empty public constructor
    }


    private void syncItemCount(int position) {
        // In all-foods mode the list mixes categories, so the listener also needs each item's
        // category id; in category mode the food id and count are enough.
        if (categoryId == 0)
            foodCounter.onCountChangedInAllFoods(foodItems.get(position).getCategoryId(), foodItems.get(position).getFoodId(), foodItems.get(position).getLocalCount());
        else
            foodCounter.onCountChangedInCategory(foodItems.get(position).getFoodId(), foodItems.get(position).getLocalCount());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("");
            categoryId = getArguments().getInt("");
            currentPage = getArguments().getInt("", 0);
        }
        // The cached list is reused only when it is non-empty, and setupPullLoad skips the initial
        // load when foodItems already has items, so a rebuilt tab does not fetch again.
        if (AppUtils.isNotEmpty(MainActivity.foodItems) && MainActivity.foodItems.get(tabIndex) != null && MainActivity.foodItems.get(tabIndex).getFoods() != null && AppUtils.isNotEmpty(MainActivity.foodItems.get(tabIndex).getFoods().getItems()))
            foodItems = MainActivity.foodItems.get(tabIndex).getFoods().getItems();
        else
            foodItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sub_food, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupPullLoad(getContext(), view);
    }

    private void bindViews(View view) {
        pullToLoadView = view.findViewById(R.id.pullToLoadView);
        progressView = view.findViewById(R.id.lec_all);
        progressFrame = view.findViewById(R.id.frame_progress);
        mainView = view.findViewById(R.id.ha_view_main);
        AppUtils.hideView(progressFrame);

        progressView.initViews();
        // Links the list as the view that showOtherView brings back after an error state.
        progressView.setImi24OtherView(pullToLoadView);
        foodDb = new CartDatabaseHelper(getContext());
        itemMargin = (int) getResources().getDimension(R.dimen.food_item_mines_plus_margin);
    }

    private void setupPullLoad(final Context context, View view) {
        // Load-more is enabled from hasMore as it stands at setup time.
        pullToLoadView.isLoadMoreEnabled(hasMore);

        if (foodItems == null)
            foodItems = new ArrayList<>();
        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();
        // The adapter gets the shared list, so later additions by FoodPageCallback need only a
        // notify.
        FoodItemAdapter adapter = new FoodItemAdapter(context, foodItems, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_food);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // A refresh works only when online: it sets hasMore again, shows the shimmer,
                // clears the adapter and resets currentPage so that loadPage asks for page 1.
                if (AppUtils.isNetworkConnected(context)) {
                    hasMore = true;
                    pullToLoadView.getRecyclerView().showShimmerAdapter();
                    ((FoodItemAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    currentPage = 0;
                    loadPage(context);
                } else {
                    // When offline, the error state's button restarts the initial load, and the
                    // refresh indicator is ended after 300 ms.
                    showErrorState(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbarView(view, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);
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
                // Each load-more asks for currentPage plus one, and isLoading keeps calls from
                // overlapping.
                loadPage(context);
            }
        });

        if (AppUtils.isNetworkConnected(context)) {
            // When online, the first load runs only if no cached items were restored.
            if (foodItems.size() == 0)
                pullToLoadView.initLoad();
        } else {
            showErrorState(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pullToLoadView.initLoad();
                }
            });
        }
    }

    final void loadPage(final Context context) {
        // Brings the list view back from any error state before the request starts.
        resetLoadingState();
        loader = AppUtils.getSettingsOrDefault(context, loader);
        String base = "", path = "", prefix = "", document = "";
        //задаем текущую страницу
        final int page = currentPage + 1;

        //расшифровываем настройки
        AesCipher mCryptor = null;
        // Any exception while preparing the cipher or the settings is printed, and the method goes
        // on with whatever was set.
        try {
            mCryptor = new AesCipher();
            mCryptor.setPassword("");
            base = mCryptor.decrypt("");
            path = mCryptor.decrypt("");
            prefix = mCryptor.decrypt("");
            document = mCryptor.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One helper wraps the AesCipher and is passed to the callback, which uses it again to
        // decrypt the reply.
        CipherHelper cipherHelper = new CipherHelper(mCryptor);

        //получаем сохраненный серверный ключ
        final String serverKey = AppUtils.getSessionKey(context);

        ClientInfo clientInfo = new ClientInfo(loader);
        // сформируем зензитивный JSON
        CategoryRequest categoryRequest = new CategoryRequest();
        categoryRequest.setCategoryId(categoryId);
        categoryRequest.setLocationRequest(clientInfo);
        // The request JSON carries the category id and client info built from the current
        // settings.
        String toEncrypt = AppUtils.createGson().toJson(categoryRequest);

        cipherHelper.setKey(serverKey);
        // The body is encrypted with the session key and Base64-encoded with NO_WRAP, so it stays
        // one line with no line breaks.
        String inCipher = Base64.encodeToString(cipherHelper.encrypt(toEncrypt), Base64.NO_WRAP);

        cipherHelper.setKey("");
        // The helper's key is changed before the session key itself is encrypted, so the server
        // gets both the ciphertext and the key it was made with.
        String cryptedServerKey = Base64.encodeToString(cipherHelper.encrypt(serverKey), Base64.NO_WRAP);

        /** Инициализируем ServiceInterface  */
        ArrayList<String> params = new ArrayList<>();
        params.add(inCipher);
        params.add(cryptedServerKey);
        // Set just before enqueue so that isLoading blocks duplicate load-more calls until the
        // callback clears it.
        loading = true;
        // For example, with currentPage 2 the URL ends in "?page=3".
        new ApiClient(base).getService().post(prefix + document + path + "?page=" + page, params).enqueue(new FoodPageCallback(this, cipherHelper, serverKey, context));
    }

    private void resetLoadingState() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    /**
     * Hides the shimmer and sets the progress view's button to go to the home screen.
     */
    final void showEmptyState() {

        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(getContext(), null, AppUtils.ActionType.Home, null, getActivity());
            }
        });

    }

    /**
     * Hides the shimmer, fills the progress view with the connection error text and animation,
     * gives its button the caller's listener, and shows it over a no-connection background.
     */
    private void showErrorState(View.OnClickListener listener) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.setAnimImi24LottieAnimationView("first_data/f8");
        progressView.setButtonOnClick(listener);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.showProgressView();
    }

    @Override
    public void onShowCounter(View mainContainer, final TextView counter, final ImageView plus, final ImageView minus, final View icon, final int position, final View target_view) {
        // Showing the counter counts as a first plus click.
        onPlusClick(mainContainer, counter, plus, minus, icon, position, target_view);
    }

    @Override
    public void onImageClick(ImageView imageView, final int position, Food food) {
        Intent intent = new Intent(getContext(), FoodInfoActivity.class);
        intent.putExtra("", (Serializable) foodItems.get(position));
        intent.putExtra("", position);
        intent.putExtra("", food.getFoodId());
        // Request code 1001 is matched in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onPlusClick(final View mainContainer, final TextView counter, final ImageView plus, final ImageView minus, final View icon, final int position, View target_image) {
        if (getActivity() != null) {
            // The count changes when the cart animation starts, not when it ends.
            AppUtils.showCartAnimation(getActivity(), target_image, 0.3f, 1000, 200, new AppUtils.ActivityCallback() {
                @Override
                public void onStart(Context context) {
                    int value = foodItems.get(position).getLocalCount() + 1;
                    foodItems.get(position).setLocalCount(value);
                    foodDb.openWritableDatabase();
                    // A count of 1 means the food has just entered the cart, so its row is
                    // inserted and the minus button, counter and icon are shown; higher counts
                    // only update the row.
                    if (value == 1) {
                        mainContainer.animate().alpha(0.1f).setDuration(500);
                        foodDb.insertItem(foodItems.get(position), Integer.valueOf(AppUtils.getBranchId(loader)));
                        minus.setVisibility(View.VISIBLE);
                        counter.setVisibility(View.VISIBLE);
                        icon.setVisibility(View.VISIBLE);
                    } else
                        foodDb.updateItem(foodItems.get(position), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(context, loader)));
                    // For example, a second click shows "+2".
                    counter.setText("+" + String.valueOf(value));

                    // The badge is refreshed from foodDb before it is closed.
                    MainActivity.updateCartBadge(foodDb, loader);

                    foodDb.close();
                    // The listener is told only after the database write.
                    syncItemCount(position);

                }

                @Override
                public void onEnd(Context context) {

                }
            });
        }


    }

    public ArrayList<Food> getFoodItems() {
        return foodItems;
    }

    @Override
    public void onMinusClick(View mainContainer, final TextView counter, final View icon, View plus, final int position) {

        int value = foodItems.get(position).getLocalCount();
        // A count of 0 cannot go lower, so nothing changes.
        if (value == 0)
            return;
        value--;
        foodItems.get(position).setLocalCount(value);
        foodDb.openWritableDatabase();
        // Dropping to 0 deletes the row and hides the counter and icon, leaving only the plus
        // button.
        if (value == 0) {
            mainContainer.animate().alpha(0f).setDuration(500);
            foodDb.deleteItem(foodItems.get(position), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(counter.getContext(), loader)));
            plus.setVisibility(View.VISIBLE);
            counter.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        } else
            foodDb.updateItem(foodItems.get(position), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(counter.getContext(), loader)));
        counter.setText("+" + String.valueOf(value));

        MainActivity.updateCartBadge(foodDb, loader);

        foodDb.close();
        syncItemCount(position);
    }

    public void refreshAdapter() {
        // The view may not exist yet, so this is a no-op before onViewCreated.
        if (pullToLoadView != null)
            pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Food food = (Food) bundle.getSerializable("");
                if (food != null) {
                    int position = bundle.getInt("");
                    // With position -1 the list is searched by food id; if several items match,
                    // the last one wins.
                    if (position == -1 && AppUtils.isNotEmpty(foodItems)) {
                        for (int i = 0; i < foodItems.size(); i++) {
                            if (foodItems.get(i).getFoodId() == food.getFoodId())
                                position = i;
                        }
                    }
                    // The returned food replaces the list entry, but the listener is notified even
                    // when no position is found.
                    if (position != -1)
                        foodItems.set(position, food);
                    foodCounter.onCountChanged(food.getCategoryId(), food.getFoodId(), food.getLocalCount());
                }
            }
        }
    }

    /**
     * Must be called before any count change or detail result, because those paths call
     * foodCounter directly.
     */
    public void setFoodCounter(FoodCountListener foodCounter) {
        this.foodCounter = foodCounter;
    }
}
