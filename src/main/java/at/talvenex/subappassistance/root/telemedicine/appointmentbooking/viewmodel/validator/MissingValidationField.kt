/*
 * Reasons that validation can fail, collected by the validator in one list: some mark an absent or
 * blank value, others a present value with a bad format.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator

sealed class MissingValidationField {
    object PersonSelection: MissingValidationField()
    object PersonRelation: MissingValidationField()
    object Country: MissingValidationField()
    object DateOfBirth: MissingValidationField()
    object InvalidDateOfBirthFormat: MissingValidationField()
    object Email: MissingValidationField()
    object PhoneNumber: MissingValidationField()
    object PhoneNumberNotValid: MissingValidationField()
}
