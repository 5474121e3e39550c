package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

/**
 * Represents a section with a title and left and right subtitles separated by a divider.
 * Used for displaying trip details.
 */
class TripDetailSectionView : RelativeLayout {
	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
		init()
	}

	private lateinit var vSectionTitle: TextView
	private lateinit var vSectionLeftSubtitle: TextView
	private lateinit var vLeftRightSubtitlesDivider: View
	private lateinit var vSectionRightSubtitle: TextView

	/**
	 * Called from every constructor, so the four lateinit views are bound before any setter can
	 * run. Inflating with attachToRoot true makes the layout's views children of this
	 * RelativeLayout.
	 */
	private fun init() {
		// Inflate view
		val view = LayoutInflater.from(context).inflate(R.layout.connectedcar__tripdetail_section_view, this, true)

		// Find views
		vSectionTitle = view.findViewById(R.id.connectedcar__trip_detail_section_title)
		vSectionLeftSubtitle = view.findViewById(R.id.connectedcar__trip_detail_section_left_subtitle)
		vLeftRightSubtitlesDivider = view.findViewById(R.id.connectedcar__trip_detail_section_left_right_subtitles_divider)
		vSectionRightSubtitle = view.findViewById(R.id.connectedcar__trip_detail_section_right_subtitle)
	}

	/**
	 * Sets section title
	 */
	fun setSectionTitle(sectionTitle: String) {
		vSectionTitle.text = sectionTitle
	}

	/**
	 * Sets left subtitle text and whether or not it's all caps.
	 */
	fun setLeftSubtitle(subtitle: String, capitalized: Boolean) {
		vSectionLeftSubtitle.text = subtitle
		// All caps changes only how the text is displayed; the text stays as passed.
		vSectionLeftSubtitle.setAllCaps(capitalized)
	}

	/**
	 * Sets left subtitle click listener
	 */
	fun setOnLeftSubtitleClickListener(listener: OnClickListener?) {
		vSectionLeftSubtitle.setOnClickListener(listener)

		// Handle background
		if (listener != null) {
			// Resolving the theme attribute with resolveRefs true yields a drawable resource id,
			// so the subtitle shows the theme's touch feedback only while it has a listener.
			val outValue = TypedValue()
			context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
			vSectionLeftSubtitle.setBackgroundResource(outValue.resourceId)
		} else {
			// Clearing the listener also drops that feedback drawable, so the subtitle no longer
			// shows a pressed highlight.
			vSectionLeftSubtitle.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
		}
	}

	/**
	 * Sets left subtitle text color
	 */
	fun setLeftSubtitleTextColor(textColor: Int) {
		vSectionLeftSubtitle.setTextColor(textColor)
	}

	/**
	 * Sets whether or not left subtitle is visible.
	 */
	fun setShowLeftSubtitle(show: Boolean) {
		// INVISIBLE keeps the subtitle's space in the layout, so the section keeps its size and
		// arrangement while it is hidden.
		if (show) {
			vSectionLeftSubtitle.visibility = View.VISIBLE
		} else {
			vSectionLeftSubtitle.visibility = View.INVISIBLE
		}
	}

	/**
	 * Sets right subtitle text and whether or not it's all caps.
	 */
	fun setRightSubtitle(subtitle: String, capitalized: Boolean) {
		vSectionRightSubtitle.text = subtitle
		vSectionRightSubtitle.setAllCaps(capitalized)
	}

	/**
	 * Sets right subtitle click listener
	 */
	fun setOnRightSubtitleClickListener(listener: OnClickListener?) {
		vSectionRightSubtitle.setOnClickListener(listener)

		// Handle background
		if (listener != null) {
			val outValue = TypedValue()
			context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
			vSectionRightSubtitle.setBackgroundResource(outValue.resourceId)
		} else {
			vSectionRightSubtitle.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
		}
	}

	/**
	 * Sets right subtitle text color
	 */
	fun setRightSubtitleTextColor(textColor: Int) {
		vSectionRightSubtitle.setTextColor(textColor)
	}

	/**
	 * Sets whether or not right subtitle is visible.
	 */
	fun setShowRightSubtitle(show: Boolean) {
		// As with the left subtitle, hiding keeps the space reserved.
		if (show) {
			vSectionRightSubtitle.visibility = View.VISIBLE
		} else {
			vSectionRightSubtitle.visibility = View.INVISIBLE
		}
	}

	/**
	 * Sets whether or not subtitles divider is visible
	 */
	fun setShowSubtitlesDivider(show: Boolean) {
		if (show) {
			vLeftRightSubtitlesDivider.visibility = View.VISIBLE
		} else {
			vLeftRightSubtitlesDivider.visibility = View.INVISIBLE
		}
	}
}
