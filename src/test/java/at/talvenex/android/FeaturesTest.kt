/*
 * Robolectric tests that start the app as a user would and check which activity or fragment ends
 * up on top: the start chain's branches, every tab and menu feature, and links into features.
 * Nearly every test first calls startProcess, usually seeds a returning user's preferences, then
 * launches through startMain and navigates with tapTab and tapMenuEntry. currentPage resolves the
 * page the Fusion pager shows, and the assertions read fragments from that page's child fragment
 * manager. The lists of features and tabs come from the shipped features.json, so the loops follow
 * whatever that file lists, and a new id without a matching expectation fails.
 */
package at.talvenex.android

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import at.talvenex.android.ShellTestSupport.awaitMain
import at.talvenex.android.ShellTestSupport.describe
import at.talvenex.android.ShellTestSupport.followStarts
import at.talvenex.android.ShellTestSupport.idle
import at.talvenex.android.ShellTestSupport.launch
import at.talvenex.android.ShellTestSupport.serverUrl
import at.talvenex.android.ShellTestSupport.startProcess
import at.talvenex.android.ShellTestSupport.top
import at.talvenex.android.application.AppVersionRepositoryImpl
import at.talvenex.android.assistance.AssistanceHolderFragment
import at.talvenex.android.myoeamtc.MyTalvenexDashboardFragment
import at.talvenex.android.new_.WhatsNewActivity
import at.talvenex.android.onboard.repository.OnBoardingRepositoryImpl
import at.talvenex.android.settings.SettingsFragment
import at.talvenex.android.smartrouting.SmartRoutingHolderFragment
import at.talvenex.android.smartrouting.smartRoutingNavigationFragmentTag
import at.talvenex.android.webfeature.WebFeatureActivity
import at.talvenex.android.webfeature.WebFeatureFragment
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine
import at.talvenex.epower.webfeature.util.JavaScriptBridge
import at.talvenex.settings.account.SettingsAccountActivity
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import at.talvenex.smr.ui.NavFragment
import at.talvenex.smr.ui.trafficreport.TrafficReportActivity
import at.talvenex.subappassistance.root.AssistanceRootFragment
import at.talvenex.subappnews.newsfragment.NewsListFragment
import at.talvenex.subapptraffic.trafficalert.TrafficAlertFragment
import at.talvenex.trafficinformationservices.alarm.AlarmFragment
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.TrafficTestSupport
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.poi.details.POIDetailFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import dashboard.ShadowLocationServices
import dashboard.widget.epower.DashboardEPowerWidgetView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.junit.runners.model.FrameworkMethod
import kotlin.reflect.KClass
import at.talvenex.fusion.R as FusionR
import at.talvenex.trafficinformationservices.R as TrafficR

/**
 * The start's later branches and the features of the Fusion tab bar and menu, reached as a user
 * reaches them: by tapping a tab or menu entry, or a link.
 */
@RunWith(FeaturesTest.ProcessPerTest::class)
@Config(
    application = OEApplication::class,
    qualifiers = ShellTestSupport.PHONE,
    shadows = [ShadowURLs::class, ShadowAccountSystem::class, ShadowStartChecks::class, ShadowLocationServices::class, ShadowNewsEngine::class],
    instrumentedPackages = ["at.talvenex.core.urls", "com.google.android.gms.location"]
)
/**
 * With lazy loading, Robolectric creates the application on the first call to
 * RuntimeEnvironment.getApplication(), not before the test method starts.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
class FeaturesTest {

    /**
     * Each test in a sandbox of its own, as each start of the app is a process of its own:
     * OEApplication sets up process-wide singletons (the Otto bus's subscribers, Firebase, the
     * engines) once per process.
     */
    class ProcessPerTest(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        /**
         * The extra package name is unique for each test method, so each method gets its own
         * InstrumentationConfiguration, and the runner cannot reuse a sandbox, or the singletons
         * already loaded in it, that was built for another method.
         */
        override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
            InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("process." + method.name)
                .build()
    }

    /**
     * A getter, not a stored field: a stored value would be read when the test instance is built
     * and would force the lazy application into existence at that point.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Follows the platform's file name for default shared preferences, "<package>_preferences", so
     * the repositories below read the same file the app uses.
     */
    private fun preferences() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * A new repository on each call, over the same preferences file, so values one instance saves
     * are read by the next.
     */
    private fun versions() = AppVersionRepositoryImpl(preferences(), app.packageManager)

    /** What an earlier run that went through onboarding and the licence agreement left behind. */
    private fun returningUser() {
        OnBoardingRepositoryImpl(preferences()).setIsOnBoardingShown(true)
        // Storing the running version as the last installed one makes the start check see no
        // upgrade; the What's New test instead stores an older number.
        versions().saveLastInstalledVersion(versions().currentApplicationVersion(app))
    }

    private fun signIn() {
        // The user service comes from a system service registered under the provider's class name,
        // not from a platform constant.
        val userService = (app.getSystemService(UserServiceProvider::class.java.name) as UserServiceProvider).createUserService()
        userService.login("anna.berger@example.org", "Clubcard-2024")
        val accountType = app.getString(R.string.talvenex_account_type)
        // Sign-in counts as done only once an account of the app's type is listed; if awaitMain
        // gives up first, it returns false and the assertion fails.
        assertTrue(awaitMain { AccountManager.get(app).getAccountsByType(accountType).isNotEmpty() })
    }

    private fun startMain(link: String? = null): MainActivity {
        launch(link)
        // describe(top) is the failure message, so a failing test shows which screen was on top.
        assertTrue(describe(top), top is MainActivity)
        return top as MainActivity
    }

    // --- Fusion's tab bar and pages, found through the fragment managers ---

    private fun tabBar(main: MainActivity) = main.findViewById<BottomNavigationView>(FusionR.id.fusion_bottom_navigation_view)

    private fun tapTab(main: MainActivity, index: Int) {
        // BottomNavigationView gives each item's view the id of its menu item, so the index picks
        // the tab in menu order; idle lets the resulting fragment transactions run.
        tabBar(main).let { it.findViewById<View>(it.menu.getItem(index).itemId) }.performClick()
        idle()
    }

    private fun currentPage(main: MainActivity): Fragment {
        // firstNotNullOf throws if no top-level fragment holds the pager fragment in its child
        // manager.
        val pagerFragment = main.supportFragmentManager.fragments.firstNotNullOf { it.childFragmentManager.findFragmentByTag("VIEW_PAGER_FRAGMENT_TAG") }
        val pager = pagerFragment.requireView().findViewById<ViewPager2>(FusionR.id.fusion_view_pager)
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, which by default
        // is the position; currentItem 2 finds "f2". The !! fails if that page has not been
        // created.
        return pagerFragment.childFragmentManager.findFragmentByTag("f${pager.currentItem}")!!
    }

    /** The feature configuration the app ships (assets/features.json). */
    private val config: JSONObject by lazy { JSONObject(app.assets.open("features.json").bufferedReader().use { it.readText() }) }

    private val features: List<JSONObject> by lazy { config.getJSONArray("features").let { a -> (0 until a.length()).map { a.getJSONObject(it) } } }

    /**
     * The order of main_features is the tab order, so an id's index here is the index tapTab
     * takes.
     */
    private val tabIds: List<String> by lazy { config.getJSONArray("main_features").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("id") } } }

    /**
     * first throws NoSuchElementException for an id the configuration does not contain.
     */
    private fun feature(id: String): JSONObject = features.first { it.getString("id") == id }

    /** The text of a feature's menu row. */
    private fun menuTitle(entry: JSONObject): String = entry.optString("secondary_title").ifEmpty { entry.getString("primary_title") }

    /** A web feature's fragment asked its WebView for the page on the stand-in server. */
    private fun assertLoadsItsPage(fragment: Fragment, id: String) {
        assertTrue("$id: ${fragment.javaClass.name}", fragment is WebFeatureFragment)
        val webView: WebView = (fragment as WebFeatureFragment).webView!!
        // The expected address is the server's base plus the feature's relative "url"; the id is
        // the message, so a failure names the feature.
        assertEquals(id, serverUrl() + feature(id).getJSONObject("web").getString("url"), shadowOf(webView).lastLoadedUrl)
    }

    private fun assertShows(expected: KClass<*>, fragment: Fragment?, id: String) {
        assertNotNull(id + "\n" + describe(top), fragment)
        // A fragment that exists but is not resumed, for example one that is hidden behind
        // another, fails as well.
        assertTrue("$id: ${fragment!!.javaClass.name}", expected.isInstance(fragment) && fragment.isResumed)
    }

    // --- job 1: the start chain's branches ---

    @Test
    fun anUpgradeFromAnEarlierVersionShowsWhatsNew() {
        startProcess()
        // An installation older than What's New (the version the app's own check reads).
        versions().saveLastInstalledVersion(60_000_021)
        // launch with no link runs the ordinary start chain.
        launch()
        assertTrue(describe(top), top is WhatsNewActivity)
    }

    @Test
    fun aStartAfterTheLicenceWasAcceptedGoesStraightToTheMainScreen() {
        startProcess()
        returningUser()
        launch()
        assertTrue(describe(top), top is MainActivity)
        // The tab bar shows one item for each main_features entry.
        assertEquals(tabIds.size, tabBar(top as MainActivity).menu.size())
    }

    // --- job 2: every feature from its tab or menu entry ---

    @Test
    fun everyTabOpensItsFeature() {
        startProcess()
        returningUser()
        val main = startMain()
        val expected = mapOf(
            "my_talvenex" to MyTalvenexDashboardFragment::class,
            "routenplaner" to SmartRoutingHolderFragment::class,
            "assistance" to AssistanceHolderFragment::class,
        )
        for ((index, id) in tabIds.withIndex()) {
            tapTab(main, index)
            val page = currentPage(main)
            // "appointment" is a web feature and "menu" hosts the menu list; every other tab needs
            // an entry in expected, or getValue throws.
            when (id) {
                "appointment" -> assertLoadsItsPage(page, id)
                "menu" -> assertNotNull(page.childFragmentManager.findFragmentByTag("menu"))
                else -> assertShows(expected.getValue(id), page, id)
            }
            // The route planner's holder must also have its navigation fragment, nested under the
            // tag its module provides.
            if (id == "routenplaner") assertShows(NavFragment::class, page.childFragmentManager.findFragmentByTag(smartRoutingNavigationFragmentTag()), id)
        }
    }

    @Test
    fun everyMenuEntryOpensItsFeature() {
        startProcess()
        returningUser()
        // Signed in first, since a signed-out tap on a feature that needs an account opens a
        // dialog instead (see the sign-in test below).
        signIn()
        val main = startMain()
        val native = mapOf(
            "routenplaner_menu" to SmartRoutingHolderFragment::class,
            "vibs" to TrafficAlertFragment::class,
            "news" to NewsListFragment::class,
            "settings" to SettingsFragment::class,
        )
        // traffic_report leaves the main screen, so it comes last.
        val entries = features.filter { it.getString("id") !in tabIds }.sortedBy { it.getString("id") == "traffic_report" }
        for (entry in entries) {
            val id = entry.getString("id")
            // Each entry starts again from the menu tab, since the previous feature replaced the
            // page's content.
            tapTab(main, tabIds.indexOf("menu"))
            tapMenuEntry(main, menuTitle(entry))
            if (id == "traffic_report") {
                // Its creator opens the route planner's traffic report through a link.
                followStarts()
                assertTrue(describe(top), top is TrafficReportActivity)
                // continue skips the fragment lookup, which would find nothing on the main screen.
                continue
            }
            // The feature's fragment is added to the page's child manager under the feature's own
            // id as tag.
            val shown = currentPage(main).childFragmentManager.findFragmentByTag(id)
            if (entry.getString("type") == "web") assertLoadsItsPage(shown!!, id) else assertShows(native.getValue(id), shown, id)
        }
    }

    @Test
    fun theTrafficLayersTimeButtonOpensTheTimeChoice() {
        startProcess()
        returningUser()
        ShellTestSupport.giveLocation(48.2082, 16.3738)
        startMain()
        // The condition is always false, so each call runs for the full time given, drawing frames
        // and following started activities on every pass.
        val frames = { ms: Long -> awaitMain(ms) { ShellTestSupport.drawFrame(); followStarts(); false } }
        // Taps go by the visible German labels, so they depend on the device's locale resources.
        ShellTestSupport.tap("Routenplaner")
        frames(3000)
        ShellTestSupport.tap("Weiter")
        ShellTestSupport.tap("Fertig")
        ShellTestSupport.tap("Verkehrslage")
        frames(3000)
        ShellTestSupport.tap("Zeit anpassen")
        frames(1000)
        assertTrue(describe(top), describe(top).contains("fragment TimeSelectionBottomSheet"))
    }

    @Test
    fun theNewsLinkListsTheStandInsNews() {
        startProcess()
        returningUser()
        val main = startMain("appoeamtc://app/news")
        // A lambda, not a value: the list view does not exist until the news fragment has been
        // created, so it is looked up again on each check.
        val list = { main.findViewById<android.widget.ListView>(at.talvenex.subappnews.R.id.news__list_fragment_list) }
        // Waits until the adapter has at least one row; a missing view or adapter counts as 0.
        assertTrue(describe(top), awaitMain { (list()?.adapter?.count ?: 0) > 0 })
        assertEquals("Winterreifenpflicht ab November", (list().adapter.getItem(0) as at.talvenex.subappnews.backend.NewsItem).title)
    }

    @Test
    fun aSignedOutUserIsAskedToSignInInsteadOfOpeningAFeatureThatNeedsAnAccount() {
        startProcess()
        returningUser()
        val main = startMain()
        tapTab(main, tabIds.indexOf("menu"))
        // The test never signs in, and this feature needs an account.
        tapMenuEntry(main, menuTitle(feature("vibs")))
        assertTrue(describe(main), describe(main).contains(app.getString(FusionR.string.feature_requires_login_title)))
        // The dialog names the feature (its secondary title).
        assertTrue(describe(main), describe(main).contains("Für Verkehrsalarm müssen Sie angemeldet sein."))
        // The feature's fragment must not have been added behind the dialog.
        assertNull(currentPage(main).childFragmentManager.findFragmentByTag("vibs"))
    }

    /**
     * The Nothilfe page of a screen that a restart closed: its callback stays queued (signed out, no
     * status query runs); a member's sign-in then queries (no open case: 404), which leaves it alone.
     */
    @Test
    fun aSignInAfterARestartLeavesTheClosedNothilfePageAlone() {
        startProcess()
        returningUser()
        tapTab(startMain(), tabIds.indexOf("assistance"))
        ShellTestSupport.restart()
        signIn()
        // Waits until the server's request log shows the live-status query that the sign-in
        // triggered.
        assertTrue(awaitMain { ShellTestSupport.server.requestLog().any { "find_livestatus" in it } })
        // Always false, so it waits the full second for any late reaction to that query's answer.
        awaitMain(1000) { false }
        // Still on the main screen: nothing was opened over it.
        assertTrue(describe(top), top is MainActivity)
    }

    /** Signing out ends the open case's live status, so the next user's Nothilfe shows no case of hers. */
    @Test
    fun aSignOutClearsTheOpenCasesLiveStatus() {
        startProcess()
        returningUser()
        startMain()
        signIn()
        val engine = AssistanceEngine.getInstance()
        // The token is set by hand, so the test needs no open case on the server.
        engine.statusToken = "token-of-annas-case"
        (app.getSystemService(UserServiceProvider::class.java.name) as UserServiceProvider).createUserService().logout()
        assertTrue(awaitMain { engine.statusToken == null })
    }

    /** Taps the menu row that shows [title]. */
    private fun tapMenuEntry(main: MainActivity, title: String) {
        val list = currentPage(main).requireView().findViewById<RecyclerView>(FusionR.id.fusion_menu_list)
        val count = list.adapter!!.itemCount
        // Rows are checked one at a time, since the RecyclerView binds only rows that are laid
        // out.
        for (position in 0 until count) {
            list.scrollToPosition(position)
            // The list is measured and laid out at phone size after each scroll, so the row at
            // position gets a view holder; without a layout findViewHolderForAdapterPosition
            // returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (row.findViewById<android.widget.TextView>(FusionR.id.feature_name)?.text?.toString() == title) {
                row.performClick()
                idle()
                return
            }
        }
        // No row matched: the failure message lists the whole screen.
        throw AssertionError("No menu entry \"$title\":\n" + describe(main))
    }

    // --- job 3: links into features, tapped from outside the app ---

    @Test
    fun assistanceLinksOpenTheAssistanceScreens() {
        startProcess()
        returningUser()
        var main = startMain("appoeamtc://app/assistance/nothilfe/infoandtools")
        var page = currentPage(main)
        assertTrue(describe(main), page is AssistanceHolderFragment)
        // The holder's last child fragment is the visible screen, and a single back stack entry
        // means that link pushed exactly one screen.
        assertShows(AssistanceRootFragment::class, page.childFragmentManager.fragments.last(), "infoandtools")
        assertEquals(1, page.childFragmentManager.backStackEntryCount)

        // A second launch into the same process, with another link; main and page are read again
        // because the earlier ones may be stale.
        main = startMain("appoeamtc://app/assistance/nothilfe/livestatus")
        page = currentPage(main)
        // No help case is open, so the assistance page shows its overview.
        assertTrue(page is AssistanceHolderFragment)
        assertShows(AssistanceRootFragment::class, page.childFragmentManager.fragments.last(), "livestatus")
    }

    @Test
    fun theEPowerWidgetsPageOpensItsWebViewAndTheSignIn() {
        startProcess()
        returningUser()
        val main = startMain()
        tapTab(main, tabIds.indexOf("my_talvenex"))
        // Looked up again on each call, since the widget appears only after the dashboard has
        // loaded.
        val widget = { ShellTestSupport.findViews(main.window.decorView) { it is DashboardEPowerWidgetView }.firstOrNull() }
        assertTrue(describe(main), awaitMain { widget() != null })
        // The page raises its events through the bridge its WebView was given (the host runs no JavaScript).
        val webView = ShellTestSupport.findViews(widget()!!) { it is WebView }.single() as WebView
        // ShadowWebView returns the object that was registered under that JavaScript name, so the
        // test calls the bridge directly.
        val page = shadowOf(webView).getJavascriptInterface("AppBridge") as JavaScriptBridge
        val url = serverUrl() + "/epower/app/laden"
        // Asking for CAMERA makes the widget request that permission before it opens anything.
        page.openWebview(url, arrayOf("CAMERA"))
        idle()
        // The system's dialog dismissed: the answer holds no results, and the page stays closed.
        val request = shadowOf(main).lastRequestedPermission
        // An empty results array is what the platform delivers when the dialog is dismissed
        // without an answer.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf())
        idle()
        followStarts()
        assertTrue(describe(top), top !is WebFeatureActivity)
        // "Allow" in the system's dialog: the answer comes to the activity the widget asked through.
        shadowOf(main.application).grantPermissions(*request.requestedPermissions)
        // The same request code and permissions are sent again, now granted, just as a second
        // answer from the system would arrive.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        followStarts()
        assertTrue(describe(top), top is WebFeatureActivity)
        // single fails if the activity holds any fragment besides the web feature.
        val web = (top as WebFeatureActivity).supportFragmentManager.fragments.single() as WebFeatureFragment
        assertEquals(url, shadowOf(web.webView!!).lastLoadedUrl)
        // Closes the web page, so that the next check sees the activity that login starts.
        top.finish()
        // With false, the bridge's login opens the account screen.
        page.login(false)
        idle()
        followStarts()
        assertTrue(describe(top), top is SettingsAccountActivity)
    }

    @Test
    fun trafficAlertLinksOpenTheTrafficAlertScreens() {
        startProcess()
        returningUser()
        // One link opens both the traffic alert list and its add form on top of it.
        val main = startMain("appoeamtc://app/vibs/add?id=42")
        val page = currentPage(main)
        assertShows(TrafficAlertFragment::class, page.childFragmentManager.findFragmentByTag("vibs"), "vibs")
        assertShows(AlarmFragment::class, page.childFragmentManager.findFragmentByTag("sTrafficAlertNewRouteAddAlarmsFragmentTag"), "vibs/add")
        // Back shows the feature's list alone, not drawn over the Mehr menu.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        // After Back, "vibs" is the only child fragment that is not hidden.
        assertEquals(describe(main), listOf("vibs"), page.childFragmentManager.fragments.filter { !it.isHidden }.map { it.tag })
    }

    @Test
    fun anAlarmAddedOnTheAddLinksFormEndsOnTheRoutesAlarmScreenWithTheFormGone() {
        startProcess()
        returningUser()
        startMain()
        signIn()
        var loaded = false
        // The callback only sets a flag, so awaitMain can wait for the favourites to load.
        FavoriteManagerImpl.getInstance().fetchAllFavorites { loaded = true }
        assertTrue(awaitMain { loaded })
        // first throws unless the signed-in account holds a direction favourite titled
        // "Arbeitsweg"; its reference id becomes the link's id.
        val work = FavoriteManagerImpl.getInstance().directionFavorites.first { it.title == "Arbeitsweg" }.favoriteReferenceIdentifier
        val main = startMain("appoeamtc://app/vibs/add?id=$work")
        val page = currentPage(main)
        val form = "sTrafficAlertNewRouteAddAlarmsFragmentTag"
        // The form can add an alarm only once the engine has cached the route it selected.
        assertTrue(awaitMain { AlarmEngineImpl.getNewSelectedMonitoredRouteFromCache() != null })

        page.childFragmentManager.findFragmentByTag(form)!!.requireView().findViewById<View>(TrafficR.id.traffic_alert__newroute_addalarms_addalarm_button).performClick()

        // The route's screen is tagged with the detail fragment's tag plus "trafficalert" plus the
        // favourite's id.
        val routeScreen = POIDetailFragment.sPOIDetailFragmentTag + "trafficalert" + work
        // followStarts runs on every pass, so activities started by the add step are brought up
        // while waiting.
        assertTrue(describe(top), awaitMain { followStarts(); page.childFragmentManager.findFragmentByTag(routeScreen) != null })
        assertNull(page.childFragmentManager.findFragmentByTag(form))
        // Deletes the monitored route this test created for the favourite.
        TrafficTestSupport.deleteMonitoredRoute(work)
    }
}
