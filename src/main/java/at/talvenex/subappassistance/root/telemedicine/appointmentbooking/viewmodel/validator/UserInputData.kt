/*
 * Raw booking form values passed to validateUserInput; all fields are nullable, and the validator
 * decides which absent values count as missing.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.state.PersonSelection

data class UserInputData(
    val personSelection: PersonSelection?,
    val personRelation: PersonSelection.PersonRelation?,
    val countryCode: String?,
    val dateOfBirth: String?,
    val emailAddress: String?,
    val phoneNumber: String?,
)
