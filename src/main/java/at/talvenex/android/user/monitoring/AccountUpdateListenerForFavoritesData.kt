/*
 * Clears persisted favorites when the reported account list is null or empty; any non-empty list,
 * whatever accounts it holds, leaves the favorites untouched.
 */
package at.talvenex.android.user.monitoring

import android.accounts.Account
import android.accounts.OnAccountsUpdateListener
import at.talvenex.core.favorites.FavoritesRepository

class AccountUpdateListenerForFavoritesData(private val favoritesRepository: FavoritesRepository) : OnAccountsUpdateListener {

    override fun onAccountsUpdated(accounts: Array<Account>?) {
        if (accounts == null || accounts.isEmpty()) {
            favoritesRepository.clearPersistedFavorites()
        }
    }
}
