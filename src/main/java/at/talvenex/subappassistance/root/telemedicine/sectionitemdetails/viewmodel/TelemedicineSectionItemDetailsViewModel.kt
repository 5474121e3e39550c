/*
 * Exposes the single call that records a view of the section-item details screen.
 */
package at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.viewmodel

interface TelemedicineSectionItemDetailsViewModel {
    fun trackSectionItemDetailsScreen()
}
