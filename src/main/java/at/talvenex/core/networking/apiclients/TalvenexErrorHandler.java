package at.talvenex.core.networking.apiclients;

import android.content.Context;

import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.R;
import at.talvenex.core.networking.NetworkReachabilityMonitor;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Interprets the client and webservice errors in order to provide a more accessible error management.
 * All methods by default will give back an TalvenexError object which can be treated depending on your
 * implementation. The default implementation is focused on users having roaming or not
 * to return the most suitable error messages in order to give the users feedback in term of expected behavior.
 *
 */
public class TalvenexErrorHandler implements ErrorHandler {

    @Inject
    Context mApplicationContext;

    /**
     * The core component must already be built; the injection here supplies the Context that
     * handleError reads.
     */
    public TalvenexErrorHandler() {
        CoreComponentBuilder.getComponent().inject(this);
    }

    /**
     * For non-null input this always returns an TalvenexError wrapping cause. Its message stays
     * empty for conversion errors, for statuses other than 401 and 5xx, and for other failures
     * without a response.
     */
    @Override
    public Throwable handleError(RetrofitError cause) {

        if (cause == null) {
            return null;
        }

        // Empty message unless one of the cases below provides one
        String errorMessage = "";

        // Return an TalvenexError with original cause
        if (cause.getKind() == RetrofitError.Kind.NETWORK) {
            errorMessage = mApplicationContext.getString(R.string.talvenex__generic_network_error_message);  // Initialising networking error not roamings

            // When roaming, this message replaces the generic network message rather than being
            // appended to it.
            if (NetworkReachabilityMonitor.isInRoaming(mApplicationContext)) {
                errorMessage = mApplicationContext.getString(R.string.talvenex__roaming_network_error_message);
            }

        } else if (cause.getKind() == RetrofitError.Kind.CONVERSION) { // If gson throw an error

            // Report silently, no user-facing message

            AppCenterUtil.reportCaughtExceptionSilently(cause);

        } else if (cause.getResponse() != null) {

            int statusCode = cause.getResponse().getStatus();

            if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                errorMessage = mApplicationContext.getString(R.string.talvenex__status_code_401_error_message);
            } else if (statusCode >= 500 && statusCode < 600) {
                // The status is appended to the text, so a 503 gives the 5xx message followed by
                // 503.
                errorMessage = mApplicationContext.getString(R.string.talvenex__status_code_500to599_error_message) + statusCode;
            }
        }

        return new TalvenexError(errorMessage, cause);
    }
}
