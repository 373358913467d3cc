/*
 * Declares two callback-based account operations: fetching an account from a token, yielding an
 * AuthResponse, and creating one from an email, yielding a Ticket.
 */
package nl.lantabex.nativelogin.nativelogin;

import nl.lantabex.nativelogin.nativelogin.model.AuthResponse;
import nl.lantabex.nativelogin.nativelogin.model.ResultCallback;
import nl.lantabex.nativelogin.nativelogin.model.Ticket;

public interface AccountService {

    void fetchAccount(ResultCallback<AuthResponse> callback, String accountToken);

    void createAccount(ResultCallback<Ticket> callback, String email);
}
