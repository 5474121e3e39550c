/*
 * Contract for checking booking form input: one full check that returns a result, plus two
 * single-field checks that can also be used on their own.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator

interface UserInputValidator {
    fun validateUserInput(userInputData: UserInputData): UserInputValidatorResult
    fun isUserCountryCodeValid(countryCode: String?): Boolean
    fun isUserPhoneNumberValid(phoneNumber: String): Boolean
}
