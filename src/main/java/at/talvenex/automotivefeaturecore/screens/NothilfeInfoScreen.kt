/*
 * Shows one contact entry as a long text message with a single call button. The title, number and
 * paragraphs all come from the caller, so one class serves every entry pushed by the contact list.
 */
package at.talvenex.automotivefeaturecore.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.LongMessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template

import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper
import at.talvenex.automotivefeaturecore.helper.PhoneHelper

class NothilfeInfoScreen(
    ctx: CarContext,
    private val analytics: AppAnalyticsHelper,
    private val title: String,
    private val phoneNumber: String,
    private val lines: List<String>,
) : Screen(ctx) {
    override fun onGetTemplate(): Template {
        analytics.trackCarScreen("Nothilfe.Info:$title")
        // Each string in lines becomes its own paragraph. Two lines "a" and "b" give "a\n\nb", and
        // a single line is shown unchanged.
        val message = lines.joinToString("\n\n")
        val callAction = Action.Builder()
            .setTitle(phoneNumber)
            .setOnClickListener(ParkedOnlyOnClickListener.create {
                analytics.trackDial(phoneNumber, title)
                PhoneHelper.dial(carContext, phoneNumber)
            })
            .build()

        return LongMessageTemplate.Builder(message)
            .setTitle(title)
            .setHeaderAction(Action.BACK)
            .addAction(callAction)
            .build()
    }
}
