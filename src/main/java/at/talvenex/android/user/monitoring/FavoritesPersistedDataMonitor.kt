/*
 * Contract for starting to watch for user state changes that affect persisted favorites.
 */
package at.talvenex.android.user.monitoring

interface FavoritesPersistedDataMonitor {
    fun startMonitoringForUserStateChange(): Boolean
}
