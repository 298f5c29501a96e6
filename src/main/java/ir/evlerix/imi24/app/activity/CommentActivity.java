/*
 * Shows the comments for one food in a pull-to-load list and hosts a four-page pager for rating
 * and writing a new comment, plus like and dislike votes on each comment. onCreate takes the food
 * from the launching intent, or fetches it by id through loadFoodById, whose callback hands it
 * back through setFood; either way setupTabsAndPull then wires the pager, the pull callback and
 * the first load. Each request decrypts the base URL and path parts, encrypts a JSON request with
 * the session key, encrypts the session key itself, and posts both. The comments list, page
 * counter and flags are shared with CommentsLoadCallback, which appends pages.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.core.view.ViewCompat;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.srx.widget.PullToLoadView;

import app.network.ApiClient;
import app.api.ApiService;
import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.discount.GetPermissionFragment;
import app.discount.GetStickerFragment;
import app.discount.GetTextFragment;
import app.discount.SendSuccessFragment;
import app.model.ClientInfo;
import app.model.CommentRequest;
import app.model.FoodCommentsRequest;
import app.model.CommentSummary;
import app.model.Food;
import app.model.FoodDetailsRequest;
import app.model.FoodReview;
import app.model.StatusResponse;
import app.ui.adapter.RatedCommentAdapter;

import ir.evlerix.imi24.app.utils.AppBarStateListener;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CustomViewPager;
import ir.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows of RatedCommentAdapter report like and dislike taps here, and the pager fragments reach the
 * activity through the CommentStepHost methods (showStickerStep, sendComment, onRatingChanged,
 * closeSteps, checkLoggedIn).
 */
public class CommentActivity extends BaseActivity implements RatedCommentAdapter.CommentActionListener, AppUtils.CommentStepHost
{

    /**
     * The same list instance is handed to the RatedCommentAdapter in init, so anything
     * CommentsLoadCallback appends shows up after notifyDataSetChanged; sendVote indexes it by
     * adapter position.
     */
    ArrayList<FoodReview> comments;

    PullToLoadView pullLoadView;

    /**
     * hasMore turns false once a page comes back empty; the pull widget reads it through
     * hasLoadedAllItems, and onRefresh sets it back to true.
     */
    boolean hasMore = true;
    /**
     * Set before each comments request and each vote is queued and cleared in their callbacks; the
     * pull widget reads it through isLoading, so a pending vote also counts as loading.
     */
    boolean loading = false;
    /**
     * Sent as the offset of the next comments request; CommentsLoadCallback increments it after
     * every successful response and onRefresh resets it to 0.
     */
    int page = 0;

    /**
     * -1 means no id was passed; setupTabsAndPull overwrites it with the loaded food's id.
     */
    private int foodId = -1;
    private Food food;
    /**
     * The rating picked in the pager; it is set to NotSet at the end of setupTabsAndPull and
     * replaced by onRatingChanged, and submitComment sends its getInt() value as the rate.
     */
    private AppUtils.RatingLevel dataState;
    /**
     * Kept up to date by the AppBarStateListener registered in setupTabsAndPull; onBackPressed
     * expands the bar first whenever this is not EXPANDED, including while it is still null.
     */
    private AppUtils.SheetState appBarState;
    private CustomViewPager viewPager;
    private View mainView;
    private Imi24ProgressPullLoad progressPullLoad;
    /**
     * fromOrderScreen decides which pages back navigation may leave from and which branch of
     * setupTabsAndPull runs; showWriteTab opens the pager on the sticker page at start.
     */
    private Boolean fromOrderScreen = false, showWriteTab = false;

    private AppBarLayout appBarLayout;
    private PreferencesStore user;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setupToolbar(getString(R.string.comments), 0);

        // The extras carry a serialized food, a food id and two booleans; with no extras at all,
        // food stays null and foodId stays -1, so the activity finishes below.
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            food = (Food) b.getSerializable("");
            foodId = b.getInt("", -1);
            // By Java precedence this reads (food != null && its comments are not empty) || the
            // boolean extra, so a food with comments turns the flag on whatever the extra says.
            fromOrderScreen = food != null && AppUtils.isNotEmpty(food.getComments()) || b.getBoolean("", false);
            showWriteTab = b.getBoolean("", false);
        }

        init();

        // Three outcomes: a passed food sets up the screen at once; an id alone triggers an
        // asynchronous fetch that ends in setFood; neither closes the activity.
        if (food != null)
            setupTabsAndPull();
        else if (foodId != -1)
        {
            loadFoodById(CommentActivity.this, foodId);

        } else
        {
            finish();
        }
    }

    /**
     * Must run before setupTabsAndPull or loadFoodById, since both use the views and the
     * preferences store created here.
     */
    private void init()
    {
        user = new PreferencesStore(this);
        comments = new ArrayList<>();
        viewPager = findViewById(R.id.cma_view_pager_send_comment);
        pullLoadView = findViewById(R.id.pullToLoadView);
        progressPullLoad = findViewById(R.id.lec_all);
        appBarLayout = findViewById(R.id.cma_app_bar_layout);
        mainView = findViewById(R.id.cma_main);
        progressPullLoad.initViews();

        progressPullLoad.setImi24OtherView(pullLoadView);

        // Passes the value hasMore has at this point, which is its initial true.
        pullLoadView.isLoadMoreEnabled(hasMore);
        ShimmerRecyclerView recyclerView = pullLoadView.getRecyclerView();
        recyclerView.setAdapter(new RatedCommentAdapter(CommentActivity.this, comments, CommentActivity.this));

        // The shimmer placeholder rows use this layout while the first page is loading, until
        // showShimmerAdapter is undone by hideShimmerAdapter.
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_comment);
        LinearLayoutManager llm = new LinearLayoutManager(CommentActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(llm);


        // Hides the progress overlay; loadFoodById shows it again only when the food has to be
        // fetched.
        AppUtils.hideViews(CommentActivity.this, progressFrame, progressBar);

    }

    /**
     * Fetches one food by id; the response is handled by CommentFoodLoadCallback, which gets this
     * activity, the context, the cipher helper, the session key and the id, the last three also
     * being what a retry needs.
     */
    final void loadFoodById(final Context context, final int foodId)
    {

        // Preferences are only loaded here if init has not already created the store.
        if (user == null)
            user = AppUtils.getSettingsOrDefault(context, user);
        AppUtils.showLoading(context, progressFrame, progressBar);

        String urlPart3 = "";
        AesCipher aesCipher = null;
        String baseUrl = "";
        String urlPart1 = "";
        String urlPart2 = "";
        // If decryption throws, the stack trace is printed and the values not yet decrypted keep
        // their empty initial strings.
        try
        {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            baseUrl = aesCipher.decrypt("");
            urlPart1 = aesCipher.decrypt("");
            urlPart2 = aesCipher.decrypt("");
            urlPart3 = aesCipher.decrypt("");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        CipherHelper cf = new CipherHelper(aesCipher);

        String sessionKey = AppUtils.getSessionKey(context);
        ClientInfo lr = new ClientInfo(user);

        FoodDetailsRequest foodRequest = new FoodDetailsRequest();
        foodRequest.setFoodId(foodId);
        foodRequest.setLr(lr);

        // Serialized with the app's shared Gson setup so the server sees the same field names as
        // in the other requests.
        String js = AppUtils.createGson().toJson(foodRequest);

        // The payload is encrypted with the session key, then the helper is rekeyed with a fixed
        // key to encrypt the session key itself; the callback therefore sets the session key again
        // before decrypting the reply.
        cf.setKey(sessionKey);
        String lrInfo = Base64.encodeToString(cf.encrypt(js), Base64.NO_WRAP);

        cf.setKey("");
        String sk = Base64.encodeToString(cf.encrypt(sessionKey), Base64.NO_WRAP);

        List<String> params = new ArrayList<>();
        params.add(lrInfo);
        params.add(sk);

        ApiService service = new ApiClient(baseUrl).getService();
        // The path is joined here as part2 + part3 + part1, whereas loadComments, submitComment
        // and sendVote join part1 + part2 + part3.
        Call<String> call = service.sendRequest(
                urlPart2 + urlPart3 + urlPart1,
                params);

        call.enqueue(new CommentFoodLoadCallback(this, context, cf, sessionKey, foodId));
    }

    /**
     * Entry point for the food-load callback once the fetched food arrives; it stores the food and
     * builds the tabs and list exactly as if the food had come in the intent.
     */
    final void setFood(Food food)
    {
        this.food = food;
        CommentActivity.this.setupTabsAndPull();
    }


    /**
     * Expects food to be non-null; it sets up the step pager, tracks the app bar state, installs
     * the pull callback and then starts the first load or shows an error or empty state.
     */
    private void setupTabsAndPull()
    {

        foodId = food.getFoodId();

        // Page order fixes the indexes used elsewhere: 0 permission, 1 sticker, 2 text, 3 success;
        // showStickerStep, onRatingChanged, openCommentsTab and onBackPressed rely on them.
        CommentTabsAdapter adapter = new CommentTabsAdapter(getSupportFragmentManager());

        adapter.addFragment(new GetPermissionFragment());
        adapter.addFragment(new GetStickerFragment());
        adapter.addFragment(new GetTextFragment());
        adapter.addFragment(new SendSuccessFragment());

        viewPager.setAdapter(adapter);

        // With swiping off, the page only changes through setCurrentItem calls in this class.
        viewPager.setPagingEnabled(false);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppUtils.SheetState state)
            {
                appBarState = state;
            }
        });

        pullLoadView.setPullCallback(new com.srx.widget.PullCallback()
        {


            @Override
            public boolean isLoading()
            {
                return loading;
            }

            @Override
            public void onRefresh()
            {

                // Offline refreshes keep the current list and show the error panel; online ones
                // clear the adapter's data and restart from offset 0.
                if (AppUtils.isNetworkConnected(CommentActivity.this))
                {
                    hasMore = true;
                    pullLoadView.getRecyclerView().showShimmerAdapter();
                    ((RatedCommentAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearComments();
                    pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    // The shimmer placeholder is shown again, so CommentsLoadCallback hides it
                    // when the page-0 response arrives.
                    page = 0;
                    loadComments(CommentActivity.this);
                } else
                {
                    showErrorState(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Retry restarts the pull widget's load, which goes back through
                            // onRefresh and checks the connection again.
                            pullLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbar(CommentActivity.this, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);

                    // Ends the pull indicator after 300 ms, since no request was made whose
                    // callback would call setComplete.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            pullLoadView.setComplete();
                        }
                    }, 300);
                }

            }


            @Override
            public boolean hasLoadedAllItems()
            {
                // Once an empty page has set hasMore to false, the widget stops asking for more
                // pages until a refresh.
                return !hasMore;
            }

            @Override
            public void onLoadMore()
            {
                // page already points past the last loaded page, because the callback increments
                // it after each success.
                loadComments(CommentActivity.this);
            }
        });

        if (!fromOrderScreen)
        {
            if (checkLoggedIn(CommentActivity.this))
            {


                CommentActivity.this.showStickerStep();

                pullLoadView.setVisibility(View.GONE);
                showEmptyState();

            } else
            {
                // A visitor who arrived with the write flag is still sent to the sticker step, and
                // the list loads as usual.
                if (showWriteTab)
                    CommentActivity.this.showStickerStep();
                if (AppUtils.isNetworkConnected(CommentActivity.this))
                    pullLoadView.initLoad();
                else
                {
                    CommentActivity.this.showErrorState(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            pullLoadView.initLoad();
                        }
                    });
                }
            }
        } else
        {
            if (showWriteTab)
                CommentActivity.this.showStickerStep();
            if (AppUtils.isNetworkConnected(CommentActivity.this))
                pullLoadView.initLoad();
            else
            {
                CommentActivity.this.showErrorState(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        pullLoadView.initLoad();
                    }
                });

            }
        }

        // Resets the rating, so a comment sent before any rating is picked carries NotSet's value.
        dataState = AppUtils.RatingLevel.NotSet;
    }

    /**
     * Requests one page of comments at offset page for the current food; the reply is handled by
     * CommentsLoadCallback, which appends it and advances page.
     */
    final void loadComments(final Context context)
    {
        String urlPart3 = "";
        // Brings the list back in front of any error or empty panel before the request starts.
        resetLoadingView();

        user = AppUtils.getSettingsOrDefault(context, user);

        AesCipher aesCipher = null;
        String baseUrl = "";
        String urlPart1 = "";
        String urlPart2 = "";
        try
        {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            baseUrl = aesCipher.decrypt("");
            urlPart1 = aesCipher.decrypt("");
            urlPart2 = aesCipher.decrypt("");
            urlPart3 = aesCipher.decrypt("");

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        CipherHelper cf = new CipherHelper(aesCipher);

        String sessionKey = AppUtils.getSessionKey(context);
        ClientInfo lr = new ClientInfo(user);

        FoodCommentsRequest cr2 = new FoodCommentsRequest();
        cr2.setLr(lr);
        cr2.setFoodId(food.getFoodId());
        // The offset is the page counter as it stands, so a retry after a failure asks for the
        // same page again.
        cr2.setOffset(page);

        String js = AppUtils.createGson().toJson(cr2);

        cf.setKey(sessionKey);
        String comment = Base64.encodeToString(cf.encrypt(js), Base64.NO_WRAP);

        cf.setKey("");
        String sk = Base64.encodeToString(cf.encrypt(sessionKey), Base64.NO_WRAP);

        List<String> params = new ArrayList<>();
        params.add(comment);
        params.add(sk);


        ApiService service = new ApiClient(baseUrl).getService();
        Call<String> call = service.sendRequest(
                urlPart1 + urlPart2 + urlPart3,
                params);

        // Cleared again in CommentsLoadCallback, in both onResponse and onFailure.
        loading = true;
        call.enqueue(new CommentsLoadCallback(this, cf, sessionKey, context));
    }

    private void resetLoadingView()
    {
        // The tinted background used by the empty and error panels is cleared while the list is
        // showing.
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressPullLoad.showOtherView();
    }

    /**
     * Replaces the list with a text-only panel; it reads food.getName(), so food must be set, and
     * it is called from CommentsLoadCallback when the first page is empty.
     */
    final void showEmptyState()
    {
        pullLoadView.getRecyclerView().hideShimmerAdapter();

        progressPullLoad.setImi24Title(getString(R.string.have_not_eny_comment));
        progressPullLoad.setImi24Text(getString(R.string.have_not_eny_comment_for_this_food, food.getName()));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressPullLoad.getImi24Button().setVisibility(View.GONE);

        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));

        progressPullLoad.showProgressView();
    }

    /**
     * Like showEmptyState but with the animation and a button whose click runs the given listener,
     * which callers use to retry the load.
     */
    private void showErrorState(View.OnClickListener cl)
    {
        pullLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.error_in_connection));
        progressPullLoad.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f2");
        progressPullLoad.getImi24Button().setVisibility(View.VISIBLE);
        progressPullLoad.getImi24Button().setOnClickListener(cl);

        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));

        progressPullLoad.showProgressView();

    }

    @Override
    public void showStickerStep()
    {
        // Index 1 is the sticker page, the second fragment added in setupTabsAndPull.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void sendComment(String commentText, ProgressBar progressBar, TextView iconTV)
    {
        // Without a food or text nothing can be sent and the activity closes instead.
        if (food != null &&
                commentText != null)
        {
            submitComment(CommentActivity.this, commentText, food, progressBar, iconTV);
        } else
            finish();
    }

    /**
     * Sends the new comment with the current rating; while the request runs, the send icon shrinks
     * and the progress bar grows in its place.
     */
    private void submitComment(final Context context, String commentText, Food food, final ProgressBar progressBar, final TextView addCommentIcon)
    {
        String urlPart3 = "";
        // The error branch of an earlier reply sets a tag on the icon, so once the server has
        // refused a comment, later taps only show the order-required dialog and no request is
        // made.
        if (addCommentIcon.getTag() != null)
        {
            showOrderRequiredDialog(context);
        } else
        {
            user = AppUtils.getSettingsOrDefault(context, user);

            AesCipher aesCipher = null;
            String baseUrl = "";
            String urlPart1 = "";
            String urlPart2 = "";
            try
            {
                aesCipher = new AesCipher();
                aesCipher.setPassword("");
                baseUrl = aesCipher.decrypt("");
                urlPart1 = aesCipher.decrypt("");
                urlPart2 = aesCipher.decrypt("");
                urlPart3 = aesCipher.decrypt("");
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            final CipherHelper cf = new CipherHelper(aesCipher);

            final String sessionKey = AppUtils.getSessionKey(context);
            ClientInfo lr = new ClientInfo(user);

            CommentRequest cr = new CommentRequest();
            // Throws if dataState is still null; it is first set at the end of setupTabsAndPull.
            cr.setRate(String.valueOf(dataState.getInt()));
            cr.setComment(commentText);

            FoodCommentsRequest cr2 = new FoodCommentsRequest();
            cr2.setLr(lr);
            cr2.setFoodId(food.getFoodId());
            cr2.setComment(cr);

            String js = AppUtils.createGson().toJson(cr2);

            cf.setKey(sessionKey);
            String comment = Base64.encodeToString(cf.encrypt(js), Base64.NO_WRAP);

            cf.setKey("");
            String sk = Base64.encodeToString(cf.encrypt(sessionKey), Base64.NO_WRAP);

            List<String> params = new ArrayList<>();
            params.add(comment);
            params.add(sk);


            ApiService service = new ApiClient(baseUrl).getService();
            Call<String> call = service.sendRequest(
                    urlPart1 + urlPart2 + urlPart3,
                    params);


            progressBar.setVisibility(View.VISIBLE);


            progressBar.animate().scaleY(1).scaleX(1).start();
            addCommentIcon.animate().scaleY(0).scaleX(0).start();

            call.enqueue(new Callback<String>()
            {

                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {
                    // Skips all UI work once the progress bar has left the window, for example
                    // after the activity is closed.
                    if (ViewCompat.isAttachedToWindow(progressBar))
                    {
                        if (response.isSuccessful())
                        {
                            String s = response.body();
                            int call_status = 0;
                            StatusResponse status = null;

                            cf.setKey(sessionKey);

                            // A reply that cannot be decrypted is silently kept as is and handed
                            // to Gson below.
                            try
                            {
                                s = new String(cf.decrypt(s), "utf-8");
                            } catch (Exception e)
                            {

                            }

                            try
                            {
                                // Parse errors end with a toast, leaving the progress bar and icon
                                // as they were during the request.
                                status = AppUtils.createGson().fromJson(s, StatusResponse.class);
                            } catch (Exception e)
                            {
                                AppUtils.showErrorToast(context);
                                return;
                            }

                            // A null status or a false flag both count as refusal and lead to the
                            // dialog branch.
                            if (status != null && status.getStatus())
                            {
                                call_status = 1;
                            } else
                            {
                                call_status = 2;
                            }

                            if (call_status == 1)
                            {
                                // On success the progress bar is left as it is and the pager moves
                                // to the success page.
                                openCommentsTab();
                            } else
                            {
                                showOrderRequiredDialog(context);
                                // Marks the icon so the next tap on it goes straight to the
                                // dialog, then swaps the spinner back for the icon with the error
                                // background.
                                addCommentIcon.setTag("");
                                progressBar.animate().scaleY(0).scaleX(0).start();
                                AppUtils.hideViewDelayed(progressBar);
                                addCommentIcon.animate().scaleY(1).scaleX(1).start();
                                addCommentIcon.setBackgroundResource(R.drawable.bg_error_btn_red);
                            }

                        } else
                        {
                            // For an HTTP error status the icon is restored without a tag, so the
                            // user can try again.
                            progressBar.animate().scaleY(0).scaleX(0).start();
                            AppUtils.hideViewDelayed(progressBar);
                            addCommentIcon.animate().scaleY(1).scaleX(1).start();
                            AppUtils.handleErrorCode(context, response.code(), Boolean.FALSE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t)
                {
                    if (ViewCompat.isAttachedToWindow(progressBar))
                    {
                        progressBar.animate().scaleY(0).scaleX(0).start();
                        AppUtils.hideViewDelayed(progressBar);
                        addCommentIcon.animate().scaleY(1).scaleX(1).start();
                        Toast.makeText(context, getString(R.string.plz_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Built with the order-required message; the dialog class handles its own display.
     */
    private void showOrderRequiredDialog(Context context)
    {
        new AppUtils.MessageDialog(context, R.layout.dialog_vert_title_text_btn, context.getString(R.string.first_you_need_to_order_this),
                context.getString(R.string.error_in_save_comment), getString(R.string.well));
    }

    public void openCommentsTab()
    {
        // Index 3 is the success page, and onBackPressed leaves the activity from there.
        AppUtils.showSubmitSuccess(this);
        viewPager.setCurrentItem(3);
    }

    @Override
    public void onRatingChanged(AppUtils.RatingLevel ratingLevel)
    {

        // Stores the rating for submitComment, then after 300 ms moves to index 2, the text page.
        this.dataState = ratingLevel;
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                viewPager.setCurrentItem(2);
            }
        }, 300);

    }

    @Override
    public void onLikeClick(AppCompatImageView ivLike, TextView tvLike, AppCompatImageView ivDissLike, TextView tvDissLike, ProgressBar progressBarLike, ProgressBar progressBarDissLike, int position)
    {
        // sendVote grows a spinner for the duration of the request and both callbacks shrink them
        // back to zero, so a tap while a vote on that row is pending is ignored.
        if (progressBarLike.getScaleX() == 0 && progressBarDissLike.getScaleX() == 0)
            sendVote(CommentActivity.this, AppUtils.LikeState.Like, ivLike, tvLike, ivDissLike, tvDissLike, progressBarLike, progressBarDissLike, position);
    }

    @Override
    public void onDislikeClick(AppCompatImageView ivLike, TextView tvLike, AppCompatImageView ivDissLike, TextView tvDissLike, ProgressBar progressBarLike, ProgressBar progressBarDissLike, int position)
    {
        // Same guard as onLikeClick, sending a dislike instead.
        if (progressBarLike.getScaleX() == 0 && progressBarDissLike.getScaleX() == 0)
            sendVote(CommentActivity.this, AppUtils.LikeState.Dislike, ivLike, tvLike, ivDissLike, tvDissLike, progressBarLike, progressBarDissLike, position);
    }

    @Override
    public void onBackPressed()
    {
        // The first back press only expands a collapsed app bar, and leaves the pager untouched.
        if (appBarState != AppUtils.SheetState.EXPANDED)
        {
            appBarLayout.setExpanded(true, true);
        } else
        {
            // On the permission or success page back closes the activity, as it does on the
            // sticker page when not from the order screen; otherwise it steps back one page, so on
            // page 2 back returns to page 1.
            if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 3 || (!fromOrderScreen && viewPager.getCurrentItem() == 1))
                super.onBackPressed();
            else
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Sends a like, dislike or vote removal for the comment at position, shows spinners in place
     * of the affected icons, and on reply updates the counts, the icon images and the row's stored
     * vote.
     */
    private void sendVote(final Context context, AppUtils.LikeState mode, final AppCompatImageView ivLike, final TextView tvLike, final AppCompatImageView ivDissLike, final TextView tvDissLike, final ProgressBar progressBarLike, final ProgressBar progressBarDissLike, final int position)
    {

        String urlPart3 = "";
        user = AppUtils.getSettingsOrDefault(context, user);
        // A visitor who is not logged in gets the login prompt from checkLoggedIn and no request
        // is sent.
        if (!checkLoggedIn(context))
            return;

        AesCipher aesCipher = null;
        String baseUrl = "";
        String urlPart1 = "";
        String urlPart2 = "";

        try
        {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            baseUrl = aesCipher.decrypt("");
            urlPart1 = aesCipher.decrypt("");
            urlPart2 = aesCipher.decrypt("");
            urlPart3 = aesCipher.decrypt("");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        final CipherHelper cf = new CipherHelper(aesCipher);

        String sessionKey = AppUtils.getSessionKey(context);
        ClientInfo lr = new ClientInfo(user);

        CommentRequest cr = new CommentRequest();
        // The row's current vote, getUserLike, decides the request type below; position must be a
        // valid index into comments.
        cr.setCommentId(comments.get(position).getId());

        // Vote type: 1 = like, 0 = dislike, -1 = remove the current vote
        if (mode == AppUtils.LikeState.Like && comments.get(position).getUserLike() != AppUtils.LikeState.Like.getInt())
        {
            // Example: the row holds no like and Like is tapped, so type 1 is sent; tapping Like
            // again on a liked row falls through to the last Like branch below and sends -1.
            cr.setType(1);
        } else if (mode == AppUtils.LikeState.Dislike && comments.get(position).getUserLike() != AppUtils.LikeState.Dislike.getInt())
        {
            cr.setType(0);
        } else if (mode == AppUtils.LikeState.Dislike && comments.get(position).getUserLike() == AppUtils.LikeState.Dislike.getInt())
        {
            cr.setType(-1);
        } else if (mode == AppUtils.LikeState.Like && comments.get(position).getUserLike() == AppUtils.LikeState.Dislike.getInt())
        {
            cr.setType(1);
        } else if (mode == AppUtils.LikeState.Dislike && comments.get(position).getUserLike() == AppUtils.LikeState.Like.getInt())
        {
            cr.setType(0);
        } else if (mode == AppUtils.LikeState.Like && comments.get(position).getUserLike() == AppUtils.LikeState.Like.getInt())
        {
            cr.setType(-1);
        } else
        {
            // Any remaining combination also sends -1.
            cr.setType(-1);
        }
        FoodCommentsRequest cr2 = new FoodCommentsRequest();
        cr2.setLr(lr);
        cr2.setComment(cr);
        cr2.setFoodId(food.getFoodId());

        String js = AppUtils.createGson().toJson(cr2);

        cf.setKey(sessionKey);
        String comment = Base64.encodeToString(cf.encrypt(js), Base64.NO_WRAP);

        // As in the other requests, the helper is rekeyed after the payload, so the reply handler
        // sets the session key again before decrypting.
        cf.setKey("");
        String sk = Base64.encodeToString(cf.encrypt(sessionKey), Base64.NO_WRAP);

        List<String> params = new ArrayList<>();
        params.add(comment);
        params.add(sk);

        // -1 is treated here as no current vote: with no vote only the tapped icon turns into a
        // spinner, and switching from one vote to the other turns both into spinners.
        if (comments.get(position).getUserLike() != -1)
        {
            if (comments.get(position).getUserLike() == AppUtils.LikeState.Like.getInt())
            {
                if (mode == AppUtils.LikeState.Like)
                {
                    ivLike.animate().scaleX(0).scaleY(0).start();
                    progressBarLike.animate().scaleX(1).scaleY(1).start();
                } else
                {
                    ivLike.animate().scaleX(0).scaleY(0).start();
                    ivDissLike.animate().scaleX(0).scaleY(0).start();
                    progressBarLike.animate().scaleX(1).scaleY(1).start();
                    progressBarDissLike.animate().scaleX(1).scaleY(1).start();
                }
            } else if (comments.get(position).getUserLike() == AppUtils.LikeState.Dislike.getInt())
            {
                if (mode == AppUtils.LikeState.Dislike)
                {
                    ivDissLike.animate().scaleX(0).scaleY(0).start();
                    progressBarDissLike.animate().scaleX(1).scaleY(1).start();
                } else
                {
                    ivLike.animate().scaleX(0).scaleY(0).start();
                    ivDissLike.animate().scaleX(0).scaleY(0).start();
                    progressBarLike.animate().scaleX(1).scaleY(1).start();
                    progressBarDissLike.animate().scaleX(1).scaleY(1).start();
                }
            }
        } else
        {
            if (mode == AppUtils.LikeState.Like)
            {
                ivLike.animate().scaleX(0).scaleY(0).start();
                progressBarLike.animate().scaleX(1).scaleY(1).start();
            } else if (mode == AppUtils.LikeState.Dislike)
            {
                ivDissLike.animate().scaleX(0).scaleY(0).start();
                progressBarDissLike.animate().scaleX(1).scaleY(1).start();
            }
        }


        ApiService service = new ApiClient(baseUrl).getService();
        final Call<String> call = service.sendRequest(
                urlPart1 + urlPart2 + urlPart3,
                params);

        // Raising the shared loading flag makes the pull widget treat the screen as busy until the
        // vote reply arrives.
        loading = true;

        call.enqueue(new Callback<String>()
        {

            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                loading = false;
                // The spinners are swapped back for the icons first, so they reset whatever the
                // reply contains.
                if (ViewCompat.isAttachedToWindow(progressBarLike))
                {

                    progressBarLike.animate().scaleX(0).scaleY(0).start();
                    progressBarDissLike.animate().scaleX(0).scaleY(0).start();
                    ivLike.animate().scaleX(1).scaleY(1).start();
                    ivDissLike.animate().scaleX(1).scaleY(1).start();


                    if (response.isSuccessful())
                    {
                        String s = response.body();


                        CommentSummary cs = null;

                        cf.setKey(sessionKey);

                        try
                        {
                            s = new String(cf.decrypt(s), "utf-8");
                        } catch (Exception e)
                        {

                        }

                        try
                        {
                            cs = AppUtils.createGson().fromJson(s, CommentSummary.class);
                        } catch (Exception e)
                        {
                            AppUtils.showErrorToast(context);
                            return;
                        }
                        // A successful status with per-type totals updates the row; a failed
                        // status or an empty list falls to the else branch, which clears the vote.
                        if (cs.getStatus() && AppUtils.isNotEmpty(cs.getComments()))
                        {
                            cs.setDislikeCount(0);
                            cs.setLikeCount(0);

                            // Each entry sets, rather than adds to, the count of its kind, so the
                            // last entry of each kind wins; entries [liked, 5] and [disliked, 2]
                            // show 5 likes and 2 dislikes.
                            for (int j = 0; j < cs.getComments().size(); ++j)
                            {
                                if (cs.getComments().get(j).isLiked())
                                    cs.setLikeCount(cs.getComments().get(j).getTypeCount());
                                else
                                    cs.setDislikeCount(cs.getComments().get(j).getTypeCount());
                            }

                            tvDissLike.setText(String.valueOf(cs.getDislikeCount()));
                            tvLike.setText(String.valueOf(cs.getLikeCount()));


                            // The icon turns active only when the tapped kind differs from the
                            // row's previous vote, so repeating the same vote shows both icons
                            // inactive.
                            if ((mode == AppUtils.LikeState.Like) && (comments.get(position).getUserLike() != AppUtils.LikeState.Like.getInt()))
                            {
                                ivLike.setImageResource(R.drawable.ic_like_active);
                            } else
                            {
                                ivLike.setImageResource(R.drawable.ic_like_deactive);
                            }

                            if ((mode == AppUtils.LikeState.Dislike) && (comments.get(position).getUserLike() != AppUtils.LikeState.Dislike.getInt()))
                            {
                                ivDissLike.setImageResource(R.drawable.ic_dislike_active);
                            } else
                            {
                                ivDissLike.setImageResource(R.drawable.ic_dislike_deactive);
                            }

                            // The stored vote is updated after the icons have been chosen from the
                            // old value: repeating a vote stores Removelike, any other tap stores
                            // the tapped mode.
                            if (((comments.get(position).getUserLike() == AppUtils.LikeState.Dislike.getInt()) && (mode == AppUtils.LikeState.Dislike))
                                    || ((comments.get(position).getUserLike() == AppUtils.LikeState.Like.getInt()) && (mode == AppUtils.LikeState.Like)))
                            {
                                comments.get(position).setUserLike(AppUtils.LikeState.Removelike.getInt());
                            } else
                            {
                                comments.get(position).setUserLike(mode.getInt());
                            }
                        } else
                        {
                            // Without totals both counters show 0 and the row's vote is cleared.
                            ivLike.setImageResource(R.drawable.ic_like_deactive);
                            ivDissLike.setImageResource(R.drawable.ic_dislike_deactive);
                            cs.setLikeCount(0);
                            cs.setDislikeCount(0);
                            comments.get(position).setUserLike(AppUtils.LikeState.Removelike.getInt());
                            tvDissLike.setText(String.valueOf(cs.getDislikeCount()));
                            tvLike.setText(String.valueOf(cs.getLikeCount()));

                        }

                    } else
                    {
                        AppUtils.handleErrorCode(context, response.code(), Boolean.FALSE);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                // Clears the shared loading flag even when the view is gone; the UI reset that
                // follows only runs while it is attached.
                loading = false;
                if (ViewCompat.isAttachedToWindow(progressBarLike))
                {
                    progressBarLike.animate().scaleX(0).scaleY(0).start();
                    progressBarDissLike.animate().scaleX(0).scaleY(0).start();
                    ivLike.animate().scaleX(1).scaleY(1).start();
                    ivDissLike.animate().scaleX(1).scaleY(1).start();
                    Toast.makeText(context, getString(R.string.plz_try_again), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void closeSteps()
    {
        // Closing the steps behaves exactly like a back press, including expanding the app bar
        // first.
        onBackPressed();
    }

    /**
     * Returns true for a logged-in user; otherwise builds a dialog whose confirm button opens
     * LoginOrRegisterActivity with a boolean extra, and returns false at once without waiting for
     * the user.
     */
    @Override
    public Boolean checkLoggedIn(final Context context)
    {
        if (AppUtils.isLoggedIn(user))
            return true;
        else
        {
            final AppUtils.MessageDialog dialog = new AppUtils.MessageDialog(context, R.layout.dialog_vert_title_text_btn, "", getString(R.string.you_are_not_login),
                    getString(R.string.register_or_login));
            dialog.setConfirmListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(context, LoginOrRegisterActivity.class);
                    intent.putExtra("", true);
                    startActivity(intent);
                    // The inner dialog field is checked for null before dismissing it.
                    if (dialog.dialog != null)
                        dialog.dialog.dismiss();
                }
            });
            return false;
        }
    }

    /**
     * Holds the step fragments in the order they are added; getItem and getCount read that list
     * directly, so positions equal insertion order.
     */
    public class CommentTabsAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList<>();

        public CommentTabsAdapter(FragmentManager manager)
        {
            super(manager);
        }


        @Override
        public CharSequence getPageTitle(int position)
        {
            // Titles are just the position number, as the pager is not swiped and shows no tab
            // labels from this class.
            return "" + position;
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        public void addFragment(Fragment fragment)
        {
            fragments.add(fragment);
        }
    }
}
