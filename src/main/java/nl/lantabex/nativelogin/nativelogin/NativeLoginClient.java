/*
 * Talks to the account REST API through OkHttp: each network method builds a URL-encoded form
 * POST, adds the app-level X-Auth-Token header, and enqueues it asynchronously. Outcomes come back
 * through a ResultCallback. A 2xx answer calls postSuccess, with the body parsed by Gson into an
 * AuthResponse or Ticket where one is expected; a non-2xx answer calls postError with the status
 * code; a transport failure calls postError(null). The static acceptance flag picks the hosts for
 * every instance at once, and a system property can replace the API host. fetchAccount and
 * createAccount also send a caller-supplied user token in the X-User-Auth-Token header.
 */
package nl.lantabex.nativelogin.nativelogin;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import nl.lantabex.nativelogin.nativelogin.model.AuthResponse;
import nl.lantabex.nativelogin.nativelogin.model.AuthResult;
import nl.lantabex.nativelogin.nativelogin.model.ResultCallback;
import nl.lantabex.nativelogin.nativelogin.model.Ticket;

public class NativeLoginClient implements AccountService {

    private final String logTag = NativeLoginClient.class.getName();

    /**
     * Static, so it is shared by every instance and also read by the static
     * buildTransferSessionUrl; false selects the production hosts. URLs are computed each time a
     * request is built, so a change applies to later calls but not to calls already enqueued.
     */
    private static boolean acceptance = false;

    /**
     * App-level token sent as X-Auth-Token on every request; Request.Builder.header rejects null,
     * so a null passed to the constructor fails when a request is built.
     */
    private String authToken = "";

    /**
     * One OkHttp client per instance, so all calls made here share its connection pool and
     * dispatcher threads, and the callbacks below run on those threads.
     */
    private final OkHttpClient httpClient = new OkHttpClient();

    public NativeLoginClient(String authToken) {
        this.authToken = authToken;
    }

    /** Set by the app's environment switch. */
    public static void setAcceptance(boolean acceptance) {
        NativeLoginClient.acceptance = acceptance;
    }

    /**
     * Picks the account-verification page host from the acceptance flag; only createUser uses it.
     */
    private String getVerificationUrl() {
        String verificationUrl;
        if (acceptance) {
            verificationUrl = "https://accounts-acc.media-group.example/tl/account_verificatie";
        } else {
            verificationUrl = "https://accounts.media-group.example/tl/account_verificatie";
        }
        return verificationUrl;
    }

    /**
     * The returned base must end in a slash, because callers append relative paths such as
     * "v1/user/create/" directly. An override from the system property is returned as given, so it
     * needs the same trailing slash.
     */
    private String getApiBaseUrl() {
        String apiBaseUrl;
        if (acceptance) {
            apiBaseUrl = "https://api-acc.daily-news.example/api/";
        } else {
            apiBaseUrl = "https://api.daily-news.example/api/";
        }
        // The setting nativelogin.api points the client at another server (README).
        return System.getProperty("nativelogin.api", apiBaseUrl);
    }

    /**
     * Create a new account
     *
     * @param callback      Callback on result
     * @param email         Email
     * @param password      Chosen password
     * @param branding      Branding string
     * @param redirectUrl   URI to redirect to after verification step
     * @param newsletterId  Id of chosen newsletter subscription
     * @param receiveOffers Receive offers in the future
     */
    public void createUser(final ResultCallback<AuthResult> callback, String email, String password, String branding, String redirectUrl, String newsletterId, boolean receiveOffers) {
        // FormBody.Builder.add rejects null values, so the optional branding and newsletterId
        // become empty strings. Email and password get no such default and must be non-null.
        if (branding == null) {
            branding = "";
        }

        if (newsletterId == null) {
            newsletterId = "";
        }

        String verificationUrl = getVerificationUrl();
        if (redirectUrl != null) {
            verificationUrl += "/{key}?redirect_url=" + redirectUrl;
        }

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("email", email);
        formBodyBuilder.add("password", password);
        formBodyBuilder.add("verification_url", verificationUrl);
        formBodyBuilder.add("branding", branding);
        formBodyBuilder.add("newsletter_id", newsletterId);
        // Sent as the text "true" or "false".
        formBodyBuilder.add("marketing_opt_in", String.valueOf(receiveOffers));
        FormBody formBody = formBodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.header("X-Auth-Token", authToken);
        requestBuilder.url(getApiBaseUrl() + "v1/user/create/");
        requestBuilder.post(formBody);

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        // enqueue returns at once and the two methods below run later on an OkHttp worker thread,
        // so createUser never reports a result before it returns.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An IOException (no connection, timeout, cancelled call) has no HTTP status, so
                // null is the code that tells transport failures apart from server rejections.
                callback.postError(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // Any 2xx status counts as success. The body is ignored and onSuccess
                        // receives null, so implementations must accept a null result.
                        callback.postSuccess(null);
                    } else {
                        Integer responseCode = response.code();
                        callback.postError(responseCode);
                    }
                } finally {
                    // Closing in finally releases the connection even when a callback throws.
                    response.close();
                }
            }
        });

    }

    /**
     * Authenticate a user with email and password
     *
     * @param callback Callback on result
     * @param email    User's email
     * @param pass     User's password
     */
    public void authenticate(final ResultCallback<AuthResponse> callback, String email, String pass) {

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("email", email);
        formBodyBuilder.add("password", pass);
        FormBody formBody = formBodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("X-Auth-Token", authToken);
        requestBuilder.url(getApiBaseUrl() + "v1/user/authenticate/");
        requestBuilder.post(formBody);

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.postError(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // Gson streams the body into scopes, session and user. Parsing must finish
                        // inside the try, because the finally block closes the body.
                        AuthResponse authResponse = AuthResponse.fromJson(response.body().charStream());
                        callback.postSuccess(authResponse);
                    } else {
                        Integer responseCode = response.code();
                        callback.postError(responseCode);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Retrieve (new) session information
     *
     * @param callback  Callback on result
     * @param mainToken Main authentication token
     */
    @Override
    public void fetchAccount(final ResultCallback<AuthResponse> callback, String mainToken) {

        // A null token fails synchronously and sends no request. The error arrives before this
        // method returns, on the caller's thread unless the callback was given a Handler.
        if (mainToken == null) {
            Log.e(logTag, "refreshToken: developer error: has been provided a null token");
            callback.postError(null);
            return;
        }

        // The form is empty because the token travels only in the X-User-Auth-Token header, while
        // post() still needs a body.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        FormBody formBody = formBodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("X-Auth-Token", authToken);
        requestBuilder.header("X-User-Auth-Token", mainToken);
        requestBuilder.url(getApiBaseUrl() + "v1/user/token/refresh/");
        requestBuilder.post(formBody);

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.postError(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        AuthResponse authResponse = AuthResponse.fromJson(response.body().charStream());
                        callback.postSuccess(authResponse);
                    } else {
                        Integer responseCode = response.code();
                        callback.postError(responseCode);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Build the transfer session URL
     *
     * @param ticket Login ticket
     * @param uri    Intended destination URI
     * @return Transfer session URL
     */
    public static String buildTransferSessionUrl(String ticket, String uri) {
        return (acceptance ? "https://accounts-acc.media-group.example" : "https://accounts.media-group.example") + "/tl/transfer_session/?t3ticket=" + ticket + "&redirect_url=" + uri;
    }

    /**
     * Convert a session token to a ticket
     *
     * @param callback  Callback on result
     * @param mainToken Main authentication token
     */
    @Override
    public void createAccount(final ResultCallback<Ticket> callback, String mainToken) {

        if (mainToken == null) {
            Log.e(logTag, "convertToken: developer error: has been provided a null token");
            callback.postError(null);
            return;
        }

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // The same token is sent twice: as this form field and in the X-User-Auth-Token header.
        formBodyBuilder.add("token", mainToken);
        FormBody formBody = formBodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("X-Auth-Token", authToken);
        requestBuilder.header("X-User-Auth-Token", mainToken);
        requestBuilder.url(getApiBaseUrl() + "v1/user/session_ticket/create/");
        requestBuilder.post(formBody);

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.postError(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        Ticket ticket = Ticket.fromJson(response.body().charStream());
                        callback.postSuccess(ticket);
                    } else {
                        Integer responseCode = response.code();
                        callback.postError(responseCode);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Request a password reset for a given user
     *
     * @param callback Callback on result
     * @param email    User's email
     * @param referer  Referer
     */
    public void forgotPassword(final ResultCallback<AuthResult> callback, String email, String referer) {
        // The referer is optional and becomes an empty form value when null; email gets no default
        // and must be non-null.
        if (referer == null) {
            referer = "";
        }

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("email", email);
        formBodyBuilder.add("referer", referer);
        FormBody formBody = formBodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("X-Auth-Token", authToken);
        requestBuilder.url(getApiBaseUrl() + "v1/user/password/forgot/");
        requestBuilder.post(formBody);

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.postError(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // Success carries no payload, only the fact that the server accepted the
                        // request.
                        callback.postSuccess(null);
                    } else {
                        Integer responseCode = response.code();
                        callback.postError(responseCode);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }


    /**
     * Attempt to authenticate user with an external service
     *
     * @param callback Callback on result
     * @param token    Token
     * @param provider Provider
     * @param branding Branding string
     */
    public void nativeAuthenticate(final ResultCallback<AuthResponse> callback, String token, String provider, String branding) {
        if (branding == null) {
            branding = "";
        }

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // Provider and token are sent as given and must be non-null. A successful answer is parsed
        // into the same AuthResponse shape as password login.
        formBodyBuilder.add("provider", provider);
        formBodyBuilder.add("access_token", token);
        formBodyBuilder.add("branding", branding);
        FormBody formBody = formBodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("X-Auth-Token", authToken);
        requestBuilder.url(getApiBaseUrl() + "v1/user/native_authenticate/");
        requestBuilder.post(formBody);

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.postError(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        AuthResponse authResponse = AuthResponse.fromJson(response.body().charStream());
                        callback.postSuccess(authResponse);
                    } else {
                        Integer responseCode = response.code();
                        callback.postError(responseCode);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

}
