/*
 * Exposes the list of countries that the select-country domain code reads from.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.model.TelemedicineCountry

interface TelemedicineCountryRepository {
    val countries: List<TelemedicineCountry>
}
