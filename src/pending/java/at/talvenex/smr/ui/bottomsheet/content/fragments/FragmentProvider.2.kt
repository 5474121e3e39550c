package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.fragment.app.Fragment

/** Supplies the fragment itself, used as the default view model store owner. */
private class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    /**
     * Returns the same fragment reference on every call.
     */
    override fun invoke(): Fragment = fragment
}
