/*
 * Finds ViewPager2's internal RecyclerView among its direct children; null when none is present.
 */
package at.talvenex.smr.util.extensions

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

val ViewPager2.recyclerView: RecyclerView?
    get() = children.firstOrNull { it is RecyclerView } as? RecyclerView
