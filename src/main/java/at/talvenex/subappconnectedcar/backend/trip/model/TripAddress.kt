package at.talvenex.subappconnectedcar.backend.trip.model

import java.io.Serializable

/**
 * Blank parts are skipped, so four blank or null fields give an empty string.
 */
data class TripAddress(
    val streetLine: String?,
    val locality: String?,
    val areaCode: String?,
    val stateRegion: String?
) : Serializable {
    /**
     * Build an address string without country information.
     * Rules:
     * - start with streetLine if present
     * - append areaCode if present, separated by a comma (",") and a single space (" ")
     * - append locality if present; if locality empty, then append state if present
     * - the city follows the areaCode after a non-breaking space, otherwise the streetLine after ", "
     */
    fun getAddressWithoutCountry(): String {
        // Use non-breaking spaces to enforce exact formatting and prevent wrapping
        val nbsp = "\u00A0"
        val sb = StringBuilder()

        if (!streetLine.isNullOrBlank()) {
            // replace regular spaces inside components with NBSP to keep them together
            sb.append(streetLine.replace(" ", nbsp))
        }

        if (!areaCode.isNullOrBlank()) {
            if (sb.isNotEmpty()) sb.append(", ")
            // The area code is appended unchanged, without replacing spaces with NBSP.
            sb.append(areaCode)
        }

        // choose city/municipality first; if empty, use stateRegion
        val city = if (!locality.isNullOrBlank()) locality else if (!stateRegion.isNullOrBlank()) stateRegion else null
        // stateRegion is used only when locality is null or blank.
        if (city != null) {
            // If we already appended area code (zip), use a single NBSP between zip and city
            if (!areaCode.isNullOrBlank()) {
                // NBSP keeps area code and city together on one line.
                sb.append(nbsp)
            } else if (sb.isNotEmpty()) {
                // otherwise separate from the street with comma+space
                if (!streetLine.isNullOrBlank()) sb.append(", ")
            }
            // With no street and no area code, the city stands alone.
            sb.append(city.replace(" ", nbsp))
        }

        return sb.toString()
    }
}
