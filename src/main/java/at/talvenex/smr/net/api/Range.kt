package at.talvenex.smr.net.api

/**
 * One range of a [RangeSelection]; both bounds are required (see [RangeJsonAdapter]).
 */
data class Range(
    val from: String,
    val to: String,
)
