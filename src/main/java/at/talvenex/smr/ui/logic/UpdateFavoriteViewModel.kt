/*
 * Reuses the add-favorite bottom sheet logic to edit an existing favorite. Its loadData overload
 * takes the location first and the type second, then forwards both to the parent in the parent's
 * order with FavoriteMode.EDIT.
 */
package at.talvenex.smr.ui.logic

import android.app.Application

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.ui.bottomsheet.content.items.FavoriteMode

class UpdateFavoriteViewModel(
   authenticationRepository: AuthenticationRepository,
   app: Application,
   favoriteRepository: FavoriteRepository
) : AddFavoriteBottomSheetViewModel(
   authenticationRepository, app, favoriteRepository
) {

   fun loadData(
      definedLocation: DefinedLocation,
      type: ShortCutFavoriteType
   ) {
      super.loadData(type, definedLocation, FavoriteMode.EDIT)
   }
}
