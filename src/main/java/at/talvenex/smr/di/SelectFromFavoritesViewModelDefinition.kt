/*
 * Builds a SelectFromFavoritesViewModel for Koin from the Android Application and six dependencies
 * resolved by type from the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.SelectFromFavoritesViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * androidApplication() requires Koin to have been started with an Android context, and the
 * ParametersHolder is not read.
 */
internal val SelectFromFavoritesViewModelDefinition: Scope.(ParametersHolder) -> SelectFromFavoritesViewModel = {
    SelectFromFavoritesViewModel(
            app = androidApplication(),
            locationManager = get(),
            locationPermissionManager = get(),
            settingsRepository = get(),
            poiRepository = get(),
            authenticationRepository = get(),
            favoriteRepository = get(),
    )
}
