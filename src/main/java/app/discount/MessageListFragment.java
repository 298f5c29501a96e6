/*
 * Messages tab: shows the user's messages in a paged pull-to-load list and copies a discount code
 * from a tapped message. loadMessages builds a PagedRequest for the current page, encrypts it with
 * the session key, encrypts the session key with a second key, and posts both. MessageListCallback
 * then appends the reply to the static messages list that the adapter shows, and advances page.
 * The pull widget reads hasMore and loading to decide when to ask for more. Without a login the
 * tab shows a prompt that opens the login screen and reloads after a successful return.
 */
package app.discount;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.Message;
import app.model.PagedRequest;
import app.network.ApiClient;
import app.ui.adapter.MessageAdapter;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.srx.widget.PullToLoadView;

import ir.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import ir.evlerix.imi24.app.activity.MainActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.imi24.app.utils.UiHelper;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Also serves as the click listener for its adapter's rows.
 */
public class MessageListFragment extends BaseFragment implements MessageAdapter.MessageClickListener {
    public View mainView;
    public PullToLoadView pullToLoadView;
    public Imi24ProgressPullLoad progressView;
    PreferencesStore user;
    /**
     * Static, so loaded messages outlive this fragment and a new instance shows them without a
     * request; the adapter and the callback share this one list.
     */
    public static ArrayList<Message> messages;
    /**
     * Set false by the callback when a page comes back empty; a refresh sets it true again.
     */
    public boolean hasMore = true;
    /**
     * True from sending a request until its callback runs, so the widget does not start a second
     * one.
     */
    public boolean loading = false;
    /**
     * Zero-based offset of the next page to request; it grows after each good reply and returns to
     * 0 on refresh.
     */
    public int page = 0;

    /**
     * Returns up to eight characters starting twelve past the start of the marker text, or null
     * when the marker is absent or the piece fails isValidCode. Example: with the marker at index
     * 4 of a 30-character text, start is 16 and characters 16 to 23 are taken; in a 20-character
     * text only characters 16 to 19 are taken.
     */
    private String extractDiscountCode(String description) {
        // بررسی اینکه آیا عبارت 'discount_substring' در توضیحات وجود دارد یا خیر
        if (description.contains(getString(R.string.discount_substring))) {
            // تعیین محل شروع استخراج کد تخفیف
            int startIndex = description.indexOf(getString(R.string.discount_substring)) + 12;

            // استخراج کد تخفیف
            String discountCode = description.substring(startIndex, Math.min(startIndex + 8, description.length()));

            // اعتبارسنجی کد تخفیف
            if (AppUtils.isValidCode(discountCode)) {
                return discountCode;
            } else {
                return null; // اگر کد تخفیف معتبر نبود، null برگردانید
            }
        } else {
            return null; // اگر 'discount_substring' در توضیحات وجود نداشت، null برگردانید
        }
    }

    /**
     * Sends only when logged in, and shows the login prompt otherwise. The request goes out
     * asynchronously and its result arrives in MessageListCallback.
     */
    final void loadMessages(Context context) {
        if (AppUtils.isLoggedIn(AppUtils.getSettingsOrDefault(context, user))) {
            resetLayout();
            user = AppUtils.getSettingsOrDefault(context, user);
            String uri = "", part1 = "", part2 = "", part3 = "";
            AesCipher aesCipher = null;
            // The server address and the three path pieces are decrypted before use. If any step
            // fails they keep their initial values, the exception is only printed, and aesCipher
            // may stay null.
            try {
                aesCipher = new AesCipher();
                aesCipher.setPassword("");
                uri = aesCipher.decrypt("");
                part1 = aesCipher.decrypt("");
                part2 = aesCipher.decrypt("");
                part3 = aesCipher.decrypt("");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null aesCipher makes the helper build its own cipher.
            final CipherHelper cipherHelper = new CipherHelper(aesCipher);
            String sessionKey = AppUtils.getSessionKey(context);
            // setup the phrase that will parsed to the server
            ClientInfo location = new ClientInfo(user); // دریافت اطلاعات موقیعت کاربر
            PagedRequest pagedRequest = new PagedRequest();
            pagedRequest.setLocation(location); // دریافت اطلاعات موقیعت کاربر
            // The offset is the page counter, the number of pages loaded since the last refresh.
            pagedRequest.setOffset(page); // شروع از صفحه

            String phrase = AppUtils.createGson().toJson(pagedRequest);

            // Encrypt the phrase with the session key, then encrypt the session key itself
            String args = phrase;
            // Order matters: the request is encrypted with the session key first, and only then is
            // the key switched to encrypt the session key itself. This is why the callback sets
            // the session key again before decrypting.
            cipherHelper.setKey(sessionKey);
            args = Base64.encodeToString(cipherHelper.encrypt(args), Base64.NO_WRAP);

            cipherHelper.setKey(new String(""));
            String encryptedSessionKey = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);

            // Sent as two values of the repeated field data: the encrypted request first, its
            // encrypted key second.
            ArrayList<String> posts = new ArrayList<>();
            posts.add(args);
            posts.add(encryptedSessionKey);
            // The three pieces are joined into the path given as @Url, resolved against the
            // decrypted base address.
            Call<String> call = new ApiClient(uri).getService().postEncrypted(part1 + part2 + part3, posts);
            // Set before enqueue, so the widget treats the load as running until the callback
            // clears the flag.
            loading = true;
            call.enqueue(new MessageListCallback(this, cipherHelper, sessionKey, context));

        } else {
            // The login screen's result comes back to onActivityResult under request code 1007.
            showLoginPrompt(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ارائه واحد ورود
                    Intent intent = new Intent(context, LoginOrRegisterActivity.class);
                    intent.putExtra("", true);
                    startActivityForResult(intent, 1007);
                }
            });
        }
    }

    /**
     * Hides the state panel and shows the list over a transparent background.
     */
    private void resetLayout() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    private void initViews(View inflate) {
        user = AppUtils.getSettingsOrDefault(getContext(), user);
        // A list left non-empty by an earlier instance is kept, so its messages show at once.
        if(!AppUtils.isNotEmpty(messages)) messages = new ArrayList<>();
        pullToLoadView = inflate.findViewById(R.id.pullToLoadView);
        progressView = inflate.findViewById(R.id.lec_all);
        mainView = inflate.findViewById(R.id.mea_view_main);
        progressView.initViews();
        progressView.setImi24OtherView(pullToLoadView);
        setupList(getContext(), inflate);
    }

    /**
     * Hides the placeholders and turns the state panel into a login prompt whose button runs the
     * given listener.
     */
    private void showLoginPrompt(View.OnClickListener onClickListener) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();

        // Set the title and text for the login prompt
        progressView.setImi24Title(getString(R.string.need_login_or_register));
        progressView.setImi24Text(getString(R.string.not_permission, getString(R.string.bottom_nav_message)));
        progressView.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressView.setAnimImi24LottieAnimationView("first_data/f7");
        progressView.getImi24Button().setText(getString(R.string.register_or_login));

        // Set the click listener for the button
        progressView.setButtonOnClick(onClickListener);

        // Update the UI to reflect the login prompt
        progressView.getImi24Button().setBackgroundResource(R.drawable.bg_error_btn_red);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.showProgressView();
    }

    private void setupList(Context context, View inflate) {
        // Reads hasMore once, at setup; later changes reach the widget through hasLoadedAllItems.
        pullToLoadView.isLoadMoreEnabled(hasMore);
        // Get the RecyclerView from the PullToLoadView
        ShimmerRecyclerView shimmerRecyclerView = pullToLoadView.getRecyclerView();
        // The adapter shares the static list, so the callback's addAll followed by
        // notifyDataSetChanged shows the new rows.
        MessageAdapter messageAdapter = new MessageAdapter(context, messages, this); // Initialize the adapter with the context, message list, and the click listener
        shimmerRecyclerView.setAdapter(messageAdapter); // Set the adapter to the RecyclerView
        shimmerRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_message); // Set the shimmer layout reference
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false); // Create a LinearLayoutManager with vertical orientation
        shimmerRecyclerView.setHasFixedSize(false); // Set the RecyclerView to not have a fixed size
        shimmerRecyclerView.setLayoutManager(layoutManager); // Set the layout manager to the RecyclerView
        // Set the pull-to-refresh callback
        pullToLoadView.setPullCallback(new com.srx.widget.PullCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // If the network is connected, start loading data
                if (AppUtils.isNetworkConnected(context)) {
                    // A refresh starts again from offset 0 with paging re-enabled; page is reset
                    // before loadMessages reads it.
                    hasMore = true;
                    pullToLoadView.getRecyclerView().showShimmerAdapter();
                    // Clear the adapter items and notify the adapter of the data set change
                    ((MessageAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clear();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 0;
                    // Load the initial data
                    loadMessages(context);
                } else {
                    // Show a connection error if the network is not connected
                    showConnectionError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbarView(inflate, MessageListFragment.this.getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);

                    // Ends the refresh indicator 300 ms later, on the thread that created the
                    // Handler.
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
                // Load-more stops once a page has come back empty.
                return !hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMessages(context);
            }
        });
        // A first load starts only when no messages are cached. When offline, the error panel's
        // button starts it instead.
        if (AppUtils.isNetworkConnected(context)) {
            if (!AppUtils.isNotEmpty(messages)) {
                pullToLoadView.initLoad();
            }
        } else {
            showConnectionError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pullToLoadView.initLoad();
                }
            });
        }
    }



    /**
     * Called by the callback when the very first page is empty; the panel's button runs the home
     * action.
     */
    final void showEmptyState() {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.have_not_eny_message_title));
        progressView.setImi24Text(getString(R.string.have_not_eny_message_text));
        progressView.setButtonOnClick(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AppUtils.handleAction(getContext(), null, AppUtils.ActionType.Home, null, getActivity());
            }
        });
        progressView.setImi24Image(R.drawable.ic_mail);
        UiHelper.applyFoodsLabelSimple(getContext(), this);
        progressView.getImi24Button().setBackgroundResource(R.drawable.bg_error_btn_red);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.showProgressView();
    }

    /**
     * Hides the placeholders and shows the connection error panel, whose button runs the given
     * listener.
     */
    private void showConnectionError(View.OnClickListener onClickListener) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.setAnimImi24LottieAnimationView("first_data/f2");
        progressView.setButtonOnClick(onClickListener);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.showProgressView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening the tab hides the unread badge.
        if (MainActivity.messageBadge != null) {
            MainActivity.messageBadge.hide(true);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful return from the login screen started in loadMessages, and
        // only while a context is attached; cached messages skip the reload.
        if (requestCode == 1007 && data != null && resultCode == Activity.RESULT_OK && getContext() != null) {
            if (AppUtils.isNetworkConnected(getContext())) {
                // Load the initial data
                if (!AppUtils.isNotEmpty(messages)) {
                    pullToLoadView.initLoad();
                }
            } else {
                // Show a connection error if the network is not connected
                showConnectionError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pullToLoadView.initLoad();
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A message whose description holds a valid discount code has the code copied; any other
        // message runs the action chosen by its page id and url.
        String discountCode = extractDiscountCode(messages.get(position).getDescription());
        // by click on item copy discount code to clipboard
        if (AppUtils.isNotBlank(discountCode)) {
            ClipboardManager clipboardManager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(getString(R.string.app_name), discountCode);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(view.getContext(), getString(R.string.discount_code_has_been_copy), Toast.LENGTH_SHORT).show();
            }
        } else {
            AppUtils.ActionType actionType = AppUtils.ActionType.Home.setInt(messages.get(position).getGoToPageId());
            AppUtils.handleAction(view.getContext(), messages.get(position).getUrl(), actionType, messages.get(position), getActivity());
        }
    }
}
