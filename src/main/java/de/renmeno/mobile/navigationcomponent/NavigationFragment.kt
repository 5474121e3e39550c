/*
 * Hosts a child fragment that shows the Mapbox navigation view, choosing its theme and map style
 * from this fragment's arguments by the effective dark mode. The effective dark mode is true when
 * either useDarkMode (set by the caller) or forceDarkMode (set by the child when the
 * activity-scoped tunnel state changes) is true. When the chosen theme or style differs from the
 * one the child was built with, the child's state is saved and a new child replaces it in
 * fragmentContainer, starting from that state. Both flags and the fcdController state travel
 * through the instance-state bundle so a restored fragment picks up where it left off.
 */
package de.renmeno.mobile.navigationcomponent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.storage.FileSource
import com.mapbox.services.android.navigation.ui.v5.NavigationViewModel
import de.renmeno.mobile.mapcomponent.NetworkUtil

class NavigationFragment : Fragment(), NavigationController {

    /**
     * Read by the child fragment, which calls onNavigationFinished on it after the user cancels
     * navigation.
     */
    override var delegate: NavigationController.Delegate? = null

    /**
     * Before the child exists the setter only records the value; the child is built later from
     * onCreateView or onViewStateRestored.
     */
    override var useDarkMode = false
        set(value) {
            field = value
            internalFragment?.let {
                reCreateInternalFragment()
            }
            // Marks that the caller chose a value, so onCreateView does not overwrite it with the
            // saved one.
            useDarkModeSet = true
        }

    /**
     * The equality check keeps a repeated tunnel value from rebuilding the child again.
     */
    internal var forceDarkMode = false
        set(value) {
            if (field != value) {
                field = value
                internalFragment?.let {
                    reCreateInternalFragment()
                }
            }
        }

    private var internalFragment: NavigationInternalFragment? = null

    private var useDarkModeSet = false

    // ------------------------------------------------------------------------
    // NavigationController
    // ------------------------------------------------------------------------

    override val fcdController = FcdController()

    override fun cancelNavigation() {
        internalFragment?.cancelNavigation() ?: return
    }

    // ------------------------------------------------------------------------
    // Internal Fragment
    // ------------------------------------------------------------------------

    private fun reCreateInternalFragment() {
        // requireArguments throws if no bundle was given; the bundle must hold the light and dark
        // theme and map style keys.
        val arguments = requireArguments()
        // Example: useDarkMode false and forceDarkMode true (in a tunnel) gives true, so the dark
        // keys are read.
        val useDarkMode = useDarkMode || forceDarkMode
        val theme: Int
        val mapStyle: String
        if (useDarkMode) {
            theme = arguments.getInt("navigation_view_dark_theme")
            mapStyle = arguments.getString("navigation_view_dark_map_style", null)
        } else {
            theme = arguments.getInt("navigation_view_light_theme")
            mapStyle = arguments.getString("navigation_view_light_map_style", null)
        }

        var initialSavedState: Fragment.SavedState? = null
        internalFragment?.let { internalFragment ->
            val existingFragmentArguments = internalFragment.requireArguments()
            val existingTheme = existingFragmentArguments.getInt("navigation_view_theme")
            val existingMapStyle = existingFragmentArguments.getString("navigation_view_map_style", null)

            // If neither value changed, the existing child is kept and nothing below is committed.
            if (((existingTheme != theme) or (existingMapStyle != mapStyle))) {
                // The saved state lets the new child resume the session; the call also flags the
                // old child so its NavigationView is destroyed as a configuration change.
                initialSavedState = internalFragment.prepareForRecreation()
                this.internalFragment = null
            }
        }
        if (internalFragment == null) {
            val internalFragment = NavigationInternalFragment()
            this.internalFragment = internalFragment
            // Cloned so the two keys added for the child do not change this fragment's own
            // arguments.
            val fragmentArguments = arguments.clone() as Bundle
            fragmentArguments.putInt("navigation_view_theme", theme)
            fragmentArguments.putString("navigation_view_map_style", mapStyle)
            internalFragment.arguments = fragmentArguments

            internalFragment.setInitialSavedState(initialSavedState)
            val childFragmentManager = childFragmentManager
            val transaction = childFragmentManager.beginTransaction()
            // replace removes the old child from the container in the same transaction.
            transaction.replace(R.id.fragmentContainer, internalFragment).commit()
        }
    }

    // ------------------------------------------------------------------------
    // Fragment
    // ------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.navigation_fragment_container_layout, container, false)

        // Mapbox is set up before the key and token are handed to FileSource and
        // NavigationViewModel, and before the child view is inflated.
        Mapbox.getInstance(requireContext())
        FileSource.getInstance(context).setApimKey(NetworkUtil.apimKey)
        NavigationViewModel.accessToken = NetworkUtil.accessToken
        NavigationViewModel.apimKey = NetworkUtil.apimKey

        // On the initial call the internal fragment is created; otherwise the dark mode flags
        // are restored and the existing internal fragment is looked up.
        if (savedInstanceState == null) {
            reCreateInternalFragment()
        } else {
            if (!useDarkModeSet) {
                useDarkMode = savedInstanceState.getBoolean("useDarkMode")
            }
            forceDarkMode = savedInstanceState.getBoolean("forceDarkMode")
            // The child fragment manager has already restored the child, so it is looked up here;
            // otherwise reCreateInternalFragment would compare against nothing and add a second
            // child.
            internalFragment = childFragmentManager.findFragmentById(R.id.fragmentContainer) as? NavigationInternalFragment
        }

        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs on every view restore; when the child already matches the current theme and style
        // this does nothing.
        reCreateInternalFragment()

        if (savedInstanceState != null) {
            fcdController.restoreInstanceState(savedInstanceState)
        }

        // Uses the activity-scoped view model, the same instance whose isTunnel the child
        // observes; the context must be a FragmentActivity or the cast throws.
        fcdController.fcdController = ViewModelProvider(context as FragmentActivity).get(NavigationViewModel::class.java).fcdController
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("useDarkMode", useDarkMode)
        outState.putBoolean("forceDarkMode", forceDarkMode)

        fcdController.saveInstanceState(outState)
    }
}
