/*
 * Hosts the assistance screen and swaps its single child root between the live status view and the
 * categories overview, based on whether AssistanceEngine holds a status token. The root is chosen
 * once when the view is created. It is revisited whenever a live status update returns, which
 * happens on each resume, after authentication and on engine bus events. Registration with the
 * authentication listener and the application bus is paired with the view lifecycle, from
 * onViewCreated to onDestroyView. Swaps go through FusionNavigationRouter on the child fragment
 * manager, and the first child's tag tells which root is showing.
 */
package at.talvenex.android.assistance

import android.accounts.AccountManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import at.talvenex.android.R
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine
import at.talvenex.core.networking.apiclients.msg.MSGApiClientAuthenticationListener
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.fusion.navigation.router.FusionNavigationRouter
import at.talvenex.livestatusfeature.LiveStatusBaseFragment
import at.talvenex.subappassistance.root.AssistanceRootFragment

import com.squareup.otto.Subscribe

import java.lang.ref.WeakReference

/**
 * Root UI Fragment for Assistance
 */
class AssistanceHolderFragment : Fragment(),
    MSGApiClientAuthenticationListener.MSGApiClientAuthenticationCallback {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_assistance_holder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the listeners are registered, so the first root is set without waiting for
        // any update.
        showAssistanceFragmentBasedOnStatusToken()

        MSGApiClientAuthenticationListener.getInstance().register(this)
        BusProvider.sApplicationBus.register(this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks the engine for a fresh live status, and LiveStatusCallback handles the
        // result.
        requestLiveStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MSGApiClientAuthenticationListener.getInstance().unregister(this)
        BusProvider.sApplicationBus.unregister(this)
    }

    /**
     * A case closed by another screen's update (the live status's "Aktualisieren") takes the same
     * switch as a closed case answering this fragment's own update.
     */
    @Subscribe
    fun onLiveStatusChanged(event: AssistanceEngine.AssistanceLiveStatusChangedEvent) {
        // A null error sends the event through the same closed-case check in failure: it logs
        // "Unknown error" and switches to the overview only if the token is gone and the live
        // status is the root.
        LiveStatusCallback(WeakReference(this)).failure(null)
    }

    /**
     * If the user has an active assistance case the [LiveStatusBaseFragment] is being shown.
     * Otherwise, its the first view within the assistance categories / service cases overview
     */
    private fun showAssistanceFragmentBasedOnStatusToken(): Boolean {
        // A non-null token means an open case; the router's Boolean result is passed back to the
        // caller.
        val hasStatusToken = AssistanceEngine.getInstance().statusToken != null

        if (hasStatusToken) {
            return showLiveStatusFragment()
        } else {
            return showAssistanceRootFragment()
        }
    }

    private fun showLiveStatusFragmentIfThereIsAnActiveAssistanceCase(): Boolean {
        // Unlike the method above, a missing token leaves the current root untouched and returns
        // false.
        val hasStatusToken = AssistanceEngine.getInstance().statusToken != null
        if (hasStatusToken) {
            return showLiveStatusFragment()
        }

        return false
    }

    private fun showLiveStatusFragment(): Boolean {
        return setChildRootFragment(
            LiveStatusBaseFragment(),
            "sAssistanceLiveStatusBaseFragment"
        )
    }

    private fun showAssistanceRootFragment(): Boolean {
        return setChildRootFragment(
            AssistanceRootFragment(),
            "sSubAppIdentifierAssistanceRootFragment"
        )
    }

    private fun setChildRootFragment(
        fragment: Fragment,
        fragmentTag: String
    ): Boolean {
        // An IllegalStateException from the router is logged and turned into false, so a failed
        // swap does not crash the screen.
        return try {
            FusionNavigationRouter(
                R.id.assistance_root_container,
                childFragmentManager
            )
                .setRootFragment(fragment, fragmentTag)
        } catch (invalidState: IllegalStateException) {
            Log.e(this::class.simpleName, invalidState.toString())
            false
        }
    }

    /**
     * Reads only the first child's tag; it is null when there are no children.
     */
    private fun getChildRootFragmentTag(): String? = childFragmentManager.fragments.firstOrNull()?.tag

    private fun requestLiveStatus() {
        AssistanceEngine.getInstance()
            .requestLiveStatusUpdate(LiveStatusCallback(WeakReference(this)))
    }

    override fun onAuthenticationApplied() {
        // If no account of the app's type exists, the overview is shown after 300 ms. If the view
        // is gone, nothing is posted.
        val accountManager = AccountManager.get(context)
        val talvenexAccountType = context?.resources?.getString(R.string.talvenex_account_type)
        val foundAccounts = accountManager.getAccountsByType(talvenexAccountType)
        if (foundAccounts.isEmpty()) {
            view?.postDelayed({ showAssistanceRootFragment() }, 300L)
        } else {
            requestLiveStatus()
        }
    }

    /**
     * Returns the last child, which can differ from the root read by getChildRootFragmentTag when
     * other fragments sit above it.
     */
    fun getCurrentFragment(): Fragment? = childFragmentManager.fragments.lastOrNull()

    inner class LiveStatusCallback(
        private val fragment: WeakReference<AssistanceHolderFragment>
    ) : AssistanceEngine.AssistanceLiveStatusCallback {
        override fun success(contentChanged: Boolean) {
            if (!contentChanged) return

            // Example: with the overview as root and a newly opened case, the tag differs, so the
            // live status is shown if a token now exists. If the live status is already the root,
            // nothing is replaced.
            if (fragment.get()?.getChildRootFragmentTag() != "sAssistanceLiveStatusBaseFragment") {
                fragment.get()?.showLiveStatusFragmentIfThereIsAnActiveAssistanceCase()
            }
        }

        override fun failure(error: Throwable?) {
            Log.d(this::class.simpleName, error?.toString() ?: "Unknown error")
            // A closed case (404/410: the engine has dropped its status token) leaves the live status for the overview;
            // a holder no longer attached (its screen closed) is left alone.
            if (AssistanceEngine.getInstance().statusToken == null && fragment.get()?.isAdded == true &&
                fragment.get()?.getChildRootFragmentTag() == "sAssistanceLiveStatusBaseFragment") {
                // A cleared weak reference fails the isAdded == true check, so only an attached
                // holder reaches this swap.
                fragment.get()?.showAssistanceRootFragment()
            }
        }
    }
}
