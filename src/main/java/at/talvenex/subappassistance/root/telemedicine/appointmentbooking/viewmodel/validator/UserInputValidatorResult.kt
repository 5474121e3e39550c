/*
 * Holds the outcome of checking booking form input: either the fields that failed, or the accepted
 * person, relation and contact values.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.state.PersonSelection

/**
 * Sealed, so a when over the result can be exhaustive with just these two cases.
 */
sealed class UserInputValidatorResult {
    data class InvalidUserInput(
        val fields: List<MissingValidationField>
    ) : UserInputValidatorResult()
    data class ValidUserInput(
        val personSelection: PersonSelection,
        val personRelation: PersonSelection.PersonRelation?,
        val dateOfBirth: String,
        val countryCode: String,
        val email: String,
        val phoneNumber: String
    ) : UserInputValidatorResult()
}
