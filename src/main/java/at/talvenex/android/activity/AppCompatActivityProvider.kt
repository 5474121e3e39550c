/*
 * Exposes the current host activity and the MainActivity only through weak references, so holding
 * the provider does not keep an activity alive.
 */
package at.talvenex.android.activity

import androidx.appcompat.app.AppCompatActivity

import at.talvenex.android.MainActivity
import at.talvenex.core.activityprovider.CoreActivityProvider

import java.lang.ref.WeakReference

interface AppCompatActivityProvider : CoreActivityProvider {
    val hostActivity: WeakReference<AppCompatActivity>?

    fun mainActivityReference(): WeakReference<MainActivity>?
}
