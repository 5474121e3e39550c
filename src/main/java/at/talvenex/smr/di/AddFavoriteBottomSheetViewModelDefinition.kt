/*
 * Builds an AddFavoriteBottomSheetViewModel for Koin from the authentication and favorite
 * repositories, resolved by type, and the running Android Application.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.AddFavoriteBottomSheetViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * androidApplication() only works when Koin was started with an Android context.
 */
internal val AddFavoriteBottomSheetViewModelDefinition: Scope.(ParametersHolder) -> AddFavoriteBottomSheetViewModel = {
    AddFavoriteBottomSheetViewModel(
            authenticationRepository = get(),
            app = androidApplication(),
            favoriteRepository = get()
    )
}
