/*
 * Handles the store-list reply. It returns early if the recycler is missing or detached, stops the
 * shimmer, schedules the spinner to stop 300 ms later, then decrypts and parses the body into a
 * StoresResponse. On a successful status with exactly one store and no active orders, it saves
 * that store and opens its branches, or finishes with a toast if the store is disabled. Otherwise
 * it hands the reply to the adapter. A network failure shows a no-connection dialog whose retry
 * calls loadStores again.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.StoresResponse;
import app.ui.adapter.OrderListAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StoresSelectCallback implements Callback<String> {
    final StoresSelectActivity activity;
    final CipherHelper helper;
    final String sessionKey;
    final Context context;

    StoresSelectCallback(StoresSelectActivity activity, CipherHelper helper, String sessionKey, Context context) {
        this.activity = activity;
        this.helper = helper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A detached recycler means the screen is gone, so the reply is dropped instead of
        // touching its views.
        if (activity.storesRecyclerView == null || !ViewCompat.isAttachedToWindow(activity.storesRecyclerView)) {
            return;
        }
        activity.storesRecyclerView.hideShimmerAdapter();
        new Handler().postDelayed(new StoresSelectHideRefreshRunnable(this), 300);
        if (response.isSuccessful()) {
            String resp_encrypt = response.body();
            // loadStores last set the helper to the key used for the session key, so the session
            // key must be set again before decrypting.
            helper.setKey(sessionKey);
            String msg;
            StoresResponse storesResponse;
            try {
                // If decryption fails, the raw body is parsed as-is, so an unencrypted JSON reply
                // is still read.
                msg = new String(helper.decrypt(resp_encrypt), "utf-8");
            } catch (Exception ex) {
                msg = resp_encrypt;
            }
            try {
                storesResponse = AppUtils.createGson().fromJson(msg, StoresResponse.class);
            } catch (Exception ex) {
                AppUtils.showErrorToast(context);
                return;
            }
            if (storesResponse.getStatus()) {
                activity.storesRecyclerView.hideShimmerAdapter();
                // a single store without active orders is opened directly
                if (!AppUtils.isNotEmpty(storesResponse.getActiveOrders()) && storesResponse.getStores().size() == 1) {
                    activity.settings.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "q24", storesResponse.getStores().get(0).getName());
                    activity.settings.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "q25", storesResponse.getStores().get(0).getStoreType());
                    // A missing activation flag counts as active; only an explicit false shows the
                    // disabled toast and closes the screen.
                    if (storesResponse.getStores().get(0).getActivation() == null || storesResponse.getStores().get(0).getActivation()) {
                            activity.settings.saveUserPref("q20", String.valueOf(storesResponse.getStores().get(0).getId()));
                            Intent intent = new Intent(activity, BranchSelectActivity.class);
                            intent.putExtra("qq9", storesResponse.getStores());
                            intent.putExtra("q010", true);
                            activity.startActivity(intent);
                    }else {
                        Toast.makeText(activity, activity.getString(R.string.Thisـstoreـwillـbeـdisabled), Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                } else
                    ((OrderListAdapter) activity.storesRecyclerView.getActualAdapter()).updateItems(storesResponse);
            } else {
                // The server's message is shown if it is not blank, otherwise a generic error
                // toast.
                if (AppUtils.isNotBlank(storesResponse.getMessage()))
                    Toast.makeText(context, storesResponse.getMessage(), Toast.LENGTH_SHORT).show();
                else AppUtils.showErrorToast(context);
            }
        } else {
            // HTTP errors go to the shared code handler with false as its third argument.
            AppUtils.handleErrorCode(context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (activity.storesRecyclerView == null || !ViewCompat.isAttachedToWindow(activity.storesRecyclerView)) {
            return;
        }
        activity.storesRecyclerView.hideShimmerAdapter();
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(
                context, activity.getString(R.string.no_connection_to_net), true, true, false);
        noConnectionDialog.setTryAgainListener(new StoresSelectRetryListener(this, noConnectionDialog));
    }
}
