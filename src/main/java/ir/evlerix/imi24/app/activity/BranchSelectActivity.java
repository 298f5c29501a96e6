/*
 * Shows the branches the user can pick from and, once one is chosen, loads its menu and opens
 * MainActivity. onResume calls pullToLoadView.initLoad when online. The pull callback's onRefresh
 * clears the adapter and calls loadBranches, whose BranchListCallback fills the shared branches
 * list or selects a single branch automatically. Tapping a branch and the automatic selection both
 * end in loadMenu, whose BranchMenuCallback and MenuLoadRunnable start MainActivity. The helper
 * classes in this package use the package-private fields here directly, so these fields carry the
 * state of the whole flow.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.srx.widget.PullToLoadView;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.Branch;
import app.model.ClientInfo;
import app.model.Service;
import app.network.ApiClient;
import app.ui.adapter.BranchAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import ir.evlerix.imi24.app.utils.PreferencesStore.PrefScope;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class BranchSelectActivity extends BaseActivity implements BranchAdapter.BranchClickListener {
    /**
     * setupList reads this only once, when it enables load-more. BranchListCallback sets it to
     * false on an empty page, and onRefresh sets it back to true.
     */
    boolean hasMorePages = true;
    /**
     * Reported to the pull-to-load view through isLoading(). BranchListCallback clears it when a
     * reply arrives.
     */
    boolean isLoading = false;
    /**
     * Set from the intent extras in init. When true, leaving with back needs two presses less than
     * 2000 ms apart.
     */
    private boolean fromOtherScreen=false;
    /**
     * BranchListCallback hides the shimmer on an HTTP error only while this is 0.
     */
    int pageIndex = 0;
    /**
     * Replaced by the intent extra in init, so it can be null. ClickOnBack checks for null before
     * testing for exactly one entry.
     */
    ArrayList<Service> storeList =new ArrayList<>() ;
    View loadingFrame;
    private View contentView;
    /**
     * Created in init before setupList gives it to the adapter. This is the list
     * BranchListCallback appends to.
     */
    ArrayList<Branch> branches;
    private Imi24ProgressPullLoad progressPullLoad;
    PullToLoadView pullToLoadView;
    AppCompatImageView rightActionImage;
    View leftActionView;
    /**
     * The time stored by the last back press that showed the double-press snackbar. The next
     * press's down time is compared against it.
     */
    public long lastBackPressTime;
    /**
     * Read from settings in init. It prefixes the branch name in the closed-hours dialog title.
     */
    public String settingValue;
    /**
     * Sent to MainActivity as extra q77. The automatic single-branch selection sets it to false.
     */
    boolean canReturnToBranch=true;
    private boolean doubleBackArmed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch);
        // Settings must exist before init runs, because init reads settingValue from them.
        settings = AppUtils.getSettingsOrDefault(this, settings);
        settings.removePref(PrefScope.USER, "");
        setupToolbar(getString(R.string.select_branch), 0);
        // init has to run before setupList: it finds pullToLoadView and creates branches, and
        // setupList uses both.
        init();
        setupList();

        rightActionImage = findViewById(R.id.action_bar_img_right);
        leftActionView = findViewById(R.id.action_bar_click_on_left);
        leftActionView.setVisibility(View.GONE);

        rightActionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickOnBack(view);
            }
        });
    }
    /**
     * When storeList has exactly one entry, a back ACTION_DOWN KeyEvent is built (down time =
     * current uptime, event time = the view's drawing time, repeat 1) so that onKeyDown's rules
     * apply. Otherwise onBackPressed runs directly.
     */
    public void ClickOnBack(View view) {
        if (storeList != null && storeList.size() == 1)
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(SystemClock.uptimeMillis(), view.getDrawingTime(),
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        else {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-down is handled, and it is always consumed. If the screen was not opened
        // from another one, back simply calls onBackPressed. Otherwise, with 10000 stored, a press
        // at 11500 gives 1500 < 2000 and finishAffinity closes this activity and those below it
        // with the same affinity. A press at 12500 shows the snackbar and stores a new time.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(!fromOtherScreen){
                onBackPressed();
            }else {
                if (event.getDownTime() - lastBackPressTime < 2000)
                    finishAffinity();
                else {
                    AppUtils.showSnackbar(this, getString(R.string.doubleClick), Snackbar.LENGTH_LONG);
                    lastBackPressTime = event.getEventTime();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading restarts on every resume. When offline, the error panel's button calls initLoad
        // again.
        if (AppUtils.isNetworkConnected(this)) {
            this.pullToLoadView.initLoad();
        } else {
            showErrorState(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BranchSelectActivity.this.pullToLoadView.initLoad();
                }
            });
        }
    }
    /**
     * Encrypts the client info and posts it to the path built as prefix + middle + suffix on the
     * base URL, with every part decrypted by AesCipher. BranchListCallback handles the result.
     */
    final void loadBranches(final Context context) {
        // The overlay appears now. BranchListCallback hides it when a reply or failure arrives
        // while the overlay is still attached.
        AppUtils.showView(this.loadingFrame);
        String baseUrl = "", urlSuffix = "", urlPrefix = "", urlMiddle = "";
        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.setPassword("");
            baseUrl = cipher.decrypt("");
            urlSuffix = cipher.decrypt("");
            urlPrefix = cipher.decrypt("");
            urlMiddle = cipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each call creates a new CipherHelper and hands it to its own callback, so two requests
        // never share a helper's key.
        CipherHelper cipherHelper = new CipherHelper(cipher);
        ClientInfo clientInfo = new ClientInfo(settings);
        String key = AppUtils.getSessionKey(context);
        String gServerApi = AppUtils.createGson().toJson(clientInfo);
        // the request is encrypted with the session key, the session key itself with the default key
        cipherHelper.setKey(key);
        byte[] res = cipherHelper.encrypt(gServerApi);
        // NO_WRAP keeps each Base64 value on one line. params holds exactly two entries in this
        // order: the encrypted ClientInfo JSON, then the encrypted session key.
        String req1 = Base64.encodeToString(res, Base64.NO_WRAP);
        cipherHelper.setKey("");
        byte[] res2 = cipherHelper.encrypt(key);
        String encodedKey = Base64.encodeToString(res2, Base64.NO_WRAP);
        ArrayList<String> params = new ArrayList<>();
        params.add(req1);
        params.add(encodedKey);
        ApiClient apiClient = new ApiClient(baseUrl);
        // The callback receives the plain key so it can decrypt the reply with it.
        apiClient.getApi().post(urlPrefix + urlMiddle + urlSuffix, params).enqueue(new BranchListCallback(this, cipherHelper, key, context));

    }

    /**
     * Builds the request the same way as loadBranches and differs only in the callback,
     * BranchMenuCallback. ClientInfo is built from settings at the moment of the call, after the
     * chosen branch has been saved.
     */
    final void loadMenu(final Context context) {
        AppUtils.showView(this.loadingFrame);
        String baseUrl = "", urlSuffix = "", urlPrefix = "", urlMiddle = "";
        AesCipher cipher = null;
        try {
            cipher = new AesCipher();
            cipher.setPassword("");
            baseUrl = cipher.decrypt("");
            urlSuffix = cipher.decrypt("");
            urlPrefix = cipher.decrypt("");
            urlMiddle = cipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CipherHelper cipherHelper = new CipherHelper(cipher);
        ClientInfo clientInfo = new ClientInfo(settings);
        String key = AppUtils.getSessionKey(context);
        String gServerApi = AppUtils.createGson().toJson(clientInfo);
        cipherHelper.setKey(key);
        byte[] res = cipherHelper.encrypt(gServerApi);
        String req1 = Base64.encodeToString(res, Base64.NO_WRAP);
        cipherHelper.setKey("");
        byte[] res2 = cipherHelper.encrypt(key);
        String encodedKey = Base64.encodeToString(res2, Base64.NO_WRAP);
        ArrayList<String> params = new ArrayList<>();
        params.add(req1);
        params.add(encodedKey);
        ApiClient apiClient = new ApiClient(baseUrl);
        apiClient.getApi().post(urlPrefix + urlMiddle + urlSuffix, params).enqueue(new BranchMenuCallback(this, cipherHelper, key, context));

    }

    private void setupList() {
        // The current value is passed in, so later changes to hasMorePages do not reach the view
        // unless setupList runs again.
        this.pullToLoadView.isLoadMoreEnabled(this.hasMorePages);
        ShimmerRecyclerView mRecyclerView = this.pullToLoadView.getRecyclerView();
        // The adapter gets the shared branches list and this activity as its click listener, so
        // taps arrive in onBranchSelected.
        BranchAdapter adapter = new BranchAdapter(this, this.branches, this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_branch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(layoutManager);
        this.pullToLoadView.setPullCallback(new com.srx.widget.PullCallback() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public boolean hasLoadedAllItems() {
                return true;
            }

            @Override
            public boolean isLoading() {
                return BranchSelectActivity.this.isLoading;
            }

            @Override
            public void onRefresh() {
                // When offline, the error panel with a retry is shown along with a snackbar, and
                // setComplete is posted 300 ms later to stop the refresh indicator.
                if (!AppUtils.isNetworkConnected(BranchSelectActivity.this)) {
                    BranchSelectActivity.this.showErrorState(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BranchSelectActivity.this.pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbar(BranchSelectActivity.this, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BranchSelectActivity.this.pullToLoadView.setComplete();
                        }
                    }, 300);
                } else {
                    // When online, hasMorePages is reset, the list is hidden while the adapter is
                    // cleared, and the overlay is shown. The request then goes out, and
                    // BranchListCallback makes the list visible again.
                    BranchSelectActivity.this.hasMorePages = true;
                    BranchSelectActivity.this.pullToLoadView.setVisibility(View.INVISIBLE);
                    ((BranchAdapter) BranchSelectActivity.this.pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    AppUtils.showView(BranchSelectActivity.this.loadingFrame);
                    (BranchSelectActivity.this.pullToLoadView.getRecyclerView().getActualAdapter()).notifyDataSetChanged();
                    BranchSelectActivity.this.loadBranches(BranchSelectActivity.this);
                }
            }
        });
    }

    @Override
    public void onBranchSelected(Branch branch, int position) {
        settings = AppUtils.getSettingsOrDefault(this, settings);
        settings.saveUserPref("", String.valueOf(branch.getId()));
        settings.saveBranchInfo(branch);
        loadMenu(this);

    }

    /**
     * This panel shows a title only, with no animation and no button, so it offers no retry of its
     * own.
     */
    final void showEmptyState() {
        this.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.unavailable_beranch));
        progressPullLoad.setImi24Text("");
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressPullLoad.getImi24Button().setVisibility(View.GONE);
        contentView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.showProgressView();
    }

    /**
     * This panel shows animation asset first_data/f8 and a button that runs the given listener. It
     * uses the same background color as the empty state.
     */
    private void showErrorState(View.OnClickListener onClickListener) {
        this.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.error_in_connection));
        progressPullLoad.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f8");
        progressPullLoad.getImi24Button().setVisibility(View.VISIBLE);
        progressPullLoad.getImi24Button().setOnClickListener(onClickListener);
        contentView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.showProgressView();
    }

    /**
     * Without extras, fromOtherScreen stays false and storeList keeps its empty list. With extras,
     * storeList takes whatever the serializable extra holds.
     */
    private void init() {
        settingValue = settings.getPref(PrefScope.SETTING, "", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        fromOtherScreen=bundle.getBoolean("", false);
        storeList= (ArrayList<Service>) bundle.getSerializable("");
        }
        loadingFrame = findViewById(R.id.frame_progress);
        this.pullToLoadView = this.findViewById(R.id.pullToLoadView);
        progressPullLoad =findViewById(R.id.lec_all);
        // initViews runs before the pull-to-load view is attached as the panel's other view.
        progressPullLoad.initViews();
        progressPullLoad.setImi24OtherView(this.pullToLoadView);
        contentView = findViewById(R.id.cma_main);
        this.branches = new ArrayList<>();
        // The overlay starts hidden and stays so until a load begins.
        AppUtils.hideView(this.loadingFrame);
    }
}
