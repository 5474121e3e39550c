/*
 * Contract for loading and clearing stored user data by username.
 */
package at.talvenex.android.user.migration.persistence

import at.talvenex.core.user.GsonUserResponse

interface UserDataPersistence {
    fun loadUserData(username: String): GsonUserResponse?

    fun clearUserData(username: String): Boolean
}
