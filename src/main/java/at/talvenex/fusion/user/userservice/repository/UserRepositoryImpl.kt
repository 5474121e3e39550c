/*
 * Most members forward one-to-one to UserApiClient or UserPersistence and keep their exceptions.
 * Only invalidateAuthToken, the callback form of deleteUserAccount and loadUserAccount add logic.
 * The blocking variants reach the same persistence calls without suspend. Deleting the account on
 * the server and removing it from the local store are separate methods, and neither calls the
 * other.
 */
package at.talvenex.fusion.user.userservice.repository

import android.accounts.Account
import android.os.Bundle
import android.os.Handler
import at.talvenex.fusion.user.api.infrastructure.ClientException
import at.talvenex.fusion.user.api.models.UserUserV3Response
import at.talvenex.fusion.user.userservice.apiclient.UserApiClient
import at.talvenex.fusion.user.userservice.repository.persistence.UserPersistence
import java.io.IOException
import java.net.UnknownHostException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The user endpoint goes through [userApiClient], the account store through [userPersistence].
 * The suspend functions call them directly; callers run them on an IO dispatcher.
 */
class UserRepositoryImpl(
    private val userApiClient: UserApiClient,
    private val userPersistence: UserPersistence
) : UserRepository {

    @Throws(
        IOException::class,
        RuntimeException::class,
        UnsupportedOperationException::class,
        UnknownHostException::class,
    )
    /**
     * Exceptions from the client pass through unchanged. With UserApiClientImpl, an HTTP error
     * status surfaces as ClientException, whose statusCode lets callers tell a 401 apart.
     */
    override suspend fun fetchUser(queryParams: Map<String, Any>): UserUserV3Response? =
        userApiClient.fetchUser(queryParams)

    @Throws(IOException::class)
    override suspend fun saveAuthToken(account: Account, authTokenType: String, authToken: String): Boolean =
        userPersistence.saveAuthToken(account, authTokenType, authToken)

    @Throws(IllegalArgumentException::class)
    override suspend fun saveUserAccount(account: Account, password: String, userData: Bundle): Boolean =
        userPersistence.saveUserAccount(account, password, userData)

    override suspend fun loadUserAccounts(accountType: String): Array<Account>? =
        userPersistence.loadUserAccounts(accountType)

    /**
     * Non-suspending twin of loadUserAccounts; it calls the same persistence method on the
     * caller's thread.
     */
    override fun blockingLoadUserAccounts(accountType: String): Array<Account>? =
        userPersistence.loadUserAccounts(accountType)

    @Throws(IllegalArgumentException::class)
    override suspend fun loadUserData(account: Account, key: String): String =
        userPersistence.loadUserData(account, key)

    @Throws(IllegalArgumentException::class)
    override fun blockingLoadUserData(account: Account, key: String): String =
        userPersistence.loadUserData(account, key)

    @Throws(IllegalArgumentException::class)
    override suspend fun updateUserData(account: Account, key: String, userData: String): Boolean =
        userPersistence.updateUserData(account, key, userData)

    /**
     * Not suspend: the persistence receives the handler and both callbacks and reports the token
     * through them rather than through a return value.
     */
    override fun loadAuthToken(
        account: Account,
        authTokenType: String,
        handler: Handler,
        success: (String) -> Unit,
        failure: (Int?, Exception?) -> Unit,
    ) = userPersistence.loadAuthToken(account, authTokenType, handler, success, failure)

    /**
     * Without a token there is nothing to invalidate, which gives false.
     */
    @Throws(IllegalArgumentException::class)
    override suspend fun invalidateAuthToken(accountType: String, authToken: String?): Boolean =
        authToken?.let { userPersistence.invalidateAuthToken(accountType, it) } ?: false

    @Throws(IllegalArgumentException::class)
    override suspend fun readUserCredential(account: Account): String? =
        userPersistence.readUserCredential(account)

    /**
     * success runs for a 2xx answer. An error status reaches failure with its code and a
     * [ClientException]; a failed call reaches it without a code.
     */
    override fun deleteUserAccount(
        password: String,
        authToken: String,
        success: () -> Unit,
        failure: (Int?, Exception?) -> Unit,
    ) {
        userApiClient.delete(password, authToken, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                failure(null, e)
            }

            // response.use closes the response on both branches, so neither callback has to. Both
            // callbacks run on an OkHttp callback thread.
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) {
                        success()
                    } else {
                        // For example, a 401 answer calls failure(401, ClientException) with
                        // statusCode 401; the body is never read.
                        failure(it.code, ClientException("Account deletion failed: ${it.code} ${it.message}", it.code))
                    }
                }
            }
        })
    }

    /**
     * Touches only the local account store; the server account is removed by the callback form of
     * deleteUserAccount.
     */
    @Throws(IllegalArgumentException::class)
    override suspend fun deleteUserAccount(account: Account): Boolean =
        userPersistence.deleteUserAccount(account)

    /**
     * Loads all accounts of the type and picks the first whose name matches exactly. The result is
     * null when the store returns null, no accounts, or none with that name.
     */
    override suspend fun loadUserAccount(accountType: String, accountName: String): Account? =
        loadUserAccounts(accountType)?.firstOrNull { it.name == accountName }
}
