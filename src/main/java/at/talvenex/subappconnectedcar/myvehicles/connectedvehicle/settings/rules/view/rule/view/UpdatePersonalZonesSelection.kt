/*
 * Drives a single-choice list made of a default item plus one item per identifier in an
 * insertion-ordered map. Run first checks items to match the presenter's relatedPersonalZoneId,
 * then installs one click handler per zone item, used by both the row and its radio button.
 * Choosing a zone stores its identifier, checks it, unchecks the default and every other zone, and
 * then refreshes the rule name.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import android.view.View
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsSingleSelectionItemView
import java.util.LinkedHashMap

internal class UpdatePersonalZonesSelection(
        private val defaultPersonalZoneItemView: SettingsSingleSelectionItemView,
        private val personalZonesMap: LinkedHashMap<String, SettingsSingleSelectionItemView>,
        private val presenter: RuleViewPresenterImpl
) : java.lang.Runnable {
    override fun run() {
        // Handle initial selection
        if (null != presenter.relatedPersonalZoneId) {
            // A null id and the literal "DEFAULT_PERSONAL_ZONE_IDENTIFIER" both check the default
            // item, and in those branches the zone items are left untouched.
            if ("DEFAULT_PERSONAL_ZONE_IDENTIFIER" != presenter.relatedPersonalZoneId) {
                defaultPersonalZoneItemView.setChecked(false)
                // For example, with keys A, B and C and the id B, only B ends up checked. An id
                // that matches no key leaves every zone and the default unchecked.
                for (personalZoneIdentifier in personalZonesMap!!.keys) {
                    if (presenter.relatedPersonalZoneId == personalZoneIdentifier) {
                        personalZonesMap[personalZoneIdentifier]?.setChecked(true)
                    } else {
                        personalZonesMap[personalZoneIdentifier]?.setChecked(false)
                    }
                }
            } else {
                defaultPersonalZoneItemView.setChecked(true)

            }
        } else {
            defaultPersonalZoneItemView.setChecked(true)
        }

        // .. and set selection listeners afterwards
        for (personalZoneIdentifier in personalZonesMap!!.keys) {
            val personalZoneItemView = personalZonesMap[personalZoneIdentifier]
            // Each handler captures its own zone identifier and view, so the same object can serve
            // both the row and the radio button.
            val onPersonalZoneItemClickListener = object: View.OnClickListener {
                override fun onClick(view: View) {
                    presenter.relatedPersonalZoneId = personalZoneIdentifier
                    personalZoneItemView?.setChecked(true)
                    defaultPersonalZoneItemView.setChecked(false)

                    // Uncheck all others
                    for (zonesPersonalZoneIdentifier in personalZonesMap!!.keys) {
                        // The clicked zone is skipped, so the check it just received stays in
                        // place.
                        if (zonesPersonalZoneIdentifier != personalZoneIdentifier) {
                            personalZonesMap[zonesPersonalZoneIdentifier]?.setChecked(false)
                        }
                    }
                    presenter.updateRuleNameAccordingToPattern()
                }
            }
            personalZoneItemView?.setOnClickListener(onPersonalZoneItemClickListener)
            personalZoneItemView?.setOnRadioButtonClickListener(onPersonalZoneItemClickListener)
        }
    }
}
