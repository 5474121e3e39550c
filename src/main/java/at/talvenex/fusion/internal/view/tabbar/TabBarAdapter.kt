package at.talvenex.fusion.internal.view.tabbar

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import at.talvenex.fusion.internal.view.FusionViewModel

/**
 * TabBarAdapter which binds the [FusionViewModel] configuration to a view pager.
 * Created fragments are kept by position.
 *
 * @param viewModel the viewModel which contains the configuration.
 * @param fragment the fragment hosting the view pager.
 */
class TabBarAdapter(
    private val viewModel: FusionViewModel,
    fragment: Fragment): FragmentStateAdapter(fragment) {

    /**
     * Keyed by adapter position; recreating a position replaces its entry.
     */
    private val fragments = SparseArray<Fragment>()

    override fun getItemCount() = viewModel.tabCount

    override fun createFragment(position: Int): Fragment {
        // The view model may have no fragment for this position, so an empty Fragment stands in to
        // meet the non-null return.
        val fragment = viewModel.getContentFragment(position) ?: Fragment()
        fragments.put(position, fragment)
        return fragment
    }

    /**
     * Returns null for positions createFragment has not built yet.
     */
    fun getFragment(position: Int) = if (fragments.indexOfKey(position) >= 0) fragments[position] else null
}
