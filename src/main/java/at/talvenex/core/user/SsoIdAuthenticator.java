/*
 * OkHttp calls authenticate after an authentication challenge. Returning a request retries with
 * it; returning null gives up and passes the response on. A rejected login invalidates
 * authentication at once. Any other failure clears the session, refreshes the ssoId through
 * UserEngine and retries with it as the cookie, or invalidates authentication if no ssoId comes
 * back.
 */
package at.talvenex.core.user;

import at.talvenex.core.networking.apiclients.msg.MsgApiClient;

import com.zalroto.common.log.Log;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class SsoIdAuthenticator implements Authenticator {

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // check if it is an auth request and if it actually failed
        if (response.request().url().encodedPath().equals("/msg/user/v3") && response.request().headers().names().contains("Authorization")) {
            // login fail
            Log.d(this, "login failed");
            UserEngine.getInstance().authenticationInvalidated();
            return null;
        }
        // session might be invalidated
        MsgApiClient.getInstance().clearSessionId();
        Log.d(this, "trying to refresh ssoid");
        UserEngine.getInstance().refreshSsoId();
        String newSsoId = MsgApiClient.getInstance().getSsoId();
        if ((newSsoId == null) || newSsoId.isEmpty()) {
            // new ssoid could not be fetched
            UserEngine.getInstance().authenticationInvalidated();
            return null;
        }
        Log.d(this, "successfully refreshed ssoid, retrying");
        // Replaces the whole Cookie header, so the retry carries only the ssoId cookie.
        return response.request().newBuilder()
                .removeHeader("Cookie")
                .addHeader("Cookie", "ssoId=" + newSsoId)
                .build();

    }
}
