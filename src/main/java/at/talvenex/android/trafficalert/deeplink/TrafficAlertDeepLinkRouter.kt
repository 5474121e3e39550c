package at.talvenex.android.trafficalert.deeplink

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

/**
 * contract which holds all required deeplink handling methods.
 */
interface TrafficAlertDeepLinkRouter {
    /**
     * handles deep link navigation request.
     */
    fun handleNavigationRequest(
        uriPath: String, container: ViewGroup, fragmentManager: FragmentManager,
    ): Boolean
}
