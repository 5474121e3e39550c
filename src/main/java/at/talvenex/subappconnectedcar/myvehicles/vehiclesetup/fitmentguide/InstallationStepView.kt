/*
 * Shows one fitment-guide installation step as a compound view: it inflates a fixed layout into
 * itself, keeps the description text view and the image view it contains, and lets the caller set
 * the text, load an image through Picasso and attach a click handler to the image. All four
 * constructors do the same inflation and lookup, so the setters work whichever constructor built
 * the view.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

import com.squareup.picasso.Picasso

class InstallationStepView : RelativeLayout {

    private lateinit var vInstallationStepDescription: TextView
    private lateinit var vInstallationStepImage: ImageView

    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot true adds the layout's children directly under this
        // RelativeLayout, which is what lets findViewById below find the two child views.
        LayoutInflater.from(context).inflate(R.layout.connectedcar__installation_step_view, this, true)
        vInstallationStepDescription = findViewById(R.id.connectedcar__installation_step_description)
        vInstallationStepImage = findViewById(R.id.connectedcar__installation_step_image)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__installation_step_view, this, true)
        vInstallationStepDescription = findViewById(R.id.connectedcar__installation_step_description)
        vInstallationStepImage = findViewById(R.id.connectedcar__installation_step_image)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__installation_step_view, this, true)
        vInstallationStepDescription = findViewById(R.id.connectedcar__installation_step_description)
        vInstallationStepImage = findViewById(R.id.connectedcar__installation_step_image)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__installation_step_view, this, true)
        vInstallationStepDescription = findViewById(R.id.connectedcar__installation_step_description)
        vInstallationStepImage = findViewById(R.id.connectedcar__installation_step_image)
    }

    fun setInstallationStepDescription(description: SpannableString) {
        vInstallationStepDescription.text = description
    }

    fun setInstallationStepImage(image: String?) {
        // Hiding first means a null image also hides a picture shown earlier, so one view can be
        // reused for steps with and without images. Only a non-null string makes it visible and
        // starts Picasso loading into it.
        vInstallationStepImage.visibility = View.GONE
        if (image != null) {
            vInstallationStepImage.visibility = View.VISIBLE
            Picasso.get().load(image).into(vInstallationStepImage)
        }
    }

    /**
     * The listener is set on the image only, so taps on the description text trigger nothing.
     */
    fun setOnImageClickListener(listener: View.OnClickListener) {
        vInstallationStepImage.setOnClickListener(listener)
    }

}
