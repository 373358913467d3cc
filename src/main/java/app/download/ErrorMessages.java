package app.download;

import android.content.res.Resources;
import android.util.Log;

import app.context.ContextHolder;
import app.data.AppError;

/**
 * Builds an AppError from string resources whose names are a key prefix followed by
 * "_failed_description", "_failed_reason" or "_failed_recovery_suggestion".
 */
public class ErrorMessages {

    private static final String TAG = ErrorMessages.class.getName();

    public enum ErrorCode {
        GENERIC_ERROR,
        CCI_OBJECTS_JSON_DOWNLOAD_FAILED,
        ISSUE_FILES_DOWNLOAD_FAILED;
    }

    public static AppError buildError(ErrorCode code, int error, String description) {
        if (code == null) {
            return null;
        }
        String codeString = resourceKeyFor(code);
        if (codeString == null || codeString.isEmpty())
            return null;
        // -1 means there is no HTTP status. In that case the generic key is used and the given
        // description becomes the fallback reason.
        if (error == -1) {
            codeString = resourceKeyFor(ErrorCode.GENERIC_ERROR);
            return new AppError(failedDescription(codeString, null),
                    failedReason(codeString, description),
                    failedRecoverySuggestion(codeString, null), error, description);
        } else
            try {
                // A status-specific key is tried first. For example, ISSUE_FILES_DOWNLOAD_FAILED
                // with 404 looks up
                // "cci_enews_networking_error_file_download_404_failed_description".
                return new AppError(failedDescription(codeString + "_" + Integer.toString(error), null),
                        failedReason(codeString + "_" + Integer.toString(error), null),
                        failedRecoverySuggestion(codeString + "_" + Integer.toString(error), null),
                        error, description);
            } catch (Exception ex) {
                // When no status-specific resource is found, the plain prefix is used and the
                // status number is passed as the fallback description text.
                if (ex instanceof Resources.NotFoundException) {
                    Log.d(TAG, "Error message for status code : " + Integer.toString(error) + " and codeString : " + codeString + " not found in string resource file.");
                    return new AppError(failedDescription(codeString, Integer.toString(error)),
                            failedReason(codeString, null),
                            failedRecoverySuggestion(codeString, null),
                            error, description);
                } else {
                    // Any other exception ends with a null result.
                    Log.e(TAG, "Could not prepare error information for code : " + Integer.toString(error) + " Has exception : " + ex.getMessage());
                }
            }
        return null;
    }

    /**
     * Returns failed reason for the error message
     *
     * @param statusCode resource key prefix of the error
     * @param fallback   text used when the resource has no value
     */
    private static String failedReason(String statusCode, String fallback) {
        return ContextHolder.getInstance().getString(statusCode + "_failed_reason", fallback);
    }

    /**
     * Returns failed recovery suggestion for the error message
     *
     * @param statusCode resource key prefix of the error
     * @param fallback   text used when the resource has no value
     */
    private static String failedRecoverySuggestion(String statusCode, String fallback) {
        return ContextHolder.getInstance().getString(statusCode + "_failed_recovery_suggestion", fallback);
    }

    /**
     * Returns failed description for the error message
     *
     * @param statusCode resource key prefix of the error
     * @param fallback   text used when the resource has no value
     */
    private static String failedDescription(String statusCode, String fallback) {
        return ContextHolder.getInstance().getString(statusCode + "_failed_description", fallback);
    }

    /**
     * Each returned key is the prefix of three resource names. A null type gives null.
     */
    public static String resourceKeyFor(ErrorCode type) {
        if (type == null) return null;

        switch (type) {
            case GENERIC_ERROR:
                return "cci_enews_error_during_issue_downloading";
            case CCI_OBJECTS_JSON_DOWNLOAD_FAILED:
                return "cci_enews_networking_error_cciobjects_json_download";
            case ISSUE_FILES_DOWNLOAD_FAILED:
                return "cci_enews_networking_error_file_download";
            default:
                return null;
        }
    }
}
