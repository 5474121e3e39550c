/*
 * Five nullable integer trip scores: idling, speeding, braking, acceleration and total eco.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class TripScoreGsonResponse(val idlingScore: Int?, val speedingScore: Int?, val brakingScore: Int?, val accelerationScore: Int?, val totalEcoScore: Int?)
