/*
 * Sealed parent type for line-break, text and sub-item entries.
 */
package at.talvenex.smr.ui.poi

sealed class AdditionalInfoItem
