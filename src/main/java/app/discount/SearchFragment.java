/*
 * Runs the search screen: a query box, three mutually exclusive sort toggles (speed, price, rate),
 * a discount-only switch and a paged list of foods that can be added to the cart. A search (Enter
 * key, search button, discount switch or sort tap) goes through performSearch, which resets paging
 * and starts the pull-to-load view. Its refresh and load-more callbacks call loadFoods, which
 * builds an encrypted filter request for page currentPage + 1 and hands the reply to
 * SearchResultCallback. That callback appends results and writes back into the shared fields
 * foods, currentPage, hasNextPage and isLoading. onViewCreated must bind views before it attaches
 * listeners, because every listener uses the bound fields.
 */
package app.discount;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.srx.widget.PullToLoadView;
import com.srx.widget.PullCallback;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.FilterRequest;
import app.model.Food;
import app.network.ApiClient;
import app.ui.adapter.FoodItemAdapter;

import ir.evlerix.imi24.app.activity.FoodInfoActivity;
import ir.evlerix.imi24.app.activity.MainActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import ir.evlerix.rest.zoodpaz.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFragment extends BaseFragment {

    /**
     * Static marker shared across instances: set to a fresh anonymous instance at the end of
     * setupRecyclerView and set back to null in onDestroy, so it is non-null only while a search
     * fragment has set up its list.
     */
    public static SearchTag searchTag;

    /**
     * Paging flag: reset to true on refresh and on each new search, and cleared by
     * SearchResultCallback when a page comes back with zero items; the pull callback reports "all
     * loaded" as its negation.
     */
    public boolean hasNextPage = true;
    /**
     * Backing list that adapter positions index into; SearchResultCallback appends each page here
     * and to the adapter, so both must receive the same items in the same order for position-based
     * lookups to hit the right food.
     */
    ArrayList<Food> foods;
    private MaterialEditText searchEditText;
    private AppCompatImageView searchButton;
    TextView noResultText;

    /**
     * True from just before a request is enqueued until SearchResultCallback handles its response
     * or failure; the pull-to-load view reads it through the callback's isLoading() to avoid
     * firing a second load-more.
     */
    public boolean isLoading = false;

    private View sortSpeedButton;
    private View sortPriceButton;
    private View sortRateButton;

    private AppCompatImageView rateSortIcon;
    private AppCompatImageView priceSortIcon;
    private AppCompatImageView speedSortIcon;

    private TextView speedText;
    private TextView priceText;
    private TextView rateText;

    private LinearLayout discountLayout;
    private SwitchCompat discountSwitch;

    /**
     * Null until updateDiscountFlag first runs; performSearch refreshes it before each search, and
     * loadFoods copies it into the request.
     */
    private Boolean justWithDiscount;

    private CartDatabaseHelper cartDatabase;

    /**
     * Only ever reset to false here (in onResume when there are no foods).
     */
    public boolean needsRefresh = false;
    /**
     * Zero means nothing loaded yet; loadFoods asks for currentPage + 1, and the result callback
     * overwrites it with the page number the server reports.
     */
    public int currentPage = 0;
    private int itemMargin = 0;
    /**
     * Half the sort icon's size: unselected labels are shifted left by this much to cover the
     * hidden icon's space, and the selected label slides back to 0. For example, a 24 px icon
     * gives an offset of 12, so idle labels sit at -12.
     */
    private int sortIconOffset = 0;

    /**
     * Holds only the most recently started background animation; each animate* call replaces it.
     */
    ObjectAnimator animator;

    /**
     * Each sort has an active flag and a descending flag; a tap cycles inactive → active →
     * active+descending → inactive, and selecting one sort clears the other two.
     */
    private Boolean rateSortActive = false;
    private Boolean speedSortActive = false;
    private Boolean priceSortActive = false;

    private Boolean rateSortDesc = false;
    private Boolean speedSortDesc = false;
    private Boolean priceSortDesc = false;

    public PullToLoadView pullToLoadView;
    public View mainView;
    public Imi24ProgressPullLoad progressView;
    public View progressFrame;

    /**
     * Empty marker type used only for the static searchTag instance.
     */
    interface SearchTag {
    }

    /**
     * Last submitted query, read by refresh and load-more so that later pages use the same text as
     * the first.
     */
    String query = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    /**
     * Looks up every view and prepares shared state; it must run before any setup* method because
     * they all use these fields.
     */
    private void bindViews(View view) {
        searchEditText = view.findViewById(R.id.sf_met_search);
        searchButton = view.findViewById(R.id.sf_btn_search);
        noResultText = view.findViewById(R.id.sf_tv_not_result_in_search);
        // The no-result label starts hidden and is shown only by SearchResultCallback when a
        // response leaves foods empty.
        noResultText.setVisibility(View.GONE);
        rateSortIcon = view.findViewById(R.id.sf_img_sort_with_rate);
        priceSortIcon = view.findViewById(R.id.sf_img_sort_with_price);
        speedSortIcon = view.findViewById(R.id.sf_img_sort_with_speed);

        discountLayout = view.findViewById(R.id.sf_ll_just_with_discount);
        discountSwitch = view.findViewById(R.id.sf_sc_just_with_discount);

        sortSpeedButton = view.findViewById(R.id.sf_btn_sort_with_speed);
        sortPriceButton = view.findViewById(R.id.sf_btn_sort_with_price);
        sortRateButton = view.findViewById(R.id.sf_btn_sort_with_rate);

        speedText = view.findViewById(R.id.sf_tv_sort_with_speed);
        priceText = view.findViewById(R.id.sf_tv_sort_with_price);
        rateText = view.findViewById(R.id.sf_tv_sort_with_rate);

        pullToLoadView = view.findViewById(R.id.pullToLoadView);

        mainView = view.findViewById(R.id.ha_view_main);

        progressView = view.findViewById(R.id.lec_all);
        // The progress view is linked to pullToLoadView so that showProgressView and showOtherView
        // can switch between the error page and the list.
        progressView.initViews();
        progressView.setImi24OtherView(pullToLoadView);

        progressFrame = view.findViewById(R.id.frame_progress);
        AppUtils.hideView(progressFrame);

        // Keeps an existing list when the view is recreated, so results survive a view rebuild;
        // setupRecyclerView needs foods to be non-null.
        if (foods == null)
            foods = new ArrayList<>();

        itemMargin = (int) getResources().getDimension(R.dimen.food_item_mines_plus_margin);
        sortIconOffset = ((int) getResources().getDimension(R.dimen.sf_img_sort_size)) / 2;

        // All labels start in the unselected position; updateSortUi below moves the active one
        // back if any sort flags survived from before.
        speedText.setTranslationX(-sortIconOffset);
        priceText.setTranslationX(-sortIconOffset);
        rateText.setTranslationX(-sortIconOffset);

        cartDatabase = new CartDatabaseHelper(getContext());

        // Re-applies any sort state kept in the fields, so a recreated view shows the same
        // selection the request logic will use.
        updateSortUi();
    }

    /**
     * Wires both ways of submitting a query (IME action and the search button) and a live length
     * hint on the text.
     */
    private void setupSearchListeners() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action, or a hardware Enter key-down;
                // returning true consumes the event so the IME does not act on it again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null &&
                                event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    // Stored in the field so that later refresh and load-more calls reuse the
                    // submitted text rather than whatever is typed afterwards.
                    query = searchEditText.getText().toString();

                    performSearch(v.getContext(), query);

                    AppUtils.hideKeyboardInView(v.getContext(), v);
                    return true;
                }
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query = searchEditText.getText().toString();

                performSearch(v.getContext(), query);

                AppUtils.hideKeyboardInView(v.getContext(), v);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Colours the text as an error below two characters, which matches the minimum
                // length performSearch requires before it searches.
                if (s.length() < 2) {
                    searchEditText.setTextColor(searchEditText.getContext().getResources().getColor(R.color.error));
                } else {
                    searchEditText.setTextColor(searchEditText.getContext().getResources().getColor(R.color.black));
                }
            }
        });
    }

    /**
     * Creates the adapter over foods with cart listeners, then installs the pull callback that
     * drives every network load.
     */
    private void setupRecyclerView(Context context, View view) {
        // Sets load-more from the current hasNextPage; after this, the pull callback's
        // hasLoadedAllItems keeps it up to date.
        pullToLoadView.isLoadMoreEnabled(hasNextPage);
        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();
        recyclerView.setAdapter(new FoodItemAdapter(
                context,
                foods,
                new FoodItemAdapter.FoodItemListener() {
                    @Override
                    public void onShowCounter(View holderView, TextView counterTextView, ImageView plusImageView, ImageView minusImageView, View counterView, int position, View v) {
                        onPlusClick(holderView, counterTextView, plusImageView, minusImageView, counterView, position, v);
                    }

                    @Override
                    public void onImageClick(ImageView imageView, int position, Food food) {
                        // Opens the detail screen with the food, its list position and id;
                        // onActivityResult handles request code 1001 when it returns.
                        Intent intent = new Intent(getContext(), FoodInfoActivity.class);
                        intent.putExtra("", (Serializable) foods.get(position));
                        intent.putExtra("", position);
                        intent.putExtra("", food.getFoodId());
                        startActivityForResult(intent, 1001);
                    }

                    @Override
                    public void onPlusClick(View holderView,
                                            TextView counterTextView,
                                            ImageView plusImageView,
                                            ImageView minusImageView,
                                            View counterView,
                                            int position,
                                            View v) {
                        //animation
                        AppUtils.showCartAnimation(getActivity(),
                                v, 0.3f,1000,200,
                                new AppUtils.ActivityCallback() {
                                    @Override
                                    public void onStart(Context context) {

                                        // Runs when the cart animation starts: the in-memory count
                                        // goes up first so the database write below stores the new
                                        // quantity.
                                        int count = foods.get(position).getLocalCount();
                                        count++;
                                        foods.get(position).setLocalCount(count);


                                        cartDatabase.openWritableDatabase();

                                        // A count of 1 means the food was not in the cart before,
                                        // so it is inserted and the counter controls are revealed;
                                        // higher counts only update the existing row.
                                        if (count == 1) //this is a new item
                                        {
                                            holderView.animate().alpha(0.1f).setDuration(500);
                                            cartDatabase.insertItem(foods.get(position), Integer.valueOf(AppUtils.getBranchId(loader)));

                                            minusImageView.setVisibility(View.VISIBLE);
                                            counterTextView.setVisibility(View.VISIBLE);
                                            counterView.setVisibility(View.VISIBLE);
                                        } else //update this item
                                        {
                                            cartDatabase.updateItem(foods.get(position), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(context, loader)));
                                        }

                                        // The counter shows the quantity with a leading plus, for
                                        // example "+3" after three taps.
                                        counterTextView.setText("+" + String.valueOf(count));

                                        // The badge is refreshed while the database is still open,
                                        // and the database is closed afterwards.
                                        MainActivity.updateCartBadge(cartDatabase, loader);
                                        cartDatabase.close();

                                        // Reports the new count to the app-wide listener so other
                                        // screens showing this food can stay in sync.
                                        reportFoodItem(position);
                                    }

                                    @Override
                                    public void onEnd(Context context) {

                                    }
                                });
                    }

                    @Override
                    public void onMinusClick(View holderView,
                                             TextView counterTextView,
                                             View minusImageView,
                                             View plusImageView,
                                             int position) {
                        // A count already at zero is ignored, so the quantity can never go
                        // negative.
                        int count = foods.get(position).getLocalCount();

                        if (count == 0) {
                            return;
                        }

                        count--;
                        foods.get(position).setLocalCount(count);


                        cartDatabase.openWritableDatabase();

                        // Reaching zero removes the row and hides the counter and minus controls;
                        // any other value only updates the stored quantity.
                        if (count == 0) //the item leaves the cart
                        {
                            holderView.animate().alpha(0f).setDuration(500);
                            cartDatabase.deleteItem(foods.get(position), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(counterTextView.getContext(), loader)));
                            plusImageView.setVisibility(View.VISIBLE);

                            counterTextView.setVisibility(View.GONE);
                            minusImageView.setVisibility(View.GONE);
                        } else //update this item
                        {
                            cartDatabase.updateItem(foods.get(position), AppUtils.getBranchId(AppUtils.getSettingsOrDefault(counterTextView.getContext(), loader)));
                        }

                        counterTextView.setText("+" + String.valueOf(count));

                        MainActivity.updateCartBadge(cartDatabase, loader);
                        cartDatabase.close();
                    }
                }));

        // Layout used for the shimmer placeholder rows while the first page loads.
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_food);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkConnected(context)) {
                    // A refresh restarts paging: it re-enables paging, shows the shimmer, empties
                    // the adapter and goes back to page 0 before loading page 1.
                    hasNextPage = true;

                    pullToLoadView.getRecyclerView().showShimmerAdapter();

                    ((FoodItemAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

                    currentPage = 0;

                    loadFoods(context, query);

                } else {
                    // Offline: shows the error page with a retry that restarts the initial load,
                    // plus a snackbar.
                    showConnectionError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pullToLoadView.initLoad();
                        }
                    });

                    AppUtils.showSnackbarView(view, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);

                    // Stops the refresh spinner after 300 ms, because no request was sent and no
                    // callback will complete it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 300);

                }
            }

            @Override
            public void onLoadMore() {
                // Next page uses the stored query and the currentPage left by the previous
                // response.
                loadFoods(context, query);
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return !hasNextPage;
            }
        });
        // Marks the screen as set up; onDestroy clears it again.
        searchTag = new SearchTag() {};
    }

    /**
     * Replaces the list with the error page; the click listener is used as the page's retry
     * action.
     */
    private void showConnectionError(View.OnClickListener clickListener) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.setAnimImi24LottieAnimationView("first_data/f8");
        progressView.setButtonOnClick(clickListener);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.showProgressView();
    }

    private void setupSortListeners() {
        // Tapping the row toggles the switch, which in turn fires the switch listener and re-runs
        // the search.
        discountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discountSwitch.isChecked()) {
                    discountSwitch.setChecked(false);
                } else {
                    discountSwitch.setChecked(true);
                }
            }
        });

        // Any change to the discount switch re-runs the search with the current text, and
        // performSearch reads the new switch state.
        discountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                performSearch(compoundButton.getContext(), searchEditText.getText().toString());
            }
        });

        // Speed sort cycle: on to descending to off; the branch is chosen from the two speed
        // flags, and a search runs after every tap.
        sortSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third tap: turns speed sorting off and returns every label to its idle size and
                // colour.
                if (speedSortActive && speedSortDesc) {
                    animateDeselectBackground(v.getContext(), v);

                    speedSortIcon.animate().scaleX(0).scaleY(0);

                    speedText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
                    priceText.animate().scaleX(1).scaleY(1);
                    rateText.animate().scaleX(1).scaleY(1);

                    speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
                    priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
                    rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items));

                    speedSortActive = false;
                    speedSortDesc = false;

                } else if (speedSortActive) {
                    // Second tap: switches to descending and flips the icon vertically with a
                    // negative Y scale.
                    speedSortDesc = true;
                    speedSortIcon.animate().scaleY(-1);

                } else {
                    // First tap: selects speed, fades out whichever other sort was highlighted,
                    // and clears all descending flags so the new sort starts in its default
                    // direction.
                    animateSelectedBackground(v.getContext(), v);
                    if (priceSortActive)
                        animateDeselectBackground(v.getContext(), sortPriceButton);
                    if (rateSortActive)
                        animateDeselectBackground(v.getContext(), sortRateButton);

                    speedSortActive = true;
                    priceSortActive = false;
                    rateSortActive = false;

                    speedText.animate().scaleX(1.1f).scaleY(1.1f).translationX(0);
                    priceText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
                    rateText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);

                    speedSortIcon.setImageResource(R.drawable.ic_sort_descending_24dp);

                    speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items_active));
                    priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
                    rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items));

                    speedSortIcon.animate().scaleX(1).scaleY(1);
                    priceSortIcon.animate().scaleX(0).scaleY(0);
                    rateSortIcon.animate().scaleX(0).scaleY(0);

                    priceSortDesc = false;
                    speedSortDesc = false;
                    rateSortDesc = false;
                }
                // Re-runs the search whatever branch was taken; performSearch does nothing when
                // the text is shorter than two characters.
                performSearch(v.getContext(), searchEditText.getText().toString());
            }
        });

        // Price sort follows the same three-step cycle as speed, with price as the highlighted
        // option.
        sortPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceSortActive && priceSortDesc) {
                    animateDeselectBackground(v.getContext(), v);

                    priceSortIcon.animate().scaleX(0).scaleY(0);

                    speedText.animate().scaleX(1).scaleY(1);
                    priceText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
                    rateText.animate().scaleX(1).scaleY(1);

                    speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
                    priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
                    rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items));

                    priceSortActive = false;
                    priceSortDesc = false;

                } else if (priceSortActive) {
                    priceSortDesc = true;
                    priceSortIcon.animate().scaleY(-1);

                } else {
                    animateSelectedBackground(v.getContext(), v);
                    if (rateSortActive)
                        animateDeselectBackground(v.getContext(), sortRateButton);
                    if (speedSortActive)
                        animateDeselectBackground(v.getContext(), sortSpeedButton);

                    speedSortActive = false;
                    priceSortActive = true;
                    rateSortActive = false;

                    speedText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
                    priceText.animate().scaleX(1.1f).scaleY(1.1f).translationX(0);
                    rateText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);

                    priceSortIcon.setImageResource(R.drawable.ic_sort_descending_24dp);

                    speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
                    priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items_active));
                    rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items));

                    speedSortIcon.animate().scaleX(0).scaleY(0);
                    priceSortIcon.animate().scaleX(1).scaleY(1);
                    rateSortIcon.animate().scaleX(0).scaleY(0);

                    rateSortDesc = false;
                    speedSortDesc = false;
                    priceSortDesc = false;
                }
                performSearch(v.getContext(), searchEditText.getText().toString());
            }
        });

        // Rate sort follows the same three-step cycle, with rate as the highlighted option.
        sortRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateSortActive && rateSortDesc) {
                    animateDeselectBackground(v.getContext(), v);
                    sortRateButton.setBackgroundColor(getResources().getColor(R.color.sf_sort_bg_not_selected));

                    rateSortIcon.animate().scaleX(0).scaleY(0);

                    speedText.animate().scaleX(1).scaleY(1);
                    priceText.animate().scaleX(1).scaleY(1);
                    rateText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);

                    speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
                    priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
                    rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items));

                    rateSortActive = false;
                    rateSortDesc = false;

                } else if (rateSortActive) {
                    rateSortDesc = true;
                    rateSortIcon.animate().scaleY(-1);

                } else {
                    animateSelectedBackground(v.getContext(), v);
                    if (priceSortActive)
                        animateDeselectBackground(v.getContext(), sortPriceButton);
                    if (speedSortActive)
                        animateDeselectBackground(v.getContext(), sortSpeedButton);

                    speedSortActive = false;
                    priceSortActive = false;
                    rateSortActive = true;

                    speedText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
                    priceText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
                    rateText.animate().scaleX(1.1f).scaleY(1.1f).translationX(0);

                    rateSortIcon.setImageResource(R.drawable.ic_sort_descending_24dp);

                    speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
                    priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
                    rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items_active));

                    speedSortIcon.animate().scaleX(0).scaleY(0);
                    priceSortIcon.animate().scaleX(0).scaleY(0);
                    rateSortIcon.animate().scaleX(1).scaleY(1);

                    rateSortDesc = false;
                    speedSortDesc = false;
                    priceSortDesc = false;
                }
                performSearch(v.getContext(), searchEditText.getText().toString());
            }
        });
    }

    /**
     * Rebuilds the sort visuals from the flags alone, without animating a change. The blocks run
     * rate, then speed, then price, and each one clears the other active flags, so if several are
     * set the first in that order wins.
     */
    private void updateSortUi() {
        // Descending state shows the icon flipped (scaleY -1); the plain active state below shows
        // it upright.
        if (rateSortActive && rateSortDesc) {
            animateSelectedBackground(sortRateButton.getContext(), sortRateButton);
            speedSortActive = false;
            priceSortActive = false;

            speedText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
            priceText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
            rateText.animate().scaleX(1.1f).scaleY(1.1f).translationX(0);

            rateSortIcon.setImageResource(R.drawable.ic_sort_descending_24dp);

            speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
            priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
            rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items_active));

            speedSortIcon.animate().scaleX(0).scaleY(0);
            priceSortIcon.animate().scaleX(0).scaleY(0);
            rateSortIcon.animate().scaleX(1).scaleY(-1);

            speedSortDesc = false;
            priceSortDesc = false;

        } else if (rateSortActive) {
            animateSelectedBackground(sortRateButton.getContext(), sortRateButton);
            speedSortActive = false;
            priceSortActive = false;

            speedText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
            priceText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
            rateText.animate().scaleX(1.1f).scaleY(1.1f).translationX(0);

            rateSortIcon.setImageResource(R.drawable.ic_sort_descending_24dp);

            speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
            priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
            rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items_active));

            speedSortIcon.animate().scaleX(0).scaleY(0);
            priceSortIcon.animate().scaleX(0).scaleY(0);
            rateSortIcon.animate().scaleX(1).scaleY(1);

            speedSortDesc = false;
            priceSortDesc = false;
        }


        // Reached only when rate was not active, because the rate blocks above clear
        // speedSortActive.
        if (speedSortActive && speedSortDesc) {
            animateSelectedBackground(sortSpeedButton.getContext(), sortSpeedButton);
            priceSortActive = false;
            rateSortActive = false;

            speedText.animate().scaleX(1.1f).scaleY(1.1f).translationX(0);
            priceText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
            rateText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);

            speedSortIcon.setImageResource(R.drawable.ic_sort_descending_24dp);

            speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items_active));
            priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
            rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items));

            speedSortIcon.animate().scaleX(1).scaleY(-1);
            priceSortIcon.animate().scaleX(0).scaleY(0);
            rateSortIcon.animate().scaleX(0).scaleY(0);

            priceSortDesc = false;
            priceSortDesc = false;

        } else if (speedSortActive) {
            animateSelectedBackground(sortSpeedButton.getContext(), sortSpeedButton);
            priceSortActive = false;
            rateSortActive = false;

            speedText.animate().scaleX(1.1f).scaleY(1.1f).translationX(0);
            priceText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
            rateText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);

            speedSortIcon.setImageResource(R.drawable.ic_sort_descending_24dp);

            speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items_active));
            priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
            rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items));

            speedSortIcon.animate().scaleX(1).scaleY(1);
            priceSortIcon.animate().scaleX(0).scaleY(0);
            rateSortIcon.animate().scaleX(0).scaleY(0);

            priceSortDesc = false;
            priceSortDesc = false;
        }


        // Reached only when neither rate nor speed was active.
        if (priceSortActive && priceSortDesc) {
            animateSelectedBackground(sortPriceButton.getContext(), sortPriceButton);
            speedSortActive = false;
            rateSortActive = false;

            speedText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
            priceText.animate().scaleX(1.1f).scaleY(1.1f).translationX(0);
            rateText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);

            priceSortIcon.setImageResource(R.drawable.ic_sort_descending_24dp);

            speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
            priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items_active));
            rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items));

            speedSortIcon.animate().scaleX(0).scaleY(0);
            priceSortIcon.animate().scaleX(1).scaleY(-1);
            rateSortIcon.animate().scaleX(0).scaleY(0);

            speedSortDesc = false;
            rateSortDesc = false;

        } else if (priceSortActive) {
            animateSelectedBackground(sortPriceButton.getContext(), sortPriceButton);
            speedSortActive = false;
            rateSortActive = false;

            speedText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);
            priceText.animate().scaleX(1.1f).scaleY(1.1f).translationX(0);
            rateText.animate().scaleX(1).scaleY(1).translationX(-sortIconOffset);

            priceSortIcon.setImageResource(R.drawable.ic_sort_descending_24dp);

            speedText.setTextColor(getResources().getColor(R.color.sf_text_color_items));
            priceText.setTextColor(getResources().getColor(R.color.sf_text_color_items_active));
            rateText.setTextColor(getResources().getColor(R.color.sf_text_color_items));

            speedSortIcon.animate().scaleX(0).scaleY(0);
            priceSortIcon.animate().scaleX(1).scaleY(1);
            rateSortIcon.animate().scaleX(0).scaleY(0);

            speedSortDesc = false;
            rateSortDesc = false;
        }
    }

    /**
     * Fades the view's background from white to the selected colour over 500 ms.
     */
    private void animateSelectedBackground(Context context, View view) {
        animator = ObjectAnimator.ofObject(view,
                "backgroundColor",
                new ArgbEvaluator(), Color.WHITE, context.getResources().getColor(R.color.sf_sort_bg_selected));
        animator.setDuration(500);

        animator.start();
    }

    /**
     * Reverse of animateSelectedBackground: selected colour back to white over 500 ms.
     */
    private void animateDeselectBackground(Context context, View view) {
        animator = ObjectAnimator.ofObject(view,
                "backgroundColor",
                new ArgbEvaluator(), context.getResources().getColor(R.color.sf_sort_bg_selected), Color.WHITE);
        animator.setDuration(500);

        animator.start();
    }

    /**
     * Starts a fresh search. The discount flag is always refreshed, but the rest runs only for a
     * non-blank query of at least two characters.
     */
    private void performSearch(Context context, String query) {

        updateDiscountFlag();

        // For example, "a" is ignored and "ab" searches; the length check matches the red text
        // hint.
        if (AppUtils.isNotBlank(query) && query.length() >= 2) {
            resetResults();

            if (AppUtils.isNetworkConnected(context)) {
                // resetResults has just emptied foods, so a connected device always starts the
                // initial load here.
                if (foods.size() == 0)
                    pullToLoadView.initLoad();
            } else {
                showConnectionError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullToLoadView.initLoad();
                    }
                });
            }

            ((FoodItemAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
            // Hides the no-result label and shows the progress frame; SearchResultCallback hides
            // the frame when the reply arrives.
            noResultText.setVisibility(View.GONE);

            AppUtils.showView(progressFrame);
        }
    }

    /**
     * Clears paging state and replaces foods with a new list; currentPage is reset only in
     * onRefresh.
     */
    private void resetResults() {
        isLoading = false;
        hasNextPage = true;
        foods = new ArrayList<>();
    }

    /**
     * Copies the switch state into the request field that loadFoods sends.
     */
    public void updateDiscountFlag() {
        if (discountSwitch.isChecked()) {
            justWithDiscount = true;
        } else {
            justWithDiscount = false;
        }
    }


    /**
     * Sends the category, food id and local count for one list position to the app-wide listener,
     * if one is registered.
     */
    private void reportFoodItem(int position) {
        if (AppContainer.foodCountListener != null)
            AppContainer.foodCountListener.onCountChanged(foods.get(position).getCategoryId(), foods.get(position).getFoodId(), foods.get(position).getLocalCount());
    }

    /**
     * Builds and sends the request for the next page: it decrypts the endpoint parts, fills a
     * FilterRequest from the sort flags, discount flag and query, encrypts it, and enqueues a call
     * whose reply goes to SearchResultCallback.
     */
    final void loadFoods(Context context, String query) {
        loader = AppUtils.getSettingsOrDefault(context, loader);

        resetLoadingView();

        loader = AppUtils.getSettingsOrDefault(context, loader);

        String url = "";
        String eURL = "";
        String eURLWithOutBase = "";
        String eURLWithOut = "";

        AesCipher aesCipher = null;
        // Endpoint base and path parts are decrypted at runtime; if any step throws, the stack
        // trace is printed and the strings keep their initial values.
        try {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            url = aesCipher.decrypt("");
            eURLWithOut = aesCipher.decrypt("");
            eURL = aesCipher.decrypt("");
            eURLWithOutBase = aesCipher.decrypt("");

        } catch (Exception e) {
            e.printStackTrace();
        }
        CipherHelper keyCipher = new CipherHelper(aesCipher);

        // The per-session key encrypts the request body, and SearchResultCallback reuses it to
        // decrypt the reply.
        String key = AppUtils.getSessionKey(context);
        String requestBody = "";

        FilterRequest request = new FilterRequest();

        // The order string is ASC when any descending flag is set and DESC otherwise.
        if (rateSortDesc || speedSortDesc || priceSortDesc)
            request.setAscending(AppUtils.SortOrder.ASC.name());
        else
            request.setAscending(AppUtils.SortOrder.DESC.name());

        // The sort field follows the active flag checked in the order rate, speed (sent as
        // TIMECOOK), price; with nothing active it falls back to price.
        if (rateSortActive)
            request.setSort(AppUtils.SortField.RATE.name());
        else if (speedSortActive)
            request.setSort(AppUtils.SortField.TIMECOOK.name());
        else if (priceSortActive)
            request.setSort(AppUtils.SortField.PRICE.name());
        else
            request.setSort(AppUtils.SortField.PRICE.name());

        ClientInfo clientInfo = new ClientInfo(loader);
        request.setName(query);
        request.setWithDiscount(justWithDiscount);
        request.setLocationRequest(clientInfo);

        // The request is serialised with Gson, encrypted with the session key, and Base64-encoded
        // without line breaks so it fits in a header value.
        requestBody = AppUtils.createGson().toJson(request);

        keyCipher.setKey(key);
        requestBody = Base64.encodeToString(keyCipher.encrypt(requestBody), Base64.NO_WRAP);

        // The cipher is re-keyed with the fixed value here before encrypting the session key
        // itself, so the reply callback must set the session key again before decrypting.
        keyCipher.setKey("");
        String encodedKey = Base64.encodeToString(keyCipher.encrypt(key), Base64.NO_WRAP);

        // Header order matters: the encrypted body comes first, then the encrypted key.
        final ArrayList<String> headers = new ArrayList<>();
        headers.add(requestBody);
        headers.add(encodedKey);

        // Set before the call is enqueued so that a load-more triggered in between sees a load in
        // progress.
        isLoading = true;

        // The page number is one past currentPage; for example, after a refresh sets currentPage
        // to 0 the URL ends in "?page=1".
        new ApiClient(url).getApi().send(eURL + eURLWithOutBase + eURLWithOut + "?page=" + (currentPage + 1), headers)
                .enqueue(new SearchResultCallback(this,keyCipher, key, context));

    }

    /**
     * Clears any error background and switches the progress view back to the list.
     */
    private void resetLoadingView() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    /**
     * Merges a food edited on the detail screen back into foods and reports its count to the
     * app-wide listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null)
                    return;

                Food food = (Food) bundle.getSerializable("");
                if (food == null)
                    return;

                int position = bundle.getInt("");

                // When no position came back, the food is found by id; if several foods match, the
                // last one wins.
                if (position == -1 && AppUtils.isNotEmpty(foods)) {
                    for (int i = 0; i < foods.size(); i++) {
                        if (foods.get(i).getFoodId() == food.getFoodId())
                            position = i;
                    }
                }

                // Only the backing list is updated here; no adapter notification is sent.
                if (position != -1)
                    foods.set(position, food);

                if (AppContainer.foodCountListener != null)
                    AppContainer.foodCountListener.onCountChanged(food.getCategoryId(), food.getFoodId(), food.getLocalCount());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: bindViews fills the fields and the foods list that the later setup calls rely
     * on.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        setupSearchListeners();
        setupRecyclerView(getContext(), view);
        setupSortListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears needsRefresh only when no foods are loaded.
        if (!AppUtils.isNotEmpty(foods))
            needsRefresh = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static marker so it does not outlive this fragment.
        searchTag = null;
    }
}
