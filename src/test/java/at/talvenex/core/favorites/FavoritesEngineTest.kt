package at.talvenex.core.favorites

import at.talvenex.core.CoreTestSupport
import at.talvenex.core.favorites.engines.FavoritesEngine
import at.talvenex.core.favorites.engines.FetchAllFavoritesCallback
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.networking.apiclients.TalvenexError
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** FavoritesEngine.fetchAllFavorites: lists, then the lists' POIs (gis-multi) and the routes (gis-favorites). */
@RunWith(RobolectricTestRunner::class)
class FavoritesEngineTest {

    private class Result : FetchAllFavoritesCallback {
        var favorites: List<Favorite>? = null
        var error: TalvenexError? = null
        override fun onSuccess(favorites: List<Favorite>) { this.favorites = favorites }
        override fun onFailure(error: TalvenexError) { this.error = error }
    }

    private fun fetch(identityKey: String): Result {
        CoreTestSupport.buildCore(RuntimeEnvironment.getApplication(), identityKey = identityKey)
        val result = Result()
        FavoritesEngine.fetchAllFavorites(result)
        CoreTestSupport.awaitMain { result.favorites != null || result.error != null }
        return result
    }

    @Test
    fun poisOfTheUsersListsComeFirstThenTheRoutes() {
        val result = fetch(CoreTestSupport.ANNA_KEY)

        assertNull(result.error)
        val favorites = result.favorites!!
        // Anna's lists hold a fuel station, a parking, a webcam and an address; one route. Other test
        // classes share the stand-in server and may add to them, so the test reads the rule, not the count.
        val routes = favorites.dropWhile { it.favoriteType != Favorite.FavoriteType.DIRECTION }
        val pois = favorites.take(favorites.size - routes.size)
        assertTrue(routes.all { it.favoriteType == Favorite.FavoriteType.DIRECTION })
        assertEquals(listOf("fuel-1001", "parking-3001", "camera-6001"), pois.take(3).map { it.favoriteReferenceIdentifier })
        assertTrue(pois.any { it.favoriteType == Favorite.FavoriteType.ADDRESS && it.title == "Getreidegasse 9, Salzburg" })
        assertTrue(routes.any { it.title == "Arbeitsweg" })
    }

    @Test
    fun poisAreAskedForTheGivenListsOnly() {
        CoreTestSupport.buildCore(RuntimeEnvironment.getApplication())

        // Anna's second list holds only the address; the fuel station is in her first list.
        val pois = runBlocking { FavoritesEngine.fetchMultiFavoritesPois(CoreTestSupport.ANNA_KEY, listOf("list-1001-2")).first() }

        assertTrue(pois.results.any { it.name == "Getreidegasse 9, Salzburg" })
        assertFalse(pois.results.any { it.id == "fuel-1001" })
    }

    @Test
    fun serverErrorReachesOnFailure() {
        val result = fetch("00000000-0000-0000-0000-000000000000")

        assertNull(result.favorites)
        assertTrue(result.error!!.message!!.contains("unknown web user"))
    }
}
