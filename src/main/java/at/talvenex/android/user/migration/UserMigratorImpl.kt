package at.talvenex.android.user.migration

import android.accounts.Account
import android.accounts.AccountManager
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log

import androidx.core.content.edit

import at.talvenex.android.user.mapper.mapCoreUserToFusionUser
import at.talvenex.android.user.migration.cipher.AccountManagerCipherUtils
import at.talvenex.android.user.migration.obfuscator.UserObfuscator
import at.talvenex.android.user.migration.persistence.UserDataPersistence
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.fusion.user.User

import com.squareup.moshi.JsonAdapter

internal class UserMigratorImpl(
    private val userKeyChainPreferences: SharedPreferences,
    private val coreUserDataPersistence: UserDataPersistence,
    private val coreUserObfuscator: UserObfuscator,
    private val fusionUserJsonConverter: JsonAdapter<User>,
    private val accountManager: AccountManager,
    private val accountManagerCipherUtils: AccountManagerCipherUtils,
    private val accountType: String,
    private val authTokenType: String
) : UserMigrator {

    /**
     * Any null in the read chain returns false before anything is written to the AccountManager or
     * the preferences.
     */
    override suspend fun migrateUserAndAuthTokenToAccountManager(): Boolean {
        val username = lastValidUserName() ?: return false
        val password = lastValidPassword() ?: return false
        val encryptedPassword = encryptPasswordForAccountManager(password) ?: return false
        val userData = loadUserData() ?: return false
        val account = Account(username, accountType)
        val authToken = getSsoId() ?: return false

        // add account
        if (!addAccountToAccountManager(account, encryptedPassword, userData)) {
            return false
        }

        // setAuthToken needs an existing account, so it follows addAccountExplicitly. A failure
        // here removes the added account and keeps the old data.
        if (!setAuthTokenToAccountManager(account, authTokenType, authToken)) {
            // This is the rollback. Without it, the account would stay registered with no token
            // while the old preferences still hold the user.
            accountManager.removeAccountExplicitly(account)
            return false
        }

        // reached if both add account and set auth token were successful
        return clearOldUserData(username)
    }

    /**
     * Example: if sett_username holds the encrypted text abc, the token is read from sett_ssoidabc
     * and returned decrypted. A missing key returns null.
     */
    fun getSsoId(): String? {
        val username = lastValidEncryptedUserName() ?: return null
        val preferenceKey = "sett_ssoid" + username
        if (!userKeyChainPreferences.contains(preferenceKey)) return null

        val encryptedSsoId = userKeyChainPreferences.getString(preferenceKey, null) ?: return null

        return coreUserObfuscator.decryptString(encryptedSsoId)
    }

    /**
     * Returns the stored text unchanged, because callers append it to key prefixes to find the
     * per-user entries.
     */
    fun lastValidEncryptedUserName(): String? {
        return when {
            userKeyChainPreferences.contains("sett_username") -> userKeyChainPreferences.getString("sett_username", null)
            else -> null
        }
    }

    /**
     * The plain username is used as the account name and as the key for the persisted core user
     * data.
     */
    fun lastValidUserName(): String? {
        return when {
            userKeyChainPreferences.contains("sett_username") -> {
                val encryptedUsername = userKeyChainPreferences.getString("sett_username", null) ?: return null
                return coreUserObfuscator.decryptString(encryptedUsername)
            }
            else -> null
        }
    }

    fun lastValidPassword(): String? {
        val username = lastValidEncryptedUserName() ?: return null
        val preferenceKey = "sett_password" + username
        if (!userKeyChainPreferences.contains(preferenceKey)) return null

        val encryptedPassword = userKeyChainPreferences.getString(preferenceKey, null) ?: return null

        return coreUserObfuscator.decryptString(encryptedPassword)
    }

    /**
     * Any exception from the cipher is logged and turned into null, so the migration ends with
     * false instead of throwing.
     */
    private fun encryptPasswordForAccountManager(password: String): String? {
        return try {
            accountManagerCipherUtils.encrypt(password)
        } catch (e: Exception) {
            Log.e(UserMigratorImpl::class.simpleName, e.toString())
            null
        }
    }

    /**
     * Loads the core user for the plain username, maps it to a fusion User, serialises it with
     * Moshi and stores the encrypted JSON under USER_DATA_KEY. A missing user, or a failing
     * conversion or encryption, gives null.
     */
    private fun loadUserData(): Bundle? {
        val username = lastValidUserName() ?: return null
        val coreUser: GsonUserResponse = coreUserDataPersistence.loadUserData(username) ?: return null
        val fusionUser = mapCoreUserToFusionUser(coreUser)
        return try {
            val userJson = fusionUserJsonConverter.toJson(fusionUser)
            val encryptedUserData = accountManagerCipherUtils.encrypt(userJson)
            Bundle().apply {
                putString("USER_DATA_KEY", encryptedUserData)
            }
        } catch (e: Exception) {
            Log.e(UserMigratorImpl::class.simpleName, e.toString())
            null
        }
    }

    /**
     * Returns the AccountManager result directly. A false result means the account was not added,
     * for example because one with the same name and type already exists.
     */
    fun addAccountToAccountManager(
        account: Account,
        password: String,
        userData: Bundle?
    ): Boolean {
        return accountManager.addAccountExplicitly(account, password, userData)
    }

    /**
     * Only IllegalArgumentException is caught and mapped to false; any other exception propagates
     * to the caller.
     */
    fun setAuthTokenToAccountManager(
        account: Account,
        authTokenType: String,
        authToken: String
    ): Boolean {
        return try {
            accountManager.setAuthToken(account, authTokenType, authToken)
            true
        } catch (e: IllegalArgumentException) {
            Log.e(UserMigratorImpl::class.simpleName, e.toString())
            false
        }
    }

    /**
     * The keys are rebuilt by encrypting the plain username, so they match the stored entries only
     * when encryptString yields the same text that sett_username held. If clearUserData returns
     * false, that false is returned, but the account and token added earlier stay in the
     * AccountManager.
     */
    private fun clearOldUserData(username: String): Boolean {
        val encryptedUsername = coreUserObfuscator.encryptString(username)
        userKeyChainPreferences.edit {
            remove("sett_ssoid$encryptedUsername")
            remove("sett_password$encryptedUsername")
            remove("sett_username")
        }
        return coreUserDataPersistence.clearUserData(username)
    }
}
