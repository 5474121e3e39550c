/*
 * Maps a What's New page index to the title and description string resources for that page.
 */
package at.talvenex.android.new_

import at.talvenex.android.R

class WhatsNewDataProvider {

    /**
     * Indices 0 to 2 map to the three sections. Any other index, negatives included, yields 0 for
     * both ids, and 0 is never a valid Android resource id.
     */
    fun updateSectionInfo(iteration: Int) = when (iteration) {
        0 -> WhatsNewSectionData(
            R.string.whats_new_title_1,
            R.string.whats_new_description_1
        )
        1 -> WhatsNewSectionData(
            R.string.whats_new_title_2,
            R.string.whats_new_description_2
        )
        2 -> WhatsNewSectionData(
            R.string.whats_new_title_3,
            R.string.whats_new_description_3
        )
        else -> WhatsNewSectionData(0, 0)
    }
}
