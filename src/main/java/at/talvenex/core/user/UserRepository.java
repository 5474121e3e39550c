/*
 * Contract for the account session: logging in and out, deleting the account, persisting the user
 * response and refreshing the SSO id. It has one listener for user changes and one for invalidated
 * authentication. UserEngine registers itself as the user-changed listener and turns each reported
 * change into a bus event.
 */
package at.talvenex.core.user;

import okhttp3.Callback;

public interface UserRepository {

    interface AuthenticationInvalidatedListener {
        void onAuthenticationInvalidated();
    }

    interface UserChangedEventListener {
        void onUserChanged(User user, boolean isAuthenticationInvalidated);
    }

    interface LoginCallback {
        void onSuccess(User user);

        void onAuthenticationFailed();

        void onFailure();
    }

    void setAuthenticationInvalidatedListener(AuthenticationInvalidatedListener listener);

    void setUserChangedEventListener(UserChangedEventListener listener);

    void login(String username, String password, LoginCallback callback);

    User getCurrentUser();

    boolean isUserLoggedIn();

    void logoutCurrentUser();

    void saveMyTalvenexUpdateTimestamp(GsonUserResponse.User user, GsonUserResponse.UserUI userUIElements);

    void logoutCurrentUser(boolean postBusEvent);

    void delete(DeleteUserDTO deleteUserDTO, Callback callback);

    void reset();

    boolean saveUserData(String identifier, GsonUserResponse data);

    void refreshSsoId();

    void authenticationInvalidated();

}
