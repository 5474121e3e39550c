/*
 * Supplies the three tabs of the general route detail pager (overview, country info and
 * directions), with titles taken from string resources. Positions map through OVERVIEW_INDEX and
 * COUNTRY_INFO_INDEX, and any other position falls to directions. Created fragments are held only
 * weakly for later lookup through getExistingFragment.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import at.talvenex.smr.R
import java.lang.ref.WeakReference

class GenericRouteDetailTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment),
    RouteDetailTabAdapter {

    /**
     * Sized from itemCount, so it has one slot for each position the pager can request.
     */
    private var references = arrayOfNulls<WeakReference<Fragment>>(itemCount)

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            OVERVIEW_INDEX -> RouteDetailOverviewFragment()
            COUNTRY_INFO_INDEX -> RouteDetailCountryInfoFragment()
            else -> RouteDetailTurnFragment()
        }

        references[position] = WeakReference(fragment)

        return fragment
    }

    override fun getTitle(context: Context, position: Int): String {
        return when (position) {
            OVERVIEW_INDEX -> context.getString(R.string.route_detail_overview_title)
            COUNTRY_INFO_INDEX -> context.getString(R.string.route_detail_countryInfo_title)
            else -> context.getString(R.string.route_detail_directions_title)
        }
    }

    override fun getExistingFragment(position: Int): Fragment? = references.getOrNull(position)?.get()

    /**
     * Only the directions tab, position 2, asks for the route to be re-centred.
     */
    override fun shouldReCenterRoute(position: Int): Boolean = position == 2

    companion object {
        val OVERVIEW_INDEX = 0
        val COUNTRY_INFO_INDEX = 1
    }
}
