/*
 * Handles the reply to one page request of the message list. It updates the fragment only while
 * the list view is attached. It decrypts the body with the session key, parses it as
 * MessagesResponse and appends the messages to the shared static list. On a network failure it
 * offers a retry dialog.
 */
package app.discount;

import android.content.Context;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.MessagesResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MessageListCallback implements Callback<String> {
    final MessageListFragment fragment;
    final CipherHelper cipherHelper;
    final String sessionKey;
    final Context context;

    MessageListCallback(MessageListFragment fragment, CipherHelper cipherHelper, String sessionKey, Context context) {
        this.fragment = fragment;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (fragment.pullToLoadView != null && ViewCompat.isAttachedToWindow(fragment.pullToLoadView)) {
            // Cleared first, so a later pull or scroll can start a new request whatever happens
            // below.
            fragment.loading = false;
            fragment.pullToLoadView.setComplete();
            if (response.isSuccessful()) {
                String data = response.body();
                // The helper's key was switched to encrypt the session key on the way out, so the
                // session key has to be set again before the reply is decrypted.
                cipherHelper.setKey(sessionKey);
                try {
                    data = new String(cipherHelper.decrypt(data), "utf-8");
                } catch (Exception e) {
                    // first we try to decrypt content, if this action will fail we handle it as a plain text
                }
                MessagesResponse messagesResponse = null;
                try {
                    // A body that is not valid JSON shows an error and returns without advancing
                    // page, so the next load asks for the same offset.
                    messagesResponse = AppUtils.createGson().fromJson(data, MessagesResponse.class);
                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }
                if (messagesResponse != null && messagesResponse.getStatus() != null && messagesResponse.getStatus()) {
                    // An empty page ends paging, and the empty state appears only when no message
                    // has been loaded at all. A null list neither ends paging nor adds anything.
                    if (messagesResponse.getMessages() != null && messagesResponse.getMessages().size() == 0) {
                        fragment.hasMore = false;
                        if (MessageListFragment.messages.size() == 0) {
                            fragment.showEmptyState();
                        }
                    }
                    if (messagesResponse.getMessages() != null)
                        MessageListFragment.messages.addAll(messagesResponse.getMessages());
                    // The shimmer placeholder is shown only while the first page loads.
                    if (fragment.page == 0) fragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                    fragment.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

                    // Advances only after a good reply, so the next load asks for the following
                    // offset.
                    fragment.page++;
                } else {
                    AppUtils.showErrorToast(context);
                }
            } else {
                if (fragment.page == 0) fragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                // A 404 reply logs the user out before the error toast is shown.
                if (response.code() == 404)
                    AppUtils.logout(AppUtils.getSettingsOrDefault(context, this.fragment.user));
                AppUtils.showErrorToast(context);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Only update the UI while the list view is still attached
        if (fragment.pullToLoadView != null && ViewCompat.isAttachedToWindow(fragment.pullToLoadView)) {
            fragment.loading = false;
            fragment.pullToLoadView.setComplete();
            // Create a dialog for no connection, with a try again action
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, true, true);
            dialog.setTryAgainListener(new MessageListRetryListener(this, dialog));
        }
    }
}
