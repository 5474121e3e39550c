/*
 * Opens the eco score explanation when clicked: it records an analytics page event, then asks the
 * presenter's navigation controller to show a web view content fragment, sliding in from the
 * right, whose creation is handed to an EcoScoreNavigationDelegate.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.view.View
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController

internal class EcoScoreClickListener(val presenter: TripDetailsViewPresenterImpl) : View.OnClickListener {
    override fun onClick(view: View?) {

        presenter.mAnalyticsHelper.trackPageTripDetailsEcoScoreDescription()

        val navigationDelegate = EcoScoreNavigationDelegate(this)
        val contentFragmentInfo = ContentFragmentInfoImpl("sWebViewFragmentTag", navigationDelegate,true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
        presenter.navigationController.setContentFragment(contentFragmentInfo)
    }
}
