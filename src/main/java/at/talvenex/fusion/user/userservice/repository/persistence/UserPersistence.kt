/*
 * Describes the storage layer beneath the repository, mapping onto account storage for tokens,
 * accounts, per-key user data and passwords. Every member except loadAuthToken returns its result
 * directly. Results are non-null, so implementations must turn absent values into defaults.
 * loadAuthToken is asynchronous and answers through success/failure lambdas on an optional
 * Handler.
 */
package at.talvenex.fusion.user.userservice.repository.persistence

import android.accounts.Account
import android.os.Bundle
import android.os.Handler

interface UserPersistence {
    @Throws(IllegalArgumentException::class)
    fun saveAuthToken(account: Account, authTokenType: String, authToken: String): Boolean

    @Throws(IllegalArgumentException::class)
    fun saveUserAccount(account: Account, password: String, userData: Bundle): Boolean

    /**
     * Non-null, so an empty array rather than null stands for "no accounts of this type".
     */
    fun loadUserAccounts(accountType: String): Array<Account>
    @Throws(IllegalArgumentException::class)
    fun loadUserData(account: Account, key: String): String

    @Throws(IllegalArgumentException::class)
    fun updateUserData(account: Account, key: String, userData: String): Boolean

    /**
     * The handler may be null here.
     */
    fun loadAuthToken(
        account: Account,
        authTokenType: String,
        handler: Handler?,
        success: (String) -> Unit,
        failure: (Int?, Exception?) -> Unit,
    )

    @Throws(IllegalArgumentException::class)
    fun invalidateAuthToken(accountType: String, authToken: String): Boolean

    @Throws(IllegalArgumentException::class)
    fun readUserCredential(account: Account): String
    @Throws(IllegalArgumentException::class)
    fun deleteUserAccount(account: Account): Boolean
}
