package app.history;

/**
 *  Information about the user and the current session; nothing of it is kept yet.
 */
public class SessionInfo {
    /**
     * Both arguments are dropped. The events take a SessionInfo but do not store it.
     */
    public SessionInfo(String session, String user){
    }
}
