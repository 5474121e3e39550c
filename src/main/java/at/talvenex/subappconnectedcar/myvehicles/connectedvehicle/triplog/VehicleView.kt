/*
 * Compound RelativeLayout for a vehicle header. Each constructor inflates the same layout into the
 * view and caches the state icon, the make/model text, the number plate text and the switch icon.
 * Callers fill the view through the setters, show or hide the plate and the switch icon, and
 * attach a click listener to the state icon only. The presenter field is stored here but is not
 * read by this class.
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
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl

class VehicleView : RelativeLayout {
    /**
     * All four constructors repeat the same inflate-and-find steps, so a change to the layout or
     * its ids must be made in each of them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__vehicle_view, this, true)
        vVehicleStateIcon = findViewById(R.id.vehicle_icon_state_image_view)
        vMakeModelTextView = findViewById(R.id.vehicle_model_name_textview)
        vNumberPlateTextVIew = findViewById(R.id.vehicle_plate_number_textview)
        vSwitchIcon = findViewById(R.id.vehicle_switch_icon_image_view)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__vehicle_view, this, true)
        vVehicleStateIcon = findViewById(R.id.vehicle_icon_state_image_view)
        vMakeModelTextView = findViewById(R.id.vehicle_model_name_textview)
        vNumberPlateTextVIew = findViewById(R.id.vehicle_plate_number_textview)
        vSwitchIcon = findViewById(R.id.vehicle_switch_icon_image_view)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__vehicle_view, this, true)
        vVehicleStateIcon = findViewById(R.id.vehicle_icon_state_image_view)
        vMakeModelTextView = findViewById(R.id.vehicle_model_name_textview)
        vNumberPlateTextVIew = findViewById(R.id.vehicle_plate_number_textview)
        vSwitchIcon = findViewById(R.id.vehicle_switch_icon_image_view)
    }

    /**
     * This constructor accepts a nullable context and inflates from getContext(), the context the
     * superclass stored, rather than from the parameter.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__vehicle_view, this, true)
        vVehicleStateIcon = findViewById(R.id.vehicle_icon_state_image_view)
        vMakeModelTextView = findViewById(R.id.vehicle_model_name_textview)
        vNumberPlateTextVIew = findViewById(R.id.vehicle_plate_number_textview)
        vSwitchIcon = findViewById(R.id.vehicle_switch_icon_image_view)
    }

    fun setVehicleStateIcon(drawable: Drawable) {
        vVehicleStateIcon.setImageDrawable(drawable)
    }

    /**
     * This overload takes a drawable resource id, while the one above takes a drawable that is
     * already built.
     */
    fun setVehicleStateIcon(icon: Int) {
        vVehicleStateIcon.setImageResource(icon)
    }

    fun setMakeModel(makeModel: String) {
        vMakeModelTextView.text = makeModel
    }
    
    fun setNumberPlate(numberPlate: String) {
        vNumberPlateTextVIew.text = numberPlate
    }

    /**
     * Hiding uses GONE, so the plate gives up its space in the layout instead of leaving a gap.
     */
    fun setNumberPlateVisibility(visible: Boolean) {
        if (visible) {
            vNumberPlateTextVIew.visibility = View.VISIBLE
        } else {
            vNumberPlateTextVIew.visibility = View.GONE
        }
    }

    /**
     * Only the state icon receives this listener, and taps elsewhere on the view are not handled
     * here.
     */
    fun setOnStateIconClickListener(listener: View.OnClickListener) {
        vVehicleStateIcon.setOnClickListener(listener)
    }

    fun setSwitchIconVisibility(visible: Boolean) {
        if (visible) {
            vSwitchIcon.visibility = View.VISIBLE
        } else {
            vSwitchIcon.visibility = View.GONE
        }
    }

    var presenter: VehicleViewPresenterImpl? = null

    /**
     * These fields are lateinit and are assigned by whichever constructor ran, before any setter
     * can be called.
     */
    private lateinit var vVehicleStateIcon: ImageView
    private lateinit var vMakeModelTextView: TextView
    private lateinit var vNumberPlateTextVIew: TextView
    private lateinit var vSwitchIcon: ImageView
}
