/*
 * Shows a Facebook login button and turns a successful Facebook login into a call to
 * NativeLoginClient.nativeAuthenticate, whose AuthResponse is handed to the attached
 * OnSocialLoginListener. newInstance packs the fragment's access token, layout flags and branding
 * into arguments, onCreate reads them back, and onCreateView picks the layout and wires the button
 * to a CallbackManager and the shared facebookCallback. The host must route activity results
 * through onActivityResult, or the CallbackManager never fires that callback. Progress is shown
 * when the button is tapped and hidden again by every Facebook outcome and by both server
 * callbacks.
 */
package nl.lantabex.nativelogin.nativelogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import java.io.IOException;

import nl.lantabex.nativelogin.nativelogin.model.AuthResponse;
import nl.lantabex.nativelogin.nativelogin.model.ResultCallback;

public class SocialLoginFragment extends Fragment {

    private static final String TAG = SocialLoginFragment.class.getSimpleName();
    /**
     * Argument keys are shared by newInstance and onCreate(Bundle). Renaming one side leaves the field at
     * its default.
     */
    private static final String ARG_ACCESS_TOKEN = "xauth_token";
    private static final String ARG_TOP_POSITION = "top_position";
    private static final String ARG_STANDALONE   = "standalone";
    private static final String ARG_BRANDING     = "branding";

    private ProgressBar       progressBar;
    /**
     * When set, it is told the same visible flag as the progress bar each time setProgressVisible
     * runs.
     */
    private ToggleListener    loadingListener;
    /**
     * Set in onAttach only when the host context implements OnSocialLoginListener, and cleared in
     * onDetach; while it is null, server results are dropped.
     */
    private OnSocialLoginListener loginListener;


    /**
     * The fragment's own token from the arguments, passed to the NativeLoginClient constructor; it
     * is a different value from the Facebook token that shares its name inside onSuccess.
     */
    private String accessToken;

    /**
     * Only read when standalone is false: true hides textView_of_verder_met and separator_top,
     * false hides textTitle, textViewof_login_met_email and separator_bottom.
     */
    private boolean topPosition;

    private boolean standalone;
    private String branding;


    /**
     * Created in onCreateView, so onActivityResult depends on the view having been built first; a
     * result arriving earlier would reach a null field.
     */
    private CallbackManager callbackManager;
    /**
     * Bound to the main looper whatever thread builds the fragment, and given to the
     * ResultCallback of each server request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void setProgressVisible(boolean visible) {
        // progressBar is null until onCreateView runs, and stays null if the layout has no
        // ViewIds.progressBar view; the bar is then skipped, but loadingListener is still told.
        if (progressBar != null)
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (loadingListener != null) {
            loadingListener.onToggled(visible);
        }
    }

    public interface OnSocialLoginListener {
        void onSocialLogin(AuthResponse response);
    }

    public SocialLoginFragment() {
        // Required empty public constructor
    }


    @Override
    public void onDetach() {
        super.onDetach();

        loginListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both strings stay null and both flags stay false, so onCreateView
        // inflates social_options and hides the title, the email text and the bottom separator.
        if (getArguments() != null) {
            accessToken = getArguments().getString(ARG_ACCESS_TOKEN);
            topPosition = getArguments().getBoolean(ARG_TOP_POSITION);
            standalone = getArguments().getBoolean(ARG_STANDALONE);
            branding = getArguments().getString(ARG_BRANDING);

        }
    }

    /**
     * The values go into the argument Bundle instead of fields, so the framework can hand them
     * back to onCreate when it recreates the fragment through the empty constructor.
     */
    public static SocialLoginFragment newInstance(String accessToken, boolean topPosition, boolean standAlone, String branding) {
        SocialLoginFragment fragment = new SocialLoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACCESS_TOKEN, accessToken);
        args.putBoolean(ARG_TOP_POSITION, topPosition);
        args.putBoolean(ARG_STANDALONE, standAlone);
        args.putString(ARG_BRANDING, branding);
        fragment.setArguments(args);
        return fragment;
    }

    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            AccessToken token = loginResult.getAccessToken();

            // A null token, or an expired one, ends the flow here without any server
            // request.
            if (null == token || token.isExpired()) {

                setProgressVisible(false);
                return;
            }

            // The token string is read before logOut below, so the server still receives it after
            // the Facebook session is cleared.
            String accessToken = token.getToken();

            // Log out of Facebook again.
            LoginManager.getInstance().logOut();

            // SocialLoginFragment.this is needed because the local accessToken above shadows the
            // field; the field goes to the client, while the Facebook token is sent with the
            // "facebook" provider name and branding.
            NativeLoginClient loginService = new NativeLoginClient(SocialLoginFragment.this.accessToken);
            loginService.nativeAuthenticate(new ResultCallback<AuthResponse>(mainHandler) {
                @Override
                public void onSuccess(AuthResponse response) throws IOException {
                    setProgressVisible(false);
                    deliverLoginResult(response);
                }

                @Override
                public void onError(Integer error) {
                    setProgressVisible(false);
                }
            }, accessToken, "facebook", branding);

            // Runs as soon as nativeAuthenticate returns, so the progress is hidden whether or not
            // a server callback has run yet; each of those callbacks hides it again.
            setProgressVisible(false);
        }

        @Override
        public void onCancel() {
            setProgressVisible(false);
        }

        @Override
        public void onError(FacebookException exception) {
            setProgressVisible(false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        if (standalone) {
            view = inflater.inflate(LayoutIds.social_options_standalone, container, false);
        } else {
            view = inflater.inflate(LayoutIds.social_options, container, false);
            if (topPosition) {
                view.findViewById(ViewIds.textView_of_verder_met).setVisibility(View.GONE);
                view.findViewById(ViewIds.separator_top).setVisibility(View.GONE);
            } else {
                view.findViewById(ViewIds.textTitle).setVisibility(View.GONE);
                view.findViewById(ViewIds.textViewof_login_met_email).setVisibility(View.GONE);
                view.findViewById(ViewIds.separator_bottom).setVisibility(View.GONE);
            }
        }
        progressBar = view.findViewById(ViewIds.progressBar);

        setProgressVisible(false);

        callbackManager = CallbackManager.Factory.create();
        // Callback registration
        LoginButton loginButton = view.findViewById(ViewIds.fb_login_button);
        // Only the "email" read permission is requested from Facebook.
        loginButton.setReadPermissions("email");
        // If you are using in a fragment, call loginButton.setFragment(this);
        loginButton.setFragment(this);

        // Shows progress on tap; onSuccess, onCancel and onError in facebookCallback each hide it
        // again.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressVisible(true);
            }
        });

        // The callback fires only when onActivityResult forwards results to callbackManager.
        loginButton.registerCallback(callbackManager, facebookCallback);
        return view;
    }

    private void deliverLoginResult(AuthResponse response) {
        // A response that arrives after onDetach, or for a host without the interface, is silently
        // discarded here.
        if (loginListener != null) {
            loginListener.onSocialLogin(response);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnSocialLoginListener only gets a log line, and
        // loginListener stays null.
        if (context instanceof OnSocialLoginListener) {
            loginListener = (OnSocialLoginListener) context;
        } else {
            Log.i(TAG, "onAttach: context does not implement OnSocialLoginListener, remember to call setLoginListener()");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward result to facebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
