/*
 * Describes a route-detail tab source: tab count, fragments and titles per position, whether a tab
 * recenters the route, and existing-fragment lookup.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.content.Context
import androidx.fragment.app.Fragment

interface RouteDetailTabAdapter {

    fun getItemCount(): Int

    fun createFragment(position: Int): Fragment

    fun getTitle(context: Context, position: Int): String

    fun shouldReCenterRoute(position: Int): Boolean

    fun getExistingFragment(position: Int): Fragment?
}
