/*
 * Builds the row for one vehicle health entry: a status image tinted by colour, a title, and an
 * issue button whose text and click handler the caller sets.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class VehicleHealthItemView:
	RelativeLayout {

	/**
	 * Being val, these must be assigned in every constructor, and each of the four does so after
	 * inflating the layout into this view.
	 */
	private val vStatus: ImageView
	private val vTitle: TextView
	private val vIssueButton: Button

	/**
	 * Inflates with attachToRoot true so the layout's children become children of this
	 * RelativeLayout before they are looked up.
	 */
	constructor(context: Context): super(context) {

		LayoutInflater.from(context)
			.inflate(
			R.layout.smartconnect__vehicle_health_item_layout,
					this,
			true
		)
		vStatus = findViewById(R.id.smartconnect__vehicle_health_item_view_status)
		vTitle = findViewById(R.id.smartconnect__vehicle_health_item_view_title)
		vIssueButton = findViewById(R.id.smartconnect__vehicle_health_button)
	}

	constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {

		LayoutInflater
			.from(context)
			.inflate(
				R.layout.smartconnect__vehicle_health_item_layout,
				this,
				true
			)
		vStatus = findViewById(R.id.smartconnect__vehicle_health_item_view_status)
		vTitle = findViewById(R.id.smartconnect__vehicle_health_item_view_title)
		vIssueButton = findViewById(R.id.smartconnect__vehicle_health_button)
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	):
		super(context, attrs, defStyleAttr) {

		LayoutInflater
			.from(context)
			.inflate(
				R.layout.smartconnect__vehicle_health_item_layout,
				this,
				true
			)

		vStatus = findViewById(R.id.smartconnect__vehicle_health_item_view_status)
		vTitle = findViewById(R.id.smartconnect__vehicle_health_item_view_title)
		vIssueButton = findViewById(R.id.smartconnect__vehicle_health_button)
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int,
		defStyleRes: Int
	):
		super(context, attrs, defStyleAttr, defStyleRes) {

		LayoutInflater
			.from(context)
			.inflate(
				R.layout.smartconnect__vehicle_health_item_layout,
				this,
				true
			)

		vStatus = findViewById(R.id.smartconnect__vehicle_health_item_view_status)
		vTitle = findViewById(R.id.smartconnect__vehicle_health_item_view_title)
		vIssueButton = findViewById(R.id.smartconnect__vehicle_health_button)
	}

	/**
	 * Tints the same way as the maintenance row: the background is mutated before the SRC_ATOP
	 * filter so the colour does not leak to other users of the drawable, and a missing background
	 * is skipped.
	 */
	fun setStateColor(color: Int) {

		vStatus
			.background
			?.mutate()
			?.let {
				it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
			}
	}

	fun setTitle(title: String) {
		vTitle.text = title
	}

	/**
	 * Each call replaces the button's previous click listener.
	 */
	fun setOnIssueButtonClickListener(listener: View.OnClickListener) {
		vIssueButton.setOnClickListener(listener)
	}

	fun setIssueButtonTitle(title: String) {
		vIssueButton.text = title
	}
}
