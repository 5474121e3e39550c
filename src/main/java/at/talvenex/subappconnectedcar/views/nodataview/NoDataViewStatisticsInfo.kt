/*
 * Provides a placeholder view for statistics screens that have no data, made of an icon, a title
 * and a refresh button. Every constructor inflates the same layout into this FrameLayout, so all
 * setters work whichever constructor built the view. The view holds no state of its own. Each
 * setter looks up its child by id on each call and forwards the value, so it relies on that id
 * being present in the inflated layout.
 */
package at.talvenex.subappconnectedcar.views.nodataview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class NoDataViewStatisticsInfo : FrameLayout {
    constructor(context: Context) : super(context) {
        // With attachToRoot set to true, the layout is added as a child of this view, which is why
        // findViewById on this finds its children.
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__no_data_view_statistics_info, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__no_data_view_statistics_info, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__no_data_view_statistics_info, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__no_data_view_statistics_info, this, true)
    }

    fun setIconImage(drawable:Drawable?) {
        val view= findViewById<ImageView>(R.id.imageview_icon)
        view.setImageDrawable(drawable)
    }

    /**
     * Here the Int is a drawable resource id and is resolved by setImageResource, unlike the
     * Drawable and Bitmap overloads.
     */
    fun setIconImage(drawable: Int) {
        val view= findViewById<ImageView>(R.id.imageview_icon)
        view.setImageResource(drawable)
    }

    fun setIconImage(bitmap: Bitmap?) {
        val view= findViewById<ImageView>(R.id.imageview_icon)
        view.setImageBitmap(bitmap)
    }

    fun setTitleText(text: String?) {
        val view = findViewById<TextView>(R.id.textview_title)
        view.setText(text)
    }

    fun setButtonText(text: String?) {
        val buttonview=  findViewById<Button>(R.id.refresh_button);
        buttonview.setText(text);
    }

    /**
     * A View holds one click listener, so calling this again replaces the earlier one.
     */
    fun onButtonClickListener(onButtonClickListener: View.OnClickListener) {
        val buttonview=  findViewById<Button>(R.id.refresh_button);
        buttonview.setOnClickListener(onButtonClickListener)
    }

    /**
     * GONE, unlike INVISIBLE, also frees the space the button took in the layout.
     */
    fun shouldShowRefreshButton(show: Boolean) {
        if(show) {
            val buttonview=  findViewById<Button>(R.id.refresh_button)
            buttonview.visibility=VISIBLE
        } else {
            val buttonview=  findViewById<Button>(R.id.refresh_button)
            buttonview.visibility= GONE
        }
    }
}
