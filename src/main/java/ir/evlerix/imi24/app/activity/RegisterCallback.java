/*
 * Handles the reply to the registration request from sendRegistration. It uses the same
 * detached-view check, overlay hiding and optional decryption as the code callback, then parses a
 * LoginResponse. A non-zero user id counts as success: a Customer is built from the returned id,
 * active state and purchase limit plus the submitted name, family and phone, then saved and passed
 * to handleLoginResult. A zero id shows a failure toast, and a network failure offers a retry
 * dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.RegisterRequest;
import app.model.Customer;
import app.model.LoginResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RegisterCallback implements Callback<String> {

    final LoginOrRegisterActivity owner;
    final Context context;
    final CipherHelper helper;
    final String sessionKey;
    final RegisterRequest address;

    RegisterCallback(LoginOrRegisterActivity owner, Context context, CipherHelper helper, String sessionKey, RegisterRequest address) {
        this.owner = owner;
        this.context = context;
        this.helper = helper;
        this.sessionKey = sessionKey;
        this.address = address;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (owner.loadingFrame == null)
            return;
        if (!ViewCompat.isAttachedToWindow(owner.loadingFrame))
            return;

        AppUtils.hideViews(context, owner.loadingFrame, owner.loadingBar);
        if (!response.isSuccessful()) {
            AppUtils.handleErrorCode(context, response.code(), true);
            return;
        }
        String result = response.body();
        helper.setKey(sessionKey);
        try {
            result = new String(helper.decrypt(result), "utf-8");
        } catch (Exception e) {
            //if it was not encrypted
        }

        final LoginResponse loginResponse;
        try {
            loginResponse = AppUtils.createGson().fromJson(result, LoginResponse.class);
        } catch (Exception e) {
            AppUtils.handleErrorCode(context, response.code(), true);
            return;
        }
        // A user id of 0 means the server did not register the user.
        int newUserId = loginResponse.getUser().getId();
        if (newUserId != 0) {
            final Customer customer = new Customer();
            customer.setId(newUserId);
            // The mobile comes from the request's house-number field, which sendRegistration
            // filled with the verified phone.
            customer.setMobile(address.getHouseNumber());
            customer.setActive(loginResponse.getUser().getActive());
            customer.setLimitedAmountPurchase(loginResponse.getUser().getLimitedAmountPurchase());
            customer.setFamily(address.getFamily());
            customer.setName(address.getName());
            // The server's user is replaced by the assembled Customer, so the saved profile
            // carries the names the user typed.
            loginResponse.setUser(customer);
            owner.prefs.saveProfileInfo(loginResponse.getUser(), loginResponse.getCompany());
            owner.handleLoginResult(loginResponse);
        } else {
            Toast.makeText(context, owner.getString(R.string.your_register_is_not_successful), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (owner.loadingFrame == null)
            return;
        if (!ViewCompat.isAttachedToWindow(owner.loadingFrame))
            return;
        AppUtils.hideViews(context, owner.loadingFrame, owner.loadingBar);

        // The retry dialog resends this callback's same request object through
        // RegisterRetryListener.
        final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, owner.getString(R.string.no_connection_to_net), true, false, true);
        dialog.setTryAgainListener(
                new RegisterRetryListener(this, dialog)
        );
    }
}
