/*
 * Implements the storage contract by delegating each call to Android's AccountManager.
 * setAuthToken, setUserData and invalidateAuthToken return nothing, so their wrappers report true
 * whenever no exception escapes. loadAuthToken adapts AccountManager's future-based callback into
 * the success and failure lambdas.
 */
package at.talvenex.fusion.user.userservice.repository.persistence

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.os.Bundle
import android.os.Handler
import java.io.IOException

class UserPersistenceImpl(private val accountManager: AccountManager) :
    UserPersistence {
    @Throws(IllegalArgumentException::class)
    override fun saveAuthToken(
        account: Account,
        authTokenType: String,
        authToken: String,
    ): Boolean {
        accountManager.setAuthToken(account, authTokenType, authToken)
        // true only means that setAuthToken did not throw.
        return true
    }

    /**
     * addAccountExplicitly returns false if the account already exists or could not be added.
     */
    @Throws(IllegalArgumentException::class)
    override fun saveUserAccount(
        account: Account,
        password: String,
        userData: Bundle,
    ): Boolean = accountManager.addAccountExplicitly(account, password, userData)

    override fun loadUserAccounts(accountType: String): Array<Account> =
        accountManager.getAccountsByType(accountType)

    /**
     * getUserData yields null for a key that was never set, and orEmpty maps that to "" to meet
     * the non-null contract.
     */
    @Throws(IllegalArgumentException::class)
    override fun loadUserData(account: Account, key: String): String =
        accountManager.getUserData(account, key).orEmpty()

    @Throws(IllegalArgumentException::class)
    override fun updateUserData(account: Account, key: String, userData: String): Boolean {
        accountManager.setUserData(account, key, userData)
        return true
    }

    override fun loadAuthToken(
        account: Account,
        authTokenType: String,
        handler: Handler?,
        success: (String) -> Unit,
        failure: (Int?, Exception?) -> Unit,
    ) {
        // Passes no options bundle. With notifyAuthFailure set to true, the system may post a
        // notification when the user must re-enter credentials. The callback runs on handler's
        // thread, or on the main thread when handler is null.
        accountManager.getAuthToken(
            account,
            authTokenType,
            null,
            true,
            AccountManagerCallback { future ->
                try {
                    // The future is complete inside the callback, so result returns at once. It
                    // may throw the three exceptions caught below. A bundle without KEY_AUTHTOKEN
                    // falls through to the failure branch.
                    future?.result?.getString(AccountManager.KEY_AUTHTOKEN)?.let {
                        success(it)
                    } ?: run {
                        // Without a token, the bundle's error fields are read instead.
                        // Bundle.getInt gives 0 when KEY_ERROR_CODE is absent, so a result
                        // carrying neither token nor error reaches failure with code 0 and a
                        // RuntimeException whose message is null.
                        failure(
                            future.result.getInt(AccountManager.KEY_ERROR_CODE),
                            RuntimeException(future.result.getString(AccountManager.KEY_ERROR_MESSAGE)),
                        )
                    }
                } catch (e: OperationCanceledException) {
                    // Each exception thrown by the future maps to failure with a null code.
                    failure(null, e)
                } catch (e: IOException) {
                    failure(null, e)
                } catch (e: AuthenticatorException) {
                    failure(null, e)
                }
            },
            handler,
        )
    }

    @Throws(IllegalArgumentException::class)
    override fun invalidateAuthToken(accountType: String, authToken: String): Boolean {
        accountManager.invalidateAuthToken(accountType, authToken)
        return true
    }

    @Throws(IllegalArgumentException::class)
    override fun readUserCredential(account: Account): String =
        accountManager.getPassword(account)

    /**
     * removeAccountExplicitly returns false when the account was not removed.
     */
    @Throws(IllegalArgumentException::class)
    override fun deleteUserAccount(account: Account): Boolean =
        accountManager.removeAccountExplicitly(account)
}
