/*
 * Defines the contract for user access: fetching a remote user record from query parameters, and
 * reading and writing accounts, auth tokens, per-key user data and credentials. Most members are
 * suspend functions that return a Boolean outcome or a nullable result. loadUserAccounts and
 * loadUserData also have blocking twins for callers outside a coroutine. Token loading and one
 * deleteUserAccount overload report through success/failure lambdas, where failure carries an
 * optional code and an optional exception.
 */
package at.talvenex.fusion.user.userservice.repository

import android.accounts.Account
import android.os.Bundle
import android.os.Handler
import at.talvenex.fusion.user.api.models.UserUserV3Response
import java.io.IOException
import java.net.UnknownHostException

interface UserRepository {
    @Throws(
        IOException::class,
        RuntimeException::class,
        UnsupportedOperationException::class,
        UnknownHostException::class,
    )
    /**
     * The result is nullable, so callers must handle an absent user as well as the declared I/O
     * and host-resolution exceptions.
     */
    suspend fun fetchUser(queryParams: Map<String, Any>): UserUserV3Response?

    @Throws(IOException::class)
    suspend fun saveAuthToken(account: Account, authTokenType: String, authToken: String): Boolean

    @Throws(IllegalArgumentException::class)
    suspend fun saveUserAccount(account: Account, password: String, userData: Bundle): Boolean

    /**
     * Nullable here, although UserPersistence.loadUserAccounts returns a non-null array.
     */
    suspend fun loadUserAccounts(accountType: String): Array<Account>?
    fun blockingLoadUserAccounts(accountType: String): Array<Account>?

    @Throws(IllegalArgumentException::class)
    suspend fun loadUserData(account: Account, key: String): String
    @Throws(IllegalArgumentException::class)
    fun blockingLoadUserData(account: Account, key: String): String

    @Throws(IllegalArgumentException::class)
    suspend fun updateUserData(account: Account, key: String, userData: String): Boolean

    /**
     * Callbacks are delivered on the given Handler. The Handler is non-null here, while
     * UserPersistence.loadAuthToken also accepts null.
     */
    fun loadAuthToken(
        account: Account,
        authTokenType: String,
        handler: Handler,
        success: (String) -> Unit,
        failure: (Int?, Exception?) -> Unit,
    )

    /**
     * The authToken is nullable here, but UserPersistence.invalidateAuthToken takes a non-null
     * token, so a null cannot be passed straight through.
     */
    @Throws(IllegalArgumentException::class)
    suspend fun invalidateAuthToken(accountType: String, authToken: String?): Boolean

    @Throws(IllegalArgumentException::class)
    suspend fun readUserCredential(account: Account): String?

    fun deleteUserAccount(
        password: String,
        authToken: String,
        success: () -> Unit,
        failure: (Int?, Exception?) -> Unit,
    )
    /**
     * This overload removes the given account and reports its outcome as a Boolean rather than
     * through callbacks.
     */
    @Throws(IllegalArgumentException::class)
    suspend fun deleteUserAccount(account: Account): Boolean
    /**
     * The return is nullable, so callers must handle the case where no account matches the type
     * and name.
     */
    suspend fun loadUserAccount(accountType: String, accountName: String): Account?
}
