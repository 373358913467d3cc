/*
 * Turns an HTTP status into a message string; create(404) yields "HTTP status 404".
 */
package nl.lantabex.nativelogin.nativelogin.model;

/**
 * Represents login errors for users of this library.
 */
public class ErrorDetails {

    private String errorMessage;

    public static ErrorDetails create(int errorCode) {
        ErrorDetails details = new ErrorDetails();
        details.errorMessage = "HTTP status " + errorCode;
        return details;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
