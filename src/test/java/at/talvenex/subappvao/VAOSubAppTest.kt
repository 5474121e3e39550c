/*
 * Tests the bridge between the club's favourites and the public transport library's types. setUp
 * clears VAOFavoriteManager's singleton, builds the sub app with FavoriteManagerImpl and a login
 * intent provider, signs the user in and waits until direction favourites have arrived. The
 * favourite tests go through VAOFavoriteManager's callback methods for request, add and delete,
 * each of which ends in success with the trip searches or in failure; the server's request log
 * confirms the delete. The alarm tests send the subscribe broadcast synchronously through
 * LocalBroadcastManager and read the activity it started, if any.
 */
package at.talvenex.subappvao

import android.app.Application
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.models.favorite.DirectionFavorite
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.ottobus.FavoriteListChangedEvent
import at.talvenex.subappvao.favorites.HafFavoriteTripSearch
import at.talvenex.subappvao.favorites.VAOFavoriteManager
import at.talvenex.subappvao.intent.VAOIntentProvider
import at.talvenex.trafficinformationservices.TrafficTestSupport
import at.talvenex.trafficinformationservices.alarm.activity.AddAlarmActivity
import de.talnolor.data.Location
import de.talnolor.data.history.ExternalRequestParamsWrapper
import de.talnolor.data.history.HAFExternalFavoriteCallback
import de.talnolor.data.history.HAFExternalFavoriteLocation
import de.talnolor.data.history.HAFExternalFavoriteTripSearch
import shared.app.data.request.connection.ConnectionRequestParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * VAO (public transport) glue: the signed-in user's favourites handed to the public transport app
 * through VAOFavoriteManager, and the app's "monitor this connection" broadcast turned into an alarm by
 * VAOAlarmManager.
 */
@RunWith(RobolectricTestRunner::class)
class VAOSubAppTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The public transport app's favourite trip search as it broadcasts it (Serializable there). */
    private class BroadcastTripSearch(favorite: DirectionFavorite) : HafFavoriteTripSearch(favorite), Serializable

    @Before
    fun setUp() {
        TrafficTestSupport.build(app)
        // the favourite manager of an earlier test's core is dropped
        VAOFavoriteManager::class.java.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        // The login intent is a bare action; no test here starts it.
        VAOSubApp.buildWith(app, FavoriteManagerImpl.getInstance(), object : VAOIntentProvider {
            override fun getLoginIntent() = Intent("login")
        })
        // as in the app, the user signs in after start: the favourites reach VAOFavoriteManager
        TrafficTestSupport.signIn()
        // Blocks until sign-in has filled the direction favourites, which the favourite and alarm
        // tests below rely on.
        CoreTestSupport.awaitMain { FavoriteManagerImpl.getInstance().directionFavorites.isNotEmpty() }
    }

    /**
     * Builds the subscribe broadcast; as? Serializable turns a null or non-serializable trip
     * search into a null extra, which is what the last test sends.
     */
    private fun alarmBroadcast(tripSearch: HAFExternalFavoriteTripSearch?, reconstructionContext: String?) =
        Intent("de.talnolor.push.subscribe")
            .putExtra("de.talnolor.extras.trip_search", tripSearch as? Serializable)
            .putExtra("de.talnolor.extras.ctx_recon", reconstructionContext)

    @Test
    fun theSignedInUsersRoutesReachThePublicTransportAppAsTripSearches() {
        var tripSearches: List<HAFExternalFavoriteTripSearch>? = null
        // Only the trips are kept, and by reference, which the check after the bus event below
        // relies on.
        VAOFavoriteManager.getInstance().requestFavorites(object : HAFExternalFavoriteCallback {
            override fun success(locations: List<HAFExternalFavoriteLocation>, trips: List<HAFExternalFavoriteTripSearch>) { tripSearches = trips }
            override fun failure(errorCode: Int, errorTitle: String?, message: String?) = throw AssertionError(message)
        })
        CoreTestSupport.awaitMain { tripSearches != null }

        // single fails unless exactly one trip is titled Arbeitsweg; its origin and destination
        // names come from the favourite's two endpoints.
        val work = tripSearches!!.single { it.title == "Arbeitsweg" }
        assertEquals("Zuhause", work.origin.name)
        assertEquals("Büro", work.destination.name)
        // The list handed over keeps them when the favourites change again.
        BusProvider.sApplicationBus.post(FavoriteListChangedEvent())
        // tripSearches is the same list object the manager passed, not a copy, so if the manager
        // cleared or refilled it on the event this check would see that.
        assertTrue(tripSearches.toString(), tripSearches!!.any { it.title == "Arbeitsweg" })
    }

    /** A route Anna saved on the club's website: the server's GIS favourites have it, the app's stored MSG data don't. */
    private fun routeSavedOnTheWebsite(name: String) {
        // The website route needs a session first: a Basic-auth request to /msg/user/v3 returns
        // the cookie, which the POST to /my-geo/routes then carries.
        val base = CoreTestSupport.serverUrl()
        val signIn = URL("$base/msg/user/v3").openConnection() as HttpURLConnection
        // The credentials are Base64-encoded as user:password; reading the header below makes the
        // connection send the request.
        signIn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("${CoreTestSupport.ANNA}:${CoreTestSupport.ANNA_PASSWORD}".toByteArray()))
        // Keeps only the name=value part of Set-Cookie and drops the attributes after the first
        // semicolon; a missing header would throw here.
        val session = signIn.getHeaderField("Set-Cookie").substringBefore(';')
        val post = URL("$base/my-geo/routes").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        // doOutput must be set before outputStream is opened for the POST body.
        post.doOutput = true
        post.setRequestProperty("Cookie", session)
        post.setRequestProperty("Content-Type", "application/json")
        post.outputStream.use {
            it.write("""{"name":"$name","origin":{"name":"Zuhause","lat":48.1902,"lon":16.3533},"destination":{"name":"Westbahnhof","lat":48.1967,"lon":16.3379}}""".toByteArray())
        }
        // Reading responseCode completes the request; any status other than 200 fails the test
        // before a favourite is loaded.
        assertEquals(200, post.responseCode)
    }

    @Test
    fun aTripSearchSavedOnTheWebsiteIsDeletedOnTheServer() {
        routeSavedOnTheWebsite("Zum Westbahnhof")
        var loaded = false
        // Refetches all favourites so that the website route is in the manager before
        // VAOFavoriteManager is asked for trip searches.
        FavoriteManagerImpl.getInstance().fetchAllFavorites { loaded = true }
        CoreTestSupport.awaitMain { loaded }
        var tripSearches: List<HAFExternalFavoriteTripSearch>? = null
        VAOFavoriteManager.getInstance().requestFavorites(object : HAFExternalFavoriteCallback {
            // Copied into a new ArrayList, so later changes to the manager's list do not affect
            // the lookup below.
            override fun success(locations: List<HAFExternalFavoriteLocation>, trips: List<HAFExternalFavoriteTripSearch>) { tripSearches = ArrayList(trips) }
            override fun failure(errorCode: Int, errorTitle: String?, message: String?) = throw AssertionError(message)
        })
        CoreTestSupport.awaitMain { tripSearches != null }
        val trip = tripSearches!!.single { it.title == "Zum Westbahnhof" }

        var outcome: String? = null
        var left: List<String>? = null
        VAOFavoriteManager.getInstance().deleteFavoriteTripSearch(trip, object : HAFExternalFavoriteCallback {
            // Success also reports the remaining trips, recorded as titles; failure records the
            // message, which then fails the equality check below.
            override fun success(locations: List<HAFExternalFavoriteLocation>, trips: List<HAFExternalFavoriteTripSearch>) { outcome = "deleted"; left = trips.map { it.title } }
            override fun failure(errorCode: Int, errorTitle: String?, message: String?) { outcome = message }
        })
        CoreTestSupport.awaitMain { outcome != null }

        assertEquals("deleted", outcome)
        // the public transport app is handed the remaining trip searches (other tests may add to them)
        assertTrue(left.toString(), left!!.contains("Arbeitsweg") && !left!!.contains("Zum Westbahnhof"))
        val log = CoreTestSupport.server.requestLog()
        // Log entries are matched by their start and end: the entry must be a DELETE of this
        // trip's externalReferenceId followed by a query string, answered with 200.
        assertTrue(log.toString(), log.any { it.startsWith("DELETE /msg/user/vao/routes/${trip.externalReferenceId}?") && it.endsWith(" -> 200") })
    }

    @Test
    fun aTripAddedFromThePublicTransportAppKeepsTheOtherFavourites() {
        // The new trip runs from Zuhause to Westbahnhof; the title expected below is the two names
        // joined by " - ".
        val trip = ExternalRequestParamsWrapper(ConnectionRequestParams(Location("Zuhause", 48.1902, 16.3533), Location("Westbahnhof", 48.1967, 16.3379)))
        var titles: List<String>? = null
        VAOFavoriteManager.getInstance().addFavoriteTripSearch(trip, object : HAFExternalFavoriteCallback {
            override fun success(locations: List<HAFExternalFavoriteLocation>, trips: List<HAFExternalFavoriteTripSearch>) { titles = trips.map { it.title } }
            override fun failure(errorCode: Int, errorTitle: String?, message: String?) = throw AssertionError(message)
        })
        CoreTestSupport.awaitMain { titles != null }

        // the public transport app is handed every trip search: the user's route beside the new one
        assertTrue(titles.toString(), titles!!.contains("Arbeitsweg") && titles!!.contains("Zuhause - Westbahnhof"))
    }

    @Test
    fun aMonitorThisConnectionBroadcastOpensTheAddAlarmScreenForIt() {
        // The signed-in user's Arbeitsweg favourite, wrapped below as the Serializable trip search
        // the library would broadcast.
        val favorite = FavoriteManagerImpl.getInstance().directionFavorites.first { it.title == "Arbeitsweg" }
        // The test only checks that this context reaches AddAlarmActivity unchanged; the dollar
        // signs are escaped so Kotlin does not read them as templates.
        val context = "T\$A=1@O=Wien Meidling@X=16333333@Y=48174444@\$A=1@O=Wien Praterstern@\$"

        // sendBroadcastSync delivers to the receivers before it returns, so the started activity
        // can be read right after.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(alarmBroadcast(BroadcastTripSearch(favorite), context))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(AddAlarmActivity::class.java.name, started.component!!.className)
        assertEquals(context, started.getStringExtra(AddAlarmActivity.ARG_KEY_RECONSTRUCTION_CONTEXT))
    }

    @Test
    fun aBroadcastWithoutItsFavouriteTripSearchCreatesNoAlarm() {
        // Without a trip search the extra is null, so no activity may be started and
        // nextStartedActivity is null.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(alarmBroadcast(null, "T\$A=1@O=Wien@\$"))

        assertNull(shadowOf(app).nextStartedActivity)
    }
}
