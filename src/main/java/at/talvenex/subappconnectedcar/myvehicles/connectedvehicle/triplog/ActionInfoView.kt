/*
 * A reusable row made of a left image, a title and an optional value text. Each constructor
 * inflates the layout into this view and then binds the child views at once. After that, the
 * setters write straight into those children.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class ActionInfoView : RelativeLayout {
    /**
     * Because inflate is called with attachToRoot true, it returns this view itself, so lookups
     * through root search this view's children.
     */
    private lateinit var root: View
    private lateinit var vContainer: RelativeLayout

    private lateinit var vLeftImage: ImageView
    private lateinit var vTitle: TextView
    private lateinit var vValue: TextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        this.root = LayoutInflater.from(context).inflate(R.layout.smartconnect__action_info_view,
                this,
                true)
        // Calling onFinishInflate by hand binds the child views during construction, so the
        // setters work on views made in code. When the view comes from XML, the framework also
        // calls it later, which only looks up the same children again.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.vContainer = root.findViewById<View>(R.id.smartconnect__expanded_action_info_container) as RelativeLayout
        this.vLeftImage = root.findViewById<View>(R.id.smartconnect__action_info_left_image) as ImageView
        this.vTitle = root.findViewById<View>(R.id.smartconnect__action_info_title) as TextView
        this.vValue = root.findViewById<View>(R.id.smartconnect__action_info_value) as TextView
    }

    public fun setImage(drawable: Drawable) {
        vLeftImage.setImageDrawable(drawable)
    }

    public fun setTitle(title: String?) {
        vTitle.setText(title)
    }

    /**
     * A null value hides the value text with GONE so it takes no space; any non-null value makes
     * it visible before the text is set.
     */
    public fun setValue(subtitle: String?) {
        if (subtitle != null) {
            vValue.visibility = View.VISIBLE
        } else {
            vValue.visibility = View.GONE
        }
        vValue.setText(subtitle)
    }
}
