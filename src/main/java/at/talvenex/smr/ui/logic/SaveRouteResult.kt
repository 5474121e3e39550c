/*
 * Holds the saved route, whether a traffic alert was created, and that alert's optional deeplink.
 */
package at.talvenex.smr.ui.logic

import android.content.Intent
import at.talvenex.smr.net.api.FavoriteRoute

data class SaveRouteResult(
    val favoriteRoute: FavoriteRoute,
    val createdTrafficAlert: Boolean,
    val trafficAlertDeeplink: Intent? = null
)
