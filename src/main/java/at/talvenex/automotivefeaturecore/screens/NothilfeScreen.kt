/*
 * Lists three contact entries, each as a browsable row whose tap pushes a NothilfeInfoScreen with
 * that entry's title, phone number and description paragraphs. Titles, subtitles and descriptions
 * are read from string resources when the template is built, while the phone numbers are fixed
 * literals in the click handlers. The rows go into a single ItemList shown by a ListTemplate with
 * a back button. The shared analytics helper is passed through to each detail screen.
 */
package at.talvenex.automotivefeaturecore.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat.createWithResource

import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper

class NothilfeScreen(
    carContext: CarContext,
    private val analytics: AppAnalyticsHelper,
) : Screen(carContext) {
    override fun onGetTemplate(): Template {
        analytics.trackCarScreen("Nothilfe")
        val nothilfeRow = Row.Builder()
            .setTitle(carContext.getString(R.string.talvenex_android_auto_nothilfe_120_title))
            .setImage(
                CarIcon.Builder(
                    createWithResource(
                        carContext,
                        R.drawable.application_nothilfe_icon
                    )
                ).build()
            )
            .addText(carContext.getString(R.string.talvenex_android_auto_nothilfe_120_subtitle))
            .setBrowsable(true)
            .setOnClickListener {
                // The title is read from the same resource again at tap time instead of being
                // reused from the row. The detail header matches the row title only because both
                // use the same string id.
                screenManager.push(
                    NothilfeInfoScreen(
                        ctx = carContext,
                        analytics = analytics,
                        title = carContext.getString(R.string.talvenex_android_auto_nothilfe_120_title),
                        phoneNumber = "120",
                        lines = listOf(carContext.getString(R.string.talvenex_android_auto_nothilfe_120_description)),
                    )
                )
            }
            .build()

        val schutzbriefRow = Row.Builder()
            .setTitle(carContext.getString(R.string.talvenex_android_auto_schutzbrief_title))
            .setImage(
                CarIcon.Builder(
                    createWithResource(
                        carContext,
                        R.drawable.app_24h_support
                    )
                ).build()
            )
            .addText(carContext.getString(R.string.talvenex_android_auto_schutzbrief_subtitle))
            .setBrowsable(true)
            .setOnClickListener {
                // This entry passes two description strings, which the info screen shows as two
                // paragraphs separated by a blank line.
                screenManager.push(
                    NothilfeInfoScreen(
                        ctx = carContext,
                        analytics = analytics,
                        title = carContext.getString(R.string.talvenex_android_auto_schutzbrief_title),
                        phoneNumber = "+4312512000",
                        lines = listOf(
                            carContext.getString(R.string.talvenex_android_auto_schutzbrief_description_1),
                            carContext.getString(R.string.talvenex_android_auto_schutzbrief_description_2)
                        ),
                    )
                )
            }
            .build()

        val medicalRow = Row.Builder()
            .setTitle(carContext.getString(R.string.talvenex_android_auto_medical_title))
            .setImage(
                CarIcon.Builder(
                    createWithResource(
                        carContext,
                        R.drawable.app_teledoc
                    )
                ).build()
            )
            .addText(carContext.getString(R.string.talvenex_android_auto_medical_subtitle))
            .setBrowsable(true)
            .setOnClickListener {
                // The medical entry dials the same number literal as the Schutzbrief entry. Only
                // its title and its single description differ.
                screenManager.push(
                    NothilfeInfoScreen(
                        ctx = carContext,
                        analytics = analytics,
                        title = carContext.getString(R.string.talvenex_android_auto_medical_title),
                        phoneNumber = "+4312512000",
                        lines = listOf(carContext.getString(R.string.talvenex_android_auto_medical_description)),
                    ),
                )
            }
            .build()

        // Rows appear on screen in the order they are added here.
        val contactSection = ItemList.Builder()
            .addItem(nothilfeRow)
            .addItem(schutzbriefRow)
            .addItem(medicalRow)
            .build()

        // The BACK header action pops this screen off the stack and returns to whichever screen
        // pushed it, such as the menu grid.
        return ListTemplate.Builder()
            .setTitle(carContext.getString(R.string.talvenex_android_auto_nothilfe_contact_title))
            .setSingleList(contactSection)
            .setHeaderAction(Action.BACK)
            .build()
    }
}
