package at.talvenex.subappvao

import android.app.Application
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.models.favorite.DirectionFavorite
import at.talvenex.subappvao.favorites.HafFavoriteTripSearch
import at.talvenex.subappvao.favorites.VAOFavoriteManager
import at.talvenex.subappvao.intent.VAOIntentProvider
import at.talvenex.trafficinformationservices.TrafficTestSupport
import at.talvenex.trafficinformationservices.alarm.activity.AddAlarmActivity
import de.talnolor.data.history.HAFExternalFavoriteCallback
import de.talnolor.data.history.HAFExternalFavoriteLocation
import de.talnolor.data.history.HAFExternalFavoriteTripSearch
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

/**
 * VAO (public transport) glue: the club's favourites handed to the public transport app through
 * VAOFavoriteManager, and the app's "monitor this connection" broadcast turned into an alarm by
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
        TrafficTestSupport.signIn()
        // the favourite manager of an earlier test's core is dropped
        VAOFavoriteManager::class.java.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        VAOSubApp.buildWith(app, FavoriteManagerImpl.getInstance(), object : VAOIntentProvider {
            override fun getLoginIntent() = Intent("login")
        })
    }

    private fun alarmBroadcast(tripSearch: HAFExternalFavoriteTripSearch?, reconstructionContext: String?) =
        Intent("de.talnolor.push.subscribe")
            .putExtra("de.talnolor.extras.trip_search", tripSearch as? Serializable)
            .putExtra("de.talnolor.extras.ctx_recon", reconstructionContext)

    @Test
    fun theUsersRouteIsATripSearchOfThePublicTransportApp() {
        var tripSearches: List<HAFExternalFavoriteTripSearch>? = null
        VAOFavoriteManager.getInstance().requestFavorites(object : HAFExternalFavoriteCallback {
            override fun success(locations: List<HAFExternalFavoriteLocation>, searches: List<HAFExternalFavoriteTripSearch>) { tripSearches = searches }
            override fun failure(errorCode: Int, errorTitle: String?, message: String?) = throw AssertionError(message)
        })
        CoreTestSupport.awaitMain { tripSearches != null }

        val work = tripSearches!!.single { it.title == "Arbeitsweg" }
        assertEquals("Zuhause", work.origin.name)
        assertEquals("Büro", work.destination.name)
    }

    @Test
    fun aMonitorThisConnectionBroadcastOpensTheAddAlarmScreenForIt() {
        val favorite = FavoriteManagerImpl.getInstance().directionFavorites.single { it.title == "Arbeitsweg" }
        val context = "T\$A=1@O=Wien Meidling@X=16333333@Y=48174444@\$A=1@O=Wien Praterstern@\$"

        LocalBroadcastManager.getInstance(app).sendBroadcastSync(alarmBroadcast(BroadcastTripSearch(favorite), context))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(AddAlarmActivity::class.java.name, started.component!!.className)
        assertEquals(context, started.getStringExtra(AddAlarmActivity.ARG_KEY_RECONSTRUCTION_CONTEXT))
    }

    @Test
    fun aBroadcastWithoutItsFavouriteTripSearchCreatesNoAlarm() {
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(alarmBroadcast(null, "T\$A=1@O=Wien@\$"))

        assertNull(shadowOf(app).nextStartedActivity)
    }
}
