/*
 * Defines the Mortar scope operations an activity calls during its lifecycle: building the root
 * scope, forwarding create and save-state to the bundle service runner, looking up services, and
 * destroying its child scope when it finishes.
 */
package at.talvenex.android.mortar.wrapper

import android.content.Context
import android.os.Bundle
import mortar.MortarScope

interface MortarWrapper {
    fun buildRootScope(scopeName: String): MortarScope

    fun onCreateActivity(context: Context, savedInstanceState: Bundle?)

    @Throws(IllegalArgumentException::class, IllegalStateException::class)
    fun systemService(context: Context, scopeName: String, serviceName: String): Any?

    fun onSaveInstanceState(context: Context, outState: Bundle)

    fun onDestroyActivity(context: Context, isFinishing: Boolean, scopeName: String)
}
