/*
 * Options for which person is meant, with a nested relation type that the validator requires only
 * when Other is chosen.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.state

sealed class PersonSelection {
    object MySelf: PersonSelection()
    object Other: PersonSelection()

    sealed class PersonRelation {
        object PartnerInTheSameHouseHold: PersonRelation()
        object Child: PersonRelation()
    }
}
