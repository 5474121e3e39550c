/*
 * Contract for the telemedicine root screen. It exposes the nested promotion video view model and
 * static screen content, loads section data, handles back navigation and reports screen and item
 * analytics.
 */
package at.talvenex.subappassistance.root.telemedicine.viewmodel

import android.content.Context

import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.models.SectionsResponse
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModel
import at.talvenex.subappassistance.root.telemedicine.viewmodel.content.TelemedicineRootViewContent

interface TelemedicineRootViewModel {
    val telemedicinePromotionVideoViewModel: TelemedicinePromotionVideoViewModel
    val rootViewContent: TelemedicineRootViewContent
    fun onBackButtonClick()
    fun loadSections(context: Context): SectionsResponse?

    fun trackRootScreenView()
    fun trackSectionItemSelected(sectionItemTitle: String)
}
