/*
 * Opens the My Talvenex web page in a WebFeatureFragment pushed onto the Fusion router. The
 * context is held weakly and the router is fetched anew on each call, so navigation can fail
 * without an error.
 */
package at.talvenex.android.myoeamtc

import android.content.Context
import android.os.Bundle

import at.talvenex.android.R
import at.talvenex.android.webfeature.WebFeatureFragment
import at.talvenex.android.webfeature.util.baseUrlForWebFeatures

import java.lang.ref.WeakReference

class MyTalvenexWebViewNavigator(
    private val context: WeakReference<Context>,
    private val navigationRouterProvider: NavigationRouterProvider
) {

    fun navigateToMyTalvenexWebViewFragment(): Boolean {
        // Returns false without navigating if the context has been collected or no router is
        // currently provided; otherwise the result is whatever push returns.
        val context = context.get() ?: return false
        val navigationRouter = navigationRouterProvider.navigationRouter() ?: return false
        // The title comes from a string resource and the URL is the web-feature base URL plus a
        // fixed path and tracking query; the logout item and close button are both enabled.
        val myTalvenexBundle = Bundle().apply {
            putString("TITLE_ARGUMENT", context.getString(R.string.dashboard_tittle))
            putString(
                "URL_ARGUMENT",
                "${baseUrlForWebFeatures()}/mein-talvenex/app?utm_source=talvenex&utm_medium=talvenex-app"
            )
            putBoolean("SHOW_LOGOUT_MENU_ITEM_ARGUMENT", true)
            putBoolean("SHOW_CLOSE_BUTTON_ITEM_ARGUMENT", true)
        }
        return navigationRouter.push(
            fragment = WebFeatureFragment().apply { arguments = myTalvenexBundle },
            fragmentTag = "my_talvenex_fragment"
        )
    }
}
