/*
 * Builds the section-item details view model for the lifecycle provider. It looks up the
 * telemedicine analytics helper from the shared analytics manager, which may be null, and passes
 * it in. The requested modelClass is not consulted: the same implementation type is returned, cast
 * to T.
 */
package at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelperImpl

class TelemedicineSectionItemDetailsViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val analyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(TelemedicineAnalyticsHelperImpl::class.java) as TelemedicineAnalyticsHelper?
        return TelemedicineSectionItemDetailsViewModelImpl(analyticsHelper) as T
    }
}
