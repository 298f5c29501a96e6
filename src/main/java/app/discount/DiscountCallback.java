package app.discount;

import android.content.Context;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.MessagesResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class DiscountCallback implements f_2<String> {
    final DiscountListFragment fragment;
    final CipherHelper cipherHelper;
    final String sessionKey;
    final Context context;

    DiscountCallback(DiscountListFragment fragment, CipherHelper cipherHelper, String sessionKey, Context context) {
        this.fragment = fragment;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void a(d_2<String> call, u<String> response) {
        if (fragment.pullToLoadView != null && w.W(fragment.pullToLoadView)) {
            fragment.loading = false;
            fragment.pullToLoadView.k();
            if (response.d()) {
                String data = response.a();
                cipherHelper.setKey(sessionKey);
                try {
                    data = new String(cipherHelper.decrypt(data), "utf-8");
                } catch (Exception e) {
                    // first we try to decrypt content, if this action will fail we handle it as a plain text
                }
                MessagesResponse messagesResponse = null;
                try {
                    messagesResponse = AppUtils.createGson().i(data, MessagesResponse.class);
                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }
                if (messagesResponse != null && messagesResponse.getStatus() != null && messagesResponse.getStatus()) {
                    if (messagesResponse.getMessages() != null && messagesResponse.getMessages().size() == 0) {
                        fragment.hasMore = false;
                        if (DiscountListFragment.discounts.size() == 0) {
                            fragment.showEmptyState();
                        }
                    }
                    DiscountListFragment.discounts.addAll(messagesResponse.getMessages());
                    if (fragment.page == 0) fragment.pullToLoadView.getRecyclerView().z1();
                    fragment.pullToLoadView.getRecyclerView().getActualAdapter().j();

                    fragment.page++;
                } else {
                    AppUtils.showErrorToast(context);
                }
            } else {
                if (fragment.page == 0) fragment.pullToLoadView.getRecyclerView().z1();
                if (response.b() == 404)
                    AppUtils.logout(AppUtils.getSettingsOrDefault(context, this.fragment.user));
                AppUtils.showErrorToast(context);
            }
        }
    }

    @Override
    public void b(d_2<String> call, Throwable t) {
        // Only update the UI while the list view is still attached
        if (fragment.pullToLoadView != null && w.W(fragment.pullToLoadView)) {
            fragment.loading = false;
            fragment.pullToLoadView.k();
            // Create a dialog for no connection, with a try again action
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, true, true);
            dialog.setTryAgainListener(new RetryClickListener(this, dialog));
        }
    }
}
