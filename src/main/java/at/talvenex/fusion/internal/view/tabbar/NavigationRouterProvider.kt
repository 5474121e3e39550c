package at.talvenex.fusion.internal.view.tabbar

import at.talvenex.fusion.navigation.router.FusionRouter

/**
 * Implemented by components that can hand out a FusionRouter on request.
 */
interface NavigationRouterProvider {
    /**
     * Returns a [at.talvenex.fusion.navigation.router.FusionRouter] instance.
     *
     * @return the provided [at.talvenex.fusion.navigation.router.FusionRouter], or null while none can be built.
     */
    fun navigationRouter(): FusionRouter?
}
