/*
 * Looks up the sign-in methods for an email address. The constructor rejects a null or empty email
 * and packs it with the request code. buildOperation sends that request to the service with the
 * task's shared callback, and doExecute wraps the returned method list and delivers it.
 */
package app.auth.request;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.auth.internal.m;
import com.google.firebase.auth.internal.v0;

final class FetchSignInMethodsTask extends ApiTask<SignInMethodQueryResult, v0> {
    private final SignInMethodsRequest request;

    public FetchSignInMethodsTask(String email, String requestCode) {
        super(3);
        Preconditions.checkNotEmpty(email, "email cannot be null or empty");
        request = new SignInMethodsRequest(email, requestCode);
    }

    @Override
    public final void doExecute() {
        m queryResult = new m(signInMethodsResponse.getSignInMethods());
        deliverResult(queryResult);
    }

    @Override
    public final TaskApiCall<AuthServiceClient, SignInMethodQueryResult> buildOperation() {
        return TaskApiCall.<AuthServiceClient, SignInMethodQueryResult>builder().run((client, source) -> {
            // The forwarder is created before the service call so the response can reach this
            // call's TaskCompletionSource.
            resultForwarder = new TaskResultForwarder<>(this, source);
            client.getService().fetchSignInMethods(request, serviceCallback);
        }).build();
    }

    @Override
    public final String getOperationName() {
        return "fetchSignInMethodsForEmail";
    }
}
