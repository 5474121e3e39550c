/*
 * Builds a section block for the vehicle health screen: a SectionItemView that carries the section
 * title and subtitle, plus a description text. Title, subtitle and margin setters forward straight
 * to the SectionItemView, while the description setters act on this view's own TextView.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.SectionItemView

class VehicleHealthSectionView:
	LinearLayout {

	private lateinit var  vDescription: TextView
	private lateinit var vSectionContainer: SectionItemView

	/**
	 * All four constructors inflate the same layout into this LinearLayout and bind both fields,
	 * so any setter can be used once the view exists.
	 */
	constructor(context: Context): super(context) {

		LayoutInflater.from(context).inflate(
			R.layout.smartconnect__vehicle_health_section_layout,
			this,
			true
		)

		vDescription = findViewById(R.id.smartconnect__vehicle_health_section_description)
		vSectionContainer = findViewById(R.id.smartconnect__vehicle_health_section_view_container)
	}

	constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {

		LayoutInflater.from(context).inflate(
			R.layout.smartconnect__vehicle_health_section_layout,
			this,
			true
		)

		vDescription = findViewById(R.id.smartconnect__vehicle_health_section_description)
		vSectionContainer = findViewById(R.id.smartconnect__vehicle_health_section_view_container)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
			super(context, attrs, defStyleAttr) {

		LayoutInflater.from(context).inflate(
			R.layout.smartconnect__vehicle_health_section_layout,
			this,
			true
		)

		vDescription = findViewById(R.id.smartconnect__vehicle_health_section_description)
		vSectionContainer = findViewById(R.id.smartconnect__vehicle_health_section_view_container)
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int,
		defStyleRes: Int
	):
		super(context, attrs, defStyleAttr, defStyleRes) {

		LayoutInflater.from(context).inflate(
			R.layout.smartconnect__vehicle_health_section_layout,
			this,
			true
		)

		vDescription = findViewById(R.id.smartconnect__vehicle_health_section_description)
		vSectionContainer = findViewById(R.id.smartconnect__vehicle_health_section_view_container)
	}

	/**
	 * This and the next three setters only forward to the SectionItemView, so their behaviour,
	 * such as what capitalized does, lives there.
	 */
	fun setSectionTitle(title: String) {
		vSectionContainer.setSectionTitle(title)
	}

	fun setSectionTopMargin(topMargin: Int) {
		vSectionContainer.setSectionTitleSubtitleTopMargin(topMargin)
	}

	fun setSectionSubtitle(subtitle: String, capitalized: Boolean) {
		vSectionContainer.setSectionSubtitle(subtitle, capitalized)
	}

	fun setSectionSubtitleTextColor(textColor: Int) {
		vSectionContainer.setSubtitleTextColor(textColor)
	}

	/**
	 * Setting a description also makes its view VISIBLE, and no method here hides it again.
	 */
	fun setSectionDescription(desc: String) {
		vDescription.visibility = View.VISIBLE
		vDescription.text = desc
	}

	/**
	 * This SpannableString overload keeps any spans in the description, such as colours.
	 */
	fun setSectionDescription(desc: SpannableString) {
		vDescription.visibility = View.VISIBLE
		vDescription.text = desc
	}

	fun setDescriptionTextColor(color: Int){
		vDescription.setTextColor(color)
	}

	/**
	 * The size is read in sp, so 14f gives 14 sp and scales with the user's font size setting.
	 */
	fun setDescriptionTextSize(size: Float){
		vDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
	}
}
