/*
 * Binds a controller to a view of type V, then tears it down.
 */
package at.talvenex.trafficinformationservices.alarm.detail

import android.os.Bundle

interface LifecycleAwareViewController<V> {

    fun onViewCreated(view: V, savedInstanceState: Bundle?)

    fun onDestroy()
}
