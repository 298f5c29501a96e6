package app.discount;

import android.content.Context;

import b.h.l.w;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import app.model.AddressListResponse;
import app.crypto.CipherHelper;

class AddressLoadCallback implements l.f_2<String> {
    final SelectAddressFragment fragment;
    final CipherHelper cipherHelper;
    final String key;
    final Context context;

    AddressLoadCallback(SelectAddressFragment fragment, CipherHelper cipherHelper, String key, Context context) {
        this.fragment = fragment;
        this.cipherHelper = cipherHelper;
        this.key = key;
        this.context = context;
    }

    @Override
    public void a(l.d_2<String> call, l.u<String> response) {
        if (fragment.shimmerList != null && w.W(fragment.shimmerList)) {
            if (response.d()) {
                String rawResponse = response.a();
                AddressListResponse result;
                cipherHelper.setKey(key);
                try {
                    rawResponse = new String(cipherHelper.decrypt(rawResponse), "utf-8");
                } catch (Exception ignored) {
                }

                try {
                    result = AppUtils.createGson().i(rawResponse, AddressListResponse.class);
                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                if (result.getSuccess()) {
                    fragment.addresses.addAll(result.getAddresses());
                } else {
                    final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, true, Boolean.TRUE);
                    dialog.setRetryClickListener(new RetryClickListener(this, dialog));
                }
            } else {
                if (response.b() == 404) {
                    AppUtils.logout(AppUtils.getSettingsOrDefault(context, fragment.settings));
                    if (fragment.shoppingCartActivity != null)
                        fragment.shoppingCartActivity.finish();
                    else if (fragment.getActivity() != null)
                        fragment.getActivity().finish();
                }

                AppUtils.showErrorToast(context);
            }
            fragment.addresses.add(AppUtils.buildOrderRequest(context, "0", "0", ""));
            fragment.updateAddressList();
        }
    }

    @Override
    public void b(l.d_2<String> call, Throwable t) {
        if (fragment.shimmerList != null && w.W(fragment.shimmerList)) {
            fragment.addresses.add(AppUtils.buildOrderRequest(context, "0", "0", ""));
            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, true, Boolean.TRUE);
            dialog.setRetryClickListener(new ReloadClickListener(this, dialog));
            fragment.updateAddressList();
        }
    }
}
