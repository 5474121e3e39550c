/*
 * Wraps a Mapbox NavigationView, passing each fragment lifecycle callback on to it, and starts
 * navigation once the view reports ready. The theme, route and navigation configuration come from
 * this fragment's arguments and context through MapboxNavigationUtil. When the user cancels, the
 * parent's delegate is told at once if this fragment is resumed, otherwise on the next onResume.
 * The fragment also observes the activity-scoped tunnel state and writes it to the parent's
 * forceDarkMode, which can make the parent replace this fragment; prepareForRecreation readies it
 * for that.
 */
package de.renmeno.mobile.navigationcomponent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.services.android.navigation.ui.v5.NavigationView
import com.mapbox.services.android.navigation.ui.v5.NavigationViewModel
import com.mapbox.services.android.navigation.ui.v5.NavigationViewOptions
import com.mapbox.services.android.navigation.ui.v5.OnNavigationReadyCallback
import com.mapbox.services.android.navigation.ui.v5.listeners.NavigationListener
import com.mapbox.services.android.navigation.v5.navigation.MapboxNavigationOptions

internal class NavigationInternalFragment : Fragment() {

    /**
     * Set when a cancel arrives while not resumed; cleared in onResume before the delegate call,
     * so the delegate hears about it once.
     */
    internal var callOnNavigationFinishedOnResume = false

    private var navigationView: NavigationView? = null

    /**
     * Passed to NavigationView.onDestroy; it becomes true only after prepareForRecreation.
     */
    private var isChangingConfigurations: Boolean = false

    // ------------------------------------------------------------------------
    // Fragment
    // ------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        val arguments = requireArguments()
        // Runs before inflation; the arguments carry the theme and map style keys added by the
        // parent.
        MapboxNavigationUtil.storeThemePreferences(context, arguments)

        val view = inflater.inflate(R.layout.navigation_activity_navigation, container, false)
        val navigationView: NavigationView = view.findViewById(R.id.navigationView)
        this.navigationView = navigationView
        // onCreate is called before initialize and before restoring the view's state.
        navigationView.onCreate(savedInstanceState)

        initialize()

        if (savedInstanceState != null) {
            navigationView.onRestoreInstanceState(savedInstanceState)
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        navigationView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        navigationView?.onResume()
        if (callOnNavigationFinishedOnResume) {
            callOnNavigationFinishedOnResume = false
            (parentFragment as? NavigationFragment)?.delegate?.onNavigationFinished()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        navigationView?.onLowMemory()
    }

    /**
     * The view writes its state into the bundle before the superclass saves the fragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        navigationView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        navigationView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        navigationView?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        navigationView?.onDestroy(isChangingConfigurations)
    }

    fun cancelNavigation() {
        // After this the view is null, so the later lifecycle forwards become no-ops through the
        // safe calls.
        navigationView?.destroy()
        navigationView = null
    }

    fun prepareForRecreation(): Fragment.SavedState? {
        isChangingConfigurations = true
        // Without a fragment manager (not attached) null is returned and the replacement starts
        // without saved state.
        val fragManager = fragmentManager ?: return null
        return fragManager.saveFragmentInstanceState(this)
    }

    // ------------------------------------------------------------------------
    // Internal
    // ------------------------------------------------------------------------

    private fun initialize() {
        // An optional camera position; when absent the view is initialized without one.
        val initialMapPosition: CameraPosition? = arguments?.getParcelable("navigation_view_initial_map_position")

        val olListener = OnNavigationReadyCallback {
            val optionsBuilder = MapboxNavigationOptions.builder()
            val viewOptionsBuilder = NavigationViewOptions.builder()

            viewOptionsBuilder.waynameChipEnabled(false)
            viewOptionsBuilder.navigationListener(object : NavigationListener {
                override fun onNavigationFinished() {
                    // No-op
                }

                override fun onNavigationRunning() {
                    // No-op
                }

                override fun onCancelNavigation() {
                    cancelNavigation()
                    // The delegate is called directly only in the RESUMED state; in any earlier
                    // state the call waits for onResume.
                    val state = lifecycle.currentState
                    if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                        (parentFragment as? NavigationFragment)?.delegate?.onNavigationFinished()
                    } else {
                        callOnNavigationFinishedOnResume = true
                    }
                }
            })

            // The route and configuration are applied to the builders before they are built and
            // navigation starts.
            MapboxNavigationUtil.extractRoute(requireContext(), viewOptionsBuilder)
            val arguments = requireArguments()
            MapboxNavigationUtil.extractConfiguration(arguments, viewOptionsBuilder, optionsBuilder)
            viewOptionsBuilder.navigationOptions(optionsBuilder.build())
            navigationView?.startNavigation(viewOptionsBuilder.build())

            val context = context as FragmentActivity

            val isTunnel = ViewModelProvider(context).get(NavigationViewModel::class.java).isTunnel
            // Bound to this fragment's lifecycle. Example: isTunnel becomes true, the parent's
            // forceDarkMode turns true, and the parent replaces this fragment with a dark-themed
            // one.
            isTunnel.observe(this@NavigationInternalFragment, Observer {
                (parentFragment as? NavigationFragment)?.forceDarkMode = it
            })
        }

        if (initialMapPosition != null) {
            navigationView?.initialize(olListener, initialMapPosition)
        } else {
            navigationView?.initialize(olListener)
        }
    }
}
