/*
 * Entry point of the connected-car sub-app. initialize sets up the backend, builds the Dagger
 * component from the navigation and settings modules and starts Mapbox, and the result is kept in
 * appComponent for the rest of the sub-app. entryPointContentFragment describes the first screen
 * for the shared navigation controller, and onLowMemoryEvent forwards memory pressure to the
 * backend. initialize must run before anything reads appComponent.
 */
package at.talvenex.subappconnectedcar

import android.content.Context
import android.content.res.AssetManager

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.DataPersistanceHelper
import at.talvenex.shared.helper.RouteApplicationHelper
import at.talvenex.subappconnectedcar.backend.SmartConnectBackend
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.SmartConnectSettingsModule
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences

import com.google.gson.Gson
import com.mapbox.mapboxsdk.Mapbox

object SmartConnectSubApp {
    const val SMART_CONNECT_ENTRY_POINT_FRAGMENT_TAG = "SMART_CONNECT_ENTRY_POINT_FRAGMENT_TAG"

    /**
     * Reading this before initialize has run throws UninitializedPropertyAccessException, and a
     * second initialize call replaces it with a new component.
     */
    lateinit var appComponent: SmartConnectAppComponent
        private set


    fun initialize(
        applicationContext: Context,
        assetManager: AssetManager,
        navigationController: SharedNavigationController,
        dataPersistanceHelper: DataPersistanceHelper,
        connectedCarPreferences: ConnectedCarPreferences,
        gson: Gson,
        routeApplicationHelper: RouteApplicationHelper
    ): SmartConnectAppComponent {
        SmartConnectBackend.builder()
            .assetManager(assetManager)
            .dataPersistenceHelper(dataPersistanceHelper)
            .preferences(connectedCarPreferences)
            .gson(gson)
            .build()


        // Passing the application context, not the caller's context, to both modules keeps the
        // component from holding an Activity for the life of the process.
        val applicationContextSafe = applicationContext.applicationContext

        val smartConnectNavigationModule =
            at.talvenex.subappconnectedcar.SmartConnectNavigationModule(
                applicationContextSafe,
                navigationController,
                routeApplicationHelper
            )

        val smartConnectSettingsModule = SmartConnectSettingsModule(
            applicationContext = applicationContextSafe
        )

        appComponent = DaggerSmartConnectAppComponent.builder()
            .smartConnectNavigationModule(smartConnectNavigationModule)
            .smartConnectSettingsModule(smartConnectSettingsModule)
            .build()

        Mapbox.getInstance(
            applicationContext,
            "YOUR_MAPBOX_ACCESS_TOKEN"
        )

        return appComponent
    }

    /**
     * Because this is a getter, each read builds a new ContentFragmentInfoImpl with the fixed tag,
     * a new delegate and setCloseDrawer(true).
     */
    val entryPointContentFragment: ContentFragmentInfo
        get() {
            return ContentFragmentInfoImpl(
                SMART_CONNECT_ENTRY_POINT_FRAGMENT_TAG,
                MyVehiclesFragment.MyVehiclesNavigationControllerDelegate(),
                false
            ).apply {
                setCloseDrawer(true)
            }
        }


    fun onLowMemoryEvent() {
        SmartConnectBackend.onLowMemoryEvent()
    }
}
