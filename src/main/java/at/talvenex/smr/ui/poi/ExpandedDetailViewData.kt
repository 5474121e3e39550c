/*
 * Plain holder of the optional text, styled description and colour resource for one expanded
 * detail row.
 */
package at.talvenex.smr.ui.poi

import android.text.SpannableStringBuilder
import androidx.annotation.ColorRes

class ExpandedDetailViewData(
    val name: String? = null,
    val value: String? = null,
    val description: String? = null,
    val spannableDescription: SpannableStringBuilder? = null,
    @ColorRes val valueColor: Int? = null
)
