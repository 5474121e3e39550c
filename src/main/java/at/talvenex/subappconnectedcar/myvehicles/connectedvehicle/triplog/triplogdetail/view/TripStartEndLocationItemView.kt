/*
 * Builds a trip start or end location row by inflating a fixed layout into this RelativeLayout and
 * keeping references to its title, icon, subtitle and action button. Every constructor repeats the
 * same steps: inflate, look up the four children, then call setupView to put a plus icon on the
 * button. After that, callers fill the row with the setters. The visibility setters use GONE, so a
 * hidden part gives up its space.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.views.ColoredActionButton

/**
 * Represents a trip start-end location data line, consisting of an icon, title, subtitle and an action button.
 * It is also configurable to show/hide the button.
 */
class TripStartEndLocationItemView : RelativeLayout {
	constructor(context: Context?) : super(context) {
		// The nullable context parameter has already been passed to super, so the non-null
		// getContext() is used here. With attachToRoot set to true, inflate returns this view
		// itself, so the lookups below search the inflated children.
		val view = LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__trip_detail_trip_start_location_item_layout, this, true)

		vTitleTextView = view.findViewById(R.id.trip_detail__start_end_location_title)
		vIconImageView = view.findViewById(R.id.trip_detail__start_end_location_icon)
		vSubtitleTextView = view.findViewById(R.id.trip_detail__start_end_location_subtitle)
		vActionButton = view.findViewById(R.id.tripdetail__start_end_location_action_button)

		// setupView reads vActionButton, so it must run after the four assignments above.
		setupView()
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)  {
		val view = LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__trip_detail_trip_start_location_item_layout, this, true)

		vTitleTextView = view.findViewById(R.id.trip_detail__start_end_location_title)
		vIconImageView = view.findViewById(R.id.trip_detail__start_end_location_icon)
		vSubtitleTextView = view.findViewById(R.id.trip_detail__start_end_location_subtitle)
		vActionButton = view.findViewById(R.id.tripdetail__start_end_location_action_button)

		setupView()
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		val view = LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__trip_detail_trip_start_location_item_layout, this, true)

		vTitleTextView = view.findViewById(R.id.trip_detail__start_end_location_title)
		vIconImageView = view.findViewById(R.id.trip_detail__start_end_location_icon)
		vSubtitleTextView = view.findViewById(R.id.trip_detail__start_end_location_subtitle)
		vActionButton = view.findViewById(R.id.tripdetail__start_end_location_action_button)

		setupView()
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
		val view = LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__trip_detail_trip_start_location_item_layout, this, true)

		vTitleTextView = view.findViewById(R.id.trip_detail__start_end_location_title)
		vIconImageView = view.findViewById(R.id.trip_detail__start_end_location_icon)
		vSubtitleTextView = view.findViewById(R.id.trip_detail__start_end_location_subtitle)
		vActionButton = view.findViewById(R.id.tripdetail__start_end_location_action_button)

		setupView()
	}

	// Views
	private var vTitleTextView: TextView
	/**
	 * These fields have no initializers. There is no primary constructor, so each secondary
	 * constructor must assign all four before they are used.
	 */
	private var vIconImageView: ImageView
	private var vSubtitleTextView: TextView
	private var vActionButton: ColoredActionButton

	private fun setupView() {
		// Setup action button icon and its margins
		vActionButton.setRightIcon(resources.getDrawable(R.drawable.smartconnect__rounded_plus_icon))
		// getDimension returns a float pixel value, and toInt truncates it, so 7.9 px becomes 7.
		// The first argument uses the small settings margin and the other three use the top-bottom
		// text margin.
		vActionButton.setRightIconMargins(
				resources.getDimension(R.dimen.smartconnect__settings_small_margin).toInt(),
				resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
				resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
				resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt()
		)
	}

	/**
	 * Sets title
	 */
	fun setTitle(title: String) {
		vTitleTextView.text = title
	}

	/**
	 * Sets icon
	 */
	fun setIcon(iconResource: Int) {
		vIconImageView.setImageResource(iconResource)
	}

	/**
	 * Sets icon visibility.
	 */
	fun setIconVisibility(visible: Boolean) {
		if (visible) {
			vIconImageView.visibility = View.VISIBLE
		}
		else {
			// GONE, unlike INVISIBLE, frees the icon's space, so the title and subtitle can move
			// over into it.
			vIconImageView.visibility = View.GONE
		}
	}

	/**
	 * Sets subtitle
	 */
	fun setSubtitle(subtitle: String?) {
		// Only this setter accepts null, and a TextView given null shows empty text.
		vSubtitleTextView.text = subtitle
	}

	/**
	 * Sets action button title.
	 */
	fun setActionButtonTitle(title: String) {
		vActionButton.setTitle(title)
	}

	/**
	 * Sets action button visibility
	 */
	fun setActionButtonVisibility(visible: Boolean) {
		if (visible) {
			vActionButton.visibility = View.VISIBLE
		}
		else {
			// The hidden button takes no space in the row.
			vActionButton.visibility = View.GONE
		}
	}

	/**
	 * Sets subtitle visibility.
	 */
	fun setSubtitleVisibility(visible: Boolean) {
		if (visible) {
			vSubtitleTextView.visibility = View.VISIBLE
		}
		else {
			vSubtitleTextView.visibility = View.GONE
		}
	}

	/**
	 * Sets button onClick callback
	 */
	fun setOnButtonClickListener(listener: View.OnClickListener?) {
		// Passing null removes any earlier listener from the button.
		vActionButton.setOnClickListener(listener)
	}
}
