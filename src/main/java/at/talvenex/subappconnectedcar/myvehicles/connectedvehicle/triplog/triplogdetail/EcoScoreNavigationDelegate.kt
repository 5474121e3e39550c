/*
 * Supplies the fragment for the eco score screen that EcoScoreClickListener opens: a
 * WebViewFragement built from the localized section title and the ecoscore.html page.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import androidx.fragment.app.Fragment
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.shared.fragment.WebViewFragement
import at.talvenex.subappconnectedcar.R

internal class EcoScoreNavigationDelegate(val listener: EcoScoreClickListener) : NavigationControllerDelegate {

    /**
     * The fragmentTag is not read, so every tag yields the same eco score page.
     */
    override fun createNewFragment(fragmentTag: String): Fragment {
        return WebViewFragement.newInstance(listener.presenter.applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_eco_score), "ecoscore.html",true,false)
    }

    /**
     * Does nothing once the fragment is created.
     */
    override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {

    }
}
