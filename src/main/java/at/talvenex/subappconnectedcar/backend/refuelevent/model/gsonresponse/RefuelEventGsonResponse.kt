/*
 * Holds a refuel event as parsed from a response, all values nullable. RefuelEventMapper copies it
 * into RefuelEvent, renaming most fields.
 */
package at.talvenex.subappconnectedcar.backend.refuelevent.model.gsonresponse

data class RefuelEventGsonResponse(val id : Int?,
                                   val litres : Double?,
                                   val priceTotal : Double?,
                                   val pricePerLitre : Double?,
                                   val kmDrivenSinceLastRefuel : Double?,
                                   val avgConsumptionSinceLastRefuel : Double?)
