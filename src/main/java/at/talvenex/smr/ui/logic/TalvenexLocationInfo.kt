/*
 * Holds one location info entry: optional title plus description lines.
 */
package at.talvenex.smr.ui.logic

data class TalvenexLocationInfo(
    val title: String?, val description: List<String>
)
