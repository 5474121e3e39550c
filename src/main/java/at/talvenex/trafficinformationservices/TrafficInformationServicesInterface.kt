/*
 * Acts as the feature's static entry point. The host calls buildWith to create the Dagger
 * component, after which the other functions open the route planner, the add-alarm bottom sheet or
 * the alarm activity.
 */
package at.talvenex.trafficinformationservices

import android.content.Context

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.trafficinformationservices.alarm.activity.AlarmActivityProviderImpl
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils

object TrafficInformationServicesInterface {
   /**
    * Holds the built graph. Reading it before buildWith runs throws
    * UninitializedPropertyAccessException. A later buildWith replaces it, while objects already
    * injected keep their earlier dependencies.
    */
   lateinit var component: TrafficInformationServicesComponent

    fun buildWith(config : TrafficInformationServicesConfig) {
        // The module must be passed to the builder explicitly because it takes the config as a
        // constructor argument and Dagger cannot create it alone.
        component = DaggerTrafficInformationServicesComponent.builder().trafficInformationServicesModule(TrafficInformationServicesModule(config)).build()
    }

    fun showRoutePlanner() {
        // Reads component, so buildWith must have run first.
        component.getSmartRoutingProvider().showRoutePlanner()
    }

    fun showAddAlarmBottomSheet(context: Context,
                                navigationController : SharedNavigationController,
                                bottomSheetListener : BottomSheetChooserDialogFragment.ItemListener,
                                dialogTag : String) : BottomSheetChooserDialogFragment {
       // Delegates to AlarmUtils and returns its dialog fragment so the caller can keep a
       // reference to the shown sheet.
       return AlarmUtils.showAddAlarmBottomSheet(context, navigationController, bottomSheetListener, dialogTag)
    }

    /**
     * A public transport connection (favourite trip search connectionId, reconstruction context
     * of the public transport app) is to be monitored: opens the "add alarm" screen for it.
     */
    fun createAlarm(context: Context, connectionId: String, reconstructionContext: String) {
        // Launches the alarm activity from the context supplied by the caller, using an intent
        // built by a new AlarmActivityProviderImpl.
        context.startActivity(AlarmActivityProviderImpl().createAlarmActivityIntent(context, reconstructionContext))
    }

}
