/*
 * Implements the Mortar wrapper with a root scope holding a PresenterCache and a POIDelegateCache,
 * plus named child scopes that each carry a BundleServiceRunner. systemService builds the named
 * child on its first lookup, so the child scope and its runner exist only after a service has been
 * requested under that scope name. onDestroyActivity removes the child only when the activity is
 * finishing, so a non-finishing destroy leaves the scope and its services in place.
 */
package at.talvenex.android.mortar.wrapper

import android.content.Context
import android.os.Bundle
import at.talvenex.baseshared.mortar.PresenterCache
import at.talvenex.poi.POIDelegateCache
import mortar.MortarScope
import mortar.bundler.BundleServiceRunner

class MortarWrapperImpl : MortarWrapper {
    override fun buildRootScope(scopeName: String): MortarScope {
        // Services are keyed by fully qualified class name, so lookups must pass
        // PresenterCache::class.java.name or POIDelegateCache::class.java.name.
        return MortarScope.buildRootScope()
            .withService(PresenterCache::class.java.name, PresenterCache())
            .withService(POIDelegateCache::class.java.name, POIDelegateCache())
            .build(scopeName)
    }

    override fun onCreateActivity(context: Context, savedInstanceState: Bundle?) {
        BundleServiceRunner.getBundleServiceRunner(context).onCreate(savedInstanceState)
    }

    override fun systemService(context: Context, scopeName: String, serviceName: String): Any? {
        // An existing child with this name is reused, and a new one is built only when findChild
        // returns null, so repeated calls share one scope.
        return context.let { curNonNullContext ->
            getService(
                MortarScope.findChild(
                    curNonNullContext,
                    scopeName
                ) ?: buildMortarScopeChild(
                    curNonNullContext,
                    scopeName
                ),
                serviceName
            )
        }
    }

    override fun onSaveInstanceState(context: Context, outState: Bundle) {
        BundleServiceRunner.getBundleServiceRunner(context).onSaveInstanceState(outState)
    }

    override fun onDestroyActivity(context: Context, isFinishing: Boolean, scopeName: String) {
        // When the activity is not finishing, the child scope is kept so its presenters and bundle
        // runner remain available.
        if (isFinishing) {
            MortarScope.findChild(
                context,
                scopeName
            )?.destroy()
        }
    }

    /**
     * buildChild takes the parent scope from the context, so the new child sits under whatever
     * scope that context exposes.
     */
    private fun buildMortarScopeChild(context: Context, scopeName: String): MortarScope {
        return MortarScope.buildChild(context)
            .withService(
                BundleServiceRunner.SERVICE_NAME,
                BundleServiceRunner()
            )
            .build(scopeName)
    }

    // Returns null instead of throwing when the scope lacks the service
    private fun getService(mortarScope: MortarScope, serviceName: String): Any? {
        return if (mortarScope.hasService(serviceName)) {
            mortarScope.getService<Any>(serviceName)
        } else {
            null
        }
    }

}
