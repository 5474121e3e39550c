package at.talvenex.android.trafficalert

import at.talvenex.android.trafficalert.deeplink.TrafficAlertFeatureDeepLinkRouterImpl
import at.talvenex.android.trafficalert.deeplink.alarm.TrafficAlertCreateAlarmDeepLinkRouter
import at.talvenex.android.trafficalert.deeplink.detail.TrafficAlertRouteDetailDeepLinkRouter
import at.talvenex.android.trafficalert.deeplink.push.TrafficAlertPushNotificationDeepLinkRouter
import at.talvenex.fusion.FeatureCreator
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler

/**
 * constant for the unique name of the feature
 */
fun trafficAlertFeatureIdentifier(): String = "vibs"

/**
 * traffic alert feature implementation of the [FeatureCreator] interface
 */
internal fun trafficAlertFeatureCreator(): FeatureCreator = TrafficAlertFeatureCreator()

/**
 * provides a [FusionDeepLinkHandler] implementation with the traffic alert routers registered
 */
fun trafficAlertDeepLinkingHandler(): FusionDeepLinkHandler {
    // Paths are matched exactly against uri.path, so a subpath or trailing slash reaches no
    // router. Registering a path twice keeps the last router.
    return TrafficAlertFeatureDeepLinkRouterImpl().apply {
        registerRouter(TrafficAlertPushNotificationDeepLinkRouter(), "/vibs/app/notification")
        // Matches the path built by MonitoredRouteIntentProviderImpl.
        registerRouter(TrafficAlertRouteDetailDeepLinkRouter(), "/vibs/route")
        registerRouter(TrafficAlertCreateAlarmDeepLinkRouter(), "/vibs/add")
    }
}
