/*
 * Builds the row for one maintenance item: a status image, title, subtitle and checkbox inflated
 * from one layout. Its setters let a caller, such as the checked listener, update the text, colour
 * and visibility, and the checkbox's state and listener.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View

import at.talvenex.subappconnectedcar.R

class MaintenanceItemView:
	RelativeLayout {

	private lateinit var vStatus: ImageView
	private lateinit var vTitle: TextView
	private lateinit var vSubtitle: TextView
	private lateinit var vCheckBox: CheckBox

	/**
	 * Each of the four constructors inflates the same layout with attachToRoot true, so its
	 * children are added directly to this RelativeLayout, and then binds the lateinit child
	 * fields.
	 */
	constructor(context: Context): super(context) {

		LayoutInflater
			.from(context)
			.inflate(
				R.layout.smartconnect__vehicle_maintenance_item_view,
				this,
				true
			)

		vStatus = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_status)
		vTitle = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_title)
		vSubtitle = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_subtitle)
		vCheckBox = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_checkbox)

	}

	constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {

		LayoutInflater
			.from(context)
			.inflate(
				R.layout.smartconnect__vehicle_maintenance_item_view,
				this,
				true
			)

		vStatus = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_status)
		vTitle = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_title)
		vSubtitle = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_subtitle)
		vCheckBox = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_checkbox)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
			super(context, attrs, defStyleAttr) {

		LayoutInflater
			.from(context)
			.inflate(
				R.layout.smartconnect__vehicle_maintenance_item_view,
				this,
				true
			)

		vStatus = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_status)
		vTitle = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_title)
		vSubtitle = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_subtitle)
		vCheckBox = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_checkbox)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int):
			super(context, attrs, defStyleAttr, defStyleRes) {

		LayoutInflater
			.from(context)
			.inflate(
				R.layout.smartconnect__vehicle_maintenance_item_view,
				this,
				true
			)

		vStatus = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_status)
		vTitle = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_title)
		vSubtitle = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_subtitle)
		vCheckBox = findViewById(R.id.smartconnect__vehicle_maintenance_item_view_checkbox)
	}

	/**
	 * Tints a mutated copy of the status image's background, so other views sharing the same
	 * drawable keep their colour. SRC_ATOP paints the colour only over the drawable's opaque
	 * pixels. If there is no background, nothing happens.
	 */
	fun setStateColor(color: Int) {

		vStatus
			.background
			?.mutate()
			?.let {
				it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
			}
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden status image also gives up its space in the
	 * layout.
	 */
	fun setStateColorVisibility(visible: Boolean) {
		if(visible) {

			vStatus.visibility = View.VISIBLE

		} else {

			vStatus.visibility = View.GONE
		}
	}

	fun setTitle(title: String) {

		vTitle.text = title
	}

	fun setSubtitle(subtitle: String) {

		vSubtitle.text = subtitle
	}

	/**
	 * This fires any checked listener set on the checkbox, which is why the checked listener
	 * detaches itself before calling it.
	 */
	fun setChecked(isChecked: Boolean) {

		vCheckBox.isChecked = isChecked
	}

	/**
	 * Turning clicks off stops the user from toggling the checkbox again, while setChecked still
	 * changes it from code.
	 */
	fun setCheckBoxClickable(clickable: Boolean) {

		vCheckBox.isClickable = clickable
	}

	/**
	 * Passing null removes the current listener from the checkbox.
	 */
	fun setOnCheckChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {

		vCheckBox.setOnCheckedChangeListener(listener)
	}
}
