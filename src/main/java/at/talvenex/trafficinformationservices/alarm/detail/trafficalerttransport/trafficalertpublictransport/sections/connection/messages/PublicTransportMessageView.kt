/*
 * Builds one message row: an event icon, a transport-type icon and a line of text, taken from an
 * inflated layout. Each constructor inflates the layout into this view and caches the three child
 * views. Callers then fill the row through the setters, in any order and as often as needed. No
 * setter checks which others have already been called.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.connection.messages

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import at.talvenex.trafficinformationservices.R

class PublicTransportMessageView : LinearLayout {

    private val eventTypeImageView: ImageView
    private val transportTypeImageView: ImageView
    private val messageTextView: TextView

    /**
     * All three constructors repeat the same inflate-and-lookup. The class has no primary
     * constructor, so each one must assign every non-null val field, or it will not compile.
     */
    constructor(context: Context?) : super(context) {
        // The layout is inflated with this.context, the context that super has already stored,
        // rather than with the nullable parameter. With attachToRoot set to true, inflate returns
        // this view itself, so the lookups below search the newly added children.
        val root = LayoutInflater.from(this.context).inflate(
            R.layout.traffic_alert_public_transport_message_item_layout,
            this,
            true
        )
        eventTypeImageView = root.findViewById(R.id.traffic_alert__message_item_event_image_view)
        transportTypeImageView = root.findViewById(R.id.traffic_alert__message_item_transport_type_image_view)
        messageTextView = root.findViewById(R.id.traffic_alert__message_item_text_view)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val root = LayoutInflater.from(this.context).inflate(
            R.layout.traffic_alert_public_transport_message_item_layout,
            this,
            true
        )
        eventTypeImageView = root.findViewById(R.id.traffic_alert__message_item_event_image_view)
        transportTypeImageView = root.findViewById(R.id.traffic_alert__message_item_transport_type_image_view)
        messageTextView = root.findViewById(R.id.traffic_alert__message_item_text_view)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val root = LayoutInflater.from(this.context).inflate(
            R.layout.traffic_alert_public_transport_message_item_layout,
            this,
            true
        )
        eventTypeImageView = root.findViewById(R.id.traffic_alert__message_item_event_image_view)
        transportTypeImageView = root.findViewById(R.id.traffic_alert__message_item_transport_type_image_view)
        messageTextView = root.findViewById(R.id.traffic_alert__message_item_text_view)
    }

    /**
     * A null drawable clears the event icon through setImageDrawable. The transport icon setter
     * accepts only a non-null drawable.
     */
    fun setEventTypeImage(resource: Drawable?) {
        eventTypeImageView.setImageDrawable(resource)
    }

    fun setTransportTypeImage(resource: Drawable) {
        transportTypeImageView.setImageDrawable(resource)
    }

    /**
     * Replaces any earlier text in full instead of appending to it.
     */
    fun setMessage(message: String) {
        messageTextView.text = message
    }
}
