/*
 * Maps a site category code to a drawable name; each category accepts two codes, and any other
 * code gets "default".
 */
package at.talvenex.automotivefeaturecore.helper

class SitesHelper {
    fun getImageNameForCategoryType(categoryType: String): String {
        return when(categoryType) {
            "CHRISTOPHORUS", "CHRISTOPHORUS_BASE" -> "christophorus"
            "FAHR_TECHNIK_ZENTRUM", "FAHR_TECHNIK" -> "fahrtechnikzentrum"
            "STUETZ_PUNKT", "BASE" -> "stuetzpunkt"
            "REISEBUERO", "TRAVEL_AGENCY" -> "reisebuero"
            "FAHRRAD_STATION", "BICYCLE_STATION" -> "fahrradstation"
            else -> "default"
        }
    }
}
