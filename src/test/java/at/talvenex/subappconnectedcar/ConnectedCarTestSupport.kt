package at.talvenex.subappconnectedcar

import android.app.Application
import at.talvenex.subappassistance.AssistanceScreens
import at.talvenex.subappassistance.AssistanceTestSupport
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.CoreComponent
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.subappconnectedcar.backend.resethandler.SmartConnectDataResetHandler
import at.talvenex.shared.helper.RouteApplicationHelper
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences
import com.google.gson.Gson

/**
 * Core and shared components, then SmartConnectSubApp.initialize as the app shell's
 * DependencyManager calls it; Anna signed in (her vehicle 5001 is the connected car).
 */
object ConnectedCarTestSupport {

    private val ENGINES = listOf(
        "category.CategoryEngineImpl", "trip.TripEngineImpl", "statistics.VehicleStatisticsEngineImpl",
        "vehiclesetup.VehicleSetupEngineImpl", "personalzones.PersonalZonesEngineImpl", "vehiclehealth.VehicleHealthEngineImpl",
        "notifications.NotificationEngineImpl", "rules.RulesEngineImpl", "drivers.DriversEngineImpl",
        "vehicle.ConnectedVehicleEngineImpl", "vehiclestate.DeviceInformationEngineImpl"
    )

    const val ANNA_ABO = "3c1f7a52-9d0e-4b8a-8f3e-2a6b5c4d1e01"

    class Built(val application: Application, val core: CoreComponent, val navigation: SharedNavigationController)

    fun build(application: Application): Built {
        // Core, shared and the analytics module, as DependencyManager builds them before the sub apps.
        val base = AssistanceTestSupport.buildBase(application)
        val core = base.core
        val navigation = base.navigation
        val persistence = core.dataPersistanceHelper
        // The app initializes once; the reset handler (a Kotlin object) of the previous test leaves the bus.
        runCatching { BusProvider.sApplicationBus.unregister(SmartConnectDataResetHandler) }
        SmartConnectSubApp.initialize(
            application, application.assets, navigation, persistence,
            ConnectedCarPreferences(application, persistence), Gson(), RouteApplicationHelper()
        )
        // The Google Maps module that Play services gives a device.
        at.talvenex.android.PlayServicesMaps.install()
        // The engines (Kotlin objects) outlive a test as a process would not: the previous test's screens
        // stay their listeners and would take this test's answers for this test's user.
        ENGINES.forEach { name ->
            val engine = Class.forName("at.talvenex.subappconnectedcar.backend.$name").getField("INSTANCE").get(null)
            (engine.javaClass.getDeclaredField("observers").apply { isAccessible = true }.get(engine) as MutableCollection<*>).clear()
        }
        return Built(application, core, navigation)
    }

    fun signInAnna() {
        var user: User? = null
        UserEngine.getInstance().login(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD, object : UserEngine.UserResponseCallback {
            override fun onSuccess(u: User) { user = u }
            override fun onAuthenticationFailed() {}
            override fun onFailure() {}
        })
        CoreTestSupport.awaitMain { user != null }
    }

    /** Anna signed in with her full data, and the screens of [built]'s navigation. */
    fun annaScreens(built: Built): AssistanceScreens {
        signInAnna()
        loadUserData()
        return AssistanceScreens(built.navigation)
    }

    /** The signed-in user's full data (vehicles with their connected-car part), as the app loads it after sign-in. */
    fun loadUserData() {
        var done = false
        UserEngine.getInstance().currentUser!!.fetchUserData(java.util.EnumSet.allOf(User.UserUpdateOptions::class.java), object : User.UserBasicCallback {
            override fun success() { done = true }
            override fun failure(error: retrofit.RetrofitError?) { throw AssertionError(error) }
        })
        CoreTestSupport.awaitMain { done }
    }
}
