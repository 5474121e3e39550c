/*
 * Creates the start-booking view model with its dependencies. Construction injects the activity
 * provider and the user-info provider through the sub-app component, so both lateinit fields are
 * set before create can run. create then fetches the telemedicine analytics helper, which may be
 * null. It also wraps the provider's current activity in a weak reference, so the view model keeps
 * whichever activity was current when it was created.
 */
package at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.core.activityprovider.CoreActivityProvider
import at.talvenex.subappassistance.AssistanceSubApp
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelperImpl
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider
import java.lang.ref.WeakReference
import javax.inject.Inject

class StartAppointmentBookingViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Inject
    lateinit var activityProvider: CoreActivityProvider

    @Inject
    lateinit var assistanceUserInfoProvider: AssistanceUserInfoProvider

    init {
        AssistanceSubApp.getComponent().inject(this)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val analyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(TelemedicineAnalyticsHelperImpl::class.java) as TelemedicineAnalyticsHelper?
        return StartAppointmentBookingViewModelImpl(
            activity = WeakReference(activityProvider.activity),
            assistanceUserInfoProvider = assistanceUserInfoProvider,
            analyticsHelper = analyticsHelper,
        ) as T
    }
}
