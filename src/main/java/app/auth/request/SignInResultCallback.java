/*
 * Handles identity-provider sign-in responses for an ApiCallback. A response that needs
 * confirmation goes to onNeedsConfirmation with its message, email and credential. Any other
 * response is handed to RequestDispatcher.handleUnconfirmedResponse together with the owning
 * dispatcher and this listener. Failure messages become a Status reported through onError.
 */
package app.auth.request;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.internal.l_2;

final class SignInResultCallback implements ResponseListener {
    final ApiCallback callback;
    final RequestDispatcher owner;

    @Override
    public final void onSuccess(Object result) {
        IdpSignInResponse response = (IdpSignInResponse) result;
        if (response.needsConfirmation()) {
            callback.onNeedsConfirmation(new ConfirmationDetails(response.getConfirmationMessage(),
                    response.getConfirmationEmail(), response.getConfirmationCredential()));

        } else {
            RequestDispatcher.handleUnconfirmedResponse(owner, response, callback, this);
        }
    }

    @Override
    public final void onFailure(String message) {
        Status status = l_2.a(message);
        callback.onError(status);
    }

    SignInResultCallback(RequestDispatcher dispatcher, ApiCallback apiCallback) {
        owner = dispatcher;
        callback = apiCallback;
    }
}
