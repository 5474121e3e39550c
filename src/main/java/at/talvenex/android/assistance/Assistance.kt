/*
 * Top-level entry points that give the feature framework the assistance identifier, a creator for
 * its fragment and a deep-link handler.
 */
package at.talvenex.android.assistance

import at.talvenex.android.assistance.deeplink.AssistanceFeatureDeepLinkHandlerImpl
import at.talvenex.android.assistance.deeplink.infoandtools.InfoAndToolsDeepLinkRouter
import at.talvenex.android.assistance.deeplink.livestatus.LiveStatusDeepLinkRouterImpl
import at.talvenex.fusion.FeatureCreator
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler

/**
 * The feature identifier for assistance.
 */
fun assistanceFeatureIdentifier(): String {
    return "assistance"
}

/**
 * Creates an [FeatureCreator] for assistance.
 *
 * @return The created [FeatureCreator].
 */
fun assistanceFeatureCreator(): FeatureCreator {
    return AssistanceFeatureCreator()
}

/**
 * Each call builds a new handler and registers two routers under their paths, which share the
 * /assistance/nothilfe prefix, before returning it.
 */
fun assistanceDeepLinkHandler() : FusionDeepLinkHandler {
    val assistanceDeepLinkHandler = AssistanceFeatureDeepLinkHandlerImpl()
    assistanceDeepLinkHandler.registerRouter(LiveStatusDeepLinkRouterImpl(), "/assistance/nothilfe/livestatus")
    assistanceDeepLinkHandler.registerRouter(InfoAndToolsDeepLinkRouter(), "/assistance/nothilfe/infoandtools")
    return assistanceDeepLinkHandler
}
