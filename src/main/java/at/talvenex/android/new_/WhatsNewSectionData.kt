/*
 * Holds the title and description string resource ids of one What's New section.
 */
package at.talvenex.android.new_

class WhatsNewSectionData(
    val title: Int,
    val description: Int
)
