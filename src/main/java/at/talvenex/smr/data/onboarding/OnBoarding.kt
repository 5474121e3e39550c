/*
 * Holds an onboarding headline with its ordered pages. It is parsed from JSON through Moshi's
 * generated adapter and passed between Android components as a Parcel. The Parcel layout is the
 * headline, the page count, and then each page in list order.
 */
package at.talvenex.smr.data.onboarding

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnBoarding(
    @Json(name = "headline")
    val headline: String,
    @Json(name = "pages")
    val pages: List<OnBoardingContent>
) : Parcelable {

    /**
     * The count read first sets how many pages follow. An empty list writes 0 and reads no pages,
     * and a missing headline fails the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) { OnBoardingContent.CREATOR.createFromParcel(parcel) },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headline)
        parcel.writeInt(pages.size)
        for (page in pages) {
            page.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnBoarding> {
        override fun createFromParcel(parcel: Parcel): OnBoarding {
            return OnBoarding(parcel)
        }

        override fun newArray(size: Int): Array<OnBoarding?> {
            return arrayOfNulls(size)
        }
    }
}
