/*
 * Adapts service responses to an ApiCallback: a success is cast to ServiceResponse and passed on,
 * and a failure message is converted to a Status through l_2.a and reported as an error.
 */
package app.auth.request;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.internal.l_2;

final class ResultCallbackListener implements ResponseListener {
    final ApiCallback callback;

    @Override
    public final void onSuccess(Object response) {
        ServiceResponse result = (ServiceResponse) response;
        callback.onResult(result);
    }

    @Override
    public final void onFailure(String message) {
        Status status = l_2.a(message);
        callback.onError(status);
    }

    /**
     * The dispatcher argument is unused.
     */
    ResultCallbackListener(RequestDispatcher dispatcher, ApiCallback apiCallback) {
        callback = apiCallback;
    }
}
