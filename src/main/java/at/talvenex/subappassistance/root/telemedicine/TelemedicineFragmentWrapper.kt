/*
 * Hosts the telemedicine Compose navigation inside a fragment and routes system back presses into
 * that navigation. The back callback is built once per nav controller during composition and
 * registered against the view lifecycle. It is switched off while the fragment is paused, switched
 * back on when it resumes, and removed when the view is destroyed. A nested delegate lets a
 * fragment navigation controller create this fragment.
 */
package at.talvenex.subappassistance.root.telemedicine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.subappassistance.root.telemedicine.backnavigation.TelemedicineBackPressedDispatcherCallback

internal class TelemedicineFragmentWrapper : Fragment() {

    private var onBackPressedCallback: OnBackPressedCallback? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            val navController = rememberNavController()
            // Because remember is keyed on the controller, the callback is created and registered
            // only on the first composition, not on every recomposition.
            remember(navController) { createOnBackPressedCallback(navController).also {
                addOnBackPressedDispatcherCallback(it)
                onBackPressedCallback = it
            } }
            TelemedicineNavHost(navController)
        }
    }

    override fun onPause() {
        super.onPause()
        // Disabling the callback while paused keeps an inactive instance from consuming back
        // presses.
        onBackPressedCallback?.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        onBackPressedCallback?.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        onBackPressedCallback?.remove()
    }

    private fun addOnBackPressedDispatcherCallback(onBackPressedCallback: OnBackPressedCallback) {
        // Registering with viewLifecycleOwner lets the dispatcher drop the callback when the view
        // is destroyed. If the activity is null, nothing is added.
        this.activity?.onBackPressedDispatcher?.addCallback(this.viewLifecycleOwner, onBackPressedCallback)
    }

    private fun createOnBackPressedCallback(navController: NavController): OnBackPressedCallback =
            TelemedicineBackPressedDispatcherCallback(
                    navController,
                    parentFragmentManager,
                    enabled = true
            )

    class TelemedicineFragmentWrapperNavigationDelegate : NavigationControllerDelegate {
        override fun createNewFragment(fragmentTag: String?): Fragment {
            return TelemedicineFragmentWrapper()
        }

        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {
        }
    }

    companion object {
        const val TELEMEDICINE_ROOT_FRAGMENT_TAG = "TELEMEDICINE_ROOT_FRAGMENT_TAG"
    }
}
