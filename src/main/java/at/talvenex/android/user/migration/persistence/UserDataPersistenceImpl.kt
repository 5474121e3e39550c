/*
 * Loads and clears stored GsonUserResponse data for a username through DataPersistanceHelper. The
 * storage key is not the username itself but the value Cryptor.generateSHA512 returns for it. Both
 * operations compute that key through the same private helper, so a load and a clear for one
 * username address the same entry. If computing the key throws GeneralSecurityException or
 * UnsupportedEncodingException, the error is logged and the call returns null or false instead of
 * throwing.
 */
package at.talvenex.android.user.migration.persistence

import android.util.Log
import at.talvenex.core.DataPersistanceHelper
import at.talvenex.core.crypto.Cryptor
import at.talvenex.core.user.GsonUserResponse
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException

internal class UserDataPersistenceImpl(private val dataPersistenceHelper: DataPersistanceHelper) : UserDataPersistence {

    override fun loadUserData(username: String): GsonUserResponse? {
        val userPersistenceIdentifier = try {
            getUserPersistenceIdentifier(username)
        } catch (securityException: GeneralSecurityException) {
            Log.e(this::class.simpleName, securityException.toString())
            return null
        } catch (e: UnsupportedEncodingException) {
            Log.e(this::class.simpleName, e.toString())
            return null
        }
        // Only the key derivation is guarded; exceptions raised by loadData itself are not caught
        // here and reach the caller.
        return dataPersistenceHelper.loadData(userPersistenceIdentifier, true, GsonUserResponse::class.java)
    }

    override fun clearUserData(username: String): Boolean {
        val userPersistenceIdentifier = try {
            getUserPersistenceIdentifier(username)
        } catch (securityException: GeneralSecurityException) {
            Log.e(this::class.simpleName, securityException.toString())
            return false
        } catch (e: UnsupportedEncodingException) {
            Log.e(this::class.simpleName, e.toString())
            return false
        }
        // The Boolean from clearData is passed through unchanged, so false can mean either a
        // failed key derivation or a clear that reported failure.
        return dataPersistenceHelper.clearData(userPersistenceIdentifier)
    }

    @Throws(GeneralSecurityException::class, UnsupportedEncodingException::class)
    private fun getUserPersistenceIdentifier(userName: String): String { return Cryptor.generateSHA512(userName) }
}
