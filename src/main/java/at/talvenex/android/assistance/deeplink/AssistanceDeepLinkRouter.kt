package at.talvenex.android.assistance.deeplink

import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

/**
 * Interface which handles navigation requests in the Assistance SubApp.
 */
fun interface AssistanceDeepLinkRouter {

    /**
     * Handles the given navigation request to the SubApp content determined by the given deep-link [uriPath].
     *
     * @param container The ViewGroup this Fragment is currently in.
     * @param fragmentManager The FragmentManager that should manage the Fragment.
     *
     * @return Returns true if the navigation request has been successfully handled by this router, false otherwise.
     */
    fun handleNavigationRequest(uriPath: String, container: ViewGroup, fragmentManager: FragmentManager): Boolean
}
