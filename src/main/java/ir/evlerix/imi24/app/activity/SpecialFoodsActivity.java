/*
 * Lists special foods page by page with pull-to-refresh and load-more, and lets a logged-in user
 * like or unlike a food. onResume starts a load through the PullToLoadView. Its PullCallback calls
 * loadFoods, which encrypts a paged request and hands the reply to FoodsCallback; that callback
 * appends to foods and advances pageIndex. foods, pageIndex, hasMore, loading and pullToLoadView
 * are package-visible because FoodsCallback reads and writes them. toggleLike uses the same
 * encrypted request scheme for a single food and flips that food's like state locally once the
 * server answers, while progressView switches between the list and a message screen for the empty
 * and error states.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.core.view.ViewCompat;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.srx.widget.PullToLoadView;

import app.ui.adapter.SpecialFoodAdapter;
import app.network.ApiClient;
import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.FoodCommentsRequest;
import app.model.FutureFood;
import app.model.FoodRequest;
import app.model.FutureFoodLikeResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialFoodsActivity extends BaseActivity implements SpecialFoodAdapter.LikeListener {


    /**
     * Shared with the adapter and FoodsCallback; each accepted page is appended here, and an
     * item's like state is changed in place.
     */
    ArrayList<FutureFood> foods;
    PullToLoadView pullToLoadView;
    private View mainLayout;
    /**
     * Cleared by FoodsCallback on an empty page and set again on refresh; hasLoadedAllItems
     * reports its inverse.
     */
    boolean hasMore = true;
    /**
     * Reported by the pull callback's isLoading; it is set by both page loads and like requests
     * and cleared in their callbacks.
     */
    boolean loading = false;
    /**
     * Page number sent as the request offset; it starts at 0, is reset on refresh and is
     * incremented by FoodsCallback after each accepted page.
     */
    int pageIndex = 0;
    private Imi24ProgressPullLoad progressView;
    private PreferencesStore userSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_foods);
        init();
        setupRecycler();

    }

    final void loadFoods(final Context context) {
        showLoading();
        userSession = AppUtils.getSettingsOrDefault(context,userSession);
        AesCipher aesCipher = null;
        String baseApiUrl = "";
        String controller = "";
        String action = "";
        String method = "";
        try {
            aesCipher = new AesCipher();
            aesCipher.prepare("");
            // Endpoint parts are decoded at runtime; if any step throws, the trace is printed and
            // the values not yet decoded keep their initial values.
            baseApiUrl = aesCipher.decode("");
            controller = aesCipher.decode("");
            action = aesCipher.decode("");
            method = aesCipher.decode("");
        } catch (Exception e) {
            e.printStackTrace();
        }


        CipherHelper cipherHelper = new CipherHelper(aesCipher);
        String sessionKey = AppUtils.getSessionKey(context);
        ClientInfo info = new ClientInfo(userSession);
        FoodCommentsRequest request2 = new FoodCommentsRequest();
        request2.setLr(info);
        // The offset field carries pageIndex, so page 0 is sent first.
        request2.setOffset(pageIndex);

        String requestJson = AppUtils.createGson().toJson(request2);
        String encryptedData;
        cipherHelper.setKey(sessionKey);
        // The JSON body is encrypted with the session key and Base64-encoded without line breaks.
        encryptedData = Base64.encodeToString(cipherHelper.encrypt(requestJson), Base64.NO_WRAP);


        // The helper is then switched to another key to encrypt the session key itself, which is
        // why FoodsCallback sets the session key again before decrypting.
        cipherHelper.setKey("");
        String encryptedKey = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);


        // The values are posted in this order: encrypted body first, then encrypted key.
        ArrayList<String> params = new ArrayList<>();
        params.add(encryptedData);
        params.add(encryptedKey);

        Call<String> call = new ApiClient(baseApiUrl).getService().post(controller + action + method, params);
        // Set before enqueue, so isLoading blocks a second load while this one is in flight.
        loading = true;
        call.enqueue(new FoodsCallback(this, cipherHelper, sessionKey, context));

    }

    private void showLoading() {
        mainLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Brings the list, registered as the other view in init, to the front in place of any
        // message screen.
        progressView.showOtherView();

    }

    private void setupRecycler() {
        // Load-more is enabled from hasMore as it stands at setup time, which starts as true.
        pullToLoadView.isLoadMoreEnabled(hasMore);
        ShimmerRecyclerView shimmerRecycler = pullToLoadView.getRecyclerView();

        shimmerRecycler.setAdapter(new SpecialFoodAdapter(this, foods, this));
        shimmerRecycler.setDemoLayoutReference(R.layout.layout_shimmer_special_food);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        shimmerRecycler.setHasFixedSize(false);
        // The placeholder rows stay until FoodsCallback hides them when page 0 answers.
        shimmerRecycler.showShimmerAdapter();
        shimmerRecycler.setLayoutManager(layoutManager);
        pullToLoadView.setPullCallback(new com.srx.widget.PullCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // With a connection, a refresh clears the list and restarts from page 0; offline,
                // it shows the error screen and ends the refresh spinner after 300 ms.
                if (AppUtils.isNetworkConnected(SpecialFoodsActivity.this)) {
                    hasMore = true;
                    pullToLoadView.getRecyclerView().showShimmerAdapter();
                    ((SpecialFoodAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    pageIndex = 0;
                    loadFoods(SpecialFoodsActivity.this);
                } else {
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbar(SpecialFoodsActivity.this, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);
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
                // Requests the next page using the current pageIndex.
                loadFoods(SpecialFoodsActivity.this);
            }
        });
    }

    /**
     * Used by FoodsCallback when a page is empty and nothing was loaded before; it shows a titled
     * message with no animation and no button.
     */
    final void showEmpty() {

        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.have_not_any_special_food));
        progressView.setImi24Text("");
        progressView.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressView.getImi24Button().setVisibility(View.GONE);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.showProgressView();
    }


    /**
     * Uses the same message screen as showEmpty, but with the connection error text, an animation
     * and a retry button wired to onClickListener.
     */
    private void showError(View.OnClickListener onClickListener) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressView.setAnimImi24LottieAnimationView("first_data/f2");
        progressView.getImi24Button().setVisibility(View.VISIBLE);
        progressView.getImi24Button().setOnClickListener(onClickListener);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.showProgressView();

    }

    /**
     * Sends a like toggle for the food at position. While the request is in flight the icon
     * shrinks and the progress bar grows, and both are swapped back when it ends.
     */
    private void toggleLike(final Context context, final AppCompatImageView imageView, final TextView likeCount,
                            final ProgressBar progressBar, final int position) {
        userSession = AppUtils.getSettingsOrDefault(context,userSession);
        AesCipher aesCipher = null;
        String baseApiUrl = "";
        String controller = "";
        String action = "";
        String method = "";
        try {
            aesCipher = new AesCipher();
            aesCipher.prepare("");
            baseApiUrl = aesCipher.decode("");
            controller = aesCipher.decode("");
            action = aesCipher.decode("");
            method = aesCipher.decode("");
        } catch (Exception e) {
            e.printStackTrace();
        }


        String sessionKey = AppUtils.getSessionKey(context);

        CipherHelper cipherHelper = new CipherHelper(aesCipher);
        ClientInfo info = new ClientInfo(userSession);
        String encryptedData;
        String requestJson;

        FoodRequest likeRequest = new FoodRequest();
        // position indexes foods, so it must match the adapter position of the tapped row.
        likeRequest.setFoodId(foods.get(position).getId());
        likeRequest.setLocation(info);
        requestJson = AppUtils.createGson().toJson(likeRequest);

        cipherHelper.setKey(sessionKey);
        encryptedData = Base64.encodeToString(cipherHelper.encrypt(requestJson), Base64.NO_WRAP);
        cipherHelper.setKey("");
        String encryptedKey = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);

        ArrayList<String> params = new ArrayList<>();
        params.add(encryptedData);
        params.add(encryptedKey);

        imageView.animate().scaleX(0).scaleY(0).start();
        progressBar.animate().scaleX(1).scaleY(1).start();

        Call<String> call = new ApiClient(baseApiUrl).getService().post(controller + action + method, params);
        // Shares the paging flag, so load-more is held back until this like request ends.
        loading = true;


        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loading = false;
                // The views are touched only if the row is still attached, but loading has already
                // been cleared on every path.
                if (ViewCompat.isAttachedToWindow(progressBar)) {

                    progressBar.animate().scaleX(0).scaleY(0).start();
                    imageView.animate().scaleX(1).scaleY(1).start();

                    if (response.isSuccessful()) {
                        String result = response.body();
                        // Switches the helper back from the second key to the session key used for
                        // this request.
                        cipherHelper.setKey(sessionKey);
                        try {
                            result = new String(cipherHelper.decrypt(result), "utf-8");
                        } catch (Exception ex) {
                        }

                        FutureFoodLikeResponse futureFoodLikeResponse;
                        try {
                            futureFoodLikeResponse = AppUtils.createGson().fromJson(result, FutureFoodLikeResponse.class);
                        } catch (Exception ex) {
                            AppUtils.showErrorToast(context);
                            return;
                        }

                        // The count comes from the server, while the like state is flipped
                        // locally: Like becomes None with the inactive icon, and anything else
                        // becomes Like.
                        likeCount.setText(String.valueOf(futureFoodLikeResponse.getLikeInfo().getLikeCount()));
                        if (foods.get(position).getLikeState() == AppUtils.LikeState.Like.getInt()) {
                            imageView.setImageResource(R.drawable.ic_like_deactive);
                            foods.get(position).setLikeState(AppUtils.LikeState.None.getInt());
                        } else {
                            imageView.setImageResource(R.drawable.ic_like_active);
                            foods.get(position).setLikeState(AppUtils.LikeState.Like.getInt());
                        }
                    } else {
                        AppUtils.handleErrorCode(context, response.code(), false);
                    }


                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loading = false;
                if (ViewCompat.isAttachedToWindow(progressBar)) {
                    progressBar.animate().scaleX(0).scaleY(0).start();
                    imageView.animate().scaleX(1).scaleY(1).start();
                    Toast.makeText(context, getString(R.string.plz_try_again), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Must run before setupRecycler, which reads pullToLoadView, progressView and foods.
     */
    private void init() {
        pullToLoadView = findViewById(R.id.pullToLoadView);
        progressView = findViewById(R.id.lec_all);
        progressView.initViews();
        // progressView swaps between pullToLoadView and its own message screen through
        // showOtherView and showProgressView.
        progressView.setImi24OtherView(pullToLoadView);
        mainLayout = findViewById(R.id.cma_main);
        foods = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts a load on every resume when online; offline, it shows the error screen, whose
        // button retries the load.
        if (AppUtils.isNetworkConnected(this)) {
            pullToLoadView.initLoad();
        } else {
            showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullToLoadView.initLoad();
                }
            });
        }


    }

    @Override
    public void onLike(AppCompatImageView imageView, TextView likeCount, ProgressBar progressBar, int position) {
        userSession = AppUtils.getSettingsOrDefault(this,userSession);
        // A user who is not logged in gets a dialog whose confirm button opens
        // LoginOrRegisterActivity and dismisses the dialog.
        if (AppUtils.isLoggedIn(userSession)) {
            toggleLike(SpecialFoodsActivity.this, imageView, likeCount, progressBar, position);
        } else {
            AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(this, R.layout.dialog_vert_title_text_btn,
                    "", getString(R.string.you_are_not_login), getString(R.string.register_or_login));
            messageDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SpecialFoodsActivity.this, LoginOrRegisterActivity.class);
                    intent.putExtra("", true);
                    startActivity(intent);
                    if (messageDialog.dialog != null)
                        messageDialog.dialog.dismiss();
                }
            });
        }
    }
}
