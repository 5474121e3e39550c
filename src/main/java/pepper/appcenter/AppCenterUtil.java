/*
 * Sends a throwable to App Center crash tracking, either the caller's throwable or a
 * MessagingThrowable built from a text message, but only while Application.DEBUG() returns true;
 * otherwise both methods do nothing.
 */
package pepper.appcenter;

import com.microsoft.appcenter.crashes.Crashes;

import pepper.android.app.Application;

public class AppCenterUtil {
    public static void reportCaughtExceptionSilently(final Throwable pCaughtThrowable) {
        if(Application.DEBUG()) {
            Crashes.trackError(pCaughtThrowable);
        }
    }

    public static void reportMessagingExceptionSilently(final String pMessage) {
        if(Application.DEBUG()) {
            Crashes.trackError(new MessagingThrowable(pMessage));
        }
    }
}
