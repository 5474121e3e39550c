/*
 * Contract for a navigation session: FCD settings, cancelling, dark mode, finish callback.
 */
package de.renmeno.mobile.navigationcomponent

interface NavigationController {
    val fcdController: FcdController

    fun cancelNavigation()

    var useDarkMode: Boolean

    var delegate: Delegate?

    interface Delegate {
        fun onNavigationFinished()
    }
}
