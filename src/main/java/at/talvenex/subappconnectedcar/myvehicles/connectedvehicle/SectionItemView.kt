/*
 * Shows a section header with a title line and a subtitle line inflated from a layout. Callers
 * change the text, colour, top margins, visibility and the subtitle's click listener through
 * setters.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

/**
 * Section item view with a title and a subtitle.
 *
 */
class SectionItemView : RelativeLayout {
    private lateinit var vSectionTitle: TextView
    private lateinit var vSectionSubtitle: TextView

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { init() }

    /**
     * Runs from every constructor and attaches the inflated layout to this view. It has to finish
     * before any setter runs, because the lateinit fields throw if they are read first.
     */
    private fun init() {
        val rootView: View = LayoutInflater.from(context)
                .inflate(R.layout.connectedcar__triplog_section_item_view, this, true)
        vSectionTitle = rootView.findViewById(R.id.connectedcar__trip_timeline_section_title)
        vSectionSubtitle = rootView.findViewById(R.id.connectedcar__trip_timeline_section_subtitle)
    }

    fun setSectionTitle(sectionTitle: String) {
        vSectionTitle.text = sectionTitle
    }

    /**
     * Changes the existing layout params in place and only when they carry margins. Params of any
     * other type are left as they are.
     */
    fun setSectionTitleSubtitleTopMargin(topMargin: Int) {
        val layoutParamsTitle = vSectionTitle.layoutParams
        if (layoutParamsTitle is ViewGroup.MarginLayoutParams) {
            layoutParamsTitle.topMargin = topMargin
        }
        val layoutParamsSubtitle = vSectionSubtitle.layoutParams
        if (layoutParamsSubtitle is ViewGroup.MarginLayoutParams) {
            layoutParamsSubtitle.topMargin = topMargin
        }
    }

    fun setSectionSubtitle(sectionSubtitle: String, capitalized: Boolean) {
        vSectionSubtitle.text = sectionSubtitle
        // With all caps on, only the displayed text is upper-cased, not the stored string.
        vSectionSubtitle.isAllCaps = capitalized
    }

    fun setSubtitleTextColor(textColor: Int) {
        vSectionSubtitle.setTextColor(textColor)
    }

    fun setOnSubtitleClickListener(listener: View.OnClickListener?) {
        vSectionSubtitle.setOnClickListener(listener)
    }

    /**
     * GONE, not INVISIBLE, so a hidden title takes up no layout space.
     */
    fun shouldShowTitle(show: Boolean) {
        if (show) {
            vSectionTitle.visibility = View.VISIBLE
        } else {
            vSectionTitle.visibility = View.GONE
        }
    }

    fun shouldShowSubtitle(show: Boolean) {
        if (show) {
            vSectionSubtitle.visibility = View.VISIBLE
        } else {
            vSectionSubtitle.visibility = View.GONE
        }
    }

}
