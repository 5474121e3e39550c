/*
 * Compound view that shows one plug type as a title, a subtitle and an image, inflated from its
 * own layout into this RelativeLayout.
 */
package dashboard.widget.electricstations.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.dashboard.R

class ElectricStationPlugTypeView: RelativeLayout {
    
    private var titleTextView: TextView? = null
    private var subtitleTextView: TextView? = null
    private var imageView: ImageView? = null
    
    /**
     * When the view is built from code, the framework does not call onFinishInflate, so this
     * constructor calls it to inflate the layout and bind the child views. When the view is
     * inflated from XML, the framework makes that call itself.
     */
    constructor(context: Context?): this(context, null) {
        this.onFinishInflate()
    }
    
    constructor(context: Context?, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
    
    }
    
    override fun onFinishInflate() {
        super.onFinishInflate()
        
        LayoutInflater.from(context).inflate(R.layout.electric_station_plug_type_layout, this, true)
        
        titleTextView = findViewById(R.id.electric_station__plug_type_text_view)
        subtitleTextView = findViewById(R.id.electric_station__plug_type_subtitle_text_view)
        imageView = findViewById(R.id.electric_station__plug_type_image_view)
    }
    
    /**
     * Each setter silently does nothing until onFinishInflate has bound the child views, for
     * example on an instance made with the two- or three-argument constructor outside XML
     * inflation.
     */
    fun setTitle(title: String) {
        if (titleTextView == null) {
            return
        }
        
        titleTextView!!.text = title
    }
    
    fun setSubtitle(subtitle: String) {
        if (subtitleTextView == null) {
            return
        }
        
        subtitleTextView!!.text = subtitle
    }
    
    fun setImage(image: Int) {
        if (imageView == null) {
            return
        }
        
        imageView!!.setImageResource(image)
    }
}
