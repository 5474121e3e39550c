/*
 * Koin factory lambda that builds an AccessibilityOptionsViewModel with no constructor arguments.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.route.AccessibilityOptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder argument is never read, so parameters passed at injection have no effect.
 */
internal val AccessibilityOptionsViewModelDefinition: Scope.(ParametersHolder) -> AccessibilityOptionsViewModel = {
    AccessibilityOptionsViewModel(
    )
}
