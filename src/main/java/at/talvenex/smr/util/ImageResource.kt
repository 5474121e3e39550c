/*
 * Models an image source as one of three Parcelable variants (a drawable id, an asset name, or a
 * URL), so it can be passed through bundles.
 */
package at.talvenex.smr.util

import android.os.Parcelable
import at.talvenex.smr.R
import kotlinx.parcelize.Parcelize

sealed class ImageResource: Parcelable {

    @Parcelize
    data class DrawableRes(
        @androidx.annotation.DrawableRes val icon: Int,
    ) : ImageResource()

    @Parcelize
    data class AssetsRes(
        val assetsName: String,
        @androidx.annotation.DrawableRes val fallBackIcon: Int? = null,
    ): ImageResource()

    @Parcelize
    data class UrlRes(
        val url: String,
        @androidx.annotation.DrawableRes val fallBackIcon: Int = R.drawable.ic_gas_black,
    ): ImageResource()

}
