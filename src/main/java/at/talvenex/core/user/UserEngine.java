/*
 * Exposes the user session as a lazily created singleton that forwards each account operation to
 * an injected UserRepository. The constructor injects the repository and registers as its
 * user-changed listener, so each login or logout reported there becomes a UserStateChangedEvent on
 * the application bus, delivered on the main thread. An optional authentication-invalidated
 * listener is bridged the same way, through a wrapper registered with the repository that calls
 * whatever listener this class holds when the event fires.
 */
package at.talvenex.core.user;

import android.os.Handler;
import android.os.Looper;

import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.ottobus.BusProvider;

import javax.inject.Inject;

import okhttp3.Callback;

public class UserEngine {
    private static UserEngine sInstanceHolder;

    private AuthenticationInvalidatedListener mAuthenticationInvalidatedListener;
    @Inject
    UserRepository userRepository;

    /**
     * Synchronized so that concurrent first calls create only one instance; every later call
     * returns that same object.
     */
    public static synchronized UserEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new UserEngine();
        }

        return sInstanceHolder;
    }

    private UserEngine() {
        // Injection must come first, because the next statement dereferences userRepository, which
        // stays null until inject fills it.
        CoreComponentBuilder.getComponent().inject(this);
        userRepository.setUserChangedEventListener(new UserRepository.UserChangedEventListener() {
            @Override
            public void onUserChanged(User user, boolean isAuthenticationInvalidated) {
                postUserStateChangedEvent(user, isAuthenticationInvalidated);
            }
        });
    }

    /**
     * Passing null unregisters the wrapper from the repository. Otherwise a new wrapper is
     * registered, and it reads mAuthenticationInvalidatedListener when the event fires rather than
     * keeping the argument, so it always calls the listener stored at that moment.
     */
    public void setAuthenticationInvalidatedListener(
            AuthenticationInvalidatedListener authenticationInvalidatedListener) {
        if (authenticationInvalidatedListener != null) {
            UserRepository.AuthenticationInvalidatedListener listener = new UserRepository.AuthenticationInvalidatedListener() {
                @Override
                public void onAuthenticationInvalidated() {
                    if (mAuthenticationInvalidatedListener != null) {
                        mAuthenticationInvalidatedListener.onAuthenticationInvalidated();
                    }
                }
            };
            userRepository.setAuthenticationInvalidatedListener(listener);
        } else {
            userRepository.setAuthenticationInvalidatedListener(null);
        }
        mAuthenticationInvalidatedListener = authenticationInvalidatedListener;
    }

    public void reset() {
        userRepository.reset();
    }

    protected void refreshSsoId() {
        userRepository.refreshSsoId();
    }

    public void delete(DeleteUserDTO deleteUserDTO, Callback callback) {
        userRepository.delete(deleteUserDTO, callback);
    }

    protected void authenticationInvalidated() {
        userRepository.authenticationInvalidated();
    }



    /**
     * Log in to an TALVENEX account.
     * <p/>
     * On success the callback receives the TALVENEX {@link User} object of the logged in account.
     *
     * @param username the username of the account to log into.
     * @param password the password of the account to log into.
     * @param callback the callback to call the result on.
     */
    @Deprecated
    public void login(final String username, final String password, final UserResponseCallback callback) {
        // Adapts the repository callback to the public UserResponseCallback one to one; callback
        // must not be null, because every branch calls it without a check.
        UserRepository.LoginCallback repositoryCallback = new UserRepository.LoginCallback() {
            @Override
            public void onSuccess(User user) {
                callback.onSuccess(user);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        };

        userRepository.login(username, password, repositoryCallback);
    }

    /**
     * The flag reaches the repository as postBusEvent, which passes it on as the
     * isAuthenticationInvalidated value of the resulting UserStateChangedEvent.
     */
    public void logoutCurrentUser(boolean post) {
        userRepository.logoutCurrentUser(post);
    }

    /**
     * Same as logoutCurrentUser(false), so the resulting event reports no invalidated
     * authentication.
     */
    public void logoutCurrentUser() {
        userRepository.logoutCurrentUser(false);
    }

    public User getCurrentUser() {
        return userRepository.getCurrentUser();
    }

    public boolean isUserLoggedIn() {
        return userRepository.isUserLoggedIn();
    }


    public boolean saveUserData(String identifier, GsonUserResponse data) {
        return userRepository.saveUserData(identifier, data);
    }

    /**
     * Bus subscribers always receive the event on the main thread. From a background thread the
     * post is queued on a main-looper Handler and runs later; on the main thread it is posted
     * before this method returns.
     */
    private void postUserStateChangedEvent(final User user, final boolean isAuthenticationInvalidated) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BusProvider.sApplicationBus.post(new UserStateChangedEvent(user, isAuthenticationInvalidated));
            }
        };
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    public void saveMyTalvenexUpdateTimestamp(GsonUserResponse.User user,
                                            GsonUserResponse.UserUI userUIElements) {
        userRepository.saveMyTalvenexUpdateTimestamp(user, userUIElements);
    }

    public interface UserResponseCallback {
        void onSuccess(User user);

        void onAuthenticationFailed();

        void onFailure();
    }

    public interface AuthenticationInvalidatedListener {
        void onAuthenticationInvalidated();
    }


    /**
     * Posted on the application bus after each user change; mUser is null after a logout.
     */
    public static class UserStateChangedEvent {
        public User mUser;
        /**
         * Boxed but never null here: it starts as false, and the one-argument constructor keeps
         * that default.
         */
        private Boolean mIsAuthenticationInvalidated = false;

        public UserStateChangedEvent(User user) {
            mUser = user;
        }

        public UserStateChangedEvent(User user, boolean isAuthenticationInvalidated) {
            mUser = user;
            mIsAuthenticationInvalidated = isAuthenticationInvalidated;
        }

        public Boolean getIsAuthenticationInvalidated() {
            return mIsAuthenticationInvalidated;
        }
    }
}
