/*
 * Holds the JSON answer of a login or session-refresh call: a scopes list, a Session and a User,
 * filled by Gson through the SerializedName keys. As a Parcelable, the whole result can be passed
 * between Android components.
 */
package nl.lantabex.nativelogin.nativelogin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Reader;
import java.util.List;

public class AuthResponse implements AuthResult {

    @SerializedName("scopes")
    private List<String> scopes;
    @SerializedName("session")
    private Session session;
    @SerializedName("user")
    private User user;

    public AuthResponse() {
    }

    /**
     * Gson returns null when the reader is already at end of input, so an empty body gives callers
     * a null result.
     */
    public static AuthResponse fromJson(Reader json) {
        Gson gson = new Gson();
        return gson.fromJson(json, AuthResponse.class);
    }

    public Session getSession() {
        return session;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static final Creator<AuthResponse> CREATOR = new Creator<AuthResponse>() {
        @Override
        public AuthResponse createFromParcel(Parcel source) {
            return new AuthResponse(source);
        }

        @Override
        public AuthResponse[] newArray(int size) {
            return new AuthResponse[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order scopes, session, user must match the read order in the Parcel
        // constructor.
        dest.writeStringList(scopes);
        dest.writeParcelable(session, flags);
        dest.writeParcelable(user, flags);
    }

    protected AuthResponse(Parcel in) {
        scopes = in.createStringArrayList();
        session = in.readParcelable(Session.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
    }

    public List<String> getScopes() {
        return scopes;
    }
}
