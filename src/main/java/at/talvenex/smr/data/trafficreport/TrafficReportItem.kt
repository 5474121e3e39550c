/*
 * Sealed root shared by the selection item and the data-free singleton item.
 */
package at.talvenex.smr.data.trafficreport

sealed class TrafficReportItem
