/*
 * Builds the UserMigrator by wiring UserMigratorImpl to its concrete helpers: application shared
 * preferences holding the old stored credentials, a Gson-backed reader for the persisted core
 * user, a Moshi adapter that writes the fusion User as JSON, the system AccountManager and a
 * CipherUtils wrapper. The account type comes from a string resource, and the auth token type is
 * fixed to ssoid.
 */
package at.talvenex.android.user.migration

import android.accounts.AccountManager
import android.content.Context

import at.talvenex.android.R
import at.talvenex.android.user.migration.cipher.AccountManagerCipherUtils
import at.talvenex.android.user.migration.cipher.AccountManagerCipherUtilsImpl
import at.talvenex.android.user.migration.obfuscator.UserObfuscator
import at.talvenex.android.user.migration.obfuscator.UserObfuscatorImpl
import at.talvenex.android.user.migration.persistence.UserDataPersistence
import at.talvenex.android.user.migration.persistence.UserDataPersistenceImpl
import at.talvenex.core.DataPersistanceHelper
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.userservice.CipherUtils

import com.google.gson.GsonBuilder
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import pepper.android.content.SharedPreferences
import pepper.android.util.Obfuscation

/**
 * Each Android helper receives the application context, so the migrator keeps no shorter-lived
 * context that a caller passes in.
 */
fun createUserMigrator(context: Context): UserMigrator = UserMigratorImpl(
    userKeyChainPreferences = SharedPreferences.getApplicationPreferences(context.applicationContext),
    coreUserDataPersistence = UserDataPersistenceImpl(
        dataPersistenceHelper = DataPersistanceHelper(
            context.applicationContext,
            GsonBuilder().create()
        )
    ),
    coreUserObfuscator = UserObfuscatorImpl(Obfuscation(context.applicationContext)),
    fusionUserJsonConverter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter(User::class.java),
    accountManager = AccountManager.get(context.applicationContext),
    accountManagerCipherUtils = AccountManagerCipherUtilsImpl(
        cipherUtils = CipherUtils(context.applicationContext)
    ),
    accountType = context.getString(R.string.talvenex_account_type),
    authTokenType = "ssoid"
)
