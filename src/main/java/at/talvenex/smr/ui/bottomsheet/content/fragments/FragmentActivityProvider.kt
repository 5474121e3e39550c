/*
 * Supplies the fragment's host activity on demand; requireActivity throws if the fragment is
 * detached at that moment.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke() = fragment.requireActivity()
}
