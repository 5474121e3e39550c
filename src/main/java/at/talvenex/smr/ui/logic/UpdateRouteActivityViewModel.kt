/*
 * Saves a new favorite route or updates an existing one through FavoriteRepository, and each call
 * returns a LiveData that emits one Completable. The repository call runs inside the liveData
 * builder, so it starts only once the returned LiveData has an active observer. Any exception is
 * converted with toInternalException and emitted as Failed instead of being thrown to the caller.
 */
package at.talvenex.smr.ui.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.util.errors.Completable
import at.talvenex.smr.util.extensions.toInternalException

class UpdateRouteActivityViewModel(
   private val favoriteRepository: FavoriteRepository
) : BaseViewModel() {

   fun saveRoute(
      routeInfo: SaveRouteData.SaveRouteItem,
      name: String,
      note: String
   ): LiveData<Completable<FavoriteRoute?>> = liveData {
      try {
         val savedRoute = favoriteRepository.saveRoute(name, note, routeInfo)
         emit(Completable.Completed(savedRoute))
      } catch (e: Exception) {
         emit(Completable.Failed(e.toInternalException()))
      }
   }

   fun updateRoute(routeInfo: SavedRouteViewData, name: String, note: String): LiveData<Completable<Pair<String?, FavoriteRoute>>> = liveData {
      try {
         // copy changes only the name and the note; every other field of the saved route is
         // carried over into the update.
         val newRoute = routeInfo.copy(name = name, note = note)
         // The gis2Id is read from the unmodified input and returned as the first element of the
         // pair, next to the repository's result.
         val oldName = routeInfo.gis2Id
         val favoriteRoute = FavoriteRoute.fromSavedRouteViewData(newRoute)
         val savedRoute = favoriteRepository.updateRoute(favoriteRoute)
         emit(Completable.Completed(Pair(oldName, savedRoute)))
      } catch (e: Exception) {
         emit(Completable.Failed(e.toInternalException()))
      }
   }
}
