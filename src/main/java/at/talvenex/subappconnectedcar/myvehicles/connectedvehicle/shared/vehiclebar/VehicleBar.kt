/*
 * Provides a compound bar that inflates its own layout and forwards calls to two children found in
 * it: a VehicleView showing make and model, number plate and a switch icon, and a
 * ColoredActionButton used as a feature switch. Each of the four constructors repeats the same
 * inflation and lookup, so the bar works whether it is built in code or from XML. In every case
 * both lateinit fields are set before any other method can run. Callers set text, icons, colours
 * and listeners through the bar's methods, and getVehicleView is the only way the inner view
 * itself is handed out.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.vehiclebar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.VehicleView
import at.talvenex.subappconnectedcar.views.ColoredActionButton

class VehicleBar : RelativeLayout {

    private lateinit var vehicleView: VehicleView
    private lateinit var featureSwitchButton: ColoredActionButton

    constructor(context: Context) : super(context) {
        // Inflating with this as root and attachToRoot true makes the layout's views children of
        // this RelativeLayout, which is why findViewById on this finds them in the next two lines.
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_bar_layout, this, true)
        vehicleView = findViewById(R.id.vehicle_bar__vehicle_view)
        featureSwitchButton = findViewById(R.id.vehicle_bar__feature_switch)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_bar_layout, this, true)
        vehicleView = findViewById(R.id.vehicle_bar__vehicle_view)
        featureSwitchButton = findViewById(R.id.vehicle_bar__feature_switch)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_bar_layout, this, true)
        vehicleView = findViewById(R.id.vehicle_bar__vehicle_view)
        featureSwitchButton = findViewById(R.id.vehicle_bar__feature_switch)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_bar_layout, this, true)
        vehicleView = findViewById(R.id.vehicle_bar__vehicle_view)
        featureSwitchButton = findViewById(R.id.vehicle_bar__feature_switch)
    }

    fun updateVehicleInfoView(
        makeModel: String,
        numberPlate: String?,
        showSwitchIcon: Boolean
    ) {
        vehicleView.setMakeModel(makeModel)
        // A null plate also clears the text to an empty string, so a plate from an earlier call is
        // not left behind in the hidden view.
        if (numberPlate != null) {
            vehicleView.setNumberPlate(numberPlate)
            vehicleView.setNumberPlateVisibility(true)
        } else {
            vehicleView.setNumberPlate("")
            vehicleView.setNumberPlateVisibility(false)
        }
        vehicleView.setSwitchIconVisibility(showSwitchIcon)
    }

    /**
     * The click, long-click and touch listeners are set on the inner VehicleView rather than on
     * the bar itself, so they fire only for events that VehicleView receives.
     */
    fun setOnVehicleViewClickListener(listener: OnClickListener) {
        vehicleView.setOnClickListener(listener)
    }

    fun setOnVehicleViewLongClickListener(listener: OnLongClickListener) {
        vehicleView.setOnLongClickListener(listener)
    }

    fun setOnVehicleViewTouchListener(listener: OnTouchListener) {
        vehicleView.setOnTouchListener(listener)
    }

    fun updateFeatureSwitchTitle(title: String) {
        featureSwitchButton.setTitle(title)
    }

    fun setFeatureSwitchRightIcon(icon: Drawable) {
        featureSwitchButton.setRightIcon(icon)
    }

    fun setFeatureSwitchRightIconMargins(left: Int, top: Int, right: Int, bottom: Int) {
        featureSwitchButton.setRightIconMargins(left, top, right, bottom)
    }

    fun setFeatureSwitchTitleGravity(gravity: Int) {
        featureSwitchButton.setTitleGravity(gravity)
    }

    fun setOnFeatureSwitchClickListener(listener: OnClickListener) {
        featureSwitchButton.setOnClickListener(listener)
    }

    fun getVehicleView(): VehicleView {
        return vehicleView
    }

    fun setFeatureSwitchBackgroundColor(color: Int) {
        featureSwitchButton.setButtonBackgroundColor(color)
    }

}
