package at.talvenex.android.user.migration

/**
 * Obtain instances through createUserMigrator, which wires in the Android services.
 */
interface UserMigrator {

    /**
     * This method migrate the user and the associated auth token to the AccountManager
     * It locally uses the KeyChain to collect the user credentials.
     * It will return true if the operation was successful, false otherwise
     */
    suspend fun migrateUserAndAuthTokenToAccountManager(): Boolean
}
