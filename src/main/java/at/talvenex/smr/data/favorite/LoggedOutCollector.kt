/*
 * Collects login states and clears the repository's cached favorites, favorite lists, routes and
 * traffic alerts when the user logs out.
 */
package at.talvenex.smr.data.favorite

import at.talvenex.smr.data.authentication.LoginState

import kotlinx.coroutines.flow.FlowCollector

internal class LoggedOutCollector(
    private val repository: FavoriteRepositoryImpl,
) : FlowCollector<LoginState> {
    override suspend fun emit(value: LoginState) {
        // Any other state is ignored, so the cached data stays until a LOGGED_OUT value arrives.
        if (value == LoginState.LOGGED_OUT) {
            repository.mutableFavoritesFlow.value = emptyList()
            repository.mutableFavoriteListsFlow.value =
                DefinedLocationListResponse(emptyList(), emptyList())
            repository.mutableFavoriteRoutesFlow.value = emptyList()
            repository.mutableTrafficAlertsFlow.value = emptyList()
        }
    }
}
