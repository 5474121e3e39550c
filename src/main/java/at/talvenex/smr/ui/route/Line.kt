/*
 * Pairs a route line's category with its styled, mutable text.
 */
package at.talvenex.smr.ui.route

import android.text.SpannableStringBuilder

data class Line(
    val type: LineType,
    val text: SpannableStringBuilder,
)
