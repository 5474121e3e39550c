/*
 * Marker interface without members, implemented by result sheet view data types.
 */
package at.talvenex.smr.ui.logic

interface ResultBottomSheetViewData
