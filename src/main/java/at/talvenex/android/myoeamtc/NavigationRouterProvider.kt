/*
 * Supplies the current Fusion router on demand, or null when none is available.
 */
package at.talvenex.android.myoeamtc

import at.talvenex.fusion.navigation.router.FusionRouter

interface NavigationRouterProvider {
    fun navigationRouter(): FusionRouter?
}
