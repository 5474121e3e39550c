/*
 * Exposes a fixed fragment as a function that returns that same instance.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
