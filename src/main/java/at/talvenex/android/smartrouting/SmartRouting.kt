package at.talvenex.android.smartrouting

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import at.talvenex.android.R
import at.talvenex.android.smartrouting.deeplink.SmartRoutingDeepLinkHandlerImpl
import at.talvenex.android.smartrouting.deeplink.SmartRoutingMenuDeepLinkHandlerImpl
import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.core.urls.URLs
import at.talvenex.fusion.FeatureCreator
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler
import at.talvenex.smr.Smr
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationParams
import at.talvenex.smr.ui.NavFragment
import at.talvenex.smr.util.deeplink.DeeplinkHandler

import java.lang.ref.WeakReference

/**
 * The feature identifier of smart routing; also the first path segment of its deep links
 * (`appoeamtc://app/routenplaner/...`), the one smr's own links use.
 */
fun smartRoutingFeatureIdentifier(): String = DeeplinkHandler.HOST_ROUTEPLANER

/**
 * The menu entry of smart routing: its own identifier, a prefix its deep-link handler turns into
 * the feature identifier.
 */
fun smartRoutingFeatureMenuIdentifier(): String = "routenplaner_menu"

/**
 * The tag of smr's NavFragment inside the smart routing page; the deep-link handlers find it by
 * this tag.
 */
fun smartRoutingNavigationFragmentTag(): String = "smart_routing_navigation_fragment"

fun smartRoutingFeatureCreator(): FeatureCreator = SmartRoutingFeatureCreator()

/**
 * The menu entry opens the same map page as the tab.
 */
fun smartRoutingMenuFeatureCreator(context: WeakReference<Context>): FeatureCreator =
    SmartRoutingFeatureCreator()

fun smartRoutingDeepLinkHandler(): FusionDeepLinkHandler = SmartRoutingDeepLinkHandlerImpl()

fun smartRoutingMenuDeepLinkHandler(): FusionDeepLinkHandler = SmartRoutingMenuDeepLinkHandlerImpl()

/**
 * Starts smr with the app's account (type and the "ssoid" token) and the club's API base URL.
 */
fun initializeSmartRouting(application: Application) {
    Smr.init(
        context = application,
        authenticationParams = AuthenticationParams(
            accountType = application.getString(R.string.talvenex_account_type),
            authTokenType = "ssoid"
        ),
        urlConfiguration = UrlConfiguration(
            baseUrl = URLs.getInstance().baseString,
            headers = emptyMap()
        )
    )
}

internal class SmartRoutingFeatureCreator : FeatureCreator {

    override fun create(featureId: String, params: Bundle): Fragment = SmartRoutingHolderFragment()

    override fun getIcon(iconName: String, context: Context): Drawable = context.loadDrawableIcon(iconName)
}

/**
 * The smart routing page: holds smr's NavFragment under [smartRoutingNavigationFragmentTag] in its
 * child fragment manager, which is the manager Fusion hands to the deep-link handlers.
 */
class SmartRoutingHolderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.smart_routing_holder_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentByTag(smartRoutingNavigationFragmentTag()) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.smart_routing_holder_container, NavFragment(), smartRoutingNavigationFragmentTag())
                .commitNow()
        }
    }
}
