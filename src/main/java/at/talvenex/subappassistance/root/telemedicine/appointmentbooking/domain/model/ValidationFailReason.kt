/*
 * Names the single user field that failed the booking permission check, with one object per
 * required profile value.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model

sealed class ValidationFailReason {

    object Email : ValidationFailReason()

    object FirstName : ValidationFailReason()

    object LastName : ValidationFailReason()

    object DateOfBirth : ValidationFailReason()

    object ClubCardNumber : ValidationFailReason()


}
