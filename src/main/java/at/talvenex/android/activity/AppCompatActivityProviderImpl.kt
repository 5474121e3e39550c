/*
 * Keeps the current activity for the shared provider, but holds it only when it is an
 * AppCompatActivity, in a weak reference.
 */
package at.talvenex.android.activity

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

import at.talvenex.android.MainActivity
import at.talvenex.shared.activityprovider.CoreActivityProviderWrapper

import java.lang.ref.WeakReference

class AppCompatActivityProviderImpl: CoreActivityProviderWrapper(), AppCompatActivityProvider {

    override var hostActivity: WeakReference<AppCompatActivity>? = null

    override fun setActivity(activity: Activity?) {
        super.setActivity(activity)
        // A null activity or one that is not an AppCompatActivity clears hostActivity, so
        // getActivity then returns null even though the superclass was given the activity.
        hostActivity = (activity as? AppCompatActivity)?.let { WeakReference(it) }
    }

    override fun getActivity(): Activity? {
        return hostActivity?.get()
    }

    override fun mainActivityReference(): WeakReference<MainActivity>? {
        // Returns a new WeakReference on every call, or null when the held activity is not a
        // MainActivity.
        val baseActivity = hostActivity?.get()
        if (baseActivity is MainActivity) {
            return WeakReference<MainActivity>(baseActivity)
        }
        return null
    }
}
