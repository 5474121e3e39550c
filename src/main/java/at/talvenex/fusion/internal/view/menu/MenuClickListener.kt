/*
 * Routes a click on a menu feature to its destination. Web features get a bundle holding a
 * combined URL and a title. Other features get a bundle holding only a title. Either fragment is
 * pushed through a FusionRouter looked up from the activity. Login-gated items go to
 * navigateToLogin when isUserLoggedIn fails, and the "feedback" id opens the email dialog instead.
 * The activity is held weakly and re-read on every click and router lookup.
 */
package at.talvenex.fusion.internal.view.menu

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import at.talvenex.fusion.FeatureFragmentCreator
import at.talvenex.fusion.internal.view.webfeature.addFeatureTitleToBundle
import at.talvenex.fusion.internal.view.webfeature.concatBaseUrlWithFeatureUrlPathAndAddItToBundle
import at.talvenex.fusion.navigation.router.FusionRouter

import java.lang.ref.WeakReference

internal class MenuClickListener(
    private val weakActivity: WeakReference<FragmentActivity>,
    private val featureFragmentCreator: FeatureFragmentCreator?,
    private val baseUrl: String?,
    private val userAccountType: String,
    private val userAuthTokenType: String
) : MenuSectionItemClickListener {
    override fun onMenuSectionItemClick(item: MenuSectionItem, itemView: View) {
        // If the activity has been collected, the click is dropped silently.
        val activity = weakActivity.get() ?: return

        // Section headers do nothing; any feature whose type is not "web" takes the custom path.
        if (item is MenuSectionItem.Feature) {
            if (isWebFeature(item)) {
                handleWebFeatureItemClick(activity, item)
            } else {
                handleCustomFeatureItemClick(activity, item)
            }
        }
    }

    /**
     * The result is true when the login flow is started, and otherwise it is the router's push
     * result; it is false when there is no fragment or no router.
     */
    private fun handleWebFeatureItemClick(activity: Activity, item: MenuSectionItem.Feature): Boolean =
        if (isLoginRequiredForItem(item)) {
            if (isUserLoggedIn(activity, userAccountType)) {
                navigateToWebFeature(item)
            } else {
                navigateToLogin(activity, item.secondaryTitle, userAccountType, userAuthTokenType)
                true
            }
        } else {
            navigateToWebFeature(item)
        }

    private fun navigateToWebFeature(item: MenuSectionItem.Feature) =
        with(Bundle()) {
            // The created fragment receives the URL and title only through this bundle, so both
            // are added before the creator runs.
            concatBaseUrlWithFeatureUrlPathAndAddItToBundle(baseUrl, item.web?.url, this)
            addFeatureTitleToBundle(item.secondaryTitle, this)
            // A null creator, a null fragment from it, or a missing router all make the result
            // false.
            featureFragmentCreator?.createFeatureFragment(item.id, this)
        }?.let { featureFragment ->
            createFusionRouter()?.push(featureFragment, item.id)
        } ?: false

    private fun handleCustomFeatureItemClick(activity: Activity, item: MenuSectionItem.Feature): Boolean =
        if (item.id == "feedback") {
            openSendEmailDialog(activity)
            true
        } else {
            try {
                // A null loginRequired counts as not required.
                if (item.loginRequired == true && !isUserLoggedIn(activity, userAccountType)) {
                    navigateToLogin(activity, item.secondaryTitle, userAccountType, userAuthTokenType)
                    false
                } else {
                    val bundle = Bundle()
                    // Only the title is passed here; no URL is added, unlike for web features.
                    bundle.putString("FEATURE_TITLE", item.secondaryTitle)

                    val featureFragment = if (featureFragmentCreator != null) {
                        featureFragmentCreator.createFeatureFragment(item.id, bundle)
                    } else {
                        null
                    }
                    featureFragment?.let { featureFragment ->
                        createFusionRouter()?.push(featureFragment, item.id)
                    } ?: false
                }
            } catch (e: RuntimeException) {
                // A RuntimeException from the login check, fragment creation or push is logged
                // with the class name as tag and becomes false instead of leaving the click
                // handler.
                Log.e(this::class.simpleName, e.stackTraceToString())
                false
            }
        }

    private fun createFusionRouter(): FusionRouter? {
        // Looks up a system service keyed by the FusionRouter class name; a collected activity or
        // a non-FusionRouter result yields null.
        val fusionRouterEntry = weakActivity.get()?.getSystemService(FusionRouter::class.java.name)
        return if (fusionRouterEntry is FusionRouter) {
            fusionRouterEntry
        } else {
            null
        }
    }
}
