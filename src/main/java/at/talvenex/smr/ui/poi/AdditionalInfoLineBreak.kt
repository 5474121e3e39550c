/*
 * Data-free entry type that, unlike the text and sub-item entries, isn't Parcelable.
 */
package at.talvenex.smr.ui.poi

class AdditionalInfoLineBreak : AdditionalInfoItem()
