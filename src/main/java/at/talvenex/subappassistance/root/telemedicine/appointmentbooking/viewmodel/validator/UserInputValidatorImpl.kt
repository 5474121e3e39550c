/*
 * Checks a UserInputData record field by field and collects every problem in one list instead of
 * stopping at the first. A non-empty list yields InvalidUserInput, and an empty list yields
 * ValidUserInput with the non-null fields unwrapped. Dates are checked by parsing with the
 * injected SimpleDateFormat, and phone numbers only by their leading plus sign.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.state.PersonSelection

import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Which date strings pass depends entirely on the pattern and leniency of the injected format.
 */
class UserInputValidatorImpl(
    private val dateFormat: SimpleDateFormat,
) : UserInputValidator {

    override fun validateUserInput(userInputData: UserInputData): UserInputValidatorResult {
        val missingFields = mutableListOf<MissingValidationField>()

        if (userInputData.personSelection == null) {
            missingFields.add(MissingValidationField.PersonSelection)
        } else {
            // A relation is required only for Other, and a relation sent along with MySelf is
            // passed through unchecked.
            if (userInputData.personSelection == PersonSelection.Other && userInputData.personRelation == null) {
                missingFields.add(MissingValidationField.PersonRelation)
            }
        }

        if (!isUserCountryCodeValid(userInputData.countryCode)) {
            missingFields.add(MissingValidationField.Country)
        }

        // Null and blank both report DateOfBirth, and only a non-blank string is parsed, so this
        // block adds at most one date error.
        userInputData.dateOfBirth?.let {
            if (it.isBlank()) {
                missingFields.add(MissingValidationField.DateOfBirth)
            } else {
                if (!isValidDateOfBirth(it)) {
                    missingFields.add(MissingValidationField.InvalidDateOfBirthFormat)
                }
            }
        } ?: run {
            missingFields.add(MissingValidationField.DateOfBirth)
        }

        // let is used without ?. here, so isNullOrBlank covers both null and blank, and the
        // address format is not checked.
        userInputData.emailAddress.let {
            if (it.isNullOrBlank()) {
                missingFields.add(MissingValidationField.Email)
            }
        }

        userInputData.phoneNumber?.let {
            if (it.isBlank()) {
                missingFields.add(MissingValidationField.PhoneNumber)
            } else {
                if (!isUserPhoneNumberValid(it)) {
                    missingFields.add(MissingValidationField.PhoneNumberNotValid)
                }
            }
        } ?: run {
            missingFields.add(MissingValidationField.PhoneNumber)
        }

        // For example, Other with a null relation and the phone "0664" gives at least
        // PersonRelation and PhoneNumberNotValid.
        return if (missingFields.isNotEmpty()) {
            UserInputValidatorResult.InvalidUserInput(missingFields)
        } else {
            // Each !! holds because an empty list means that field passed a non-null check above.
            UserInputValidatorResult.ValidUserInput(
                personSelection = userInputData.personSelection!!,
                personRelation = userInputData.personRelation,
                dateOfBirth = userInputData.dateOfBirth!!,
                phoneNumber = userInputData.phoneNumber!!,
                countryCode = userInputData.countryCode!!,
                email = userInputData.emailAddress!!
            )
        }
    }

    override fun isUserCountryCodeValid(countryCode: String?): Boolean {
        // This checks presence only, so any non-blank text passes.
        return !countryCode.isNullOrBlank()
    }

    // A valid number carries an international prefix and at least one more character.
    override fun isUserPhoneNumberValid(phoneNumber: String): Boolean {
        // "+" alone fails, while "+1" passes, because the digits are not checked.
        return phoneNumber.startsWith("+") && phoneNumber.length > 1
    }

    private fun isValidDateOfBirth(date: String): Boolean {
        return try {
            // DateFormat.parse(String) need not consume the whole string, so trailing text after a
            // date that matches may still pass.
            dateFormat.parse(date)
            true
        } catch (e: ParseException) {
            false
        }
    }
}
