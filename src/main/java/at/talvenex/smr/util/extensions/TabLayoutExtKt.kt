/*
 * Steps the selected tab by one. getTabAt returns null for out-of-range positions, so nothing
 * changes past either end.
 */
package at.talvenex.smr.util.extensions

import com.google.android.material.tabs.TabLayout

fun TabLayout.selectNextTab() {
    this.selectTab(this.selectedTabPosition + 1)
}

fun TabLayout.selectPreviousTab() {
    this.selectTab(this.selectedTabPosition - 1)
}

fun TabLayout.selectTab(index: Int) {
    getTabAt(index)?.select()
}
