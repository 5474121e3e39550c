/*
 * Builds a discount label from a short comment: a bare percentage such as "40%" becomes "- 40 %",
 * a euro amount passes unchanged, and anything else, null included, yields a lone "%".
 */
package at.talvenex.smr.util.helper

import kotlin.text.Regex

class PartnershipLabelHelper {
    companion object {
        fun parsePartnershipText(shortComment: String?) : String {
            // If discount format is 40%

            if (shortComment != null && Regex("[0-9]+%").matches(shortComment)) {
                val index = shortComment.indexOf("%")
                return "- ${shortComment.slice(0..index-1)} %" // slice includes the end index
            }

            if (shortComment != null && Regex("\u20ac [0-9]+").matches(shortComment)) {
                return shortComment
            }

            return "%"
        }
    }
}
