/*
 * Supplies PermissionManagerImpl typed as the PermissionManager interface, constructed with the
 * Context that the container resolves at creation time.
 */
package at.talvenex.smr.di

import android.content.Context
import at.talvenex.smr.util.permissions.PermissionManager
import at.talvenex.smr.util.permissions.PermissionManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val PermissionManagerFactory: Scope.(ParametersHolder) -> PermissionManager = {
  PermissionManagerImpl(get<Context>())
}
