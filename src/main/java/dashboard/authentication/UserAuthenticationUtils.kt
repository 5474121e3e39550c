/*
 * Makes sure a user is signed in through Android's AccountManager before continuing, and reports
 * the outcome once through a Boolean callback. The public entry point checks for an existing
 * account. If one exists it reports true at once; otherwise it starts the add-account flow. The
 * future from that flow is turned into true or false, and expected failures are logged instead of
 * thrown.
 */
package dashboard.authentication

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.io.IOException

/**
 * Needs an Activity so AccountManager can launch the authenticator's sign-in screen itself. The
 * callback runs at once when already logged in, and later otherwise.
 */
fun handleUserAuthenticationIfNotLoggedIn(
    context: Activity,
    accountType: String,
    authTokenType: String,
    userAuthenticationResult: (Boolean) -> Unit) {

    if (!isUserLoggedIn(context)) {
        authenticateUser(context, accountType, authTokenType, userAuthenticationResult)
    } else {

        userAuthenticationResult(true)
    }
}


/**
 * Counts the user as logged in when any account exists whose type equals the app's package name.
 */
private fun isUserLoggedIn(context: Context): Boolean =
    accountManager(context).getAccountsByType(context.packageName).isNotEmpty()

/**
 * With an activity and a null handler, the system starts the authenticator UI and calls back on
 * the main thread once the flow ends, whether completed or cancelled.
 */
private fun authenticateUser(
    context: Activity,
    accountType: String,
    authTokenType: String,
    authenticationCallback: (Boolean) -> Unit) =

    accountManager(context).addAccount(
            accountType,
            authTokenType,
            null,
            null,
            context,
            AccountManagerCallback<Bundle> { future ->
                authenticationCallback(isUserLoggedInSuccessfully(future))
            },
            null)


private fun accountManager(context: Context): AccountManager = AccountManager.get(context)

private fun isUserLoggedInSuccessfully(accountManagerFuture: AccountManagerFuture<Bundle>): Boolean {

    // Three expected failure types are logged and turned into false; any other exception is not
    // caught here.
    return try {

        // Reading result does not block, because the callback only runs after the future
        // completes; a result bundle without this key reads as false.
        accountManagerFuture.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)

    } catch (operationCanceledException: OperationCanceledException) {
        Log.e("UserAuthenticationUtils", operationCanceledException.toString())
        false

    } catch (ioException: IOException) {
        Log.e("UserAuthenticationUtils", ioException.toString())
        false

    } catch (authenticatorException: AuthenticatorException) {
        Log.e("UserAuthenticationUtils", authenticatorException.toString())
        false
    }

}
