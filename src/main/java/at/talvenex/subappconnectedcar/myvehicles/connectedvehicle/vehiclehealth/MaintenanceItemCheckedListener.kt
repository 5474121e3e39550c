/*
 * Reacts to a maintenance item's checkbox being ticked: it locks the row's checkbox, shows the new
 * checked state and the done colour, and, only when the presenter holds a vehicle id, shows a
 * loading dialog and asks the health engine to mark the item by its id.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth

import android.view.View
import android.widget.CompoundButton

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.vehiclehealth.VehicleHealthEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleMaintenanceItem

internal class MaintenanceItemCheckedListener(
	private val maintenanceItem: VehicleMaintenanceItem,
	private val presenter: VehicleHealthViewPresenterImpl,
	private val itemIndex: Int,
	private val itemView: View):
		CompoundButton.OnCheckedChangeListener {

	override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {

		(itemView as? MaintenanceItemView)?.setOnCheckChangeListener(null)
		(itemView as? MaintenanceItemView)?.setCheckBoxClickable(false)
		(itemView as? MaintenanceItemView)?.setChecked(isChecked)

		val doneColor = presenter.applicationContext.resources.getColor(
			R.color.smartconnect__vehicle_health_maintenance_item_state_done)

		(itemView as? MaintenanceItemView)?.setStateColor(doneColor)

		presenter.vehicleId?.let {

			presenter.showLoadingDialog(
				presenter.applicationContext.resources.getString(
					R.string.smartconnect__vehicle_maintenance_loading),
					"VEHICLE_HEALTH_VIEW_PRESENTER__MAINTENANCE_ITEM_LOADING_DIALOG_TAG")

			VehicleHealthEngineImpl.checkMaintenanceItem(it, maintenanceItem.id)
		}
	}
}
