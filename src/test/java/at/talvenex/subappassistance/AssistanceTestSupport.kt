/*
 * Builds the dependency graph the assistance tests run on. The test Application answers
 * getSystemService from the root Mortar scope when the scope has that service, which is how
 * screens find the PresenterCache. AssistanceTestSupport wires core, shared, analytics and the sub
 * apps in a fixed order. buildBase must run first: it clears the engine singletons left by an
 * earlier test and returns the Built that every later builder takes and returns, so the calls
 * chain. StubServerRecords reads the test server's request log and posted collections over plain
 * HTTP.
 */
package at.talvenex.subappassistance

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.FrameLayout
import at.talvenex.android.analytics.AnalyticsComponentBuilder
import at.talvenex.android.analytics.AnalyticsTracker
import at.talvenex.android.mortar.wrapper.MortarWrapperImpl
import at.talvenex.baseassistance.AssistanceModule
import at.talvenex.baseassistance.AssistanceModuleSubApp
import at.talvenex.baseassistance.ClientInfo
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator
import at.talvenex.baseassistance.preferences.AssistancePreferences
import at.talvenex.baseshared.SharedTestSupport
import at.talvenex.baseshared.actionbar.ActionBarProvider
import at.talvenex.baseshared.activityprovider.ActivityProviderWrapper
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl
import at.talvenex.core.CoreComponent
import at.talvenex.core.Preferences
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.livestatusfeature.LiveStatusSubApp
import at.talvenex.schutzbrief.SchutzbriefSubApp
import at.talvenex.subappassistance.places.GooglePlacesApiKeyProvider
import at.talvenex.subappassistance.telemedicineapi.TelemedicineApiKeyProvider
import at.talvenex.subappassistance.userinfo.AssistanceUserInfo
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider
import at.talvenex.subappemergencynumbers.EmergencyNumbersSubApp
import at.talvenex.subappemergencynumbers.preferences.EmergencyNumbersPreferences
import at.talvenex.subappwordbook.WordbookSubApp
import at.talvenex.subappwordbook.preferences.WordbookPreferences
import com.google.gson.Gson
import com.zalroto.common.intentfiltering.SimpleClientIntentFilter
import mortar.MortarScope

/**
 * The app's Application in short: the root Mortar scope as OEApplication builds it through
 * MortarWrapperImpl (with the PresenterCache the assistance and wordbook screens keep their
 * presenters in).
 */
class AssistanceTestApplication : Application() {
    /**
     * Built lazily, on the first system service lookup, rather than while the Application is
     * constructed.
     */
    private val rootScope: MortarScope by lazy { MortarWrapperImpl().buildRootScope("Root") }

    /**
     * Names the scope knows are answered by it; every other name falls through to the platform.
     */
    override fun getSystemService(name: String): Any? =
        if (rootScope.hasService(name)) rootScope.getService(name) else super.getSystemService(name)
}

/**
 * The assistance sub apps built as the app shell's DependencyManager builds them (core and shared
 * first, then wordbook, schutzbrief, emergency numbers, assistance, and the base assistance module
 * for AssistanceModuleSubApp and LiveStatusSubApp). Each test builds only what it needs; the
 * engines' singletons of the previous test are dropped first.
 */
object AssistanceTestSupport {

    /**
     * Public so tests can compare it with the staging key the telemedicine code receives.
     */
    const val TELEMEDICINE_STAGING_KEY = "telemedicine-staging-key"

    /**
     * What buildBase produces and every later builder reads.
     */
    class Built(
        val application: Application,
        val core: CoreComponent,
        val navigation: SharedNavigationController,
        val gson: Gson,
        val assistancePreferences: AssistancePreferences,
    )

    /** What the app's AssistanceUserInfoProviderImpl hands out; [info] null = loading fails. */
    class UserInfoProvider(var authenticated: Boolean = true, var info: AssistanceUserInfo? = null) : AssistanceUserInfoProvider {
        override fun userAgentHeader() = "TalvenexTest/1.0"
        /**
         * Authentication and user info are answered synchronously from the two fields, which tests
         * may change after construction since both are var.
         */
        override fun isUserAuthenticated() = authenticated
        override fun authenticateUser(activity: Activity, callback: (Boolean) -> Unit) = callback(authenticated)
        override fun userInfo(callback: (AssistanceUserInfo?) -> Unit) = callback(info)
    }

    /**
     * The test member's user info. Its membership number is the MEMBERNUMBER the request test
     * expects in the posted incident.
     */
    val ANNA_INFO = AssistanceUserInfo(
        "anna.berger@example.org", "Anna", "Berger", "1985-04-12", "100200301", "+436641234567", true
    )

    /**
     * Each call builds a new navigator whose next focus target is a new, detached FrameLayout.
     */
    private fun focusNavigator(b: Built) = object : AssistanceAccessibilityFocusNavigator {
        override fun getNextFocusableViewAfterLast() = FrameLayout(b.application)
    }

    /**
     * One no-op action bar provider, shared by every sub app built here.
     */
    private val actionBarProvider = object : ActionBarProvider {
        override fun reloadTitleArea() {}
        override fun reloadExpandedActionBarArea() {}
    }

    /** Core and shared components plus the objects DependencyManager shares between the sub apps. */
    fun buildBase(application: Application): Built {
        // Runs before anything is built, so the new components cannot pick up the previous test's
        // engines.
        resetSingletons()
        val (core, navigation) = SharedTestSupport.build(application)
        val persistence = core.dataPersistanceHelper
        // The analytics module, as DependencyManager.setupAnalyticsModule builds it: the screens'
        // analytics helpers come from it.
        val activityProvider = ActivityProviderWrapper()
        // buildWith registers the analytics component. One ActivityProviderWrapper is shared by
        // the tracker and the component, and Preferences wraps core's persistence helper.
        AnalyticsComponentBuilder.buildWith(application, Preferences(application, persistence), AnalyticsTracker(application, activityProvider), activityProvider)
        // The assistance preferences use the same persistence helper that the later sub apps
        // receive.
        return Built(application, core, navigation, Gson(), AssistancePreferences(application, persistence))
    }

    /**
     * Each call builds a new AssistanceModule with its own permission controller and activity
     * provider.
     */
    private fun baseModule(b: Built) = AssistanceModule(
        b.application, intentFilter(), b.navigation, actionBarProvider, clientInfo(), b.gson,
        b.assistancePreferences, b.core.dataPersistanceHelper, SharedPermissionControllerImpl(), ActivityProviderWrapper(), focusNavigator(b)
    )

    private fun intentFilter() = SimpleClientIntentFilter("talvenex", "app", Intent.ACTION_VIEW)
    private fun clientInfo() = ClientInfo().apply { installationId = "test-installation" }

    /** The base assistance module (engines) with AssistanceModuleSubApp and LiveStatusSubApp. */
    fun buildAssistanceModule(b: Built): Built {
        val module = baseModule(b)
        // Both sub apps are built on this one module instance.
        AssistanceModuleSubApp.buildWith(module)
        LiveStatusSubApp.buildWith(module)
        return b
    }

    fun buildWordbook(b: Built): Built {
        WordbookSubApp.buildWith(b.application, actionBarProvider, b.navigation, WordbookPreferences(b.application, b.core.dataPersistanceHelper), b.core.dataPersistanceHelper)
        return b
    }

    fun buildEmergencyNumbers(b: Built): Built {
        EmergencyNumbersSubApp.buildWith(b.application, actionBarProvider, EmergencyNumbersPreferences(b.application, b.core.dataPersistanceHelper), b.core.dataPersistanceHelper)
        return b
    }

    fun buildSchutzbrief(b: Built): Built {
        SchutzbriefSubApp.buildWith(
            b.application, intentFilter(), b.navigation, actionBarProvider, clientInfo(), b.gson, b.assistancePreferences,
            b.core.dataPersistanceHelper, SharedPermissionControllerImpl(), ActivityProviderWrapper(), focusNavigator(b)
        )
        // Schutzbrief is followed by the base assistance module, so building it alone also gives a
        // working module.
        return buildAssistanceModule(b)
    }

    /** Everything the assistance root and its screens reach: all sub apps of the assistance part. */
    fun buildAssistance(b: Built, userInfo: AssistanceUserInfoProvider = UserInfoProvider(info = ANNA_INFO)): Built {
        // Wordbook first, then schutzbrief, which also builds the base module, then emergency
        // numbers and the assistance sub app. The base module is built again at the end.
        buildWordbook(b)
        buildSchutzbrief(b)
        buildEmergencyNumbers(b)
        // userInfo defaults to a provider that is authenticated and returns the test member's
        // info.
        AssistanceSubApp.buildWith(
            b.application, intentFilter(), b.navigation, actionBarProvider, clientInfo(), b.gson, b.assistancePreferences,
            b.core.dataPersistanceHelper, SharedPermissionControllerImpl(), ActivityProviderWrapper(), userInfo,
            object : TelemedicineApiKeyProvider {
                override fun liveEnvironmentApiKey() = "telemedicine-live-key"
                override fun stagingEnvironmentApiKey() = TELEMEDICINE_STAGING_KEY
            },
            object : GooglePlacesApiKeyProvider { override fun apiKey() = "test-key" },
            focusNavigator(b)
        )
        return buildAssistanceModule(b)
    }

    private fun resetSingletons() {
        // The assistance engine registers itself on the application bus; the old one leaves it.
        val engineField = Class.forName("at.talvenex.baseassistance.backend.assistance.AssistanceEngine")
            .getDeclaredField("sInstanceHolder").apply { isAccessible = true }
        // Unregisters the old engine from the application bus if one exists; any exception from
        // unregister is ignored.
        engineField.get(null)?.let { runCatching { BusProvider.sApplicationBus.unregister(it) } }
        // Sets each listed class's static sInstanceHolder to null. A class or field that is
        // missing makes Class.forName or getDeclaredField throw, which fails the build.
        listOf(
            "at.talvenex.baseassistance.backend.assistance.AssistanceEngine",
            "at.talvenex.baseassistance.backend.push.PushEngine",
            "at.talvenex.baseassistance.backend.masterdata.MasterData",
            "at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine",
            "at.talvenex.baseassistance.backend.schutzbrief.engines.TermsAndConditionsEngine",
            "at.talvenex.baseassistance.backend.schutzbrief.engines.CostRefundEngine",
            "at.talvenex.subappemergencynumbers.engines.EmergencyNumberEngine",
            "at.talvenex.subappwordbook.engines.WordbookEngine",
            "at.talvenex.android.analytics.AnalyticsManager",
        ).forEach { className ->
            Class.forName(className).getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        }
    }
}

/** What the stand-in server saw: its request log and the collections the app posted. */
object StubServerRecords {
    /**
     * A GET against the test server with a new client. The body is read in full and the response
     * is closed by use.
     */
    private fun get(path: String): String =
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(at.talvenex.core.CoreTestSupport.serverUrl() + path).build())
            .execute().use { it.body!!.string() }

    /**
     * Accepts a bare JSON array, or an object holding the array under the collection's name; an
     * object without that key yields an empty array.
     */
    fun posted(collection: String): com.google.gson.JsonArray =
        com.google.gson.JsonParser.parseString(get("/_stub/posted/$collection")).let { if (it.isJsonArray) it.asJsonArray else it.asJsonObject.getAsJsonArray(collection) ?: com.google.gson.JsonArray() }

    /**
     * The whole request log as one string, which tests search for request lines.
     */
    fun log(): String = get("/_stub/log")
}
