/*
 * Hosts the add-alarm screen. onCreate reads a reconstruction-context string from the launch
 * intent, wraps it in an AlarmFragment navigation delegate and installs that as the content
 * fragment under a fixed tag. The toolbar up button is routed through onBackPressed, where the
 * current fragment may consume the event before the default back handling runs.
 */
package at.talvenex.trafficinformationservices.alarm.activity

import android.os.Bundle
import android.view.MenuItem
import at.talvenex.baseshared.fragment.FragmentOnBackPressedListener
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.AlarmFragment

class AddAlarmActivity : SharedActivity() {
    companion object {
        const val ARG_KEY_RECONSTRUCTION_CONTEXT = "ARG_KEY_RECONSTRUCTION_CONTEXT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.traffic__ic_back)

        // The extra may be absent, in which case null is passed on to the delegate.
        val reconstructionContext: String? = intent?.extras?.getString(ARG_KEY_RECONSTRUCTION_CONTEXT)
        val addAlarmsNavigationControllerDelegate = AlarmFragment.AddAlarmsNavigationControllerDelegate(reconstructionContext, null, false)

        setContentFragment(ContentFragmentInfoImpl("sTrafficAlertNewRouteAddAlarmsFragmentTag", addAlarmsNavigationControllerDelegate, false))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Makes the up arrow act exactly like the system back key.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val fragment = mCurrentFragmentHolder?.value
        // The current fragment handles back first; the default handling runs only when the
        // fragment is not a listener or returns false.
        if (fragment is FragmentOnBackPressedListener && fragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }
}
