/*
 * Parcelable label whose implementations supply the drawable resource drawn behind them.
 */
package at.talvenex.smr.ui.poi

import android.os.Parcelable
import androidx.annotation.DrawableRes

interface PoiLabel : Parcelable {
    @get:DrawableRes
    val backgroundDrawableRes: Int
}
