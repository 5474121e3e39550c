/*
 * Carries what PoiDetailInfoView.setData shows; a null icon keeps the current image.
 */
package at.talvenex.smr.ui.shared

import androidx.annotation.DrawableRes

data class PoiDetailInfoData(
    @DrawableRes
    val icon: Int? = null,
    val title: String,
    val descriptions: List<String>
)
