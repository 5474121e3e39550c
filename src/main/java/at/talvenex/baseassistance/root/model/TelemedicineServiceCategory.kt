package at.talvenex.baseassistance.root.model

import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory

/**
 * Telemedicine service category with an additional accessibility description of its sub text.
 */
class TelemedicineServiceCategory(
    id: String,
    icon: String,
    name: String?,
    subText: String,
    /**
     * Accessibility description read out for the sub text.
     */
    val accessibilitySubTextDescription: String,
) : ServiceCategory(id, icon, name, subText)
