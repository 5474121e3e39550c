package at.talvenex.android

import android.accounts.AccountManager
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import at.talvenex.android.ShellTestSupport.acceptTermsAsUser
import at.talvenex.android.ShellTestSupport.awaitMain
import at.talvenex.android.ShellTestSupport.describe
import at.talvenex.android.ShellTestSupport.launch
import at.talvenex.android.ShellTestSupport.top
import at.talvenex.android.assistance.AssistanceHolderFragment
import at.talvenex.android.webfeature.WebFeatureFragment
import at.talvenex.fusion.user.authentication.TALVENEXAuthenticator
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.subappconnectedcar.backend.resethandler.SmartConnectDataResetHandler
import at.talvenex.core.networking.apiclients.ContentModifiedCallback
import at.talvenex.poi.details.POIDetailFragment
import at.talvenex.poi.map.MapDirections
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.callback.AddRouteAlertConfigCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.zalroto.push.ORPushMessagingService
import org.json.JSONObject
import dashboard.ShadowLocationServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.util.ReflectionHelpers
import at.talvenex.core.user.UserEngine
import at.talvenex.fusion.R as FusionR

/**
 * The three push handlers OEApplication registers with ORPush: a message as Firebase hands it to
 * ORPushMessagingService shows a notification; its tap starts MainActivity, whose onResume gives
 * the payload to ORPush, which routes it by its subscription key to the handler; the handler
 * starts MainActivity with its deep link, and Fusion opens the link's screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = OEApplication::class,
    qualifiers = ShellTestSupport.PHONE,
    shadows = [ShadowURLs::class, ShadowAccountSystem::class, ShadowStartChecks::class, ShadowLocationServices::class, PlayServicesPresent::class],
    instrumentedPackages = ["at.talvenex.core.urls", "com.google.android.gms.location"]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushHandlersTest {

    @Before
    @After
    fun startsAsANewProcess() = forgetEarlierApplication()

    @Test
    fun assistanceAndConnectedCarPushesOpenTheirScreens() {
        ShellTestSupport.startProcess()
        launch()
        acceptTermsAsUser()
        signIn("anna.berger@example.org", "Clubcard-2024")

        // assistance.livestatus: the assistance tab
        var main = tapPush(JSONObject().put("subscription", "assistance.livestatus"))
        assertEquals("appoeamtc://app/assistance/nothilfe/livestatus", main.intent.dataString)
        assertEquals(describe(main), "Nothilfe", selectedTab(main))
        assertNotNull(describe(main), fragment(main, AssistanceHolderFragment::class.java))

        // connectedcar: a battery trigger opens vehicle health (a web feature that needs the login)
        main = tapPush(JSONObject().put("subscription", "connectedcar").put("connectedcar", JSONObject().put("trigger", "battery")))
        assertEquals("appoeamtc://app/health", main.intent.dataString)
        val health = tagged(main, "health")
        assertTrue(describe(main), health is WebFeatureFragment)
        assertEquals(ShellTestSupport.serverUrl() + "/smartconnect/fahrzeugzustand", health!!.requireArguments().getString("URL_ARGUMENT"))
    }

    @Test
    fun trafficAlertPushOpensTheAlertOfItsMonitoredRoute() {
        ShellTestSupport.startProcess()
        launch()
        acceptTermsAsUser()
        signIn("anna.berger@example.org", "Clubcard-2024")
        // Later Anna opens the app again, signed in, and watches her way to work.
        launch()
        val route = monitorWorkRoute()
        val monitoring = route.monitoringConfigurations.first().identifier

        val main = tapPush(JSONObject().put("subscription", "vibs.alert")
            .put("vibs", JSONObject().put("route_id", route.identifier).put("monitoring_id", monitoring)))
        assertEquals("appoeamtc://app/vibs/app/notification?route_id=${route.identifier}&monitoring_config_id=$monitoring", main.intent.dataString)
        val detail = fragment(main, POIDetailFragment::class.java)
        assertNotNull(describe(main), detail)
        // The alert screen of the route (its title in the tool bar), not the error toast of an unknown one.
        assertTrue(describe(main), describe(main).contains("Arbeitsweg"))
    }

    // --- the way there ---

    /** Firebase's message with the payload, then the tap on the notification it shows. */
    private fun tapPush(payload: JSONObject): Activity {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
        payload.put("title", "Club").put("text", "Neue Nachricht")
        Robolectric.setupService(ORPushMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("club@fcm.googleapis.com").addData("orpush", payload.toString()).build())
        val notification = shadowOf(manager).allNotifications.single()
        val tapped = Intent(shadowOf(notification.contentIntent).savedIntent)
        ShellTestSupport.start(tapped)
        awaitMain(3_000) { false }
        return top
    }

    /** Anna's favourite route "Arbeitsweg" watched on workdays, as the add-alarm screen stores it. */
    private fun monitorWorkRoute(): MonitoredRoute {
        var loaded: String? = null
        FavoriteManagerImpl.getInstance().fetchAllFavorites { error -> loaded = "done ${error ?: ""}" }
        assertTrue(awaitMain { loaded != null })
        val favorites = FavoriteManagerImpl.getInstance()
        val work = favorites.directionFavorites.firstOrNull { it.title == "Arbeitsweg" } as? MapDirections
            ?: error("$loaded: ${favorites.directionFavorites.map { it.title }} of ${favorites.getFavorites(at.talvenex.core.models.favorite.Favorite.FavoriteType.UNKNOWN).map { it.javaClass.simpleName + " " + it.title }}")
        val route = MonitoredRoute(work, null, 1200, 0.0)
        route.addMonitoringConfiguration(MonitoringConfig().apply {
            monitoringConfigDay = "WORKDAYS"
            startTime = "07:30"
            monitoringConfigChannel = "PUSH"
            monitoringConfigNotificationMode = "vorab"
            transportation = MonitoringConfig.TRANSPORTATION_PRIVATE
        })
        var added: String? = null
        AlarmEngineImpl.addMonitoredRouteByResolvingTimestamps(route, object : AddRouteAlertConfigCallback {
            override fun onSuccess(monitoredRouteIdentifier: String?) { added = "id:$monitoredRouteIdentifier" }
            override fun onError(error: Throwable?) { added = "error: $error" }
        })
        assertTrue(awaitMain { added != null })
        assertEquals("id:${work.favoriteReferenceIdentifier}", added)
        var updated: String? = null
        AlarmEngineImpl.requestMonitoredRoutesUpdate(object : ContentModifiedCallback {
            override fun success(isNotModified: Boolean) { updated = "ok" }
            override fun failure(t: Throwable?) { updated = "error: $t" }
        })
        assertTrue(awaitMain { updated != null })
        assertEquals("ok", updated)
        return AlarmEngineImpl.getMonitoredRoute(work.favoriteReferenceIdentifier)!!
    }

    /** Anna signs in as the account system starts it: the authenticator's login screen. */
    private fun signIn(username: String, password: String) {
        val app = RuntimeEnvironment.getApplication()
        val type = app.getString(R.string.talvenex_account_type)
        val request = TALVENEXAuthenticator(app).addAccount(null, type, "ssoid", null, null)
        val login = ShellTestSupport.start(BundleCompat.getParcelable(request, AccountManager.KEY_INTENT, Intent::class.java)!!)
        login.findViewById<EditText>(FusionR.id.user_name_edittext).setText(username)
        login.findViewById<EditText>(FusionR.id.password_edittext).setText(password)
        login.findViewById<Button>(FusionR.id.login_button).performClick()
        assertTrue(awaitMain { login.isFinishing })
        assertEquals(1, AccountManager.get(app).getAccountsByType(type).size)
    }

    private fun selectedTab(activity: Activity): String {
        val tabs = activity.findViewById<BottomNavigationView>(FusionR.id.fusion_bottom_navigation_view)
        return tabs.menu.findItem(tabs.selectedItemId).title.toString()
    }

    private fun <T : Fragment> fragment(activity: Activity, type: Class<T>): T? =
        find((activity as FragmentActivity).supportFragmentManager, type)

    private fun tagged(activity: Activity, tag: String): Fragment? = all((activity as FragmentActivity).supportFragmentManager).firstOrNull { it.tag == tag }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        fm.fragments.forEach { f ->
            if (type.isInstance(f) && f.isAdded) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }
}

/** The host has no Play services; this stands in for a device that has them (ORPush checks). */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/**
 * What a new process has and a sandbox reused for the next test has not: OEApplication registers
 * connected car's reset handler on the app-wide Otto bus and Firebase's default app, which
 * outlive an earlier test's application and refuse a second one, and the core's singletons made
 * with the earlier application's parts.
 */
internal fun forgetEarlierApplication() {
    try {
        BusProvider.sApplicationBus.unregister(SmartConnectDataResetHandler)
    } catch (notRegistered: IllegalArgumentException) {
    }
    // Firebase's default app likewise: OEApplication creates it once per process.
    com.google.firebase.FirebaseApp.clearInstancesForTest()
    // The core's user and favourites singletons keep the first application's user repository.
    ReflectionHelpers.setStaticField(UserEngine::class.java, "sInstanceHolder", null)
    ReflectionHelpers.setStaticField(FavoriteManagerImpl::class.java, "sInstanceHolder", null)
}
