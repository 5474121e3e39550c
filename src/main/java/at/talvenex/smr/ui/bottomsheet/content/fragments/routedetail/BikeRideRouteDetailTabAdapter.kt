/*
 * Supplies the two tabs of the bike ride route detail pager, overview at position 0 and bike turns
 * at position 1, with matching titles. Each created fragment is remembered through a weak
 * reference, so getExistingFragment can hand it back later without keeping it alive.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import at.talvenex.smr.R
import java.lang.ref.WeakReference

class BikeRideRouteDetailTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment),
    RouteDetailTabAdapter {

    private var references = arrayOfNulls<WeakReference<Fragment>>(itemCount)

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        val fragment = if (position == 0) {
            PedestrianBikeRouteDetailOverviewFragment()
        } else {
            BikeDetailTurnFragment()
        }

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

    /**
     * Returns null for out-of-range positions and for fragments this adapter never created or that
     * have already been collected.
     */
    override fun getExistingFragment(position: Int): Fragment? = references.getOrNull(position)?.get()

    override fun shouldReCenterRoute(position: Int): Boolean = position == 1
}
