/*
 * Supplies a hard-coded, read-only list of 26 countries. Each entry has a German display name, a
 * two-letter ISO 3166-1 alpha-2 code and a flag emoji.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.model.TelemedicineCountry

class TelemedicineCountryRepositoryImpl : TelemedicineCountryRepository {
    /**
     * The list is built once, when the object is constructed, and is sorted by German name rather
     * than by code. That is why Kroatien (HR) sits between Italien and Lettland, and a new entry
     * has to go where its name falls. Each flag emoji is the pair of regional indicator letters
     * for its code, so DE gives 🇩🇪.
     */
    override val countries: List<TelemedicineCountry> = listOf(
        TelemedicineCountry("Belgien", "BE", "🇧🇪"),
        TelemedicineCountry("Bulgarien", "BG", "🇧🇬"),
        TelemedicineCountry("Dänemark", "DK", "🇩🇰"),
        TelemedicineCountry("Deutschland", "DE", "🇩🇪"),
        TelemedicineCountry("Estland", "EE", "🇪🇪"),
        TelemedicineCountry("Finnland", "FI", "🇫🇮"),
        TelemedicineCountry("Frankreich", "FR", "🇫🇷"),
        TelemedicineCountry("Griechenland", "GR", "🇬🇷"),
        TelemedicineCountry("Irland", "IE", "🇮🇪"),
        TelemedicineCountry("Italien", "IT", "🇮🇹"),
        TelemedicineCountry("Kroatien", "HR", "🇭🇷"),
        TelemedicineCountry("Lettland", "LV", "🇱🇻"),
        TelemedicineCountry("Litauen", "LT", "🇱🇹"),
        TelemedicineCountry("Luxemburg", "LU", "🇱🇺"),
        TelemedicineCountry("Malta", "MT", "🇲🇹"),
        TelemedicineCountry("Niederlande", "NL", "🇳🇱"),
        TelemedicineCountry("Polen", "PL", "🇵🇱"),
        TelemedicineCountry("Portugal", "PT", "🇵🇹"),
        TelemedicineCountry("Rumänien", "RO", "🇷🇴"),
        TelemedicineCountry("Schweden", "SE", "🇸🇪"),
        TelemedicineCountry("Slowakei", "SK", "🇸🇰"),
        TelemedicineCountry("Slowenien", "SI", "🇸🇮"),
        TelemedicineCountry("Spanien", "ES", "🇪🇸"),
        TelemedicineCountry("Tschechische Republik", "CZ", "🇨🇿"),
        TelemedicineCountry("Ungarn", "HU", "🇭🇺"),
        TelemedicineCountry("Zypern", "CY", "🇨🇾"),
    )
}
