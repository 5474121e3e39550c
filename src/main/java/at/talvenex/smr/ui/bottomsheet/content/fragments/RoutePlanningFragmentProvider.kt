/*
 * Returns the same fragment it was built with on every call.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.fragment.app.Fragment

private class RoutePlanningFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
