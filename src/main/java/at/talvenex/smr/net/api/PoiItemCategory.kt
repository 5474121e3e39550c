package at.talvenex.smr.net.api

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Category of a POI item, providing its resources.
 */
interface PoiItemCategory : Parcelable {
    /**
     * The drawable resource for the category icon
     */
    @get:DrawableRes
    val icon: Int

    /**
     * The string resource for the category label name
     */
    @get:StringRes
    val label: Int

    /**
     * The drawable resource for the map pin icon
     */
    @get:DrawableRes
    val pinIcon: Int
}
