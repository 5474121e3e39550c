package de.renmeno.mobile.navigationcomponent

/**
 * Additional information about a route, with the affected street names and country.
 *
 */
data class Hint(val text: String, val streetNamesInternal: List<String>, val countryCode: String, val sectionToll: String?) {
    /**
     * Copied once at construction, so later changes to the backing list are not reflected.
     */
    val streetNames: Array<String> = streetNamesInternal.toTypedArray()

    override fun toString(): String {
        return "$text ($countryCode - ${streetNames.joinToString(", ")})"
    }
}
