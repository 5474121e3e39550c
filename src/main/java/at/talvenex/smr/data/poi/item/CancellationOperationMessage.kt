/*
 * Holds the optional title and text shown with a cancellation.
 */
package at.talvenex.smr.data.poi.item

data class CancellationOperationMessage(
    val title: String?,
    val text: String?,
)
