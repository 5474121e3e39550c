/*
 * Carries non-null litres and total-price doubles, with no validation or currency attached.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class RefuelEventPostData(
    val litres: Double,
    val priceTotal: Double
)
