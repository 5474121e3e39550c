/*
 * Rebuilds a TelemedicineCountry from three string entries of a SavedStateHandle, giving null
 * unless the name, code and flag entries are all present.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.util

import androidx.lifecycle.SavedStateHandle

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.model.TelemedicineCountry

fun extractSelectedCountryFromSavedStateHandle(savedStateHandle: SavedStateHandle): TelemedicineCountry? {
    val name = savedStateHandle.get<String>("countryName")
    val code = savedStateHandle.get<String>("countryCode")
    val flag = savedStateHandle.get<String>("countryFlag")
    // One missing key is enough to return null, so a partly filled country is never built.
    return if (name != null && code != null && flag != null) {
        TelemedicineCountry(name, code, flag)
    } else null
}
