package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.l_2;

import j.a.a0;
import j.a.b;
import j.a.d0.o_2;
import j.a.d0.q_2;
import j.a.n_2;
import j.a.w;

import java.io.IOException;

import nl.lantabex.nativelogin.nativelogin.NativeLoginClient;
import nl.lantabex.nativelogin.nativelogin.model.AuthResponse;

import pinch.telegraafreader.core.REPApp;
import pinch.telegraafreader.core.di.DeviceUuid;
import pinch.telegraafreader.model.triplea.REPAuthentication;
import pinch.telegraafreader.model.triplea.REPUserState;

public class AuthManager {

  LoginService loginService;
  Context context;
  DeviceUuid storage;

  private final h.c.a.a.c<REPUserState> authStore;

  private final JsonAdapter<REPAuthentication> authAdapter;
  private final SharedPreferences prefs;
    l_2 moshi;
    i.a<IssueStateManager> listeners;

    /**
     * inject must run first, because moshi is read on the next line and is null until then.
     */
    public AuthManager(REPApp contextApp) {
        REPApp.component.inject(this);
        authAdapter = moshi.a(REPAuthentication.class);
        // Mode 0 is private. This file also receives auth_refresh_timestamp from refreshAuth.
        prefs =  contextApp.getSharedPreferences("user-data", 0);

        // The user state is persisted as JSON; an empty string means no signed-in user.
        h.c.a.a.e afs = h.c.a.a.e.a(prefs);
        authStore = afs.a("user-data-key", REPUserState.EMPTY, new h.c.a.a.c.a<REPUserState>() {
            @Override public REPUserState a(String raw) {
                if (raw.isEmpty()) {
                    return REPUserState.EMPTY;
                }

                // A corrupt or unparseable value falls back to signed-out instead of throwing.
                try {
                    return new REPUserState(authAdapter.a(raw));
                } catch (IOException error) {
                    error.printStackTrace();
                    return REPUserState.EMPTY;
                }
            }

            @Override public String a(REPUserState model) {
                REPAuthentication authentication = model.getAuthentication();
                // Missing authentication is written as "", which the reader above maps back to
                // EMPTY, so the round trip is stable.
                return authentication != null ? authAdapter.a(authentication) : "";
            }
        });
    }

  /**
   * removeAllCookies exists only from API 21; older devices need the older call.
   */
  private static void clearCookies() {
    if (Build.VERSION.SDK_INT >= 21) {
      CookieManager.getInstance().removeAllCookies(null);
    } else {
      CookieManager.getInstance().removeAllCookie();
    }
  }

  public w<Boolean> isLoggedIn() {
    // Reads only the current state, so the result does not follow later sign-ins or sign-outs.
    return authStore.a()
        .take(1)
        .map(new o_2<REPUserState, Boolean>() {
          @Override public Boolean a(REPUserState user) {
            return user.isAuthenticated();
          }
        })
        .firstOrError();
  }

  public n_2<REPUserState> authStateStream() {
    return authStore.a();
  }

  /**
   * When no user is signed in, the filter drops the only value taken, so this yields an error
   * instead of a refresh.
   */
  public w<REPAuthentication> refreshAuth() {
    return authStore.a()
        .take(1)
        .filter(new q_2<REPUserState>() {
            @Override
            public boolean a(REPUserState authState) throws Exception {
                return authState.isAuthenticated();
            }
        })
        .firstOrError()
        .b(new o_2<REPUserState, REPAuthentication>() {
            @Override
            public REPAuthentication a(REPUserState userState) throws Exception {
                return userState.getAuthentication();
            }
        })
        .a(new o_2<REPAuthentication, a0<REPAuthentication>>() {
            @Override
            public a0<REPAuthentication> a(REPAuthentication auth) throws Exception {
                // The timestamp is saved before the network call, so it records the attempt even
                // when the refresh fails.
                prefs.edit().putLong("auth_refresh_timestamp", System.currentTimeMillis()).apply();
                return fetchAuthentication(auth.getSession().getToken());
            }
        });
  }

  public j.a.j_2<REPAuthentication> restoreSession() {
      String sessionToken = readSessionToken();
      // Without a stored session token nothing is fetched.
      if (sessionToken == null) {
          return j.a.j_2.e();
      }
    return fetchAuthentication(sessionToken)
            .c()
            .b(new j.a.d0.a() {
                @Override
                public void run() {
                    clearSessionToken();
                }
            });
  }

  /**
   * Signs out by resetting authStore and clearing the IssueStateManager held in listeners. Cookies
   * are cleared through clearCookies.
   */
  public b logout() {
    return b.a(new Runnable() {
      @Override public void run() {
        authStore.b();
        listeners.get().clear();
      }
    }).a(new j.a.d0.a() {
        @Override
        public void run() {
            clearCookies();
        }
    });
  }

  /**
   * Persists the new authentication as a side effect, so callers need not store it themselves.
   */
  private w<REPAuthentication> fetchAuthentication(String sessionToken) {
    return loginService.login(sessionToken)
        .a(new j.a.d0.g_2<REPAuthentication>() {
            @Override
            public void a(REPAuthentication authentication) throws Exception {
                authStore.set(new REPUserState(authentication));
            }
        });
  }

  public w<REPAuthentication> getAuthentication() {
    return authStore.a()
            .take(1)
            .filter(new q_2<REPUserState>() {
                @Override
                public boolean a(REPUserState authUser) throws Exception {
                    return authUser.isAuthenticated();
                }
            })
            .firstOrError()
            .b(new o_2<REPUserState, REPAuthentication>() {
                @Override
                public REPAuthentication a(REPUserState userState) throws Exception {
                    return userState.getAuthentication();
                }
            });
    }

  /**
   * Stores the converted response and clears cookies, the same cookie handling as logout.
   */
  public b saveAuthentication(final AuthResponse response) {
    return b.a(new Runnable() {
      @Override public void run() {
        authStore.set(new REPUserState(REPAuthentication.fromSource(response)));
      }
    }).a(new j.a.d0.a() {
        @Override
        public void run() {
            clearCookies();
        }
    });
  }

  /**
   * Yields an error when signed out, inheriting getAuthentication's filter.
   */
  public w<String> getToken() {
    return getAuthentication().b(new o_2<REPAuthentication, String>() {
        @Override
        public String a(REPAuthentication authentication) {
            return authentication.getSession().getToken();
        }
    });
  }

  public w<Boolean> checkReceipt(String issueId) {
    return  loginService.hasReceipt(issueId);
  }

    /**
     * Uses the TelegraafPrefs file, separate from user-data. The key must match readSessionToken.
     */
    public void clearSessionToken() {
        context.getSharedPreferences("TelegraafPrefs", 0)
                .edit()
                .remove("session_token_key")
                .apply();
    }

    private String readSessionToken() {
        SharedPreferences prefs = context.getSharedPreferences("TelegraafPrefs", Context.MODE_PRIVATE);
        return prefs.getString("session_token_key", null);
    }

    /**
     * Needs a signed-in user, because the session token comes from getToken before it is exchanged
     * for a ticket.
     */
    public w<String> exchangeToken(final String url) {
        return getToken()
                .a(new o_2<String, a0<? extends String>>() {
                    @Override
                    public a0<? extends String> a(String token) throws Exception {
                        return loginService.fetchToken(token);
                    }
                })
                .b(new o_2<String, String>() {
                    @Override
                    public String a(String ticket) throws Exception {
                        return NativeLoginClient.buildTransferSessionUrl(ticket, url);
                    }
                })
                .a(url);
    }


}
