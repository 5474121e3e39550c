/*
 * Runs turn-by-turn navigation on an Android Auto car screen. Mapbox navigation draws the map onto
 * the car surface through a NavigationSurfaceController, and the screen returns a
 * NavigationTemplate with an action strip. Progress, off-route and milestone events refresh the
 * instruction and summary controllers. updateState then turns them into RoutingInfo,
 * TravelEstimate and Trip, redraws the template and posts the trip to the NavigationManager.
 * Construction calls initialize, which starts navigation with the host. cancelNavigation tears
 * everything down and ends navigation, and the options Bundle is rewritten whenever the theme
 * changes.
 */
package de.renmeno.mobile.navigationcomponent

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.car.app.CarToast
import androidx.car.app.Screen
import androidx.car.app.Session
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Distance
import androidx.car.app.model.Template
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.NavigationManagerCallback
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.TravelEstimate
import androidx.car.app.navigation.model.Trip
import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.storage.FileSource
import com.mapbox.services.android.navigation.ui.v5.NavigationSurfaceController
import com.mapbox.services.android.navigation.ui.v5.NavigationViewModel
import com.mapbox.services.android.navigation.ui.v5.NavigationViewOptions
import com.mapbox.services.android.navigation.ui.v5.instruction.InstructionController
import com.mapbox.services.android.navigation.ui.v5.listeners.NavigationListener
import com.mapbox.services.android.navigation.ui.v5.summary.SummaryController
import com.mapbox.services.android.navigation.v5.navigation.MapboxNavigationOptions
import com.mapbox.services.android.navigation.v5.navigation.notification.NotificationListener
import com.mapbox.services.android.navigation.v5.routeprogress.ProgressChangeListener
import com.mapbox.services.android.navigation.v5.routeprogress.RouteProgress
import de.renmeno.mobile.mapcomponent.Insets
import de.renmeno.mobile.mapcomponent.NetworkUtil
import kotlin.math.roundToInt

/**
 * The options Bundle supplies theme keys, the initial camera and the navigation configuration, and
 * storeThemePreferences writes into it, so the caller's Bundle changes while the screen lives.
 */
class NavigationScreen internal constructor(
    session: Session,
    private val options: Bundle
) :
    Screen(session.carContext), NavigationController {

    private val navigationManager: NavigationManager =
        carContext.getCarService(NavigationManager::class.java)
    /**
     * Reads trip only when it runs, so a delayed post still sends the newest trip; a null trip
     * makes it do nothing.
     */
    private val updateTripRunnable =
        Runnable { trip?.let { navigationManager.updateTrip(it) } }
    /**
     * Posts go to the main looper, so updateTrip always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null until initialize sets it and again after cancelNavigation, so every later ?. call on it
     * does nothing once navigation is cancelled.
     */
    private var surfaceController: NavigationSurfaceController? = null
    /**
     * trip, routingInfo and travelEstimate hold the last values computed by updateState;
     * onGetTemplate and the notification listener read them.
     */
    private var trip: Trip? = null
    private var routingInfo: RoutingInfo? = null
    private var travelEstimate: TravelEstimate? = null
    private var isMuted = false
    override val fcdController = FcdController()

    // Set when navigation is cancelled while the screen is not resumed; the delegate is notified on the next resume.
    internal var callOnNavigationFinishedOnResume = false
    override var delegate: NavigationController.Delegate? = null
    /**
     * Both controllers are assigned in initialize before the surface callback that uses them can
     * run; updateState reads them.
     */
    internal lateinit var instructionController: InstructionController
    internal lateinit var summaryController: SummaryController

    /**
     * The new value of this flag is compared with the theme last stored, not with the combined
     * result; with forceDarkMode true and darkModeActive true, setting this to false still
     * rewrites the preferences, and they stay dark because of the OR.
     */
    override var useDarkMode: Boolean = false
        set(value) {
            field = value
            if (darkModeActive != value) {
                storeThemePreferences()
                surfaceController?.updateTheme()
            }
        }
    /**
     * Driven only by the tunnel LiveData observed in initialize.
     */
    private var forceDarkMode: Boolean = false
        set(value) {
            field = value
            if (darkModeActive != value) {
                storeThemePreferences()
                surfaceController?.updateTheme()
            }
        }
    /**
     * Null until the first storeThemePreferences call in initialize.
     */
    private var darkModeActive: Boolean? = null

    /**
     * initialize runs during construction, before the observer below is registered.
     */
    init {
        initialize()
        lifecycle.addObserver(object: DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // Clearing the flag before notifying makes a deferred cancel report to the
                // delegate only once.
                if (callOnNavigationFinishedOnResume) {
                    callOnNavigationFinishedOnResume = false
                    delegate?.onNavigationFinished()
                }
            }
        })
    }

    fun setSurface(surface: Surface?, width: Int, height: Int) {
        surfaceController?.setSurface(surface, width, height)
    }

    /**
     * Float insets are rounded before being passed as padding; for example 12.6 becomes 13 and
     * 12.4 becomes 12.
     */
    var viewInsets = Insets.ZERO_INSETS
        set(value) {
            field = value
            surfaceController?.setPadding(
                value.left.roundToInt(), value.top.roundToInt(),
                value.right.roundToInt(), value.bottom.roundToInt()
            )
        }

    /**
     * Removing the pending runnable stops an updateTrip from being sent after navigationEnded. The
     * delegate is not told here; the onCancelNavigation listener does that.
     */
    override fun cancelNavigation() {
        surfaceController?.destroy()
        surfaceController = null
        handler.removeCallbacks(updateTripRunnable)
        navigationManager.navigationEnded()
    }

    /**
     * The cancel action goes through the surface controller, while this screen's own teardown
     * lives in the NavigationListener registered in initialize.
     */
    override fun onGetTemplate(): Template {
        val cancelAction = Action.Builder()
            .setTitle("Beenden")
            .setOnClickListener { surfaceController?.cancelNavigation() }
            .build()
        val actionStrip = ActionStrip.Builder()
            .addAction(cancelAction)
            .addAction(
                Action.Builder()
                    .setIcon(
                        CarIcon.Builder(
                            IconCompat.createWithResource(
                                carContext,
                                if (isMuted)
                                    R.drawable.navigation_ic_sound_off
                                else
                                    R.drawable.navigation_ic_sound_on
                            )
                        ).build()
                    )
                    .setOnClickListener {
                        isMuted = !isMuted
                        surfaceController?.navigationViewModel?.setMuted(isMuted)
                        // invalidate rebuilds the template so the sound icon matches the new
                        // isMuted value.
                        invalidate()
                    }
                    .build()
            )
            .build()

        val navigationTemplateBuilder = NavigationTemplate.Builder()
            .setActionStrip(actionStrip)

        // Until the first updateState these are null, and the template shows only the action
        // strip.
        routingInfo?.let { navigationTemplateBuilder.setNavigationInfo(it) }
        travelEstimate?.let { navigationTemplateBuilder.setDestinationTravelEstimate(it) }

        return navigationTemplateBuilder
            .build()
    }

    /**
     * Copies the dark or light variant keys into the active theme and style keys, then saves them
     * through MapboxNavigationUtil. With darkMode true, navigation_view_theme receives the value
     * of navigation_view_dark_theme. A missing int key gives Bundle's default 0, and a missing
     * string gives null.
     */
    private fun storeThemePreferences() {
        val darkMode = useDarkMode || forceDarkMode
        options.putInt(
            "navigation_view_theme",
            options.getInt(
                if (darkMode) "navigation_view_dark_theme" else "navigation_view_light_theme"
            )
        )
        options.putString(
            "navigation_view_map_style",
            options.getString(
                if (darkMode) "navigation_view_dark_map_style" else "navigation_view_light_map_style"
            )
        )
        MapboxNavigationUtil.storeThemePreferences(carContext, options)
        darkModeActive = darkMode
    }

    private fun initialize() {
        // A stop request from the host goes through the same surface-controller cancel path as the
        // Beenden button.
        navigationManager.setNavigationManagerCallback(
            object : NavigationManagerCallback {
                override fun onStopNavigation() {
                    surfaceController?.cancelNavigation()
                }

                override fun onAutoDriveEnabled() {
                }
            }
        )

        // The host is told navigation started before the Mapbox setup and surface creation below.
        navigationManager.navigationStarted()

        // Mapbox and the keys are set up before NavigationSurfaceController is constructed below.
        Mapbox.getInstance(carContext)
        FileSource.getInstance(carContext).setApimKey(NetworkUtil.apimKey)
        NavigationViewModel.accessToken = NetworkUtil.accessToken
        NavigationViewModel.apimKey = NetworkUtil.apimKey

        // Writes the theme keys into options and preferences before the surface controller is
        // created.
        storeThemePreferences()

        val navigationSurfaceController = NavigationSurfaceController(carContext, this)
        surfaceController = navigationSurfaceController

        val navigationViewModel = navigationSurfaceController.navigationViewModel
        instructionController = InstructionController(navigationViewModel)
        summaryController = SummaryController(navigationSurfaceController.navigationViewModel)

        // Null when the key is absent.
        val initialCameraPosition = options.getParcelable<CameraPosition>(
            "navigation_view_initial_map_position"
        )

        // The lambda finishes setup once the surface controller calls back. It builds the options,
        // starts navigation and registers the event listeners.
        navigationSurfaceController.initialize(
            { _ ->
                fcdController.fcdController = navigationSurfaceController.navigationViewModel.fcdController

                var navigationOptionsBuilder = MapboxNavigationOptions.builder()
                navigationOptionsBuilder.navigationNotificationListener(
                    object : NotificationListener {
                        // The last step shown, kept so repeat notifications for the same step can
                        // be downgraded.
                        private var currentNotificationStep: Step? = null

                        override fun onBuildingNotification(notificationBuilder: NotificationCompat.Builder) {
                            notificationBuilder.setContentIntent(null)
                            notificationBuilder.setCategory("navigation")

                            val distance = routingInfo?.currentDistance
                            val step = routingInfo?.currentStep
                            // Before updateState has produced routing info, the notification is
                            // built without the car extender.
                            if (distance == null || step == null) {
                                return
                            }
                            // The first notification, or one for a new step, gets IMPORTANCE_HIGH;
                            // later ones for the same step get IMPORTANCE_LOW.
                            val isSameStep = currentNotificationStep == step
                            currentNotificationStep = step

                            val iconId =
                                step.maneuver?.icon?.icon?.resId
                                    ?: R.drawable.navigation_ic_navigation

                            val carExtender = CarAppExtender.Builder()
                                .setColor(CarColor.createCustom(0xFF4574D8.toInt(), 0xFF4574D8.toInt()))
                                .setContentTitle(
                                    navigationSurfaceController.numberFormat.format(distance.displayDistance) + " " +
                                            when (distance.displayUnit) {
                                                Distance.UNIT_METERS -> "m"
                                                Distance.UNIT_KILOMETERS, Distance.UNIT_KILOMETERS_P1 -> "km"
                                                Distance.UNIT_MILES, Distance.UNIT_MILES_P1 -> "mi"
                                                Distance.UNIT_FEET -> "ft"
                                                Distance.UNIT_YARDS -> "yd"
                                                else -> ""
                                            }
                                )
                                .setContentText(step.cue?.toCharSequence() ?: "")
                                .setSmallIcon(iconId)
                                .setImportance(
                                    if (isSameStep) NotificationManagerCompat.IMPORTANCE_LOW
                                    else NotificationManagerCompat.IMPORTANCE_HIGH
                                ).build()
                            notificationBuilder.extend(carExtender)
                        }
                    }
                )

                val navigationViewOptionsBuilder = NavigationViewOptions.builder()
                navigationViewOptionsBuilder.waynameChipEnabled(false)
                navigationViewOptionsBuilder.navigationListener(
                    object : NavigationListener {
                        // Tears down at once, but notifies the delegate only when resumed;
                        // otherwise the lifecycle observer in init delivers the notice on the next
                        // resume.
                        override fun onCancelNavigation() {
                            cancelNavigation()
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                delegate?.onNavigationFinished()
                            } else {
                                callOnNavigationFinishedOnResume = true
                            }
                        }

                        override fun onNavigationFinished() {
                        }

                        override fun onNavigationRunning() {
                        }
                    })

                // Route and configuration must be put into the builders before
                // navigationOptionsBuilder.build(), so the built options include what
                // extractConfiguration set.
                MapboxNavigationUtil.extractRoute(carContext, navigationViewOptionsBuilder)
                MapboxNavigationUtil.extractConfiguration(
                    options,
                    navigationViewOptionsBuilder,
                    navigationOptionsBuilder
                )
                navigationViewOptionsBuilder.navigationOptions(navigationOptionsBuilder.build())

                val navigationViewOptions = navigationViewOptionsBuilder.build()

                navigationSurfaceController.startNavigation(navigationViewOptions)

                // The observer is tied to this screen's lifecycle; entering a tunnel sets
                // forceDarkMode, which may switch the theme through its setter.
                navigationSurfaceController.navigationViewModel.isTunnel.observe(this@NavigationScreen) {
                    forceDarkMode = it
                }
                // retrieveNavigation may return null, and then this listener and the ones below
                // are not registered.
                navigationSurfaceController.navigationViewModel.retrieveNavigation()
                    ?.addProgressChangeListener(object : ProgressChangeListener {
                        override fun onProgressChange(
                            location: Location, snappedLocation: Location,
                            routeProgress: RouteProgress, isOffRoute: Boolean
                        ) {
                            // The controllers are refreshed first because updateState builds its
                            // info from their current state.
                            instructionController.updateInstruction()
                            instructionController.updateOffRoute()
                            summaryController.updateSummary()
                            summaryController.updateOffRoute()
                            updateState(navigationSurfaceController)
                        }

                        override fun onRouteReplaced(location: Location) {
                        }
                    })
                navigationSurfaceController.navigationViewModel.retrieveNavigation()
                    ?.addOffRouteListener { _ ->
                        instructionController.updateOffRoute()
                        summaryController.updateOffRoute()
                        updateState(navigationSurfaceController)
                    }

                navigationSurfaceController.navigationViewModel.retrieveNavigation()
                    ?.addMilestoneEventListener { _, _, _, _ ->
                        instructionController.updateBannerInstruction()
                        updateState(navigationSurfaceController)
                    }
                // A toast appears only when the view model reports that the new route was faster.
                navigationSurfaceController.navigationViewModel.retrieveNavigation()
                    ?.addFasterRouteListener { _ ->
                        if (navigationSurfaceController.navigationViewModel.routeWasFaster) {
                            CarToast.makeText(carContext, R.string.navigation_faster_route_found, CarToast.LENGTH_SHORT).show()
                        }
                    }
            },
            initialCameraPosition
        )
    }

    /**
     * Rebuilds RoutingInfo and TravelEstimate and compares them by equality with the stored ones,
     * so repeated progress events with the same content cause no redraw. The Trip is rebuilt and
     * posted only when the routing info changed; a change in the travel estimate alone only
     * redraws the template.
     */
    internal fun updateState(navigationSurfaceController: NavigationSurfaceController) {
        val newRoutingInfo = AndroidAutoUtil.makeRoutingInfo(
            instructionController,
            navigationSurfaceController.numberFormat,
            carContext
        )
        val newTravelEstimate = AndroidAutoUtil.makeTravelEstimate(
            summaryController,
            navigationSurfaceController.numberFormat
        )
        if (this.routingInfo != newRoutingInfo || this.travelEstimate != newTravelEstimate) {
            if (this.routingInfo != newRoutingInfo) {
                trip = AndroidAutoUtil.makeTrip(
                    instructionController,
                    summaryController,
                    navigationSurfaceController.numberFormat,
                    carContext
                )
                // Removing before posting keeps at most one trip update queued, so a burst of
                // changes sends only the newest trip.
                handler.removeCallbacks(updateTripRunnable)
                handler.post(updateTripRunnable)
            }
            this.routingInfo = newRoutingInfo
            this.travelEstimate = newTravelEstimate
            // invalidate makes the host call onGetTemplate again with the new routing info and
            // estimate.
            invalidate()
            // The rerouting toast shows only when the state changed, not on every progress event
            // during rerouting.
            if (instructionController.isRerouting) {
                CarToast.makeText(carContext, R.string.navigation_rerouting, CarToast.LENGTH_SHORT).show()
            }
        }
    }
}
