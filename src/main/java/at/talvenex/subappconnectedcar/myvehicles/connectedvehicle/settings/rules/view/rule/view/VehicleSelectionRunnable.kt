/*
 * Binds one vehicle's selection item to the presenter's vehicles collection, using a shared
 * Ref.BooleanRef as the current checked flag. A row click asks the view to flip its check. The
 * checked-change listener then stores the new state, adds or removes the vehicle identifier, and
 * switches the text highlighting.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import android.view.View
import android.widget.CompoundButton
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsMultipleSelectionItemView
import kotlin.jvm.internal.Ref

internal class VehicleSelectionRunnable(
        private val vehicleItemView: SettingsMultipleSelectionItemView,
        private val checked: Ref.BooleanRef,
        private val vehicle: GsonUserResponse.Vehicle,
        private val presenter: RuleViewPresenterImpl
) : java.lang.Runnable {
    override fun run() {
        // This is called before the listener is attached, so showing the initial state leaves
        // presenter.vehicles unchanged.
        vehicleItemView.setChecked(checked.element)
        val listener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                checked.element = isChecked
                if (checked.element) {
                    presenter.vehicles.add(vehicle!!.identifier)
                    vehicleItemView.setTextHighlighted(true)
                } else {
                    presenter.vehicles.remove(vehicle!!.identifier)
                    vehicleItemView.setTextHighlighted(false)
                }
            }
        }
        vehicleItemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The click reads the flag rather than the view, so the flag only stays correct
                // while the listener records every change.
                if (checked.element) {
                    vehicleItemView.setChecked(false)
                } else {
                    vehicleItemView.setChecked(true)
                }
            }
        })
        vehicleItemView.setCheckedChangeListener(listener)
    }

}
