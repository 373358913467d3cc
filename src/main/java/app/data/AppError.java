package app.data;

/**
 * A download error as shown to the reader: what failed, why, and what to do about it.
 */
public class AppError {

    private final String description;
    private final String reason;
    private final String recoverySuggestion;
    private final int code;
    private final String detail;

    public AppError(String description, String reason, String recoverySuggestion, int code, String detail) {
        this.description = description;
        this.reason = reason;
        this.recoverySuggestion = recoverySuggestion;
        this.code = code;
        this.detail = detail;
    }

    public String getDescription() {
        return description;
    }

    public String getReason() {
        return reason;
    }

    public String getRecoverySuggestion() {
        return recoverySuggestion;
    }
}
