/*
 * Keeps the signed-in user's authentication in shared preferences and exposes it as RxJava
 * streams. The state lives in one reactive preference, authStore. It is read by isLoggedIn,
 * getAuthentication, getToken and refreshAuth, and written by fetchAuthentication,
 * saveAuthentication and logout, so each write reaches authStateStream subscribers. Network work
 * goes through LoginService: restoreSession trades a stored session token for a login, refreshAuth
 * logs in again with the current token, and exchangeToken turns the token into a transfer URL. The
 * constructor must run the component inject before anything else, because the JSON adapter is
 * built from the injected Moshi.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.Lazy;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;

import nl.lantabex.nativelogin.nativelogin.NativeLoginClient;
import nl.lantabex.nativelogin.nativelogin.model.AuthResponse;

import pinch.telegraafreader.core.REPApp;
import pinch.telegraafreader.core.di.DeviceUuid;
import pinch.telegraafreader.model.triplea.REPAuthentication;
import pinch.telegraafreader.model.triplea.REPUserState;

public class AuthManager {

  /**
   * These package-private fields are never assigned in this class; AuthManagerMembersInjector2, in
   * the same package, writes them directly.
   */
  LoginService loginService;
  Context context;
  DeviceUuid storage;

  /**
   * Holds the user state. Its default, REPUserState.EMPTY, is what readers get when the key is
   * missing or was removed by logout.
   */
  private final Preference<REPUserState> authStore;

  private final JsonAdapter<REPAuthentication> authAdapter;
  /**
   * Handle to the "user-data" file; besides backing authStore, it also receives the refresh
   * timestamp written in refreshAuth.
   */
  private final SharedPreferences prefs;
    Moshi moshi;
    Lazy<IssueStateManager> listeners;

    public AuthManager(REPApp contextApp) {
        REPApp.component.inject(this);
        // moshi has no other assignment here, so the inject call on the line above must have
        // filled it before the adapter is built.
        authAdapter = moshi.adapter(REPAuthentication.class);
        prefs =  contextApp.getSharedPreferences("user-data", 0);

        // The user state is persisted as JSON; an empty string means no signed-in user.
        RxSharedPreferences afs = RxSharedPreferences.create(prefs);
        // getObject returns REPUserState.EMPTY when the key is absent; the converter below maps
        // the stored string to state and back.
        authStore = afs.getObject("user-data-key", REPUserState.EMPTY, new Preference.Converter<REPUserState>() {
            @Override public REPUserState deserialize(String raw) {
                if (raw.isEmpty()) {
                    return REPUserState.EMPTY;
                }

                // A parse failure is printed and treated as signed out rather than rethrown, so a
                // corrupt stored value reads as EMPTY.
                try {
                    return new REPUserState(authAdapter.fromJson(raw));
                } catch (IOException error) {
                    error.printStackTrace();
                    return REPUserState.EMPTY;
                }
            }

            @Override public String serialize(REPUserState model) {
                REPAuthentication authentication = model.getAuthentication();
                // A state without authentication is stored as "", which deserialize turns back
                // into EMPTY, so the round trip stays consistent.
                return authentication != null ? authAdapter.toJson(authentication) : "";
            }
        });
    }

  /**
   * Wipes all WebView cookies. From API 21 it uses removeAllCookies with no completion callback,
   * so nothing waits for the removal to finish; older devices use removeAllCookie, which later API
   * levels deprecate.
   */
  private static void clearCookies() {
    if (Build.VERSION.SDK_INT >= 21) {
      CookieManager.getInstance().removeAllCookies(null);
    } else {
      CookieManager.getInstance().removeAllCookie();
    }
  }

  /**
   * Reads the current state once: the preference observable emits the stored value on subscribe,
   * take(1) stops after it, and the Single yields getAuthenticated(). With no stored value, the
   * default EMPTY is what gets tested.
   */
  public Single<Boolean> isLoggedIn() {
    return authStore.asObservable()
        .take(1)
        .map(new Function<REPUserState, Boolean>() {
          @Override public Boolean apply(REPUserState user) {
            return user.getAuthenticated();
          }
        })
        .firstOrError();
  }

  /**
   * Live stream that emits the current state on subscribe and again after each set or delete on
   * authStore.
   */
  public Observable<REPUserState> authStateStream() {
    return authStore.asObservable();
  }

  /**
   * Logs in again with the stored session token. If the current state is not authenticated, the
   * filter drops it and firstOrError fails with NoSuchElementException, so neither the timestamp
   * write nor the network call happens. On success, fetchAuthentication stores the fresh
   * authentication.
   */
  public Single<REPAuthentication> refreshAuth() {
    return authStore.asObservable()
        .take(1)
        .filter(new Predicate<REPUserState>() {
            @Override
            public boolean test(REPUserState authState) throws Exception {
                return authState.getAuthenticated();
            }
        })
        .firstOrError()
        .map(new Function<REPUserState, REPAuthentication>() {
            @Override
            public REPAuthentication apply(REPUserState userState) throws Exception {
                return userState.getAuthentication();
            }
        })
        .flatMap(new Function<REPAuthentication, SingleSource<REPAuthentication>>() {
            @Override
            public SingleSource<REPAuthentication> apply(REPAuthentication auth) throws Exception {
                // The timestamp is written before the login call, so it records the attempt, not a
                // success. It goes to the "user-data" file, not "TelegraafPrefs".
                prefs.edit().putLong("auth_refresh_timestamp", System.currentTimeMillis()).apply();
                return fetchAuthentication(auth.getSession().getToken());
            }
        });
  }

  /**
   * Completes empty when no session token is stored.
   */
  public Maybe<REPAuthentication> restoreSession() {
      // The token is read when restoreSession is called, not on subscription, so a token saved in
      // between is missed by this Maybe.
      String sessionToken = readSessionToken();
      if (sessionToken == null) {
          return Maybe.empty();
      }
    return fetchAuthentication(sessionToken)
            .toMaybe()
            .doFinally(new Action() {
                @Override
                public void run() {
                    clearSessionToken();
                }
            });
  }

  /**
   * Deferred: nothing happens until subscribed. authStore.delete removes the key, so readers fall
   * back to EMPTY; then the IssueStateManager is fetched through the Lazy and cleared.
   */
  public Completable logout() {
    return Completable.fromRunnable(new Runnable() {
      @Override public void run() {
        authStore.delete();
        listeners.get().clear();
      }
    }).doOnComplete(new Action() {
        @Override
        public void run() {
            clearCookies();
        }
    });
  }

  /**
   * Runs LoginService.login and replaces the stored state only on success. An error leaves
   * authStore untouched and passes on to the caller.
   */
  private Single<REPAuthentication> fetchAuthentication(String sessionToken) {
    return loginService.login(sessionToken)
        .doOnSuccess(new Consumer<REPAuthentication>() {
            @Override
            public void accept(REPAuthentication authentication) throws Exception {
                authStore.set(new REPUserState(authentication));
            }
        });
  }

  /**
   * One-shot read of the stored authentication. It fails with NoSuchElementException when the
   * current state is not authenticated, rather than emitting null.
   */
  public Single<REPAuthentication> getAuthentication() {
    return authStore.asObservable()
            .take(1)
            .filter(new Predicate<REPUserState>() {
                @Override
                public boolean test(REPUserState authUser) throws Exception {
                    return authUser.getAuthenticated();
                }
            })
            .firstOrError()
            .map(new Function<REPUserState, REPAuthentication>() {
                @Override
                public REPAuthentication apply(REPUserState userState) throws Exception {
                    return userState.getAuthentication();
                }
            });
    }

  /**
   * Converts the response with REPAuthentication.fromSource, the same conversion
   * LoginService.login applies, stores it, then clears WebView cookies. Like logout, it does
   * nothing until subscribed.
   */
  public Completable saveAuthentication(final AuthResponse response) {
    return Completable.fromRunnable(new Runnable() {
      @Override public void run() {
        authStore.set(new REPUserState(REPAuthentication.fromSource(response)));
      }
    }).doOnComplete(new Action() {
        @Override
        public void run() {
            clearCookies();
        }
    });
  }

  /**
   * Inherits getAuthentication's failure when signed out; otherwise emits the session token.
   */
  public Single<String> getToken() {
    return getAuthentication().map(new Function<REPAuthentication, String>() {
        @Override
        public String apply(REPAuthentication authentication) {
            return authentication.getSession().getToken();
        }
    });
  }

  /**
   * Plain pass-through: unlike the other reads, it neither consults authStore nor requires a
   * signed-in user.
   */
  public Single<Boolean> checkReceipt(String issueId) {
    return  loginService.hasReceipt(issueId);
  }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so this edits the same "TelegraafPrefs" file that
     * readSessionToken reads. apply() writes to disk asynchronously, but the in-memory preferences
     * drop the key at once.
     */
    public void clearSessionToken() {
        context.getSharedPreferences("TelegraafPrefs", 0)
                .edit()
                .remove("session_token_key")
                .apply();
    }

    /**
     * Returns null when the key is absent, which restoreSession treats as nothing to restore.
     */
    private String readSessionToken() {
        SharedPreferences prefs = context.getSharedPreferences("TelegraafPrefs", Context.MODE_PRIVATE);
        return prefs.getString("session_token_key", null);
    }

    /**
     * Chains three steps: the stored session token, a ticket from LoginService.fetchToken, then
     * buildTransferSessionUrl with the given url. Any failure along the way, such as being signed
     * out (NoSuchElementException) or an error code from fetchToken, is replaced by the plain url,
     * so callers get the original address instead of an error.
     */
    public Single<String> exchangeToken(final String url) {
        return getToken()
                .flatMap(new Function<String, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(String token) throws Exception {
                        return loginService.fetchToken(token);
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String ticket) throws Exception {
                        return NativeLoginClient.buildTransferSessionUrl(ticket, url);
                    }
                })
                .onErrorReturnItem(url);
    }


}
