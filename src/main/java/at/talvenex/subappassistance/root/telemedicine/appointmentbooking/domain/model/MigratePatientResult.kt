/*
 * Outcomes that MigratePatientUseCaseImpl returns, one singleton per case, so callers can branch
 * exhaustively with when.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model

sealed class MigratePatientResult {
    object Failure : MigratePatientResult()
    object Success : MigratePatientResult()
    /**
     * Returned for a 202 status. Success and Failure both come from 201 and are split by the
     * response's success flag.
     */
    object UserAlreadyInRightGroup : MigratePatientResult()
    object UserNotFound : MigratePatientResult()
    object InvalidRequestBody: MigratePatientResult()
    object ClientError: MigratePatientResult()
    object UnknownError : MigratePatientResult()
    object ServerError : MigratePatientResult()
    object NetworkError : MigratePatientResult()
}
