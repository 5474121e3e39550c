/*
 * Resolves a LocationPermissionManager from the Koin scope of the given component whenever it is
 * invoked, passing the stored qualifier and parameters through. The file-level opt-in covers the
 * internal Koin API this lookup uses.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.content.ComponentCallbacks
import at.talvenex.smr.util.permissions.LocationPermissionManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class LocationPermissionManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
): () -> LocationPermissionManager {
    /**
     * Each call repeats the lookup, and nothing is cached here.
     */
    override fun invoke(): LocationPermissionManager =
        callbacks.getKoinScope().get(LocationPermissionManager::class, qualifier, parameters)
}
