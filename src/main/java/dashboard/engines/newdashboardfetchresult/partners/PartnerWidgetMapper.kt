/*
 * Turns the partner DTO into a widget fetch result. mapPartners walks every result and replaces
 * null address and comment fields with empty strings and null minute counts with 0. It builds a
 * location only from a full coordinate pair and passes all of it to mapPartnerWidgetData. That
 * method throws IllegalArgumentException when id, name, type or location is missing. mapPartners
 * catches it per entry and drops that partner, so one incomplete entry does not empty the list.
 * Every result it returns has false as the position-failure flag.
 */
package dashboard.engines.newdashboardfetchresult.partners

import at.talvenex.subapppartners.backend.engines.WidgetPartnersPartner
import com.google.android.gms.maps.model.LatLng

class PartnerWidgetMapper {

    fun mapPartners(results: DashboardPartnerWidgetFetchResultDTO): NewDashboardPartnerWidgetFetchResult {
        // A missing results list gives an empty result; an empty list reaches the same outcome
        // through mapNotNull.
        if (results.results == null) {
            return NewDashboardPartnerWidgetFetchResult(emptyList(), false)
        }
        // A null element is dropped as well: partner?.id is null, the id check throws, and the
        // catch returns null.
        val partnersList =
            results.results!!.mapNotNull { partner ->
                try {
                    // The logo URL is passed as an empty string for every partner.
                    this.mapPartnerWidgetData(
                        partner?.id,
                        "",
                        partner?.type,
                        partner?.name,
                        partner?.street ?: "",
                        partner?.houseNumber ?: "",
                        partner?.postalCode ?: "",
                        partner?.city ?: "",
                        partner?.country ?: "",
                        partner?.partnerInformation?.comment ?: "",
                        partner?.latitude?.let { latitude ->
                            partner.longitude?.let { longitude ->
                                LatLng(
                                    latitude, longitude
                                )
                            }
                        },
                        partner?.openingInformation?.minutesLeftOpen ?: 0,
                        partner?.openingInformation?.minutesLeftClosed ?: 0,
                    )
                } catch (e: IllegalArgumentException) {
                    print("Could not map partner: ${e.localizedMessage}")
                    null
                }
            }
        return NewDashboardPartnerWidgetFetchResult(
            partnersList,
            false,
        )
    }

    @Throws(IllegalArgumentException::class)
    private fun mapPartnerWidgetData(
        identifier: String?,
        logoURL: String?,
        type: String?,
        name: String?,
        street: String,
        houseNumber: String,
        postalCode: String,
        city: String,
        country: String,
        shortComment: String,
        location: LatLng?,
        minutesLeftOpen: Int?,
        minutesLeftClosed: Int?,
    ): NewDashboardPartnerWidgetFetchResult.NewDashboardPartnerWidgetData {
        // Checks run in this order, so a partner missing both id and name reports only the id
        // message.
        if (identifier == null) {
            throw IllegalArgumentException("identifier is null")
        }
        if (name == null) {
            throw IllegalArgumentException("name is null")
        }
        if (type == null) {
            throw IllegalArgumentException("type is null")
        }
        if (location == null) {
            throw IllegalArgumentException("location is null")
        }
        return NewDashboardPartnerWidgetFetchResult.NewDashboardPartnerWidgetData(
            WidgetPartnersPartner(
                identifier,
                logoURL ?: "",
                type,
                name,
                street,
                houseNumber,
                postalCode,
                city,
                country,
                shortComment,
                location,
                minutesLeftOpen ?: 0,
                minutesLeftClosed ?: 0
            ),
        )
    }
}
