package at.talvenex.core.networking.apiclients;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;

/**
 * Class for throwing default or our customized web service errors conveniently, wraps a retrofit.RetrofitError
 * Use the helpers provided already to test for certain HTTP status code, provide the message attribute,
 *
 */
public class TalvenexError extends Throwable {

    public RetrofitError mRetrofitError;

    public TalvenexError(String message, RetrofitError retrofitError) {
        super(message);
        this.mRetrofitError = retrofitError;
    }

    /**
     * Looks only at the direct cause. Returns the RetrofitError held by an TalvenexError cause,
     * otherwise null, including for a null t.
     */
    public static RetrofitError getOriginalRetrofitError(Throwable t) {
        return (t != null && t.getCause() instanceof TalvenexError) ? ((TalvenexError) t.getCause()).mRetrofitError : null;
    }

    public static boolean hasStatusContentNotModified(RetrofitError t) {
        return hasStatus(t, HttpURLConnection.HTTP_NOT_MODIFIED);
    }

    public static boolean hasStatus401(Throwable t) {
        return hasStatus(t, HttpURLConnection.HTTP_UNAUTHORIZED);
    }

    /**
     * Any t that is not a RetrofitError, including an TalvenexError, gives false. A match on the
     * RetrofitError wrapped by an TalvenexError cause wins; otherwise t's own response decides. No
     * response, as in network failures, gives false.
     */
    public static boolean hasStatus(Throwable t, int statusCode) {
        if (!(t instanceof RetrofitError)) {
            return false;
        }
        RetrofitError retrofitError = (RetrofitError) t;

        RetrofitError originalRetrofitError = getOriginalRetrofitError(retrofitError);

        if (originalRetrofitError != null && (originalRetrofitError.getResponse() != null)
                && originalRetrofitError.getResponse().getStatus() == statusCode) {
            return true;
        }

        return (retrofitError.getResponse() != null)
                && retrofitError.getResponse().getStatus() == statusCode;
    }

    public static boolean hasStatus404(Throwable t) {
        return hasStatus(t, HttpURLConnection.HTTP_NOT_FOUND);
    }

    public static boolean hasStatus410(RetrofitError t) {
        return hasStatus(t, 410);
    }

    public static boolean hasStatus404Or410(RetrofitError t) {
        return hasStatus404(t) || hasStatus410(t);
    }

    /**
     * Essentially, this tries to extract an TalvenexError's message.
     * It third and fourth if/else case are just for caution.
     */
    public static String getErrorMessage(Throwable t) {
        // Priority is an TalvenexError message on t or anywhere in its cause chain, then t's own
        // message, then the first non-null message among its causes. An empty message is non-null,
        // so "" is returned, not skipped.
        if (t == null) {
            return null;
        }
        if (t instanceof TalvenexError && t.getMessage() != null) {
            return t.getMessage();
        }

        // Check if TalvenexError exist in the causing stack
        Throwable cause = t.getCause();
        while (cause != null) {
            if (cause instanceof TalvenexError && cause.getMessage() != null) {
                return cause.getMessage();
            }
            cause = cause.getCause();
        }

        if (t.getMessage() != null) {
            return t.getMessage();
        }

        cause = t.getCause();
        while (cause != null) {
            if (cause.getMessage() != null) {
                return cause.getMessage();
            }
            cause = cause.getCause();
        }

        return null;
    }
}
