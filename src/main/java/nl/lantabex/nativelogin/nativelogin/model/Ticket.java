/*
 * Wraps the single ticket string returned when a session token is exchanged. Gson parses it from
 * JSON, and it is Parcelable so it can be handed between components.
 */
package nl.lantabex.nativelogin.nativelogin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Reader;

public class Ticket implements AuthResult {

    @SerializedName("ticket") private String ticket;

    public Ticket() {
    }

    public String getTicket() {
        return ticket;
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {

        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticket);
    }

    protected Ticket(Parcel in) {
        ticket = in.readString();
    }

    /**
     * A new Gson is made on each call. A JSON object without a ticket key gives a Ticket whose
     * value is null, and an empty body gives null.
     */
    public static Ticket fromJson(Reader json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Ticket.class);
    }
}
