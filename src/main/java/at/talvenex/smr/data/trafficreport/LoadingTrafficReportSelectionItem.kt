/*
 * A data-free TrafficReportItem singleton, distinct from TrafficReportSelectionItem entries.
 */
package at.talvenex.smr.data.trafficreport

object LoadingTrafficReportSelectionItem : TrafficReportItem()
