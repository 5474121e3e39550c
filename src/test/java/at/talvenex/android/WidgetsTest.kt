package at.talvenex.android

import android.Manifest
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViewsService
import android.widget.TextView
import at.talvenex.android.menu.DrawerNavigationActivity
import at.talvenex.android.smart_widgets.club_card_widget.ClubCardWidgetProvider
import at.talvenex.android.smart_widgets.fuel_widget.FuelWidgetProvider
import at.talvenex.android.smart_widgets.fuel_widget.FuelWidgetViewsService
import at.talvenex.android.smart_widgets.traffic_widget.TrafficWidgetProvider
import at.talvenex.android.smart_widgets.traffic_widget.TrafficWidgetViewsService
import at.talvenex.android.startscreen.talvenex.StartScreenActivity
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.UserEngine
import com.google.gson.JsonParser
import com.squareup.otto.Bus
import dashboard.ShadowLocationServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAppWidgetManager
import java.io.File

/**
 * The home-screen widgets of the older shell as Android drives them under OEApplication: the widget
 * host places a widget (the provider's onUpdate), the provider fetches from the stand-in server, and
 * the list rows come from the widget's RemoteViewsService factory. A tap opens the older screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = OEApplication::class,
    qualifiers = ShellTestSupport.PHONE,
    shadows = [ShadowURLs::class, ShadowAccountSystem::class, ShadowStartChecks::class, ShadowLocationServices::class],
    // The start screen's package too: a sandbox of its own, so the shell tests' screens and app-wide
    // objects from before (their sign-ins, accounts, listeners) are not around, as in a new process.
    instrumentedPackages = ["at.talvenex.core.urls", "com.google.android.gms.location", "at.talvenex.android.startscreen"]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WidgetsTest {

    private lateinit var app: Application
    private lateinit var widgets: ShadowAppWidgetManager

    @Before
    fun setUp() {
        // A new process has a new application bus, user engine and assistance engine; the sandbox
        // keeps the earlier test's subscribers and the engines on the earlier application's objects.
        BusProvider.sApplicationBus = Bus()
        UserEngine::class.java.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        at.talvenex.baseassistance.backend.assistance.AssistanceEngine::class.java.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        com.google.firebase.FirebaseApp.clearInstancesForTest()
        // The platform key store that the account cipher uses (Robolectric has none).
        at.talvenex.fusion.user.FakeAndroidKeyStore.install()
        ShellTestSupport.startProcess()
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Vienna, Stephansplatz.
        ShadowLocationServices.sLocation = ShadowLocationServices.location(48.2082, 16.3738)
        widgets = shadowOf(AppWidgetManager.getInstance(app))
    }

    @After
    fun tearDown() {
        ShadowLocationServices.sLocation = null
    }

    /** Places the widget as the home screen does and waits until its fetch has answered. */
    private fun place(provider: Class<out AppWidgetProvider>, layout: Int): View {
        val id = widgets.createWidget(provider, layout)
        assertTrue(ShellTestSupport.awaitMain { widgets.getViewFor(id).findViewById<View>(R.id.widget_loading_bar).visibility == View.GONE })
        return widgets.getViewFor(id)
    }

    /** The rows the widget's list service hands to the home screen, each as its shown texts by view id. */
    private fun rows(service: Class<out RemoteViewsService>, vararg ids: Int): List<List<String>> {
        val factory = Robolectric.setupService(service).onGetViewFactory(Intent(app, service))
        factory.onCreate()
        return (0 until factory.count).map { i ->
            val row = factory.getViewAt(i).apply(app, FrameLayout(app))
            ids.map { id -> row.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" } }
        }
    }

    /** The stand-in server's own data (the build runs in the project folder). */
    private fun stubData(name: String) = JsonParser.parseString(File("stubs/server/data/$name").readText()).asJsonObject

    @Test
    fun fuelWidgetListsTheNearStationsWithTheirPricesFromTheServer() {
        val shown = place(FuelWidgetProvider::class.java, R.layout.appwidget)
        assertEquals(app.getString(R.string.widget__title_fuel), shown.findViewById<TextView>(R.id.widget_title_textview).text.toString())
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.widget_list).visibility)
        assertEquals(View.GONE, shown.findViewById<View>(R.id.widget_poi_status_text).visibility)

        val stations = stubData("pois.json").getAsJsonArray("pois").map { it.asJsonObject }.filter { it.get("kind").asString == "fuel" }
            .associateBy { it.get("name").asString }
        val rows = rows(FuelWidgetViewsService::class.java, R.id.poi__listitem_view_title_textview,
            R.id.poi__listitem_view_sub_subtitle_textview, R.id.poi__listitem_view_rightcontentcontainer_textview)
        assertTrue(rows.toString(), rows.isNotEmpty() && rows.size <= 5)
        rows.forEach { (title, city, price) ->
            val station = stations[title] ?: error("not a station of the server: $title")
            assertTrue(city, city.contains(station.get("city").asString))
            // The preferred fuel's price, as the server lists it (1.579 shows as "€ 1.579" here).
            val prices = station.getAsJsonObject("prices").entrySet().map { "€ " + java.text.DecimalFormat("0.000").format(it.value.asDouble) }
            assertTrue("$title: $price of $prices", price in prices)
        }
    }

    @Test
    fun trafficWidgetListsTheServersCurrentEvents() {
        val shown = place(TrafficWidgetProvider::class.java, R.layout.appwidget)
        assertEquals(app.getString(R.string.widget__title_traffic), shown.findViewById<TextView>(R.id.widget_title_textview).text.toString())
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.widget_list).visibility)

        val events = stubData("traffic.json").getAsJsonArray("events").map { it.asJsonObject }.associateBy { it.get("title").asString }
        val rows = rows(TrafficWidgetViewsService::class.java, R.id.poi__traffic_listitem_view_title_textview,
            R.id.poi__traffic_listitem_event_address_textview)
        assertTrue(rows.toString(), rows.isNotEmpty() && rows.size <= 5)
        rows.forEach { (title, road) ->
            val event = events[title] ?: error("not an event of the server: $title")
            assertEquals(event.get("road").asString, road)
        }
    }

    @Test
    fun aTrafficWidgetRowTakesTheTapOnItsTexts() {
        place(TrafficWidgetProvider::class.java, R.layout.appwidget)
        val factory = Robolectric.setupService(TrafficWidgetViewsService::class.java).onGetViewFactory(Intent(app, TrafficWidgetViewsService::class.java))
        factory.onCreate()
        // A row as the home screen's list applies it (a collection's child: its fill-in takes the tap).
        val item = factory.getViewAt(0)
        android.widget.RemoteViews::class.java.getMethod("addFlags", Int::class.javaPrimitiveType)
            .invoke(item, android.widget.RemoteViews::class.java.getField("FLAG_WIDGET_IS_COLLECTION_CHILD").getInt(null))
        val row = item.apply(app, FrameLayout(app))
        val title = row.findViewById<View>(R.id.poi__traffic_listitem_view_title_textview)
        val tapped = generateSequence(title) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
        assertEquals(R.id.poi__traffic_listitem_view_main_container, tapped?.id)
    }

    /**
     * Signed out, the card asks to sign in and its tap opens the older shell's "Zugangsdaten" screen;
     * signed in there, the drawer screen fetches the member's data: the card shows the member's card
     * with its barcode, and the drawer offers Connected Car.
     */
    @Test
    fun clubCardWidgetSignsInOnTheOlderAccountScreenThenShowsTheMembersCard() {
        val signedOut = widgets.getViewFor(widgets.createWidget(ClubCardWidgetProvider::class.java, R.layout.appwidget_clubcard))
        assertEquals(app.getString(R.string.widget__clubcard_needs_login),
            signedOut.findViewById<TextView>(R.id.widget_clubcard_error_text).text.toString())
        val account = openFromWidget(signedOut)
        account.findViewById<android.widget.EditText>(R.id.settings__account_username).setText(CoreTestSupport.ANNA)
        account.findViewById<android.widget.EditText>(R.id.settings__account_password).setText(CoreTestSupport.ANNA_PASSWORD)
        account.findViewById<View>(R.id.settings__account_acction_button).performClick()
        assertTrue(ShellTestSupport.awaitMain { UserEngine.getInstance().isUserLoggedIn })
        // The account listeners hear of the new account on their own thread: the MSG client sends
        // its session from then on (the user taps the card a moment later).
        assertTrue(ShellTestSupport.awaitMain { at.talvenex.core.networking.apiclients.msg.MsgApiClient.getInstance().ssoId != null })

        // Signed in, the card's tap opens the drawer screen again, which fetches the member's data.
        val card = widgets.getViewFor(widgets.createWidget(ClubCardWidgetProvider::class.java, R.layout.appwidget_clubcard))
        openFromWidget(card)
        // The drawer's menu registers Connected Car (its drawer panel shows no menu view yet).
        assertTrue(ShellTestSupport.awaitMain { at.talvenex.menu.manager.MenuManager.getInstance().getMenuItem(0, "sSubAppIdentifierConnectedCar") != null })
        val shown = widgets.getViewFor(widgets.createWidget(ClubCardWidgetProvider::class.java, R.layout.appwidget_clubcard))
        assertEquals(View.GONE, shown.findViewById<View>(R.id.widget_clubcard_error_text).visibility)
        val bitmap = (shown.findViewById<android.widget.ImageView>(R.id.widget_clubcard_image).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // The card carries the member's barcode (the empty card draws none; this graphics mode
        // records drawn bitmaps, not texts).
        val drawn = shadowOf(bitmap).description
        assertTrue(drawn, "Bitmap (1000 x 250)" in drawn)
    }

    /**
     * The widget's tap on the home screen (the app's shown screen goes to the background): the start
     * screen shows for a second, then hands on to the drawer screen.
     */
    private fun openFromWidget(widget: View): android.app.Activity {
        widget.findViewById<View>(R.id.widget_clubcard_image).performClick()
        ShellTestSupport.start(shadowOf(app).nextStartedActivity)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        return ShellTestSupport.followStarts()
    }


    @Test
    fun aWidgetTapOpensTheStartScreenThenTheDrawerScreen() {
        val shown = place(FuelWidgetProvider::class.java, R.layout.appwidget)
        shown.findViewById<View>(R.id.widget_layout_header).performClick()
        val start = shadowOf(app).nextStartedActivity
        assertEquals(StartScreenActivity::class.java.name, start.component!!.className)
        ShellTestSupport.start(start)
        assertTrue(ShellTestSupport.top is StartScreenActivity)

        // The start screen shows for a second, then hands on to the drawer screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        ShellTestSupport.followStarts()
        val drawer = ShellTestSupport.top
        assertTrue(ShellTestSupport.describe(drawer), drawer is DrawerNavigationActivity)
        assertTrue(drawer.findViewById<View>(R.id.drawer_layout).isShown)
    }
}
