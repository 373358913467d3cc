/*
 * Turns a callback-based AccountService and the publishing API into RxJava Singles for the login
 * flow. login and fetchToken each wrap one AccountService call in Single.create. They translate
 * the ResultCallback's success and integer error code into Single success and error, map the
 * result, and subscribe on the IO scheduler. hasReceipt turns an HTTP response into a boolean. The
 * constructor reads the static REPApp.component, so it must run after that field is set.
 */
package app.billing;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import nl.lantabex.nativelogin.nativelogin.AccountService;
import nl.lantabex.nativelogin.nativelogin.model.AuthResponse;
import nl.lantabex.nativelogin.nativelogin.model.ResultCallback;
import nl.lantabex.nativelogin.nativelogin.model.Ticket;

import pinch.telegraafreader.core.REPApp;
import pinch.telegraafreader.model.triplea.REPAuthentication;
import pinch.telegraafreader.network.REPDigitalPublishingApi;

import retrofit2.Response;

public class LoginService {
    AccountService accountService;
    REPDigitalPublishingApi api;
    EditionManager store;

    public LoginService() {
        REPApp.component.inject(this);
    }

    /**
     * Response.isSuccessful is true for codes 200 to 299, so a 404 yields false instead of an
     * error. Only failures the API Single itself signals still arrive as errors.
     */
    public Single<Boolean> hasReceipt(String issueId) {
        return api.hasReceipt(issueId)
                .map(new Function<Response<Void>, Boolean>() {
                    @Override
                    public Boolean apply(Response<Void> voidResponse) throws Exception {
                        return voidResponse.isSuccessful();
                    }
                });
    }

    /**
     * Nothing is requested until subscription, and each subscription starts a new fetchAccount
     * call with the given ticket; subscribeOn makes that call start on an IO thread.
     */
    public Single<REPAuthentication> login(final String ticket) {
        return Single.create(new SingleOnSubscribe<AuthResponse>() {
            @Override public void subscribe(
                    final SingleEmitter<AuthResponse> emitter) throws Exception {

                ResultCallback<AuthResponse> callback = new ResultCallback<AuthResponse>() {
                    @Override
                    public void onSuccess(AuthResponse authResponse) throws IOException {
                        // After the subscriber disposes, late callbacks are dropped instead of
                        // being delivered to a cancelled emitter.
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(authResponse);
                        }
                    }

                    @Override
                    public void onError(Integer code) {
                        if (!emitter.isDisposed()) {
                            // The numeric code becomes the exception message, e.g. 401 gives
                            // "401"; a null code gives "null".
                            emitter.onError(new RuntimeException(String.valueOf(code)));
                        }
                    }
                };

                accountService.fetchAccount(callback, ticket);
            }
        }).map(new Function<AuthResponse, REPAuthentication>() {
            @Override
            public REPAuthentication apply(AuthResponse result) {
                // This runs on whatever thread the callback fires on, not necessarily the IO
                // thread.
                return REPAuthentication.fromSource(result);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same wrapping as login: the session token goes to createAccount, and the resulting Ticket is
     * reduced to its string by getTicket.
     */
    public Single<String> fetchToken(final String sessionToken) {
        return Single.create(new SingleOnSubscribe<Ticket>() {
            @Override public void subscribe(
                    final SingleEmitter<Ticket> emitter) throws Exception {
                ResultCallback<Ticket> callback = new ResultCallback<Ticket>() {
                    @Override
                    public void onSuccess(Ticket ticket) throws IOException {
                        if (!emitter.isDisposed())
                            emitter.onSuccess(ticket);
                    }

                    @Override
                    public void onError(Integer code) {
                        if (!emitter.isDisposed())
                            emitter.onError(new RuntimeException(String.valueOf(code)));
                    }
                };

                accountService.createAccount(callback, sessionToken);
            }
        }).map(new Function<Ticket, String>() {
            @Override
            public String apply(Ticket stringNativeLoginResult) throws Exception {
                return stringNativeLoginResult.getTicket();
            }
        }).subscribeOn(Schedulers.io());
    }
}
