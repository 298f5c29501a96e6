/*
 * Exposes authentication operations as Tasks: each public method wraps its arguments in a request
 * task, attaches the app, the user and listeners where the operation uses them, and hands the task
 * to doWrite or doRead from the base class. The service client is loaded once, started from the
 * constructor and kept as a shared future. Linking and unlinking can refuse a request locally and
 * return an already failed Task without contacting the service. Phone operations call
 * PhoneSupport.ensureAvailable before building their task. The static buildUser helper is called
 * by tasks such as SignInWithPhoneTask to assemble their result from a response's account data.
 */
package app.auth.request;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.ActionCodeResult;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.PhoneMultiFactorAssertion;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.internal.e0;
import com.google.firebase.auth.internal.i1;
import com.google.firebase.auth.internal.j_2;
import com.google.firebase.auth.internal.m1;
import com.google.firebase.auth.internal.o0;
import com.google.firebase.auth.internal.o1;
import com.google.firebase.auth.internal.q;
import com.google.firebase.auth.internal.v0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class AuthApiClient extends ApiClientBase<AuthOptions> {
    /**
     * Load of the service client, assigned once in the constructor and returned unchanged by every
     * later initClient call.
     */
    private final Future<ClientHolder<AuthOptions>> clientFuture;
    private final Context context;
    private final AuthOptions options;

    /**
     * Context and options must be stored before initClient runs, because the ClientLoader it
     * submits is built from those two fields; moving the assignments after it would hand the
     * loader nulls.
     */
    AuthApiClient(Context context, AuthOptions authOptions) {
        this.context = context;
        this.options = authOptions;
        clientFuture = initClient();
    }

    // Builds the signed-in user from the account info of a response
    static m1 buildUser(FirebaseApp firebaseApp, AccountInfoUser user) {
        // Both inputs are required; Preconditions throws NullPointerException on null before any
        // list is built.
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(user);
        // Entry order is fixed: the account itself, tagged "firebase", comes first, then one entry
        // per linked provider in response order. Example: two linked providers give a list of
        // three entries.
        List arrayList = new ArrayList();
        arrayList.add(new i1(user, "firebase"));

        List<LinkedProviderInfo> providerInfos = user.getLinkedProviders();
        // A null provider list and an empty one are treated alike and leave only the first entry.
        if (!(providerInfos == null || providerInfos.isEmpty())) {
            for (int i = 0; i < providerInfos.size(); i++) {
                arrayList.add(new i1(providerInfos.get(i)));
            }
        }
        m1 firebaseUser = new m1(firebaseApp, arrayList);
        // The account's last sign-in and creation times, new-user flag, default credential and
        // multi-factor enrollments are applied after construction, in this order.
        firebaseUser.C0(new o1(user.getLastSignInTime(), user.getCreationTime()));
        firebaseUser.B0(user.isNewUser());
        firebaseUser.A0(user.getDefaultCredential());
        firebaseUser.zzi(e0.b(user.getMultiFactorEnrollments()));
        return firebaseUser;
    }

    /**
     * Only a result listener is attached here, with no error handler and no user; the three
     * strings go to the task unchanged.
     */
    public final Task<AuthResult> signInWithIdpCredential(FirebaseApp firebaseApp, String providerId, String idToken, String presignedResult, v0 listener) {
        ApiTask task = new IdpSignInTask(providerId, idToken, presignedResult);
        task.setApp(firebaseApp);
        task.setResultListener(listener);
        return doWrite(task);
    }

    /**
     * Sets no app, only the user; the same listener is registered as result listener and error
     * handler so it sees both outcomes.
     */
    public final Task<Void> deleteAccount(FirebaseUser firebaseUser, q listener) {
        ApiTask task = new DeleteAccountTask();
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    /**
     * One of three operations here sent through doRead instead of doWrite; with no listener
     * attached, the caller gets the result only from the returned Task.
     */
    public final Task<SignInMethodQueryResult> fetchSignInMethods(FirebaseApp firebaseApp, String email, String requestCode) {
        ApiTask task = new FetchSignInMethodsTask(email, requestCode);
        task.setApp(firebaseApp);
        return doRead(task);
    }

    public final Task<Void> enrollMultiFactor(FirebaseApp firebaseApp, PhoneMultiFactorAssertion phoneMultiFactorAssertion, FirebaseUser firebaseUser, String displayName, v0 listener) {
        // The availability check runs before the task exists, and firebaseUser is dereferenced for
        // the task argument, so a null user throws NullPointerException here rather than failing
        // the Task.
        PhoneSupport.ensureAvailable();
        ApiTask task = new EnrollMultiFactorTask(phoneMultiFactorAssertion, firebaseUser.zzf(), displayName);
        task.setApp(firebaseApp);
        task.setResultListener(listener);
        return doWrite(task);
    }

    public final Task<AuthResult> signInWithMultiFactor(FirebaseApp firebaseApp, FirebaseUser firebaseUser, PhoneMultiFactorAssertion phoneMultiFactorAssertion, String tenantId, v0 listener) {
        PhoneSupport.ensureAvailable();
        ApiTask task = new MultiFactorSignInTask(phoneMultiFactorAssertion, tenantId);
        task.setApp(firebaseApp);
        task.setResultListener(listener);
        // The user is optional for multi-factor sign-in and is attached only when given.
        if (firebaseUser != null) {
            task.setUser(firebaseUser);
        }
        return doWrite(task);
    }

    /**
     * A read operation that, unlike fetchSignInMethods, also attaches the user and uses the
     * listener for both results and errors.
     */
    public final Task<GetTokenResult> getAccessToken(FirebaseApp firebaseApp, FirebaseUser firebaseUser, String requestCode, o0 listener) {
        ApiTask task = new GetAccessTokenTask(requestCode);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doRead(task);
    }

    public final Task<AuthResult> linkCredential(FirebaseApp firebaseApp, FirebaseUser firebaseUser, AuthCredential authCredential, o0 listener) {
        ApiTask task;
        // All four inputs are required, and a null throws at once instead of producing a failed
        // Task.
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(authCredential);
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotNull(listener);
        // Linking a provider the user already has is refused locally: the returned Task fails with
        // status 17015 and no request is sent. A null provider list skips this test.
        List<String> providers = firebaseUser.zzg();
        if (providers != null && providers.contains(authCredential.getProvider())) {
            return Tasks.forException(StatusExceptions.toException(new Status(17015)));
        }
        // The credential type picks the request: email credentials split on their zzg() flag,
        // phone credentials need phone support first, and any other type goes to the generic
        // LinkCredentialTask.
        if (authCredential instanceof EmailAuthCredential) {
            EmailAuthCredential emailAuthCredential = (EmailAuthCredential) authCredential;
            // True selects LinkEmailLinkTask and false selects LinkEmailPasswordTask; both then
            // get the same app, user and listener wiring.
            if (emailAuthCredential.zzg()) {
                task = new LinkEmailLinkTask(emailAuthCredential);
            } else {
                task = new LinkEmailPasswordTask(emailAuthCredential);
            }
            task.setApp(firebaseApp);
            task.setUser(firebaseUser);
            task.setResultListener(listener);
            task.setErrorHandler(listener);
            return doWrite(task);
        } else if (authCredential instanceof PhoneAuthCredential) {
            PhoneSupport.ensureAvailable();
            PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential) authCredential;
            ApiTask phoneTask = new LinkPhoneCredentialTask(phoneAuthCredential);
            phoneTask.setApp(firebaseApp);
            phoneTask.setUser(firebaseUser);
            phoneTask.setResultListener(listener);
            phoneTask.setErrorHandler(listener);
            return doWrite(phoneTask);
        } else {
            Preconditions.checkNotNull(firebaseApp);
            Preconditions.checkNotNull(authCredential);
            Preconditions.checkNotNull(firebaseUser);
            Preconditions.checkNotNull(listener);
            task = new LinkCredentialTask(authCredential);
            task.setApp(firebaseApp);
            task.setUser(firebaseUser);
            task.setResultListener(listener);
            task.setErrorHandler(listener);
            return doWrite(task);
        }
    }

    /**
     * The update and reauthenticate methods below share one shape: the task carries app, user and
     * one listener as both result listener and error handler, and goes through doWrite.
     */
    public final Task<Void> updateCredential(FirebaseApp firebaseApp, FirebaseUser firebaseUser, AuthCredential authCredential, String email, o0 listener) {
        ApiTask task = new UpdateCredentialTask(authCredential, email);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    /**
     * Same wiring as updateCredential, but the Task yields an AuthResult rather than no value.
     */
    public final Task<AuthResult> reauthenticateWithCredential(FirebaseApp firebaseApp, FirebaseUser firebaseUser, AuthCredential authCredential, String email, o0 listener) {
        ApiTask task = new ReauthenticateWithCredentialTask(authCredential, email);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    public final Task<Void> updateEmailCredential(FirebaseApp firebaseApp, FirebaseUser firebaseUser, EmailAuthCredential emailAuthCredential, o0 listener) {
        ApiTask task = new UpdateEmailCredentialTask(emailAuthCredential);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    public final Task<AuthResult> reauthenticateWithEmail(FirebaseApp firebaseApp, FirebaseUser firebaseUser, EmailAuthCredential emailAuthCredential, o0 listener) {
        ApiTask task = new ReauthenticateWithEmailTask(emailAuthCredential);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    /**
     * The new email and both passwords travel together in one task; none of them is checked here.
     */
    public final Task<Void> updateEmailAndPassword(FirebaseApp firebaseApp, FirebaseUser firebaseUser, String email, String oldPassword, String newPassword, o0 listener) {
        ApiTask task = new UpdateEmailAndPasswordTask(email, oldPassword, newPassword);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    public final Task<AuthResult> reauthenticateWithPassword(FirebaseApp firebaseApp, FirebaseUser firebaseUser, String email, String password, String oldPassword, o0 listener) {
        ApiTask task = new ReauthenticateWithPasswordTask(email, password, oldPassword);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    /**
     * Phone variants run the availability check first, so the check happens before any task object
     * is made.
     */
    public final Task<Void> updatePhoneCredential(FirebaseApp firebaseApp, FirebaseUser firebaseUser, PhoneAuthCredential phoneAuthCredential, String token, o0 listener) {
        PhoneSupport.ensureAvailable();
        ApiTask task = new UpdatePhoneCredentialTask(phoneAuthCredential, token);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    public final Task<AuthResult> reauthenticateWithPhone(FirebaseApp firebaseApp, FirebaseUser firebaseUser, PhoneAuthCredential phoneAuthCredential, String token, o0 listener) {
        PhoneSupport.ensureAvailable();
        ApiTask task = new ReauthenticateWithPhoneTask(phoneAuthCredential, token);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    /**
     * Like getAccessToken, this is a user-bound operation sent through doRead; it needs nothing
     * beyond app, user and listener.
     */
    public final Task<Void> sendEmailVerification(FirebaseApp firebaseApp, FirebaseUser firebaseUser, o0 listener) {
        ApiTask task = new SendEmailVerificationTask();
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doRead(task);
    }

    /**
     * Takes email and settings in the opposite order from sendSignInLinkToEmail and makes no zzg
     * call on the settings, unlike the email-action methods below.
     */
    public final Task<Void> sendSignInLink(FirebaseApp firebaseApp, ActionCodeSettings actionCodeSettings, String email) {
        SendSignInLinkTask task = new SendSignInLinkTask(email, actionCodeSettings);
        task.setApp(firebaseApp);
        return doWrite(task);
    }

    public final Task<Void> sendPasswordResetEmail(FirebaseApp firebaseApp, String email, ActionCodeSettings actionCodeSettings, String requestType) {
        // zzg is called on the caller's own settings object before the task is built: with 1 here,
        // with 6 in sendSignInLinkToEmail and with 7 in sendVerificationCodeEmail.
        actionCodeSettings.zzg(1);
        // Both email actions share SendEmailActionTask; the last argument names the operation.
        ApiTask task = new SendEmailActionTask(email, actionCodeSettings, requestType, "sendPasswordResetEmail");
        task.setApp(firebaseApp);
        return doWrite(task);
    }

    public final Task<Void> sendSignInLinkToEmail(FirebaseApp firebaseApp, String email, ActionCodeSettings actionCodeSettings, String requestType) {
        actionCodeSettings.zzg(6);
        ApiTask task = new SendEmailActionTask(email, actionCodeSettings, requestType, "sendSignInLinkToEmail");
        task.setApp(firebaseApp);
        return doWrite(task);
    }

    // Reuses the client load when one is already pending
    @Override
    final Future<ClientHolder<AuthOptions>> initClient() {
        // During construction the final field is still null, so the first call submits a new
        // ClientLoader; later calls return that same future instead of starting another load.
        Future future = clientFuture;
        if (future != null) {
            return future;
        }
        return ExecutorProvider.get().newExecutor(2).submit(new ClientLoader(options, context));
    }

    /**
     * Only the token is passed: no app, user or listener is set on this task.
     */
    public final Task<Void> revokeToken(String revocationToken) {
        return doWrite(new RevokeTokenTask(revocationToken));
    }

    /**
     * Argument order differs from the other sign-in methods, with the listener placed before the
     * token.
     */
    public final Task<AuthResult> signInWithCustomToken(FirebaseApp firebaseApp, v0 listener, String token) {
        ApiTask task = new CustomTokenSignInTask(token);
        task.setApp(firebaseApp);
        task.setResultListener(listener);
        return doWrite(task);
    }

    public final Task<AuthResult> signInWithCredential(FirebaseApp firebaseApp, AuthCredential authCredential, String tenantId, v0 listener) {
        ApiTask task = new CredentialSignInTask(authCredential, tenantId);
        task.setApp(firebaseApp);
        task.setResultListener(listener);
        return doWrite(task);
    }

    public final Task<AuthResult> signInWithEmailAndPassword(FirebaseApp firebaseApp, String email, String password, v0 listener) {
        ApiTask task = new EmailPasswordSignInTask(email, password);
        task.setApp(firebaseApp);
        task.setResultListener(listener);
        return doWrite(task);
    }

    /**
     * The three strings go to the task in the order received; only a result listener is attached.
     */
    public final Task<AuthResult> signInWithEmailAndCode(FirebaseApp firebaseApp, String email, String password, String code, v0 listener) {
        ApiTask task = new EmailCodeSignInTask(email, password, code);
        task.setApp(firebaseApp);
        task.setResultListener(listener);
        return doWrite(task);
    }

    public final Task<AuthResult> signInWithEmailCredential(FirebaseApp firebaseApp, EmailAuthCredential emailAuthCredential, v0 listener) {
        ApiTask task = new EmailCredentialSignInTask(emailAuthCredential);
        task.setApp(firebaseApp);
        task.setResultListener(listener);
        return doWrite(task);
    }

    /**
     * Checks phone support before building the task; SignInWithPhoneTask later assembles its
     * result through buildUser.
     */
    public final Task<AuthResult> signInWithPhoneNumber(FirebaseApp firebaseApp, PhoneAuthCredential phoneAuthCredential, String token, v0 listener) {
        PhoneSupport.ensureAvailable();
        ApiTask task = new SignInWithPhoneTask(phoneAuthCredential, token);
        task.setApp(firebaseApp);
        task.setResultListener(listener);
        return doWrite(task);
    }

    /**
     * No app is set on this task. Instead, the callbacks, activity and executor are registered
     * together with the phone number, in place of a result listener.
     */
    public final Task<Void> verifyPhoneNumber(j_2 firebaseAuth, String phoneNumber, String requestType, long validationCode, boolean subscriber, boolean callback, String facade, String referencedCredential, boolean provider, PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks, Executor executor, Activity activity) {
        ApiTask task = new VerifyPhoneNumberTask(firebaseAuth, phoneNumber, requestType, validationCode, subscriber, callback, facade, referencedCredential, provider);
        task.setVerificationCallbacks(verificationCallbacks, activity, executor, phoneNumber);
        return doWrite(task);
    }

    public final Task<Void> verifyPhoneMultiFactor(j_2 firebaseAuth, PhoneMultiFactorInfo phoneMultiFactorInfo, String requestType, long validationCode, boolean subscriber, boolean callback, String facade, String referencedCredential, boolean provider, PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks, Executor executor, Activity activity) {
        ApiTask task = new VerifyPhoneMultiFactorTask(phoneMultiFactorInfo, firebaseAuth.zzd(), requestType, validationCode, subscriber, callback, facade, referencedCredential, provider);
        // Same flow as verifyPhoneNumber, except the enrolled factor's UID takes the phone
        // number's place in setVerificationCallbacks.
        task.setVerificationCallbacks(verificationCallbacks, activity, executor, phoneMultiFactorInfo.getUid());
        return doWrite(task);
    }

    public final Task<Void> updateUserPhone(FirebaseApp firebaseApp, FirebaseUser firebaseUser, String phoneNumber, o0 listener) {
        // firebaseUser is dereferenced to build the task, so a null user throws
        // NullPointerException before any task exists.
        ApiTask task = new UpdateUserPhoneTask(firebaseUser.zzf(), phoneNumber);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    public final Task<AuthResult> unlinkProvider(FirebaseApp firebaseApp, FirebaseUser firebaseUser, String provider, o0 listener) {
        ApiTask task;
        Preconditions.checkNotNull(firebaseApp);
        // The provider ID must be non-null and non-empty; checkNotEmpty throws otherwise.
        Preconditions.checkNotEmpty(provider);
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotNull(listener);
        List<String> providers = firebaseUser.zzg();
        // Unlinking proceeds only for a non-anonymous user whose provider list is null or holds
        // this provider; otherwise the Task fails with status 17016 carrying the provider ID.
        // Example: providers ["google.com"] and provider "phone" give that failed Task.
        if ((providers == null || providers.contains(provider)) && !firebaseUser.isAnonymous()) {
            char c = 65535;
            // The hash case only narrows the search and equals decides; any other string leaves c
            // at its initial value, which falls to the default branch.
            switch (provider.hashCode()) {
                case 1216985755:
                    if (provider.equals("password")) {
                        c = 0;
                        break;
                    }
                    break;
            }
            // "password" gets UnlinkPasswordTask; every other provider ID gets UnlinkProviderTask
            // carrying that ID.
            switch (c) {
                case 0:
                    task = new UnlinkPasswordTask();
                    break;
                default:
                    task = new UnlinkProviderTask(provider);
                    break;
            }
            task.setApp(firebaseApp);
            task.setUser(firebaseUser);
            task.setResultListener(listener);
            task.setErrorHandler(listener);
            return doWrite(task);
        }
        return Tasks.forException(StatusExceptions.toException(new Status(17016, provider)));
    }

    public final Task<Void> updateEmail(FirebaseApp firebaseApp, FirebaseUser firebaseUser, String email, o0 listener) {
        ApiTask task = new UpdateEmailTask(email);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    public final Task<Void> updatePassword(FirebaseApp firebaseApp, FirebaseUser firebaseUser, String password, o0 listener) {
        ApiTask task = new UpdatePasswordTask(password);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    public final Task<Void> updatePhoneNumber(FirebaseApp firebaseApp, FirebaseUser firebaseUser, PhoneAuthCredential phoneAuthCredential, o0 listener) {
        // Availability check first, as in the other phone methods.
        PhoneSupport.ensureAvailable();
        ApiTask task = new UpdatePhoneNumberTask(phoneAuthCredential);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    public final Task<Void> updateProfile(FirebaseApp firebaseApp, FirebaseUser firebaseUser, UserProfileChangeRequest profileChangeRequest, o0 listener) {
        ApiTask task = new UpdateProfileTask(profileChangeRequest);
        task.setApp(firebaseApp);
        task.setUser(firebaseUser);
        task.setResultListener(listener);
        task.setErrorHandler(listener);
        return doWrite(task);
    }

    public final Task<Void> sendVerificationCodeEmail(String email, String verificationCode, ActionCodeSettings actionCodeSettings) {
        // No app, user or listener is attached; the outcome comes only from the returned Task.
        actionCodeSettings.zzg(7);
        return doWrite(new SendVerificationCodeEmailTask(email, verificationCode, actionCodeSettings));
    }

    /**
     * Yields a string through doWrite with only the app attached; no user or listener is involved.
     */
    public final Task<String> getCustomToken(FirebaseApp firebaseApp, String clientId, String clientIdType) {
        ApiTask task = new GetCustomTokenTask(clientId, clientIdType);
        task.setApp(firebaseApp);
        return doWrite(task);
    }

    public final void startPhoneVerification(FirebaseApp firebaseApp, PhoneVerificationRequest phoneRequest, PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks, Activity activity, Executor executor) {
        ApiTask task = new StartPhoneVerificationTask(phoneRequest);
        task.setApp(firebaseApp);
        task.setVerificationCallbacks(verificationCallbacks, activity, executor, phoneRequest.getPhoneNumber());
        // The Task from doWrite is discarded, so the caller learns of the outcome only through the
        // callbacks registered above with the request's phone number.
        doWrite(task);
    }

    /**
     * Action-code operations need only the app, and email and code pass unchanged; checkActionCode
     * also uses doWrite even though it returns a result.
     */
    public final Task<Void> applyActionCode(FirebaseApp firebaseApp, String email, String code) {
        ApiTask task = new ApplyActionCodeTask(email, code);
        task.setApp(firebaseApp);
        return doWrite(task);
    }

    public final Task<ActionCodeResult> checkActionCode(FirebaseApp firebaseApp, String email, String code) {
        ApiTask task = new CheckActionCodeTask(email, code);
        task.setApp(firebaseApp);
        return doWrite(task);
    }

    public final Task<Void> confirmPasswordReset(FirebaseApp firebaseApp, String email, String code, String newPassword) {
        ApiTask task = new ConfirmPasswordResetTask(email, code, newPassword);
        task.setApp(firebaseApp);
        return doWrite(task);
    }
}
