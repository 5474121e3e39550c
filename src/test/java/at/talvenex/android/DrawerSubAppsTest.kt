package at.talvenex.android

import android.Manifest
import android.app.Application
import android.appwidget.AppWidgetManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import at.talvenex.android.menu.DrawerNavigationActivity
import at.talvenex.android.smart_widgets.fuel_widget.FuelWidgetProvider
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.UserEngine
import at.talvenex.menu.views.TalvenexMenuItemView
import com.squareup.otto.Bus
import dashboard.ShadowLocationServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The older drawer screen as a widget's tap opens it: the side menu lists the subapps that the
 * screen registers, and each POI subapp shows the stand-in's POIs near the user (Vienna).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = OEApplication::class,
    shadows = [ShadowURLs::class, ShadowLocationServices::class],
    instrumentedPackages = ["at.talvenex.core.urls", "com.google.android.gms.location"]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DrawerSubAppsTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        BusProvider.sApplicationBus = Bus()
        UserEngine::class.java.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        com.google.firebase.FirebaseApp.clearInstancesForTest()
        at.talvenex.fusion.user.FakeAndroidKeyStore.install()
        ShellTestSupport.startProcess()
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowLocationServices.sLocation = ShadowLocationServices.location(48.2082, 16.3738)
    }

    @After
    fun tearDown() {
        ShadowLocationServices.sLocation = null
        ShadowLocationServices.sNoLastLocation = false
    }

    /** A fuel widget's tap: the start screen, then the drawer screen, laid out at phone size. */
    private fun openDrawerScreen(): DrawerNavigationActivity {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val shown = widgets.getViewFor(widgets.createWidget(FuelWidgetProvider::class.java, R.layout.appwidget))
        shown.findViewById<View>(R.id.widget_layout_header).performClick()
        ShellTestSupport.start(shadowOf(app).nextStartedActivity)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        ShellTestSupport.followStarts()
        return ShellTestSupport.top as DrawerNavigationActivity
    }

    /** The link a fuel widget row opens the drawer screen with: station fuel-1001's details. */
    private fun fuelWidgetRowsLink() = android.content.Intent(app, DrawerNavigationActivity::class.java).setAction(android.content.Intent.ACTION_VIEW)
        .setData(android.net.Uri.parse("talvenex://app/fuel/detail?fuel_station_identifier=fuel-1001"))

    private fun layOut(activity: android.app.Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    private fun menuRows(activity: DrawerNavigationActivity): List<TalvenexMenuItemView> {
        layOut(activity)
        val list = activity.findViewById<ListView>(R.id.menu__list_view)
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<TalvenexMenuItemView>()
    }

    private fun tapMenu(activity: DrawerNavigationActivity, title: String) {
        val list = activity.findViewById<ListView>(R.id.menu__list_view)
        val row = menuRows(activity).first { it.findViewById<TextView>(R.id.menu__item_title).text.toString() == title }
        list.performItemClick(row, list.getPositionForView(row), 0)
        ShellTestSupport.idle()
    }

    private fun acceptLicence() {
        val activity = ShellTestSupport.top as androidx.fragment.app.FragmentActivity
        val dialog = activity.supportFragmentManager.findFragmentByTag("sLicenceAgreementCheckDialogFragmentTag") as? androidx.fragment.app.DialogFragment ?: return
        val alertDialog = dialog.dialog
        (alertDialog as? androidx.appcompat.app.AlertDialog)?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick()
        (alertDialog as? android.app.AlertDialog)?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick()
        ShellTestSupport.idle()
    }

    private fun settle() {
        repeat(3) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700))
            Thread.sleep(500)
            ShellTestSupport.idle()
        }
    }

    /** Opens the drawer as the user does (the toolbar's menu button), then taps the entry. */
    private fun openFromMenu(drawer: DrawerNavigationActivity, title: String) {
        drawer.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout).openDrawer(android.view.Gravity.START, false)
        tapMenu(drawer, title)
        settle()
    }

    /** Closes the menu, pinches the entry's map out to the city and shows its list of the places in it. */
    private fun showTheCitysList(drawer: DrawerNavigationActivity) {
        drawer.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout).closeDrawer(android.view.Gravity.START, false)
        layOut(drawer)
        PlayServicesMaps.maps.last { it.shown() }.pinchTo(11f)
        settle()
        layOut(drawer)
        ShellTestSupport.tap("Liste")
    }

    @Test
    fun theDrawerMenuListsTheRegisteredSubappsAndOpensEachPoiSubapp() {
        val drawer = openDrawerScreen()
        acceptLicence()
        val titles = menuRows(drawer).map { it.findViewById<TextView>(R.id.menu__item_title).text.toString() }
        val entries = mapOf(R.string.menu_entry_fuel to "sSubAppIdentifierFuel", R.string.menu_entry_parking to "sSubAppIdentifierParking",
            R.string.menu_entry_partner to "sSubAppIdentifierPartners", R.string.menu_entry_sites to "sSubAppIdentifierSites",
            R.string.menu_entry_traffic to "sSubAppIdentifierTraffic")
        assertTrue(titles.toString(), titles.containsAll(entries.keys.map { app.getString(it) } + app.getString(R.string.menu_entry_dashboard)))
        entries.forEach { (title, tag) ->
            openFromMenu(drawer, app.getString(title))
            val shown = drawer.supportFragmentManager.findFragmentByTag(tag)
            assertTrue(ShellTestSupport.describe(drawer), shown is at.talvenex.poi.POIFragmentImpl && shown.isVisible)
        }
    }

    /** No last fix stored yet (right after boot): the drawer screen takes the user's location from the updates it asks for. */
    @Test
    fun withoutAStoredFixTheDrawerScreenGetsTheLocationFromUpdates() {
        ShadowLocationServices.sNoLastLocation = true
        val drawer = openDrawerScreen()
        ShellTestSupport.idle()
        assertEquals(48.2082, drawer.produceLocation().mLocation?.latitude ?: 0.0, 1e-6)
    }

    /** A traffic alert push while the drawer screen is open: the screen shows its alert. */
    @Test
    fun aTrafficAlertPushOnTheOpenDrawerScreenShowsItsAlert() {
        val drawer = openDrawerScreen()
        acceptLicence()
        app.sendBroadcast(android.content.Intent(com.zalroto.push.ORPushIntentService.sORPushDefaultReceiverIntentFilterActionName).setPackage(app.packageName)
            .putExtra("ORPUSH_JSON_STRING", """{"orpush": {"subscription": "vibs.alert", "vibs": {"route_id": "route-1", "monitoring_id": "mc-7"}}}"""))
        ShellTestSupport.idle()
        assertTrue(ShellTestSupport.describe(drawer), drawer.supportFragmentManager.findFragmentByTag("sVibsPushNotificationUpdateDialogFragmentTag") != null)
    }

    /** The traffic reporter from the menu: the causes a user can report. */
    @Test
    fun theTrafficReporterFromTheMenuListsTheCauses() {
        val drawer = openDrawerScreen()
        acceptLicence()
        openFromMenu(drawer, app.getString(R.string.menu_entry_traffic_reporter))
        layOut(drawer)
        val screen = ShellTestSupport.describe(drawer)
        assertTrue(screen, screen.contains("text \"Stau\"") && screen.contains("text \"Falschfahrer\""))
    }

    /** "Neu in der App" opens its page on the club's host in the browser. */
    @Test
    fun whatsNewInTheMenuOpensItsPageInTheBrowser() {
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(android.content.Intent.ACTION_VIEW).apply {
            addCategory(android.content.Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        openDrawerScreen()
        acceptLicence()
        at.talvenex.menu.manager.MenuManager.getInstance().getMenuItem(1, app.getString(R.string.identifier_sub_app_whats_new)).let { it.selectionListener.onMenuItemSelected(it) }
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.dataString }.toList()
        assertTrue(started.toString(), "https://www.autoclub.example/app/neuigkeiten" in started)
    }

    /** The fuel list's fuel picker: the picked fuel stays, although the dashboard behind refreshes on the change. */
    @Test
    fun theFuelPickedInTheListStays() {
        val drawer = openDrawerScreen()
        acceptLicence()
        openFromMenu(drawer, app.getString(R.string.menu_entry_fuel))
        acceptLicence()
        drawer.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout).closeDrawer(android.view.Gravity.START, false)
        layOut(drawer)
        ShellTestSupport.tap("Liste")
        ShellTestSupport.tap("Diesel")
        ShellTestSupport.tap("Super")
        // as the user waits, the screen draws frames
        ShellTestSupport.awaitMain(3000) { ShellTestSupport.drawFrame(); false }
        val list = ShellTestSupport.describe(drawer)
        assertTrue(list, list.contains("text \"Super\"") && !list.contains("text \"Diesel\""))
    }

    /** The drawer's header: her name opens My club, which lists her vehicles. */
    @Test
    fun theNameInTheDrawerOpensMyClubWithTheUsersVehicles() {
        at.talvenex.subappconnectedcar.ConnectedCarTestSupport.signInAnna()
        val drawer = openDrawerScreen()
        acceptLicence()
        drawer.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout).openDrawer(android.view.Gravity.START, false)
        layOut(drawer)
        ShellTestSupport.tap("Mag. Anna Berger")
        settle()
        layOut(drawer)
        val screen = ShellTestSupport.describe(drawer)
        assertTrue(screen, screen.contains("text \"Meine Fahrzeuge\"") && screen.contains("text \"Volkswagen Golf\"") && screen.contains("text \"Skoda Fabia\""))
    }

    /** A fuel widget row opens the station's detail: the fuels under the app's labels, the prices' age from the server. */
    @Test
    fun aFuelWidgetRowOpensTheDetailWithFuelLabelsAndThePriceAge() {
        val intent = fuelWidgetRowsLink()
        val drawer = ShellTestSupport.start(intent) as DrawerNavigationActivity
        acceptLicence()
        ShellTestSupport.awaitMain { drawer.supportFragmentManager.fragments.any { it is at.talvenex.poi.details.POIDetailFragment } }
        settle()
        layOut(drawer)
        val screen = ShellTestSupport.describe(drawer)
        println(screen)
        assertTrue(screen, screen.contains("text \"Diesel\"") && screen.contains("text \"Super\"") && !screen.contains("DIESEL"))
        assertTrue(screen, screen.contains("vor 30 Minuten") && !screen.contains("Tagen"))
        // The details lie on the screen below the map header, each price beside its fuel.
        val window = drawer.window.decorView
        for (text in listOf("Diesel", "€ 1.579")) {
            val view = ShellTestSupport.findViews(window) { it is android.widget.TextView && it.text.toString() == text }.single()
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            assertTrue(text, view.width > 0 && at[0] < window.width && at[1] + view.height <= window.height)
        }
    }

    /** On a fresh install (the start's licence accepted), a fuel widget row's station in place of the first-start wizard: "Menü öffnen" opens the drawer. */
    @Test
    fun aFuelWidgetRowsScreenOpensTheMenu() {
        val intent = fuelWidgetRowsLink()
        ShellTestSupport.launch()
        ShellTestSupport.acceptTermsAsUser()
        val drawer = ShellTestSupport.start(intent) as DrawerNavigationActivity
        layOut(drawer)
        ShellTestSupport.tap("Menü öffnen")
        assertTrue(ShellTestSupport.describe(drawer), ShellTestSupport.awaitMain(3000) { ShellTestSupport.drawFrame(); drawer.isDrawerVisible })
    }

    /** A fuel widget row's station, then Tankstellen › Liste from the menu: a tapped station shows its own details. */
    @Test
    fun aListsStationAfterAFuelWidgetRowsStationShowsItsOwnDetails() {
        val intent = fuelWidgetRowsLink()
        val drawer = ShellTestSupport.start(intent) as DrawerNavigationActivity
        acceptLicence()
        ShellTestSupport.awaitMain { ShellTestSupport.describe(drawer).contains("text \"Alpin Tankstelle Gürtel\"") }
        openFromMenu(drawer, app.getString(R.string.menu_entry_fuel))
        acceptLicence()
        showTheCitysList(drawer)
        ShellTestSupport.tap("Donau Diskont Floridsdorf")
        settle()
        layOut(drawer)
        val screen = ShellTestSupport.describe(drawer)
        assertTrue(screen, screen.contains("text \"Donau Diskont Floridsdorf\"") && !screen.contains("Alpin Tankstelle Gürtel"))
    }

    /** Signed in, a station's "Preis melden" page, as its detail opens it: "Kraftstoff hinzufügen" offers the fuels in a sheet. */
    @Test
    fun thePriceReportsAddFuelOffersTheFuels() {
        at.talvenex.subappconnectedcar.ConnectedCarTestSupport.signInAnna()
        val drawer = openDrawerScreen()
        acceptLicence()
        val fuel = at.talvenex.subappfuel.backend.engines.FuelEngine.getInstance()
        at.talvenex.poi.PoiTestSupport.update { fuel.updateStations(it) }
        drawer.setContentFragment(at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl("PRICE_REPORTER_FRAGMENT_TAG",
            at.talvenex.subappfuel.pricereporter.PriceReporterFragment.PriceReporterFragmentNavigationController("fuel-1005", 1), true, null))
        settle()
        layOut(drawer)
        ShellTestSupport.tap("Kraftstoff hinzufügen")
        val sheet = ShellTestSupport.describe(drawer).substringAfter("Dialog:")
        assertTrue(sheet, sheet.contains("text \"Kraftstoff wählen\"") && sheet.contains("text \"Erdgas\""))
    }

    /** Signed in, "Preis melden" on a station a fuel widget row opened before the fuel list was: the form offers its fuels. */
    @Test
    fun aFuelWidgetRowsStationOpensItsPriceReport() {
        // A new process: the fuel engine holds no stations.
        at.talvenex.subappfuel.backend.engines.FuelEngine::class.java.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        at.talvenex.subappconnectedcar.ConnectedCarTestSupport.signInAnna()
        val intent = fuelWidgetRowsLink()
        val drawer = ShellTestSupport.start(intent) as DrawerNavigationActivity
        acceptLicence()
        ShellTestSupport.awaitMain { ShellTestSupport.describe(drawer).contains("button \"Preis melden\"") }
        ShellTestSupport.findViews(drawer.window.decorView) { it is TextView && it.text.toString() == "Preis melden" }.single().performClick()
        settle()
        layOut(drawer)
        val screen = ShellTestSupport.describe(drawer)
        assertTrue(screen, screen.contains("text \"Erdgas\"") && screen.contains("button \"Melden\""))
    }

    /** Carla signed in, "Favorit" on a fuel widget row's station (fetched by its id) keeps it as her favourite. */
    @Test
    fun aFuelWidgetRowsStationIsStarred() {
        // A new process: the fuel engine holds no stations, so the screen fetches the station by its id;
        // the favourites' manager takes this test's user engine.
        for (engine in listOf(at.talvenex.subappfuel.backend.engines.FuelEngine::class.java, at.talvenex.core.favorites.FavoriteManagerImpl::class.java))
            engine.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        at.talvenex.trafficinformationservices.TrafficTestSupport.signIn("carla.novak@example.org", "Nur-Email-3")
        val drawer = ShellTestSupport.start(fuelWidgetRowsLink()) as DrawerNavigationActivity
        acceptLicence()
        ShellTestSupport.awaitMain { ShellTestSupport.describe(drawer).contains("button \"Preis melden\"") }
        ShellTestSupport.tap("Favorit")
        assertTrue(ShellTestSupport.awaitMain(5000) { at.talvenex.core.favorites.FavoriteManagerImpl.getInstance().isFavorite("fuel-1001") })
    }

    /**
     * Signed out, a fuel widget row's station (the row's task stack puts the main screen, not yet
     * created, under the drawer screen): "Preis melden" › Anmelden opens the account screen.
     */
    @Test
    fun signedOutAFuelWidgetRowsPriceReportOpensTheAccountScreen() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(FuelWidgetProvider::class.java, R.layout.appwidget)
        ShellTestSupport.awaitMain { widgets.getViewFor(id).findViewById<View>(R.id.widget_list).tag != null }
        val stack = shadowOf(widgets.getViewFor(id).findViewById<View>(R.id.widget_list).tag as android.app.PendingIntent).savedIntents
        assertEquals(listOf(MainActivity::class.java.name, DrawerNavigationActivity::class.java.name), stack.map { it.component!!.className })
        val drawer = ShellTestSupport.start(android.content.Intent(stack.last()).setAction(android.content.Intent.ACTION_VIEW)
            .setData(android.net.Uri.parse("talvenex://app/fuel/detail?fuel_station_identifier=fuel-1001"))) as DrawerNavigationActivity
        acceptLicence()
        ShellTestSupport.awaitMain { ShellTestSupport.describe(drawer).contains("button \"Preis melden\"") }
        ShellTestSupport.findViews(drawer.window.decorView) { it is TextView && it.text.toString() == "Preis melden" }.single().performClick()
        settle()
        ShellTestSupport.tap(app.getString(R.string.oeamtclib__price_reporter_need_login_dialog_positiv_button_text))
        settle()
        assertTrue(ShellTestSupport.describe(drawer), drawer.findViewById<View>(R.id.settings__account_username)?.isShown == true)
    }

    /** The partner list's rows show their discount at the row's end. */
    @Test
    fun thePartnerListRowsShowTheirDiscount() {
        val drawer = openDrawerScreen()
        acceptLicence()
        openFromMenu(drawer, app.getString(R.string.menu_entry_partner))
        showTheCitysList(drawer)
        ShellTestSupport.awaitMain(3000) { ShellTestSupport.drawFrame(); false }
        val badges = ShellTestSupport.findViews(drawer.window.decorView) { it is TextView && it.isShown && it.text.toString() == "10%" }
        assertTrue(ShellTestSupport.describe(drawer), badges.isNotEmpty() && badges.all { it.width > 0 })
    }

    /** The toolbar's drop-down (the fuel list's fuel): its box lets the light toolbar show behind its dark text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theToolbarsDropDownIsReadable() {
        val drawer = openDrawerScreen()
        acceptLicence()
        openFromMenu(drawer, app.getString(R.string.menu_entry_fuel))
        acceptLicence()
        layOut(drawer)
        val spinner = ShellTestSupport.findViews(drawer.window.decorView) { it is at.talvenex.baseshared.views.orspinner.ORSpinner && it.isShown }.single()
        val bitmap = android.graphics.Bitmap.createBitmap(spinner.width, spinner.height, android.graphics.Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(android.graphics.Color.WHITE)
        spinner.draw(android.graphics.Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val dark = pixels.count { android.graphics.Color.luminance(it) < 0.3f }
        assertTrue("$dark dark of ${pixels.size}", dark < pixels.size / 4)
    }
}
