/*
 * A section header that inflates its own layout into itself and exposes only a title setter. Each
 * constructor calls init, so the title field is bound before setTitle is used.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class RuleSectionView : RelativeLayout {

	private lateinit var vTitle: TextView

	constructor(context: Context?) : super(context) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	/**
	 * With attachToRoot set to true, the inflated children join this view, and the title lookup
	 * runs on them.
	 */
	private fun init() {
		val inflater = LayoutInflater.from(context)
		val view = inflater.inflate(R.layout.smartconnect__rule_section_view_layout, this, true)
		vTitle = view.findViewById(R.id.smartconnect__rule_section_title)
	}

	fun setTitle(title: String) {
		vTitle.text = title
	}
}
