/*
 * Turns a parsed refuel response into the app's RefuelEvent by copying its six nullable values
 * across by position. A null response gives null instead of an event.
 */
package at.talvenex.subappconnectedcar.backend.refuelevent

import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.refuelevent.model.gsonresponse.RefuelEventGsonResponse

class RefuelEventMapper
{
    fun mapTripRefuelEvent(refuelEventGsonResponse: RefuelEventGsonResponse?): RefuelEvent? {
        if (refuelEventGsonResponse != null) {
            // Arguments match RefuelEvent's constructor by position, so pricePerLitre goes into
            // mPriceLitre. Null fields pass through unchecked.
            return RefuelEvent(
                    refuelEventGsonResponse.id,
                    refuelEventGsonResponse.litres,
                    refuelEventGsonResponse.priceTotal,
                    refuelEventGsonResponse.pricePerLitre,
                    refuelEventGsonResponse.kmDrivenSinceLastRefuel,
                    refuelEventGsonResponse.avgConsumptionSinceLastRefuel
            )
        }
        return null
    }
}
