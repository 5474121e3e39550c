/*
 * Wraps a Koin lookup of the location permission manager as a no-argument function, so the
 * dependency is fetched only when invoked. Each call resolves it from the component's current Koin
 * scope with the stored qualifier and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.content.ComponentCallbacks
import at.talvenex.smr.util.permissions.LocationPermissionManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves the LocationPermissionManager from the Koin scope of the given component. */
private class LocationPermissionManagerLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> LocationPermissionManager {
    override fun invoke(): LocationPermissionManager = callbacks.getKoinScope().get(qualifier, parameters)
}
