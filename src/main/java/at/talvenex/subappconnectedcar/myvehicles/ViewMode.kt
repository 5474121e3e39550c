/*
 * Defines four integer view modes, 0 to 3, and a source-retained IntDef annotation that restricts
 * annotated Int values to them.
 */
package at.talvenex.subappconnectedcar.myvehicles

import androidx.annotation.IntDef

class ViewMode {

    companion object {
        const val ConnectedCarMode : Int = 0
        const val ConnectedCarSetupPromptMode : Int = 1
        const val NoVehiclesMode : Int = 2
        const val NotConnectedCarMode : Int = 3
    }

    @IntDef(ConnectedCarMode, ConnectedCarSetupPromptMode, NoVehiclesMode, NotConnectedCarMode)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ConnectedCar {
    }
}
