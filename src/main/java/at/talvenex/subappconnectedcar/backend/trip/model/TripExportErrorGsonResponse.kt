/*
 * Carries a nullable status, code and message plus a non-null list of error items.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

data class TripExportErrorGsonResponse(
	val status: Int?, val code: String?, val message: String?, val errors: List<TripExportErrorItem>,
)
