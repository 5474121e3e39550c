package at.talvenex.smr.ui.logic

/**
 * Item interface to show adapter items of various types.
 */
interface GasPriceReportItem
