/*
 * Sets a tab bar fragment as the router's root, configured either with app settings or with an
 * error message. It finds that fragment again by a tag built from the fragment's class name.
 */
package at.talvenex.fusion.internal.view

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import at.talvenex.fusion.configuration.service.entity.AppConfig
import at.talvenex.fusion.internal.view.tabbar.TabBarMenuFragment
import at.talvenex.fusion.navigation.router.FusionRouter

internal class FusionTabBarMenu(
    private val fusionRouter: FusionRouter
) : FusionView {

    override fun setupHostView(
        appConfig: AppConfig,
        baseUrl: String?,
        userAccountType: String?,
        userAccountAuthTokenType: String?
    ) {
        fusionRouter.setRootFragment(
            TabBarMenuFragment().apply {
                arguments = Bundle().apply {
                    // The as? cast yields null for a config that isn't Parcelable, so such a
                    // config reaches the fragment as null.
                    putParcelable("TAB_BAR_ARGUMENT_APP_CONFIG", appConfig as? Parcelable)
                    // A null base URL leaves its key absent, whereas both account strings are
                    // stored even when null.
                    baseUrl?.let { putString("TAB_BAR_ARGUMENT_BASE_URL", it) }
                    putString("TAB_BAR_ARGUMENT_USER_ACCOUNT_TYPE", userAccountType)
                    putString("TAB_BAR_ARGUMENT_AUTH_TOKEN_TYPE", userAccountAuthTokenType)
                }
            }, rootFragmentTag()
        )
    }

    override fun rootFragment(): Fragment? {
        return fusionRouter.fragment(rootFragmentTag())
    }

    override fun showError(message: String) {
        // The error variant carries only the message and uses the same tag as setupHostView and
        // rootFragment.
        fusionRouter.setRootFragment(
            TabBarMenuFragment().apply {
                arguments = Bundle().apply {
                    putString("TAB_BAR_ARGUMENT_ERROR_MESSAGE", message)
                }
            }, rootFragmentTag()
        )
    }

    private fun rootFragmentTag() = TabBarMenuFragment::class.java.name
}
