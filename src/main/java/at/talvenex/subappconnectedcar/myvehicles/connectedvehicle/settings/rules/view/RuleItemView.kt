/*
 * A list row that inflates its own layout into itself, then exposes setters that forward to four
 * child views: a rounded icon, a title, an optional subtitle and a switch. Each constructor calls
 * init, so the child fields are bound before any setter runs; callers build the row first and then
 * configure it. The icon methods pass straight through to RoundedButtonView, and the switch
 * listener belongs to the caller.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.RoundedButtonView

class RuleItemView : RelativeLayout {

	private lateinit var vLeftIcon: RoundedButtonView
	private lateinit var vTitle: TextView
	private lateinit var vSubTitle: TextView
	private lateinit var vSwitch: Switch

	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	/**
	 * Because attachToRoot is true, the inflated children are added to this layout and the
	 * returned view is this layout, so the id lookups search those new children.
	 */
	private fun init() {
		val inflater = LayoutInflater.from(context)
		val view = inflater.inflate(R.layout.smartconnect__settings_rule_item_view, this, true)
		vLeftIcon = view.findViewById(R.id.smartconnect__settings_rule_icon)
		vTitle = view.findViewById(R.id.smartconnect__settings_rule_title)
		vSubTitle = view.findViewById(R.id.smartconnect__settings_rule_subtitle)
		vSwitch = view.findViewById(R.id.smartconnect__settings_rule_switch)
	}

	fun setLeftIconDrawable(drawable: Drawable) {
		vLeftIcon.setLargeItemDrawableImage(drawable)
	}

	fun setLeftIconShadowVisibility(visible: Int) {
		vLeftIcon.setBottomShadowVisibility(visible)
	}

	/**
	 * The character becomes a one-character string, and true is passed as the third argument,
	 * while the large variant below passes false.
	 */
	fun showDriverSmallIndicator(c: Char, firstColor: Int, secondColor: Int) {
		vLeftIcon.setSmallItemBackgroundColorAndShowBorders(firstColor, secondColor, true)
		vLeftIcon.setSmallItemFirstChar(c.toString())
	}

	fun showDriverLargeIndicator(c: Char, firstColor: Int, secondColor: Int) {
		vLeftIcon.setLargeItemBackgroundColorAndShowBorders(firstColor, secondColor, false)
		vLeftIcon.setLargeItemFirstChar(c.toString())
	}

	fun setShowSmallIndicator(show: Boolean) {
		vLeftIcon.setSmallIndicatorVisibility(show)
	}

	fun invalidateLeftIcon() {
		vLeftIcon.invalidateIcons()
	}

	fun setTitle(title: String) {
		vTitle.text = title
	}

	/**
	 * Null hides the subtitle with GONE, so it takes no space, and clears its text; an empty
	 * string such as "" still leaves it visible with no text.
	 */
	fun setSubtitle(subtitle: String?) {
		if (subtitle != null) {
			vSubTitle.visibility = View.VISIBLE
			vSubTitle.text = subtitle
		} else {
			vSubTitle.visibility = View.GONE
			vSubTitle.text = ""
		}
	}

	fun setSubtitleTextColor(textColor: Int) {
		vSubTitle.setTextColor(textColor)
	}

	/**
	 * Changing the state here notifies any listener set through setSwitchCheckedChangeListener,
	 * just as a user tap would.
	 */
	fun setSwitchChecked(checked: Boolean) {
		vSwitch.isChecked = checked
	}

	/**
	 * Passing null removes the current listener.
	 */
	fun setSwitchCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
		vSwitch.setOnCheckedChangeListener(listener)
	}
}
