/*
 * Pairs an EditType with an integer index, with value-based equality.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

data class PendingAction(
    val editType: EditType,
    val index: Int
)
