package at.talvenex.subappconnectedcar.myvehicles

import android.app.Activity

/**
 * A presenter that is notified about the lifecycle of the hosting activity.
 */
interface ActivityLifecycleAwarePresenter {
    /**
     * The activity parameter is nullable, so implementations must cope with no host.
     */
    fun onCreateActivity(talvenexActivity: Activity?)

    fun onResume()

    fun onPause()

    fun onLowMemory()

    fun onStart()

    fun onStop()
}
