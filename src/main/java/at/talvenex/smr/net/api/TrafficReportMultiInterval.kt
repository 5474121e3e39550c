package at.talvenex.smr.net.api

/**
 * Validity interval of a traffic report.
 *
 * @property type the kind of interval
 * @property interval the interval data, whose meaning depends on the [type]
 */
data class TrafficReportMultiInterval(
	val type: String,
	val interval: Long?,
)
