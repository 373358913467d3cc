/*
 * Carries the session part of an AuthResponse: a token, a version and a ttl, all kept as strings
 * exactly as Gson reads them. It is Parcelable so it can travel inside an AuthResponse.
 */
package nl.lantabex.nativelogin.nativelogin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Session implements Parcelable {

    @SerializedName("token") private String token;
    @SerializedName("version") private String version;
    @SerializedName("ttl") private String ttl;

    public Session() {
    }

    public String getToken() {
        return token;
    }

    public String getTtl() {
        return ttl;
    }

    public String getVersion() {
        return version;
    }

    public static final Parcelable.Creator<Session> CREATOR
            = new Parcelable.Creator<Session>() {
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order token, version, ttl. The Parcel constructor must read
        // them back in that order, or values land in the wrong field.
        dest.writeString(token);
        dest.writeString(version);
        dest.writeString(ttl);
    }

    protected Session(Parcel in) {
        token = in.readString();
        version = in.readString();
        ttl = in.readString();
    }
}
