package at.talvenex.android

import at.talvenex.android.ShellTestSupport.acceptTermsAsUser
import at.talvenex.android.ShellTestSupport.awaitMain
import at.talvenex.android.ShellTestSupport.describe
import at.talvenex.android.ShellTestSupport.launch
import at.talvenex.android.ShellTestSupport.screenshot
import at.talvenex.android.ShellTestSupport.top
import android.content.Intent
import android.widget.Toast
import dashboard.ShadowLocationServices
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (not a test: surefire's patterns do not name it, `-Dtest=StartApp` does).
 * Starts the stand-in server and the app from its manifest (OEApplication, StartActivity and on),
 * prints what the screen shows and writes a screenshot.
 *
 *   -Dapp.link=appoeamtc://app/news   a link tapped after the start (optional)
 *   -Dapp.accept=false                stop at the first-start screens instead of going through
 *                                     onboarding and the licence agreement as a user does
 *   -Dapp.screenshot=target/app.png   where the PNG goes
 *   -Dapp.location=48.2082,16.3738    the device's location (permission granted, that fix)
 *   -Dapp.steps=FILE                  a user's steps after the start, one a line (README)
 *   -Dapp.screen=w320dp-h533dp-hdpi   another phone's screen (qualifiers) than the host's
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = OEApplication::class,
    qualifiers = ShellTestSupport.PHONE,
    shadows = [ShadowURLs::class, ShadowAccountSystem::class, ShadowStartChecks::class, ShadowLocationServices::class, ShadowNewsEngine::class, ShadowTelemedicineEnvironment::class, ShadowAudioStreamingCache::class, ShadowDownloadingManager::class, ShadowRevealAnimator::class],
    instrumentedPackages = ["at.talvenex.core.urls", "com.google.android.gms.location"]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("Stand-in server: " + ShellTestSupport.serverUrl())
        val link = System.getProperty("app.link")?.takeIf { it.isNotBlank() }
        val accept = System.getProperty("app.accept", "true").toBoolean()
        val location = System.getProperty("app.location")?.takeIf { it.isNotBlank() }
        val steps = System.getProperty("app.steps")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() }
        ShellTestSupport.startProcess()
        System.getProperty("app.screen")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers(it) }
        location?.split(',')?.map { it.trim().toDouble() }?.let { (lat, lon) ->
            println("Location: $lat,$lon")
            ShellTestSupport.giveLocation(lat, lon)
        }
        ShellTestSupport.onStarted = { intent, inside -> println((if (inside) "Started: " else "Started outside the app: ") + show(intent)) }
        step("start") {
            launch()
            if (accept) acceptTermsAsUser()
        }
        if (link != null) step("link $link") { launch(link) }
        step("wait 5000") { run("wait 5000") }
        steps?.map { it.trim() }?.filter { it.isNotEmpty() && !it.startsWith("#") }?.forEach { line -> step(line) { run(line) } }
        println(describe(top))
        val file = screenshot(top, File(System.getProperty("app.screenshot", "target/app-screen.png")))
        println("Screenshot: " + file.absolutePath)
    }

    private var toastsSeen = 0

    /** Runs one step; prints the toasts it showed and a crash with its stack, and goes on. */
    private fun step(name: String, action: () -> Unit) {
        println("> $name")
        try {
            action()
        } catch (e: Throwable) {
            println("Crash: " + e.stackTraceToString().lines().take(40).joinToString("\n"))
        }
        val toasts = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        toasts.drop(toastsSeen).forEach { println("Toast: " + toastText(it)) }
        toastsSeen = toasts.size
    }

    private fun run(line: String) {
        val command = line.substringBefore(' ')
        val argument = line.substringAfter(' ', "").trim()
        when (command) {
            "link" -> launch(argument)
            "tap" -> ShellTestSupport.tap(argument)
            "type" -> ShellTestSupport.type(argument.substringBefore('='), argument.substringAfter('='))
            "back" -> ShellTestSupport.back()
            // A device draws a frame every tick: scrolls and drawer slides go on as frames are drawn;
            // a screen that finishes goes away at once and the one under it comes back.
            "wait" -> awaitMain(argument.toLong()) { ShellTestSupport.drawFrame(); ShellTestSupport.followStarts(); false }
            "restart" -> ShellTestSupport.restart()
            "drag" -> ShellTestSupport.drag(argument.substringBefore('='), argument.substringAfter('='))
            "widget" -> widget(argument)
            "zoom" -> (PlayServicesMaps.maps.lastOrNull { it.shown() }?.pinchTo(argument.toFloat()) ?: mapboxPinch(argument.toDouble())).also { ShellTestSupport.followStarts() }
            "print" -> println(describe(top) + PlayServicesMaps.maps.filter { it.shown() }.joinToString("") { "  map: ${it.camera}\n" } +
                mapboxMaps().joinToString("") { "  map: ${it.cameraPosition}\n" })
            "shot" -> println("Screenshot: " + screenshot(top, File(argument)).absolutePath)
            "posted" -> println("Posted $argument: " + java.net.URL(ShellTestSupport.serverUrl() + "/_stub/posted/" + argument).readText())
            else -> println("Unknown step: $line")
        }
    }

    /** The shown Mapbox maps (smart routing's map). */
    private fun mapboxMaps() = ShellTestSupport.findViews(top.window.decorView) { it is com.mapbox.mapboxsdk.maps.MapView && it.isShown }
        .map { (it as com.mapbox.mapboxsdk.maps.MapView).mapboxMap }

    /** A pinch on the shown Mapbox map: its camera-move listeners hear of a gesture, then the camera goes to [level]. */
    private fun mapboxPinch(level: Double) {
        val map = mapboxMaps().last()
        @Suppress("UNCHECKED_CAST")
        val started = com.mapbox.mapboxsdk.maps.MapboxMap::class.java.getDeclaredField("cameraMoveStartedListeners").apply { isAccessible = true }.get(map) as List<com.mapbox.mapboxsdk.maps.MapboxMap.OnCameraMoveStartedListener>
        started.toList().forEach { it.onCameraMoveStarted(com.mapbox.mapboxsdk.maps.MapboxMap.OnCameraMoveStartedListener.REASON_API_GESTURE) }
        map.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, level))
    }

    /**
     * Places the home-screen widget NAME (clubcard, fuel, traffic) as the home screen does, prints
     * what it shows and writes a PNG of it (target/widget-NAME.png); `widget NAME tap` then taps it
     * (the app's shown screen goes to the background).
     */
    private fun widget(argument: String) {
        val name = argument.substringBefore(' ')
        val app = RuntimeEnvironment.getApplication()
        val (provider, layout) = when (name) {
            "clubcard" -> at.talvenex.android.smart_widgets.club_card_widget.ClubCardWidgetProvider::class.java to R.layout.appwidget_clubcard
            "fuel" -> at.talvenex.android.smart_widgets.fuel_widget.FuelWidgetProvider::class.java to R.layout.appwidget
            "traffic" -> at.talvenex.android.smart_widgets.traffic_widget.TrafficWidgetProvider::class.java to R.layout.appwidget
            else -> error("No widget \"$name\"")
        }
        val widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(provider, layout)
        awaitMain(3_000) { false }
        val shown = widgets.getViewFor(id)
        println("Widget $name:\n" + ShellTestSupport.describe(shown))
        println("Screenshot: " + screenshot(shown, File("target/widget-$name.png")).absolutePath)
        if (argument.endsWith(" tap")) {
            ShellTestSupport.findViews(shown) { it.hasOnClickListeners() }.first().performClick()
            ShellTestSupport.followStarts()
        } else if (" tap " in argument) {
            tapRow(shown, name, argument.substringAfter(" tap ").trim())
        }
    }

    /**
     * A tap on the widget's list row showing [text], as the home screen's list takes it: the row's
     * fill-in intent (from the widget's RemoteViewsService) merged into the list's intent template.
     */
    private fun tapRow(shown: android.view.View, name: String, text: String) {
        val app = RuntimeEnvironment.getApplication()
        val service = if (name == "traffic") at.talvenex.android.smart_widgets.traffic_widget.TrafficWidgetViewsService::class.java
            else at.talvenex.android.smart_widgets.fuel_widget.FuelWidgetViewsService::class.java
        val factory = org.robolectric.Robolectric.setupService(service).onGetViewFactory(Intent(app, service))
        factory.onCreate()
        val fillInId = Class.forName("com.android.internal.R\$id").getField("fillInIntent").getInt(null)
        val collectionChild = android.widget.RemoteViews::class.java.getField("FLAG_WIDGET_IS_COLLECTION_CHILD").getInt(null)
        val row = (0 until factory.count).map { i ->
            factory.getViewAt(i).also { android.widget.RemoteViews::class.java.getMethod("addFlags", Int::class.javaPrimitiveType).invoke(it, collectionChild) }
                .apply(app, android.widget.FrameLayout(app))
        }.firstOrNull { ShellTestSupport.findViews(it) { v -> v is android.widget.TextView && v.text.toString() == text }.isNotEmpty() }
            ?: error("No widget row shows \"$text\"")
        // The row's root keeps its click response in that tag (the response's fill-in intent); a view
        // inside the row keeps it in its click listener (the applied action with its response).
        val response = ShellTestSupport.findViews(row) { it.getTag(fillInId) != null }.firstOrNull()?.getTag(fillInId)
            ?: ShellTestSupport.findViews(row) { it.hasOnClickListeners() }.first().let { clickResponse(it) }
        val fillIn = response as? Intent ?: response.javaClass.getDeclaredField("mFillIntent").apply { isAccessible = true }.get(response) as Intent
        val template = shown.findViewById<android.view.View>(R.id.widget_list).tag as? android.app.PendingIntent
        // A task stack's template: its last screen takes the fill-in; the ones before it (its parents) lie under it.
        val stack = template?.let { shadowOf(it).savedIntents.toList() } ?: listOf(fillIn)
        val intent = if (template != null) Intent(stack.last()).apply { fillIn(fillIn, 0) } else fillIn
        println("Widget row \"$text\": " + show(intent) + " flags 0x" + Integer.toHexString(stack.first().flags) +
            stack.dropLast(1).joinToString("") { ", under it " + show(it) })
        if ((stack.first().flags and Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) ShellTestSupport.clearTask()
        ShellTestSupport.start(intent, stack.dropLast(1))
    }

    /** The click response that RemoteViews applied to [view] as its click listener. */
    private fun clickResponse(view: android.view.View): Any {
        fun field(o: Any, name: String) = generateSequence<Class<*>>(o.javaClass) { it.superclass }.firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == name } }
            .apply { isAccessible = true }.get(o)
        val listener = field(field(view, "mListenerInfo"), "mOnClickListener")
        val action = listener.javaClass.declaredFields.map { it.apply { isAccessible = true }.get(listener) }.first { it?.javaClass?.simpleName == "SetOnClickResponse" }!!
        return field(action, "mResponse")
    }

    private fun toastText(toast: Toast): String? =
        ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(Shadow.extract<ShadowToast>(toast)) as String?

    private fun show(intent: Intent): String = listOfNotNull(
        intent.action, intent.dataString, intent.component?.className,
        intent.extras?.keySet()?.takeIf { it.isNotEmpty() }?.joinToString(prefix = "extras ")
    ).joinToString(" ")
}
