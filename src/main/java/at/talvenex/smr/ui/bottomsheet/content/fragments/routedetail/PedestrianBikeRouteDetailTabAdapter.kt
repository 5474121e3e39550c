/*
 * Supplies the two tabs of the pedestrian and bike route detail pager: position 0 shows the
 * overview, and every other position shows the general turn list. Created fragments are remembered
 * weakly, so getExistingFragment returns them while they live but never keeps them from being
 * collected.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import at.talvenex.smr.R
import java.lang.ref.WeakReference

class PedestrianBikeRouteDetailTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment),
    RouteDetailTabAdapter {

    private var references = arrayOfNulls<WeakReference<Fragment>>(itemCount)

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        val fragment = if (position == 0) {
            PedestrianBikeRouteDetailOverviewFragment()
        } else {
            RouteDetailTurnFragment()
        }

        // Overwrites any earlier entry, so the latest fragment created for a position is the one
        // returned.
        references[position] = WeakReference(fragment)

        return fragment
    }

    override fun getTitle(context: Context, position: Int): String {
        return if (position == 0) {
            context.getString(R.string.route_detail_overview_title)
        } else {
            context.getString(R.string.route_detail_directions_title)
        }
    }

    override fun getExistingFragment(position: Int): Fragment? = references.getOrNull(position)?.get()

    /**
     * True only for position 1, the directions tab.
     */
    override fun shouldReCenterRoute(position: Int): Boolean = position == 1
}
