/*
 * Gson fills usefulInformation from the "useful_information" key and fills faq from the key of the
 * same name.
 */
package at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.models

import com.google.gson.annotations.SerializedName

data class SectionsResponse(
    @SerializedName("useful_information") val usefulInformation: List<SectionItemDTO>,
    val faq: List<SectionItemDTO>
)
