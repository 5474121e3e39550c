/*
 * Ties a multiple-selection item to whether the value 1 is present in the presenter's
 * triggerEvents. When run, it installs a click listener that flips that membership and a
 * checked-change listener that follows the reported state. It then checks or unchecks the box to
 * match the collection. Both listeners end by regenerating the rule name.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import android.view.View
import android.widget.CompoundButton
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsMultipleSelectionItemView

internal class TriggerEventEndRunnable(
    private val triggerEventEndView: SettingsMultipleSelectionItemView,
    private val presenter: RuleViewPresenterImpl
) : java.lang.Runnable {
    override fun run() {
        triggerEventEndView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A row click flips membership. For example, a collection holding 0 and 1 ends up
                // holding only 0, and the box is unchecked.
                if (presenter.triggerEvents.contains(1)) {
                    presenter.triggerEvents.remove(1)
                    triggerEventEndView.setChecked(false)
                } else {
                    presenter.triggerEvents.add(1)
                    triggerEventEndView.setChecked(true)
                }
                presenter.updateRuleNameAccordingToPattern()
            }
        })

        triggerEventEndView.setCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                triggerEventEndView.setChecked(isChecked)

                if (isChecked) {
                    // This guard keeps 1 from being added a second time when the box reports
                    // checked while the value is already present.
                    if (!presenter.triggerEvents.contains(1)) {
                        presenter.triggerEvents.add(1)
                    }
                } else {
                    presenter.triggerEvents.remove(1)
                }

                triggerEventEndView.setChecked(isChecked)
                presenter.updateRuleNameAccordingToPattern()
            }
        })

        // Handle initial selection
        if (presenter.triggerEvents.contains(1)) {
            // This is set after both listeners are in place, so the box starts out matching the
            // collection.
            triggerEventEndView.setChecked(true)
        } else {
            triggerEventEndView.setChecked(false)
        }
    }
}
