/*
 * Hosts the menu screen. Once its view exists, a MenuFragment is set as the root of a navigation
 * router. The router is bound to a container inside this fragment and uses the child fragment
 * manager. The MenuFragment receives a nested argument bundle taken from this fragment's own
 * arguments.
 */
package at.talvenex.fusion.internal.view.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import at.talvenex.fusion.R
import at.talvenex.fusion.navigation.router.FusionNavigationRouter

internal class MenuHolderFragment : Fragment() {

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_menu_holder, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after inflation, because the container is found through view.
        displayMenuFragment()
    }

    // endregion

    private fun displayMenuFragment() =
        view?.findViewById<FrameLayout>(R.id.menu_holder_root_container)?.let { menuContainer ->
            val navigationRouter = FusionNavigationRouter(menuContainer.id, childFragmentManager)
            navigationRouter.setRootFragment(
                fragment = MenuFragment().apply {
                    // Forwards the bundle stored under MENU_BUNDLE_PARAMS in this fragment's
                    // arguments, or null if there is none.
                    arguments = menuBundleParams()
                },
                fragmentTag = "menu"
            )
            // True means the menu was shown; false means the container was not found.
            true
        } ?: false

    private fun menuBundleParams() =
        arguments?.getBundle(MENU_BUNDLE_PARAMS)

    companion object {
        const val MENU_BUNDLE_PARAMS = "MENU_BUNDLE_PARAMS"
    }
}
