/*
 * Handles the asynchronous reply to the address-list request started by
 * SelectAddressFragment.loadAddresses. The reply body is decrypted with the session key, parsed
 * from JSON into an AddressListResponse and merged into the fragment's shared addresses list,
 * after which the fragment redraws. Errors show a toast or a retry dialog, and a 404 logs the user
 * out and closes the hosting activity.
 */
package app.discount;

import android.content.Context;

import androidx.core.view.ViewCompat;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import app.model.AddressListResponse;
import app.crypto.CipherHelper;

class AddressLoadCallback implements retrofit2.Callback<String> {
    final SelectAddressFragment fragment;
    final CipherHelper cipherHelper;
    /**
     * Session key used to encrypt the request; kept here because loadAddresses switches the shared
     * CipherHelper to another key after using it.
     */
    final String key;
    final Context context;

    AddressLoadCallback(SelectAddressFragment fragment, CipherHelper cipherHelper, String key, Context context) {
        this.fragment = fragment;
        this.cipherHelper = cipherHelper;
        this.key = key;
        this.context = context;
    }

    @Override
    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
        // Replies that arrive after the fragment's list has left the window are dropped, so no
        // view or list is touched.
        if (fragment.shimmerList != null && ViewCompat.isAttachedToWindow(fragment.shimmerList)) {
            if (response.isSuccessful()) {
                String rawResponse = response.body();
                AddressListResponse result;
                // Restores the session key before decrypting, since the helper was last set to a
                // different key while the headers were built.
                cipherHelper.setKey(key);
                try {
                    // If decryption throws, the body is parsed as it arrived.
                    rawResponse = new String(cipherHelper.decrypt(rawResponse), "utf-8");
                } catch (Exception ignored) {
                }

                try {
                    // A parse failure returns early, so neither the extra entry nor
                    // updateAddressList runs and the shimmer stays visible.
                    result = AppUtils.createGson().fromJson(rawResponse, AddressListResponse.class);
                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                if (result.getSuccess()) {
                    fragment.addresses.addAll(result.getAddresses());
                } else {
                    final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, true, Boolean.TRUE);
                    dialog.setTryAgainListener(new AddressRetryListener(this, dialog));
                }
            } else {
                if (response.code() == 404) {
                    AppUtils.logout(AppUtils.getSettingsOrDefault(context, fragment.settings));
                    if (fragment.shoppingCartActivity != null)
                        fragment.shoppingCartActivity.finish();
                    else if (fragment.getActivity() != null)
                        fragment.getActivity().finish();
                }

                AppUtils.showErrorToast(context);
            }
            // Appended on every path that reaches here, so the list is never empty afterwards and
            // updateAddressList renders it instead of fetching again.
            fragment.addresses.add(AppUtils.buildBranchAddress(context, "0", "0", ""));
            fragment.updateAddressList();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<String> call, Throwable t) {
        if (fragment.shimmerList != null && ViewCompat.isAttachedToWindow(fragment.shimmerList)) {
            fragment.addresses.add(AppUtils.buildBranchAddress(context, "0", "0", ""));
            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, true, Boolean.TRUE);
            dialog.setTryAgainListener(new ReloadClickListener(this, dialog));
            fragment.updateAddressList();
        }
    }
}
