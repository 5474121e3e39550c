/*
 * Runs one of two reset actions over the connected-car engines through an action executor.
 * initialize subscribes this singleton to the application bus and registers a hard and a soft
 * reset action, each built from the same nine engine singletons. A direct low-memory call runs the
 * soft reset, and a user-state event carrying no user runs the hard one. initialize must run
 * first, because until then neither action is registered and no bus events reach this object.
 */
package at.talvenex.subappconnectedcar.backend.resethandler

import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.actionexecutor.ActionExecutorImpl
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.notifications.NotificationEngineImpl
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.backend.resethandler.action.HardResetAction
import at.talvenex.subappconnectedcar.backend.resethandler.action.SoftResetAction
import at.talvenex.subappconnectedcar.backend.rules.RulesEngineImpl
import at.talvenex.subappconnectedcar.backend.statistics.VehicleStatisticsEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclehealth.VehicleHealthEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclesetup.VehicleSetupEngineImpl

import com.squareup.otto.Subscribe

object SmartConnectDataResetHandler
{

    // These keys are used both when registering the actions and when executing them, so the two
    // must stay identical.
    private val RESET_HARD_ACTION = "RESET_HARD_ACTION"
    private val RESET_SOFT_ACTION = "RESET_SOFT_ACTION"

    private var dataResetExecutor = ActionExecutorImpl()

    fun initialize()
    {
        // Registering lets Otto deliver UserStateChangedEvent to the @Subscribe method below.
        BusProvider.sApplicationBus.register(this)

        dataResetExecutor.register(
                RESET_HARD_ACTION,
                HardResetAction(
                        VehicleSetupEngineImpl,
                        TripEngineImpl,
                        VehicleHealthEngineImpl,
                        CategoryEngineImpl,
                        DriversEngineImpl,
                        PersonalZonesEngineImpl,
                        NotificationEngineImpl,
                        RulesEngineImpl,
                        VehicleStatisticsEngineImpl
                )
        )
        // The soft reset reuses the same engines.
        dataResetExecutor.register(
                RESET_SOFT_ACTION,
                SoftResetAction(
                        VehicleSetupEngineImpl,
                        TripEngineImpl,
                        VehicleHealthEngineImpl,
                        CategoryEngineImpl,
                        DriversEngineImpl,
                        PersonalZonesEngineImpl,
                        NotificationEngineImpl,
                        RulesEngineImpl,
                        VehicleStatisticsEngineImpl
                )
        )
    }

    // This method has no @Subscribe annotation, so the bus never calls it, and code outside must
    // invoke it directly to run the soft reset.
    fun onLowMemoryEvent()
    {
        dataResetExecutor.execute(RESET_SOFT_ACTION)
    }

    @Subscribe
    fun onUserStateChangedEvent(event: UserEngine.UserStateChangedEvent)
    {
        // Only a null user triggers the hard reset; any other user-state change leaves the data
        // untouched.
        if (event.mUser == null)
        {
            dataResetExecutor.execute(RESET_HARD_ACTION)
        }
    }

}
