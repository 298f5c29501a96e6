/*
 * Shows the stores and active orders the user can choose from, plus an optional promo video and an
 * optional text message whose contents come from settings, and passes the chosen store on to
 * branch selection. onCreate reads the settings fields, then init binds views and wires listeners,
 * and setupRecycler installs an OrderListAdapter over the shared storesData model. onResume either
 * reuses lists passed in the launching intent or calls loadStores, whose encrypted request is
 * answered by StoresSelectCallback; that callback and the retry listener reach back into
 * storesRecyclerView, hideRefresh and loadStores. The video player is built only when play is
 * tapped and is released in onPause or onStop depending on SDK level.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import app.network.ApiClient;
import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.ActiveOrder;
import app.model.Service;
import app.model.StoresResponse;
import app.ui.adapter.OrderListAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

public class StoresSelectActivity extends BaseActivity implements OrderListAdapter.StoreSelectListener {
    /**
     * The six string fields are read from SETTING preferences in onCreate before init runs,
     * because init uses them to decide which of the thumbnail, video and message views are shown.
     */
    String imageUrl;
    String videoId;
    String videoUrl;
    String thumbnailUrl;
    String labelVideo;
    String textMessage;
    /**
     * Event time of the last back press that showed the exit hint; onKeyDown compares the next
     * press's down time with it. It starts at 0 and key times are uptime milliseconds, so the
     * first press normally only shows the hint.
     */
    public long lastBackPressTime;
    View back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        storesData = new StoresResponse();
        storesData.setActiveOrders(new ArrayList<>());
        storesData.setStores(new ArrayList<>());
        settings = AppUtils.getSettingsOrDefault(this, settings);
        settings.removePref(PreferencesStore.PrefScope.USER, "");
        videoId = settings.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        videoUrl = settings.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        labelVideo = settings.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        imageUrl = settings.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        textMessage = settings.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        thumbnailUrl = settings.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        cornerTransform = new RoundedCornersTransformation((int) getResources().getDimension(R.dimen.radius_corner), 0);
        setupToolbar(getString(R.string.select_stores), 0);
        init();
        setupRecycler();
        imageButtonRight = findViewById(R.id.action_bar_img_right);
        back = findViewById(R.id.action_bar_click_on_left);
        // The left action-bar control is hidden, and the right button is routed through the same
        // double-press exit logic as the hardware back key.
        back.setVisibility(View.GONE);
        imageButtonRight.setOnClickListener(view -> ClickOnBack(view));
    }

    /**
     * Builds a synthetic back ACTION_DOWN event with the current uptime as down time and the
     * view's drawing time as event time. onKeyDown compares the down time and stores the event
     * time.
     */
    public void ClickOnBack(View view) {
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(SystemClock.uptimeMillis(), view.getDrawingTime(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: the hint stored event time 10000; a press with down time 11500 gives 1500 <
        // 2000 and finishAffinity closes this activity and the ones below it in the task. A press
        // at 12500 gives 2500, so the hint shows again and the time is reset. Returning true
        // consumes the key, so the default back handling never finishes just this screen.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // a second back press within two seconds closes the app
            if ((event.getDownTime() - lastBackPressTime) < 2000) {
                finishAffinity();
            } else {
                AppUtils.showSnackbar(this, getString(R.string.doubleClick),
                        Snackbar.LENGTH_LONG);
                lastBackPressTime = event.getEventTime();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int pageIndex = 0;

    /**
     * Filled from the launching intent's extras in init; onResume reuses them only when both are
     * non-empty, otherwise it asks the server.
     */
    ArrayList<Service> storeList = new ArrayList<>();
    ArrayList<ActiveOrder> activeOrders = new ArrayList<>();

    /**
     * Stops the swipe spinner; called after a 300 ms delay both by the offline refresh path and by
     * StoresSelectHideRefreshRunnable after a response.
     */
    public void hideRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the shimmer placeholder, then decrypts the endpoint parts. If AesCipher throws, the
     * stack trace is printed and the parts not yet decrypted keep their initial values.
     */
    final void loadStores(Context context) {
        storesRecyclerView.showShimmerAdapter();
        String baseUrl = "", apiVersion = "", apiEnv = "", apiPrefix = "";
        AesCipher aesCipher = null;
        try {
            aesCipher = new AesCipher();
            aesCipher.setPassword("");
            baseUrl = aesCipher.decrypt("");
            apiVersion = aesCipher.decrypt("");
            apiEnv = aesCipher.decrypt("");
            apiPrefix = aesCipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final CipherHelper helper = new CipherHelper(aesCipher);
        // ClientInfo is built from the current settings and serialized to JSON with the app's
        // Gson.
        final ClientInfo clientInfo = new ClientInfo(settings);
        final String key = AppUtils.getSessionKey(context);
        String info = AppUtils.createGson().toJson(clientInfo);
        // the request body is encrypted with the session key, the session key itself with a fixed key
        helper.setKey(key);
        // NO_WRAP keeps each Base64 value on one line. The helper's key is switched after this
        // step, and the same helper goes to the callback, which must set the session key again
        // before decrypting.
        info = Base64.encodeToString(helper.encrypt(info), Base64.NO_WRAP);
        helper.setKey("");
        String encodedKey = Base64.encodeToString(helper.encrypt(key), Base64.NO_WRAP);
        ArrayList<String> params = new ArrayList<>();
        params.add(info);
        params.add(encodedKey);
        // The request path is env, prefix and version joined in that order.
        String uri = apiEnv + apiPrefix + apiVersion;
        // enqueue is asynchronous, so the callback gets everything it needs to decrypt the reply:
        // the activity, the helper, the session key and the context.
        new ApiClient(baseUrl).getApi().sendRequest(uri, params).enqueue(new StoresSelectCallback(this, helper, key, context));
    }

    SwipeRefreshLayout swipeRefreshLayout;
    private StyledPlayerView playerView;
    private SimpleExoPlayer player;
    private ImageButton playButton;
    AppCompatImageView imageButtonRight;
    LinearLayout videoGroup;
    AppCompatImageView imageViewVideo;

    /**
     * Showing the thumbnail and play button again puts the video back in its poster state after
     * returning to the screen. The list is always refreshed from storesData; when a request is
     * sent instead, storesData still holds what it held before, so on the first resume it holds
     * the empty lists from onCreate until the callback updates the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        imageViewVideo.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        if (AppUtils.isNotEmpty(storeList) && AppUtils.isNotEmpty(activeOrders)) {
            if (AppUtils.isNotEmpty(storeList))
                storesData.setStores(storeList);
            if (AppUtils.isNotEmpty(activeOrders))
                storesData.setActiveOrders(activeOrders);
        } else {
            loadStores(this);
        }
        ((OrderListAdapter)storesRecyclerView.getActualAdapter()).updateItems(storesData);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and below the player is released in onPause; above that it is released in
        // onStop, since activities there can stay visible while paused in multi-window mode.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    ShimmerRecyclerView storesRecyclerView;

    /**
     * Saves the store id as a user preference and the name and type as encrypted settings, then
     * opens BranchSelectActivity with a false flag and the stores from storesData. The
     * single-store shortcut in StoresSelectCallback passes true instead.
     */
    @Override
    public void onStoreSelected(Service storeModel, int position) {
        settings = AppUtils.getSettingsOrDefault(this, settings);
        settings.saveUserPref("", String.valueOf(storeModel.getId()));
        settings.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "", storeModel.getName());
        settings.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "", storeModel.getStoreType());
        Intent intent = new Intent(this, BranchSelectActivity.class);
        intent.putExtra("", false);
        intent.putExtra("", storesData.getStores());
        startActivity(intent);
    }

    /**
     * The player is built once, with track selection capped at SD video size, and reused until
     * releasePlayer clears it. Each call rebinds the view, loads videoUrl again and starts
     * playback as soon as it is prepared.
     */
    private void startPlayer() {
        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setMaxVideoSizeSd());
            player = new SimpleExoPlayer.Builder(this)
                    .setTrackSelector(trackSelector)
                    .build();
        }
        playerView.setPlayer(player);
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(videoUrl)
                .build();
        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(true);
        player.prepare();
    }

    /**
     * Nulling the reference makes the next startPlayer build a fresh instance instead of using a
     * released one.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private View loadingFrame;
    private View mainContainer;
    TextView btnViewMessage, txtMessage, titleHeaderVideo, titleVideo;
    LinearLayout llMessage;
    StoresResponse storesData;
    RoundedCornersTransformation cornerTransform;
    /**
     * Binds every view, sets which optional sections are visible from the settings strings, reads
     * the intent extras, and attaches the refresh, message and play listeners.
     */
    private void init() {
        loadingFrame = findViewById(R.id.frame_progress);
        mainContainer = findViewById(R.id.cma_main);
        loadingFrame = findViewById(R.id.frame_progress);
        storesRecyclerView = findViewById(R.id.as_recyclerView);
        mainContainer = findViewById(R.id.cma_main);
        imageViewVideo = findViewById(R.id.as_img_video);
        playerView = findViewById(R.id.as_webView);
        playButton = findViewById(R.id.as_ib_play);
        titleHeaderVideo = findViewById(R.id.as_title_header_video);
        btnViewMessage = findViewById(R.id.as_btn_view_message);
        txtMessage = findViewById(R.id.as_text_message);
        llMessage = findViewById(R.id.as_ll_message);
        titleVideo = findViewById(R.id.as_title_video);
        swipeRefreshLayout = findViewById(R.id.as_swipeRefreshLayout);
        videoGroup = findViewById(R.id.as_ll_video);
        AppUtils.hideView(loadingFrame);
        if (!thumbnailUrl.equals("") || !thumbnailUrl.equals("")) {
            imageViewVideo.setVisibility(View.VISIBLE);
            // fit with centerCrop scales the image to fill the view bounds; a failed load shows
            // the error drawable, and the corners are rounded by cornerTransform.
            Picasso.get().load(thumbnailUrl).fit().error(R.drawable.bg_not_load_image).centerCrop().transform(cornerTransform).into(imageViewVideo);
        } else
            imageViewVideo.setVisibility(View.GONE);

        // The video section appears when either an id or a URL is set, titled with labelVideo.
        if (!videoId.equals("") || !videoUrl.equals("")) {
            videoGroup.setVisibility(View.VISIBLE);
            playerView.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleVideo.setText(labelVideo);
        } else
            videoGroup.setVisibility(View.GONE);

        // The message block appears only with a text; its View button appears only when imageUrl
        // is set, and it opens that URL in FullScreenImageActivity.
        if (!textMessage.equals("")) {
            llMessage.setVisibility(View.VISIBLE);
            txtMessage.setText(textMessage);
            if (imageUrl.equals("")) {
                btnViewMessage.setVisibility(View.GONE);
            } else {
                btnViewMessage.setVisibility(View.VISIBLE);
            }
        } else
            llMessage.setVisibility(View.GONE);

        btnViewMessage.setOnClickListener(v -> {
            Intent intent = new Intent(StoresSelectActivity.this, FullScreenImageActivity.class);
            intent.putExtra("", imageUrl);
            startActivity(intent);
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The casts are unchecked; when a key is absent, getSerializable returns null and the
            // field becomes null, which onResume then checks with AppUtils.isNotEmpty.
            storeList = (ArrayList<Service>) bundle.getSerializable("");
            activeOrders = (ArrayList<ActiveOrder>) bundle.getSerializable("acor");
        }
        // When online, a pull clears the adapter, shows the shimmer and reloads. When offline, a
        // snackbar is shown and the spinner is stopped after 300 ms.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkConnected(StoresSelectActivity.this)) {
                    storesRecyclerView.showShimmerAdapter();
                    ((OrderListAdapter) storesRecyclerView.getActualAdapter()).clearItems();
                    loadStores(StoresSelectActivity.this);
                } else {
                    AppUtils.showSnackbar(StoresSelectActivity.this, getString(R.string.error_in_connection),
                            Snackbar.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideRefresh();
                        }
                    }, 300);
                }
            }
        });

        // Play hides the poster and button before starting; onResume makes them visible again.
        playButton.setOnClickListener(v -> {
            playButton.setVisibility(View.GONE);
            imageViewVideo.setVisibility(View.GONE);
            startPlayer();
        });
    }

    /**
     * The shimmer shows copies of the demo layout while loading. setHasFixedSize(false) lets the
     * list resize as the item count changes between empty, loaded and cleared.
     */
    private void setupRecycler() {
        storesRecyclerView.setAdapter(new OrderListAdapter(StoresSelectActivity.this, storesData, this));
        storesRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_store);
        storesRecyclerView.setNestedScrollingEnabled(true);
        storesRecyclerView.setHasFixedSize(false);
        storesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }
}
