/*
 * Custom view that inflates a message layout with a rounded background and lets callers set its
 * text and a success or error fill color. Every constructor runs init, which inflates the layout
 * into this view, looks up the child views and then builds the background drawable. As a result,
 * all lateinit fields are set before any public method can be called. The field keeps a reference
 * to the drawable, so later color changes update the visible background without assigning it
 * again.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class RoundedCornersMessageView : RelativeLayout {

    private lateinit var vContainer: RelativeLayout
    private lateinit var vMessageTextView: TextView
    private lateinit var vRightIcon: ImageView
    private lateinit var vBackgroundDrawable: GradientDrawable

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Attaching to this view makes the returned view the RelativeLayout itself, so the lookups
        // search the inflated children.
        val view: View = LayoutInflater.from(context).inflate(R.layout.connectedcar__rounded_corners_message_layout, this, true)
        vContainer = view.findViewById(R.id.connectedcar__rounded_corners_message_container)
        vMessageTextView = view.findViewById(R.id.connectedcar__rounded_corners_message_textview)
        vRightIcon = view.findViewById(R.id.connectedcar__rounded_corners_message_imageview)
        setupView()
    }

    private fun setupView() {
        vBackgroundDrawable = GradientDrawable()
        // The radius is in pixels, so the visible rounding varies with screen density.
        vBackgroundDrawable.cornerRadius = 20.toFloat()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            vContainer.background = vBackgroundDrawable
        } else {
            @Suppress("DEPRECATION") vContainer.setBackgroundDrawable(vBackgroundDrawable)
        }
    }

    fun setTitle(title: String) {
        vMessageTextView.text = title
    }

    fun setContainerBackgroundColor(success: Boolean) {
        if (success) {
            vBackgroundDrawable.setColor(resources.getColor(R.color.connectedcar__swipe_to_refresh_message_success_color))
        } else {
            vBackgroundDrawable.setColor(resources.getColor(R.color.connectedcar__swipe_to_refresh_message_error_color))
        }
    }

    fun getContainerVisibility(): Int {
        return vContainer.visibility
    }
}
