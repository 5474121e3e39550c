/*
 * Declares the Dagger graph built from SmartConnectBackendModule. The inject methods fill the
 * injectable members of the listed engine classes. The getters hand the module's five provided
 * objects to code that does not use injection. Both routes resolve to the same instances that the
 * builder passed into the module.
 */
package at.talvenex.subappconnectedcar.backend

import android.content.res.AssetManager

import at.talvenex.core.DataPersistanceHelper
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.dtodispatcher.Dispatcher
import at.talvenex.subappconnectedcar.backend.statistics.VehicleStatisticsEngineImpl
import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatisticsEngine
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.vehicle.ConnectedVehicleEngineImpl
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences

import com.google.gson.Gson

import dagger.Component

@Component(
    modules = [
        SmartConnectBackendModule::class
    ]
)
interface SmartConnectBackendComponent {
    fun inject(categoryEngine: CategoryEngineImpl)
    fun inject(vehicleStatisticsEngine: VehicleStatisticsEngineImpl)
    fun inject(vehicleStatistics: VehicleStatisticsEngine)
    fun inject(tripEngine: TripEngineImpl)
    fun inject(connectedVehicleEngine: ConnectedVehicleEngineImpl)

    fun getDataPersistanceHelper(): DataPersistanceHelper
    fun getAssetManager(): AssetManager
    fun getGson(): Gson
    /**
     * Exposes the dispatcher as the Dispatcher interface type, matching the module's provider.
     */
    fun getDtoDispatcher(): Dispatcher
    fun getPreferences(): ConnectedCarPreferences
}
