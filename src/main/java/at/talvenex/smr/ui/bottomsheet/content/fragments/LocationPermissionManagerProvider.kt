/*
 * Looks up the LocationPermissionManager in the Koin scope of the given component each time it is
 * invoked. The optional qualifier and parameters are passed to that lookup, so a caller can defer
 * it until first use.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.content.ComponentCallbacks

import at.talvenex.smr.util.permissions.LocationPermissionManager

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LocationPermissionManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LocationPermissionManager {
    override fun invoke() =
        callbacks.getKoinScope().get<LocationPermissionManager>(
            qualifier,
            parameters
        )
}
