/*
 * Binds the shared car-style options logic to the CAR mode with CarRouteOptions as its options
 * type.
 */
package at.talvenex.smr.ui.logic.options.route

import at.talvenex.smr.data.options.CarRouteOptions
import at.talvenex.smr.data.transportation.TransportationMode

class CarRouteOptionsViewModel : GeneralCarRouteOptionsViewModel<CarRouteOptions>() {

    override val TRANSPORTATION_MODE = TransportationMode.CAR

}
