/*
 * Holds one section entry; the two accessibility descriptions are mutable, optional and default to
 * null.
 */
package at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.models

data class SectionItemDTO(
    val id: String,
    val title: String,
    val content: String,
    val icon: String,
    var accessibilityTitleDescription: String? = null,
    var accessibilityContentDescription: String? = null
)
