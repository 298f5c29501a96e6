/*
 * Signs in with a phone credential. The constructor requires a non-null credential and packs it
 * with the token. buildOperation sends the request through the service with the shared callback,
 * and doExecute assembles the result from the response's account data with
 * AuthApiClient.buildUser.
 */
package app.auth.request;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.g1;
import com.google.firebase.auth.internal.m1;
import com.google.firebase.auth.internal.v0;

final class SignInWithPhoneTask extends ApiTask<AuthResult, v0> {
    private final PhoneSignInRequest request;

    public SignInWithPhoneTask(PhoneAuthCredential phoneAuthCredential, String token) {
        super(2);
        Preconditions.checkNotNull(phoneAuthCredential);
        request = new PhoneSignInRequest(phoneAuthCredential, token);
    }

    @Override
    public final void doExecute() {
        m1 user = AuthApiClient.buildUser(app, accountUser);
        // listener.zza runs with the token response and the built object before deliverResult, so
        // it has already returned by the time the result is delivered.
        listener.zza(tokenResponse, user);
        g1 authResult = new g1(user);
        deliverResult(authResult);
    }

    @Override
    public final TaskApiCall<AuthServiceClient, AuthResult> buildOperation() {
        return TaskApiCall.<AuthServiceClient, AuthResult>builder().run((client, source) -> {
            resultForwarder = new TaskResultForwarder<>(this, source);
            client.getService().signInWithPhoneNumber(request, serviceCallback);
        }).build();
    }

    @Override
    public final String getOperationName() {
        return "signInWithPhoneNumber";
    }
}
