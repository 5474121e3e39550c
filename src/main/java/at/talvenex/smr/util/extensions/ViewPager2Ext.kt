package at.talvenex.smr.util.extensions

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * The RecyclerView that ViewPager2 holds as its only child, or null before it is set up.
 */
fun ViewPager2.getRecyclerView(): RecyclerView? = getChildAt(0) as? RecyclerView
