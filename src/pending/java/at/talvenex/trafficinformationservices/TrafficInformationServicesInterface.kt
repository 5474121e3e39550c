package at.talvenex.trafficinformationservices

import android.content.Context

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils

object TrafficInformationServicesInterface {
   /**
    * This stays unset until buildWith runs. Reading it before then, as showRoutePlanner does,
    * throws UninitializedPropertyAccessException.
    */
   lateinit var component: TrafficInformationServicesComponent

    /**
     * Calling this again replaces the component. Objects injected earlier keep the instances from
     * the previous config.
     */
    fun buildWith(config : TrafficInformationServicesConfig) {
        component = DaggerTrafficInformationServicesComponent.builder().trafficInformationServicesModule(TrafficInformationServicesModule(config)).build()
    }

    fun showRoutePlanner() {
        component.getSmartRoutingProvider().showRoutePlanner()
    }

    fun showAddAlarmBottomSheet(context: Context,
                                navigationController : SharedNavigationController,
                                bottomSheetListener : BottomSheetChooserDialogFragment.ItemListener,
                                dialogTag : String) : BottomSheetChooserDialogFragment {
       return AlarmUtils.showAddAlarmBottomSheet(context, navigationController, bottomSheetListener, dialogTag)
    }

}
