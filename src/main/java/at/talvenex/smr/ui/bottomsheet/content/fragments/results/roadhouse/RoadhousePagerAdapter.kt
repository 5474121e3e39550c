/*
 * Pages a ViewPager2 through a fixed, caller-built list of fragments, one page per entry, handing
 * back the stored instance for each position.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results.roadhouse

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class RoadhousePagerAdapter(
    private val references: List<Fragment>,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return references.size
    }

    override fun createFragment(index: Int): Fragment {
        return references[index]
    }

}
