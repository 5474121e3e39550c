/*
 * Exercises favourites and saved routes end to end, from the view models that SmrTestSupport
 * supplies through to the server behind them and back. Each test runs between SmrTestSupport.init
 * in setUp and stop in tearDown. Most tests sign in first, because the signed-out test shows that
 * without a session the lists fail and saving fails. Results arrive asynchronously, so each check
 * waits with await or awaitMain until the value is Loaded with the expected item or is Failed, and
 * then casts it, so a failure surfaces as a cast error rather than a hang. The last test drives
 * TokenAuthenticator directly, without any view model.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import at.talvenex.smr.SmrTestApplication
import at.talvenex.smr.SmrTestSupport
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.net.api.FavoriteSubType
import at.talvenex.smr.net.api.FavoriteType
import at.talvenex.smr.net.interceptor.TokenAuthenticator
import at.talvenex.smr.ui.bottomsheet.content.items.FavoriteMode
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.FavoriteListSelectorItem
import at.talvenex.smr.ui.favorites.SelectFromFavoritesActivity
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.util.errors.Completable
import de.renmeno.mobile.mapcomponent.Bbox
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Favourites and saved routes of the signed-in user: the view models as Koin builds them →
 * FavoriteRepository → my-geo/favorites (and its multi search) and my-geo/routes of the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmrTestApplication::class)
class FavoritesTest {

    /**
     * Robolectric's application, shared by init, signIn and the activity intent.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Shared place, used both as the saved favourite and as the route start; its latitude is
     * checked later to within 0.0001.
     */
    private val hofburg = SearchResultLocationData(
        LocationWrapper(48.2066, 16.3655), null, displayName = "Hofburg", name = "Hofburg", additionalLocationInfo = "Michaelerkuppel, 1010 Wien"
    )

    @Before
    fun setUp() = SmrTestSupport.init(app)

    @After
    fun tearDown() = SmrTestSupport.stop()

    /**
     * Returns the sheet without asserting anything, so callers can check it both signed in and
     * signed out.
     */
    private fun addFavoriteSheet(): AddFavoriteBottomSheetViewModel {
        val sheet: AddFavoriteBottomSheetViewModel = SmrTestSupport.get()
        // As the result sheet's favourite button builds it: the type from the place (an address here).
        val location = DefinedLocation.fromLocation(FavoriteType.fromPoiItemCategory(null), FavoriteSubType.fromPoiItemCategory(null), hofburg)
        sheet.loadData(ShortCutFavoriteType.FAVORITE, location, FavoriteMode.CREATE)
        // && binds tighter than ||, so the wait ends on Loaded with a list selector item, or on
        // any Failed.
        SmrTestSupport.await(sheet.favoriteLists) { it is Loaded && it.data.any { item -> item is FavoriteListSelectorItem } || it is Failed }
        return sheet
    }

    @Test
    fun savedFavoriteIsListed() {
        SmrTestSupport.signIn(app)
        // Waits for saveFavorite's result to become non-null; the cast below throws if that result
        // is Completable.Failed, and id!! requires the saved favourite to carry an id.
        val saved = SmrTestSupport.await(addFavoriteSheet().saveFavorite("Treffpunkt", "Michaelerkuppel", isHome = false, isWork = false)) { it != null }
        val id = (saved as Completable.Completed).data!!.id!!

        // The favourites screen (SelectFromFavoritesActivity) loads its list this way: my-geo/favorites/multi.
        val screen: SelectFromFavoritesViewModel = SmrTestSupport.get()
        screen.loadFavorites(hasHomeWork = false)
        val list = SmrTestSupport.await(screen.favorites) { it is Loaded && it.data.any { p -> p.id == id } || it is Failed }
        // Shadows the hofburg field; single fails unless exactly one entry has the saved id.
        val hofburg = (list as Loaded).data.single { it.id == id }
        assertEquals("Hofburg", hofburg.name)
        assertEquals(48.2066, hofburg.location.lat, 0.0001)
        assertTrue(hofburg.isFavorite)
    }

    @Test
    fun annasFavouritesAreListedPoisAndAddresses() {
        SmrTestSupport.signIn(app)
        val poiViewModel: PoiViewModel = SmrTestSupport.get()
        poiViewModel.selectCategoryAndLoadData(PoiCategory.FAVORITES, SearchArea.BoundingBox(Bbox(49.0, 9.5, 46.4, 17.2)))
        // At least four entries are awaited: the three named below plus one address.
        val list = SmrTestSupport.await(poiViewModel.poiListItemsLiveData) { it is Loaded && it.data.filterIsInstance<PoiListViewData>().size >= 4 || it is Failed }
        val names = (list as Loaded).data.filterIsInstance<PoiListViewData>().map { it.name }

        assertTrue(names.toString(), names.containsAll(listOf("Alpin Tankstelle Gürtel", "Garage Naschmarkt", "A23 Knoten Prater")))
        // The address entry is matched by substring, so either of two forms of its name passes.
        assertTrue(names.toString(), names.any { it.contains("Getreidegasse") || it.contains("Ferienwohnung") })
    }

    @Test
    fun savedRouteIsInTheSavedRoutes() {
        SmrTestSupport.signIn(app)
        val planning: RoutePlanningBottomSheetViewModel = SmrTestSupport.get()
        val graz = SearchResultLocationData(LocationWrapper(47.0707, 15.4395), "graz", displayName = "Graz", name = "Graz", additionalLocationInfo = "Hauptplatz")
        // Index 0 becomes START and index 1 becomes END; numberOfStops 2 matches the two places.
        planning.setRouteItems(listOf(hofburg, graz).mapIndexed { i, place ->
            RouteSearchButtonData(i, if (i == 0) DestinationType.START else DestinationType.END, RouteModifyType.ADD, place, numberOfStops = 2)
        }, reloadRoutes = true)
        // Waits for a computed route before getSaveRouteItem is called below, because a null
        // result there would make the !! throw.
        SmrTestSupport.await(planning.routeResultItems) { it is Loaded && it.data.any { item -> item is RouteOverviewItem } || it is Failed }

        val sheet: SaveRouteBottomSheetViewModel = SmrTestSupport.get()
        val saved = SmrTestSupport.await(sheet.saveRoute(planning.getSaveRouteItem()!!, "Hofburg nach Graz", "Messe", trafficAlert = false)) { it != null }
        // The message is the result itself, so a failing save shows what came back.
        assertTrue("$saved", saved is Completable.Completed)

        val routes: SavedRouteViewModel = SmrTestSupport.get()
        val list = SmrTestSupport.await(routes.savedRoutes) { it is Loaded && it.data.any { r -> (r as? SavedRouteViewData)?.name == "Hofburg nach Graz" } || it is Failed }
        // Matched by name, and single requires exactly one saved route with that name.
        val route = (list as Loaded).data.filterIsInstance<SavedRouteViewData>().single { it.name == "Hofburg nach Graz" }
        assertEquals("Messe", route.note)
    }

    @Test
    fun theFavouritesScreenSaysSoWhenItsListCannotLoad() {
        // Signed in, but the smart routing server cannot be reached.
        SmrTestSupport.init(app, baseUrl = "http://127.0.0.1:9/")
        SmrTestSupport.signIn(app)
        // setup() drives the activity through its lifecycle so that its view model starts loading.
        val screen = Robolectric.buildActivity(SelectFromFavoritesActivity::class.java, SelectFromFavoritesActivity.show(app)).setup().get()
        SmrTestSupport.awaitMain { screen.viewModel.favorites.value is Failed }

        // A dialog left showing is the visible sign of the load error; the safe call with == true
        // fails the test if no dialog exists.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    // Rules the jobs rest on

    @Test
    fun signedOutNoListsLoadAndSavingFails() {
        // No signIn here, so the helper's wait ends on Failed.
        val sheet = addFavoriteSheet()

        assertTrue(sheet.favoriteLists.value is Failed)
        // A null name is passed; the save must still complete as Completable.Failed.
        val saved = SmrTestSupport.await(sheet.saveFavorite(null, "Michaelerkuppel", isHome = false, isWork = false)) { it != null }
        assertTrue(saved is Completable.Failed)
    }

    @Test
    fun aRequestRetriedAfterATokenRefreshSendsTheNewTokenInItsSessionHeaders() {
        // Kotlin delegation forwards every member to the real repository except
        // refreshAuthenticationToken, which returns "new".
        val repository = object : AuthenticationRepository by SmrTestSupport.get<AuthenticationRepository>() {
            override suspend fun refreshAuthenticationToken() = "new"
        }
        val sent = Request.Builder().url(SmrTestSupport.serverUrl())
            .header("Cookie", "ssoId=old").header("x-forwarded-auth", "session:old").build()

        // A 401 response wrapping the sent request triggers authenticate; the !! requires it to
        // return a retried request rather than null.
        val retried = TokenAuthenticator(repository).authenticate(null,
            Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").build())!!

        // Both session headers must carry the refreshed token in place of "old".
        assertEquals("ssoId=new", retried.header("Cookie"))
        assertEquals("session:new", retried.header("x-forwarded-auth"))
    }
}
