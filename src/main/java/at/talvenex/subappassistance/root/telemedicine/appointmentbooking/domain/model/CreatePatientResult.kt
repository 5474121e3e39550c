/*
 * Outcomes of a create-patient request as a closed set of singleton cases, so a when over them can
 * be checked for exhaustiveness without else.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model

sealed class CreatePatientResult {
    object Failure : CreatePatientResult()
    object Success : CreatePatientResult()
    object PatientExists: CreatePatientResult()
    object InvalidRequestBody: CreatePatientResult()
    object NetworkError: CreatePatientResult()
    object ServerError: CreatePatientResult()
    object ClientError: CreatePatientResult()
    object UnknownError: CreatePatientResult()
}
