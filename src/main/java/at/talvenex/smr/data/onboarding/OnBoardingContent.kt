/*
 * Holds one onboarding page: an image name, a title and a description. It is read from JSON and
 * parcelled as three strings in that fixed order. getImageResource resolves the image name to a
 * drawable in the app's own package.
 */
package at.talvenex.smr.data.onboarding

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.util.ImageResource

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Locale

@JsonClass(generateAdapter = true)
data class OnBoardingContent(
    @Json(name = "image")
    val image: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "description")
    val description: String,
) : Parcelable {

    /**
     * Each string must be present in the order written. A null fails the assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    fun getImageResource(context: Context): ImageResource {
        // Dots become underscores and letters become lowercase in the default locale, so
        // "Intro.Map" becomes "intro_map". Android resource names allow neither dots nor capitals.
        val correctedImage = image.replace(".", "_").lowercase(Locale.getDefault())
        // getIdentifier returns 0 when no drawable has that name, and that 0 is wrapped as is.
        return ImageResource.DrawableRes(
            context.resources.getIdentifier(
                correctedImage, "drawable", context.packageName
            )
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnBoardingContent> {
        override fun createFromParcel(parcel: Parcel): OnBoardingContent {
            return OnBoardingContent(parcel)
        }

        override fun newArray(size: Int): Array<OnBoardingContent?> {
            return arrayOfNulls(size)
        }
    }
}
