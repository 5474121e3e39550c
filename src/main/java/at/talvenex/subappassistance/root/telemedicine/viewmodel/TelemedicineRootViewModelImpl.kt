/*
 * Implements the root screen. It parses the sections data and fills screen-reader texts into each
 * section item. It pops the navigation back stack on back and forwards analytics calls only when a
 * helper is present.
 */
package at.talvenex.subappassistance.root.telemedicine.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.models.SectionsResponse
import at.talvenex.subappassistance.root.telemedicine.utils.parseJson
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModel
import at.talvenex.subappassistance.root.telemedicine.viewmodel.content.TelemedicineRootViewContent

class TelemedicineRootViewModelImpl(
    private val navigationController: SharedNavigationController,
    override val rootViewContent: TelemedicineRootViewContent,
    override val telemedicinePromotionVideoViewModel: TelemedicinePromotionVideoViewModel,
    private val analyticsHelper: TelemedicineAnalyticsHelper?,
) : TelemedicineRootViewModel, ViewModel() {
    /**
     * Mutates the parsed response in place and returns that same object. A null parse result comes
     * back as null with no further work.
     */
    override fun loadSections(context: Context): SectionsResponse? {
        val sectionsResponse = parseJson(context)
        return if (sectionsResponse != null) {
            updateAccessibilityContentDescriptionsForScreenReader(sectionsResponse)
            sectionsResponse
        } else null
    }

    /**
     * Derives the accessibility fields from each item's title and content. Replacements match
     * exact text, so "Hilfe für Patient:innen" becomes "Hilfe für PatientInnen", while colon forms
     * not listed pass through unchanged.
     */
    private fun updateAccessibilityContentDescriptionsForScreenReader(sectionsResponse: SectionsResponse) {
        // The useful-information and FAQ lists get identical treatment; an empty list leaves
        // nothing to change.
        sectionsResponse.usefulInformation.forEach { sectionItem ->
            sectionItem.accessibilityTitleDescription = convertToScreenReaderFriendlyText(sectionItem.title)
            sectionItem.accessibilityContentDescription = convertToScreenReaderFriendlyText(sectionItem.content)
        }

        sectionsResponse.faq.forEach { sectionItem ->
            sectionItem.accessibilityTitleDescription = convertToScreenReaderFriendlyText(sectionItem.title)
            sectionItem.accessibilityContentDescription = convertToScreenReaderFriendlyText(sectionItem.content)
        }
    }

    // Replaces gender-colon forms (e.g. "Ärzt:innen") with Binnen-I forms for the screen reader
    private fun convertToScreenReaderFriendlyText(text: String) =
        text
            .replace("Ärzt:innen", "ÄrztInnen")
            .replace("Patient:innen", "PatientInnen")
            .replace("Schutzbrief-Inhaber:innen", "Schutzbrief-InhaberInnen")

    /**
     * Back handling is delegated entirely to the shared navigation controller.
     */
    override fun onBackButtonClick() {
        navigationController.popBackstack()
    }

    override fun trackRootScreenView() {
        analyticsHelper?.trackRootScreen()
    }

    /**
     * The raw title is sent, not its screen-reader version.
     */
    override fun trackSectionItemSelected(sectionItemTitle: String) {
        analyticsHelper?.trackSectionItemClick(sectionItemTitle)
    }
}
