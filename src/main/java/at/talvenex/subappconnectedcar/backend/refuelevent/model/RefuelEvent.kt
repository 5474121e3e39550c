/*
 * Holds one refuel record with every value nullable. Implementing Serializable allows instances to
 * be Java-serialized.
 */
package at.talvenex.subappconnectedcar.backend.refuelevent.model

import java.io.Serializable

data class RefuelEvent(val id : Int?,
                       val litres : Double?,
                       val mPriceTotal : Double?,
                       val mPriceLitre : Double?,
                       val mKMDrivenSinceLastRefuel : Double?,
                       val mAvgConsumptionSinceLastRefuel : Double?) : Serializable
