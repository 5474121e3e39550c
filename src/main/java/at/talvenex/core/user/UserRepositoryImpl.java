/*
 * Keeps the logged-in user in memory and backs it with three stores: the keychain for username,
 * password and SSO id; DataPersistanceHelper for the user response, saved under a SHA-512 name;
 * and the MsgApiClient session. The constructor restores the last valid user from these stores,
 * and login builds a user from a successful /msg/user/v3 response. Logout, reset and
 * authenticationInvalidated tear that state down again. Each call to login's success path or to
 * logoutCurrentUser reports mCurrentUser to the user-changed listener.
 */
package at.talvenex.core.user;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;
import at.talvenex.core.crypto.Cryptor;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.Utils;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.urls.URLs;

import com.zalroto.common.log.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.QueryMap;

public class UserRepositoryImpl implements UserRepository {

    @Inject
    Preferences mPreferences;
    private MsgApiClient mMsgApiClient;
    private UserService mUserService;
    private UserKeychain mUserKeychain;
    private AuthenticationInvalidatedListener mAuthenticationInvalidatedListener;
    private UserChangedEventListener userChangedEventListener;
    private User mCurrentUser;
    @Inject
    Context mApplicationContext;
    @Inject
    DataPersistanceHelper mDataPersistanceHelper;

    public UserRepositoryImpl() {
        // Injection must run before the keychain lookup below, because that lookup needs
        // mApplicationContext.
        CoreComponentBuilder.getComponent().inject(this);
        mMsgApiClient = MsgApiClient.getInstance();
        mUserService = mMsgApiClient.createService(UserService.class);

        mUserKeychain = UserKeychainImpl.getInstance(mApplicationContext);
        // Restores the session at startup. createUser returns null when the password or the saved
        // response is missing, so mCurrentUser can stay null even though a username is stored.
        if (mUserKeychain.getLastValidUsername() != null) {
            mCurrentUser = createUser(mUserKeychain.getLastValidUsername());
        }
    }

    @Override
    public void setAuthenticationInvalidatedListener(
            AuthenticationInvalidatedListener authenticationInvalidatedListener) {
        this.mAuthenticationInvalidatedListener = authenticationInvalidatedListener;
    }

    @Override
    public void setUserChangedEventListener(UserChangedEventListener userChangedEventListener) {
        this.userChangedEventListener = userChangedEventListener;
    }

    @Override
    public void login(final String username, final String password, final LoginCallback callback) {

        // The query map is empty here, while refreshSsoId calls the same endpoint with info=1.
        String basicAuth = Cryptor.generateBasicAuthorization(username, password);

        Map<String, String> params = new HashMap<>();

        mUserService.login(basicAuth, params, new Callback<GsonUserResponse>() {
            @Override
            public void success(GsonUserResponse gsonUserResponse, Response response) {
                // Must run before setSsoId below, which stores mMsgApiClient.getSsoId(). If the
                // response has no ssoId cookie, the id the client already held is stored instead.
                saveSsoIdFromResponse(response);

                final User user = new User(username, password, gsonUserResponse);
                mUserKeychain.setLastValidUsername(username);
                mUserKeychain.setPassword(password, username);
                mUserKeychain.setSsoId(mMsgApiClient.getSsoId(), username);
                // Saves the response under the SHA-512 of the username, where the constructor's
                // createUser loads it on the next start.
                saveUserData(username, user.getPersistableData());
                saveMyTalvenexUpdateTimestamp(gsonUserResponse.user, gsonUserResponse.userUIElements);

                mCurrentUser = user;

                // The listener runs before the callback and gets false, because a fresh login
                // never reports invalidated authentication.
                if (userChangedEventListener != null) {
                    userChangedEventListener.onUserChanged(mCurrentUser, false);
                }

                if (callback != null) {
                    callback.onSuccess(user);
                }
            }


            @Override
            public void failure(RetrofitError error) {
                Log.v(this, "login error: " + error);

                // Every failed login drops the client's session id, while mCurrentUser is left
                // unchanged.
                mMsgApiClient.clearSessionId();

                RetrofitError originalError = TalvenexError.getOriginalRetrofitError(error);
                // Only an HTTP 401 response counts as wrong credentials; network errors, other
                // status codes and a missing response all go to onFailure.
                if (originalError != null && originalError.getResponse() != null && originalError.getResponse().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    if (callback != null) {
                        callback.onAuthenticationFailed();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }


    @Override
    public User getCurrentUser() {
        return mCurrentUser;
    }

    @Override
    public boolean isUserLoggedIn() {
        return mCurrentUser != null;
    }

    @Override
    public void logoutCurrentUser() {
        logoutCurrentUser(false);
    }

    @Override
    public void saveMyTalvenexUpdateTimestamp(GsonUserResponse.User user,
                                            GsonUserResponse.UserUI userUIElements) {
        // The timestamp is written only when both parts of the response are present, as the
        // current wall-clock time in milliseconds.
        if (userUIElements != null && user != null) {
            mPreferences.setMyTalvenexLastUpdateTimestamp(new Date().getTime());
        }
    }

    /**
     * Order matters: the username is read from mCurrentUser to delete its credentials and saved
     * data before the field is cleared. The last valid username is kept, but because its password
     * is gone, the constructor's createUser restores no user on the next start.
     */
    public void logoutCurrentUser(boolean postBusEvent) {

        mMsgApiClient.clearSessionId();

        FavoriteManagerImpl.getInstance().invalidateFavoriteObjectsAndIds();

        if (mCurrentUser != null) {
            mUserKeychain.deletePassword(mCurrentUser.getUsername());
            mUserKeychain.deleteSsoId(mCurrentUser.getUsername());
            clearUserData(mCurrentUser.getUsername());
        }

        mCurrentUser = null;

        clearCookies(mApplicationContext);

        if (userChangedEventListener != null) {
            // Called even when nobody was logged in. The user passed is null, and postBusEvent
            // becomes the event's isAuthenticationInvalidated flag.
            userChangedEventListener.onUserChanged(mCurrentUser, postBusEvent);
        }
    }

    @Override
    public void delete(DeleteUserDTO deleteUserDTO, final okhttp3.Callback callback) {


        // add password in body
        JSONObject json = new JSONObject();
        try {
            json.put("password", deleteUserDTO.password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(String.valueOf(json), mediaType);

        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        Uri deleteuUri = Uri.parse(URLs.getInstance().getDeleteAccountURL());
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(String.valueOf(deleteuUri))
                .delete(requestBody)
                .build();
        // MsgApiClient's request interceptor can modify the builder before the call is built.
        // enqueue runs the call asynchronously, and both outcomes are passed unchanged to the
        // caller's callback; the local user and keychain are not touched here.
        client.newCall(mMsgApiClient.getRequestInterceptor().intercept(request.newBuilder()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response r) throws IOException {
                callback.onResponse(c, r);
            }

            @Override
            public void onFailure(okhttp3.Call c, IOException throwable) {
                callback.onFailure(c, throwable);
            }
        });

    }


    @Override
    public void reset() {
        // Logs out first, so the listener fires and the in-memory user's credentials and data are
        // removed. Then the last valid username's password and SSO id, and the username itself,
        // are deleted, so the next constructor restores no user.
        if (mCurrentUser != null) {
            logoutCurrentUser();
        }
        if (mUserKeychain == null) {
            return;
        }
        //read last logged in
        String lastUser = mUserKeychain.getLastValidUsername();
        // delete user data
        mUserKeychain.deletePassword(lastUser);
        mUserKeychain.deleteSsoId(lastUser);
        mUserKeychain.deleteLastValidUsername();
    }


    @Override
    public boolean saveUserData(String identifier, GsonUserResponse data) {
        String persistenceIdentifier = getPersistanceIdentifier(identifier);
        // FIXME: Don't force encryption with true
        return mDataPersistanceHelper.persistData(data, persistenceIdentifier, true);
    }

    @Override
    public void refreshSsoId() {
        // Does nothing when no user is logged in. The call is synchronous and blocks the calling
        // thread until the server answers.
        if (getCurrentUser() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("info", "1");

            String basicAuth = Cryptor.generateBasicAuthorization(getCurrentUser().getUsername(), getCurrentUser().getPassword());
            Response response = null;
            try {
                response = mUserService.login(basicAuth, params);
            } catch (RetrofitError e) {
                Log.d(this, "refreshSsoId: retrofiterror" + e);
                // Only a network failure leaves the user logged in; any other RetrofitError leaves
                // response null, which ends in the logout below.
                if (e.getKind() == RetrofitError.Kind.NETWORK) {
                    return;
                }
            }

            // On 200 the new ssoId cookie becomes the stored SSO id; any other status logs the
            // user out with the invalidated flag false.
            if (response != null && response.getStatus() == HttpURLConnection.HTTP_OK) {
                saveSsoIdFromResponse(response);
                mUserKeychain.setSsoId(mMsgApiClient.getSsoId(), getCurrentUser().getUsername());
            } else {
                // logout
                logoutCurrentUser();
            }
        }
    }

    @Override
    public void authenticationInvalidated() {
        // Read before logout, which clears mCurrentUser. The listener is called only if a user was
        // logged in, while the logout with its true flag happens either way.
        boolean wasUserLoggedIn = getCurrentUser() != null;

        logoutCurrentUser(true);
        if (wasUserLoggedIn && mAuthenticationInvalidatedListener != null) {
            mAuthenticationInvalidatedListener.onAuthenticationInvalidated();
        }
    }


    private void saveSsoIdFromResponse(Response response) {

        // Worked example: the header "ssoId=abc; Path=/" splits into "ssoId=abc" and "Path=/", and
        // substring(6) skips the six characters of "ssoId=" to give "abc". If several parts start
        // with ssoId, the last one wins.
        String cookies = Utils.getHeader(response.getHeaders(), "Set-Cookie");

        if (cookies != null) {
            String sso = null;
            String[] cookiesArray = cookies.split(";\\s*");
            for (String cookie : cookiesArray) {
                if (cookie.startsWith("ssoId")) {
                    sso = cookie.substring(6, cookie.length());
                }

            }

            // Without an ssoId cookie, the client keeps its previous id.
            if (sso != null) {
                mMsgApiClient.setSSOId(sso);

                Log.v(this, "setting ssoid to " + sso);
            }
        }

    }

    private User createUser(String username) {
        String password = mUserKeychain.getPassword(username);
        String storedSsoId = mUserKeychain.getSsoId(username);
        GsonUserResponse gsonUserResponse = loadUserData(username);
        // A user is rebuilt only when the username, password and saved response all exist. The SSO
        // id is optional and is applied to the client only when it is non-empty.
        if (username == null || password == null || gsonUserResponse == null) {
            return null;
        }
        if (storedSsoId != null && storedSsoId.length() >= 1) {
            mMsgApiClient.setSSOId(storedSsoId);
        }
        return new User(username, password, gsonUserResponse);
    }

    private GsonUserResponse loadUserData(String identifier) {
        String persistenceIdentifier = getPersistanceIdentifier(identifier);
        // FIXME: Don't force encryption with true
        return mDataPersistanceHelper.loadData(persistenceIdentifier, true, GsonUserResponse.class);
    }

    private boolean clearUserData(String identifier) {
        String persistenceIdentifier = getPersistanceIdentifier(identifier);
        return mDataPersistanceHelper.clearData(persistenceIdentifier);
    }

    private String getPersistanceIdentifier(String identifier) {
        // Stays null if hashing throws, and callers then pass that null name on to
        // DataPersistanceHelper.
        String persistenceIdentifier = null;
        try {
            persistenceIdentifier = Cryptor.generateSHA512(identifier);
        } catch (Exception e) {
            Log.w(this, e);
        }

        return persistenceIdentifier;
    }

    @SuppressWarnings("deprecation")
    private static void clearCookies(Context context) {
        // CookieSyncManager brackets the removal so that it is synced; both persistent and session
        // cookies are cleared.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        cookieSyncManager.startSync();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();

        cookieSyncManager.stopSync();
        cookieSyncManager.sync();
    }

    /* Interfaces
     ********************************************************************************************* */

    private interface UserService {
        /**
         * Two forms of one endpoint: the Callback form runs asynchronously and is used by login,
         * and the Response form returns synchronously and is used by refreshSsoId.
         */
        @GET("/msg/user/v3")
        void login(@Header("Authorization") String authorization, @QueryMap Map<String, String> params, Callback<GsonUserResponse> cb);

        @GET("/msg/user/v3")
        Response login(@Header("Authorization") String authorization, @QueryMap Map<String, String> params);
    }
}
