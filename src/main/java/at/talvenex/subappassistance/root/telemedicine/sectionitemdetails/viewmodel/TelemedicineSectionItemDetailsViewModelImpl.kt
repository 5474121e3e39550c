/*
 * Forwards the details-screen tracking call to the analytics helper, and does nothing when the
 * factory supplied no helper.
 */
package at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.viewmodel

import androidx.lifecycle.ViewModel
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper

class TelemedicineSectionItemDetailsViewModelImpl(
    private val analyticsHelper: TelemedicineAnalyticsHelper?
) : ViewModel(), TelemedicineSectionItemDetailsViewModel {

    override fun trackSectionItemDetailsScreen() {
        analyticsHelper?.trackSectionItemDetailScreen()
    }
}
