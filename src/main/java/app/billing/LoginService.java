package app.billing;

import j.a.d0.o_2;
import j.a.w;
import j.a.x;
import j.a.z;

import java.io.IOException;

import nl.lantabex.nativelogin.nativelogin.AccountService;
import nl.lantabex.nativelogin.nativelogin.model.AuthResponse;
import nl.lantabex.nativelogin.nativelogin.model.ResultCallback;
import nl.lantabex.nativelogin.nativelogin.model.Ticket;

import pinch.telegraafreader.core.REPApp;
import pinch.telegraafreader.model.triplea.REPAuthentication;
import pinch.telegraafreader.network.REPDigitalPublishingApi;

import retrofit2.Response;

/**
 * Bridges AccountService callbacks and the publishing API. Fields are assigned by the injector, so
 * they must stay non-private in app.billing.
 */
public class LoginService {
    AccountService accountService;
    REPDigitalPublishingApi api;
    EditionManager store;

    public LoginService() {
        // Fields are null until this returns. Nothing may use them before injection.
        REPApp.component.inject(this);
    }

    public w<Boolean> hasReceipt(String issueId) {
        return api.hasReceipt(issueId)
                .b(new o_2<Response<Void>, Boolean>() {
                    @Override
                    public Boolean a(Response<Void> voidResponse) throws Exception {
                        // Any non-2xx response becomes false, not an error.
                        return voidResponse.isSuccessful();
                    }
                });
    }

    public w<REPAuthentication> login(final String ticket) {
        return w.a(new z<AuthResponse>() {
            @Override public void a(
                    final x<AuthResponse> emitter) throws Exception {

                ResultCallback<AuthResponse> callback = new ResultCallback<AuthResponse>() {
                    @Override
                    public void onSuccess(AuthResponse authResponse) throws IOException {
                        // Skip emitting after the subscriber has disposed, since the callback can
                        // arrive after cancellation.
                        if (!emitter.isDisposed()) {
                            emitter.a(authResponse);
                        }
                    }

                    @Override
                    public void onError(Integer code) {
                        if (!emitter.isDisposed()) {
                            // Only the numeric code survives as the message: 403 gives "403", and
                            // a null code gives "null".
                            emitter.onError(new RuntimeException(String.valueOf(code)));
                        }
                    }
                };

                accountService.fetchAccount(callback, ticket);
            }
        }).b(new o_2<AuthResponse, REPAuthentication>() {
            @Override
            public REPAuthentication a(AuthResponse result) {
                return REPAuthentication.fromSource(result);
            }
        }).b(j.a.j0.b.b());
    }

    /**
     * Exchanges a session token for a ticket string via createAccount. Errors are mapped the same
     * way as in login.
     */
    public w<String> fetchToken(final String sessionToken) {
        return w.a(new z<Ticket>() {
            @Override public void a(
                    final x<Ticket> emitter) throws Exception {
                ResultCallback<Ticket> callback = new ResultCallback<Ticket>() {
                    @Override
                    public void onSuccess(Ticket ticket) throws IOException {
                        if (!emitter.isDisposed())
                            emitter.a(ticket);
                    }

                    @Override
                    public void onError(Integer code) {
                        if (!emitter.isDisposed())
                            emitter.onError(new RuntimeException(String.valueOf(code)));
                    }
                };

                accountService.createAccount(callback, sessionToken);
            }
        }).b(new o_2<Ticket, String>() {
            @Override
            public String a(Ticket stringNativeLoginResult) throws Exception {
                return stringNativeLoginResult.getTicket();
            }
        }).b(j.a.j0.b.b());
    }
}
