package at.talvenex.smr.util.recyclerview

/**
 * Data class to hold the separator margin measurements.
 */
data class SeparatorMargins(
    val top: Int? = null,
    val bottom: Int? = null,

    val left: Int? = null,
    val right: Int? = null,
)
