package at.talvenex.android.assistance.userinfo

import android.accounts.AccountManager
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import at.talvenex.android.R
import at.talvenex.android.authentication.isUserLoggedIn
import at.talvenex.android.user.useragent.UserAgentProviderImpl
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.UserService
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import at.talvenex.subappassistance.userinfo.AssistanceUserInfo
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider
import java.io.IOException
import java.lang.ref.WeakReference

class AssistanceUserInfoProviderImpl(private val context: WeakReference<Context?>,
                                     private val userServiceProvider: UserServiceProvider?,
                                     private val accountManager: AccountManager,
                                     private val userAgentProvider: UserAgentProviderImpl
) : AssistanceUserInfoProvider {

    /**
     * Checks if a user is authenticated.
     * @return `true` if a user is authenticated, `false` otherwise.
     */
    override fun isUserAuthenticated(): Boolean {
        val context = context.get()
        return if (context != null) {
            isUserLoggedIn(context)
        } else {
            false
        }
    }

    /**
     * Authenticates the user using the specified activity context.
     * The callback in the function is invoked with the `true` value if the user is authenticated successfully, `false` otherwise.
     * @param activity The activity context used for user authentication.
     * @param callback The callback to be invoked when the authentication result is available.
     */
    override fun authenticateUser(activity: Activity,
                                  callback: (Boolean) -> Unit) {

        val context = context.get()
        // If the context has been collected, report failure instead of starting the login flow.
        if (context == null) {
            callback(false)
            return
        }

        val talvenexAccountType = context.getString(R.string.talvenex_account_type)
        // The account type comes from resources and "ssoid" is passed as the auth token type. The
        // activity lets the authenticator show its login UI.
        accountManager.addAccount(
            talvenexAccountType,
            "ssoid",
            null,
            null,
            activity,
            { accountManagerFuture ->
                val result = isUserLoggedInSuccessfully(accountManagerFuture)
                callback(result)
            },
            null
        )
    }

    /**
     * Only these three exceptions become false. Any other exception from the future propagates out
     * of the AccountManager callback.
     */
    private fun isUserLoggedInSuccessfully(accountManagerFuture: AccountManagerFuture<Bundle>): Boolean {
        return try {
            // If the bundle has no KEY_BOOLEAN_RESULT entry, getBoolean returns false and the
            // login counts as unsuccessful.
            accountManagerFuture.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
        } catch (e: OperationCanceledException) {
            Log.e(this::class.simpleName, e.toString())
            false
        } catch (e: IOException) {
            Log.e(this::class.simpleName, e.toString())
            false
        } catch (e: AuthenticatorException) {
            Log.e(this::class.simpleName, e.toString())
            false
        }
    }

    /**
     * Retrieves the user information.
     * @param callback The completion handler to be invoked when the user information is retrieved. The [AssistanceUserInfo] object
     * is the retrieved user information. Returns `null` if users information could not be retrieved.
     */
    override fun userInfo(callback: (AssistanceUserInfo?) -> Unit) {
        // A new UserService is created on each call. When no provider was given, callback receives
        // null at once.
        val userService: UserService? = userServiceProvider?.createUserService()

        if (userService != null) {
            val accountManagerLoaderCallback =
                object : UserStateObserver.LoadCurrentUserCallback {
                    // The observer unsubscribes itself on the first result, whether or not a user
                    // came back. Later user-state changes therefore never invoke callback a second
                    // time.
                    override fun onUserResult(user: User?) {
                        if (user != null) {
                            userService.userStateObserver.unsubscribe(this)
                            callback(assistanceUserInfo(user))
                        } else {
                            userService.userStateObserver.unsubscribe(this)
                            callback(null)
                        }
                    }
                }

            // Subscribe before calling currentUser() so that a result delivered during that call
            // still reaches the observer.
            userService.userStateObserver.subscribe(accountManagerLoaderCallback)
            userService.currentUser()
        } else {
            callback(null)
        }
    }

    /**
     * Fields stay null when the matching info block is missing. Only schutzbrief falls back to
     * false.
     */
    private fun assistanceUserInfo(user: User): AssistanceUserInfo {
        return AssistanceUserInfo(
            email = user.info.contact?.email,
            firstName = user.info.personalInfo?.firstName,
            lastName = user.info.personalInfo?.lastName,
            dateOfBirth = user.info.personalInfo?.dateOfBirth,
            clubCardNumber = user.info.memberInfo?.cknr,
            phone = user.info.phone,
            hasActiveProtectionLetterSubscription = user.info.memberInfo?.schutzbrief ?: false
        )
    }

    /**
     * Retrieves the user agent information as a header.
     * @return The user agent header.
     */
    override fun userAgentHeader(): String {
        return userAgentProvider.userAgentInfo()
    }
}
