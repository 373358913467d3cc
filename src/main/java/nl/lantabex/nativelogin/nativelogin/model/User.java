/*
 * Describes the account holder inside an AuthResponse: id, email, display name, avatar URI and
 * uid. Gson maps these from JSON keys, and the class is Parcelable for passing between components.
 */
package nl.lantabex.nativelogin.nativelogin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    /**
     * This is a primitive int, so Gson leaves it at 0 when the JSON has no id, while missing
     * string fields stay null.
     */
    @SerializedName("id") private int id;
    @SerializedName("email") private String email;
    @SerializedName("displayname") private String displayName;
    @SerializedName("avatar_uri") private String avatarUri;
    @SerializedName("uid") private String uid;

    public User() {
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public static final Parcelable.Creator<User> CREATOR
            = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, email, displayName, avatarUri, uid must match the reads in the
        // Parcel constructor. writeInt comes first here, so readInt must come first there.
        dest.writeInt(id);
        dest.writeString(email);
        dest.writeString(displayName);
        dest.writeString(avatarUri);
        dest.writeString(uid);
    }

    protected User(Parcel in) {
        id = in.readInt();
        email = in.readString();
        displayName = in.readString();
        avatarUri = in.readString();
        uid = in.readString();
    }
}
