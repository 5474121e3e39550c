/*
 * Shows the vehicle-setup welcome screen: a styled activation description, a setup button, a
 * container of vehicle item views and an app bar icon. Each constructor inflates the same layout
 * into this view, finds the child views and styles the description, so every field is set before
 * any method runs. Callers then set the button's title and click listener, fill the container with
 * views built elsewhere, and pick a dismiss or a menu icon for the app bar, whose clicks go to the
 * listener handed through. A presenter is stored only when it is a VehicleSetupViewPresenterImpl.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesView

class VehicleSetupWelcomeView : RelativeLayout, MyVehiclesView {

    /**
     * Stays null until setPresenter receives a VehicleSetupViewPresenterImpl.
     */
    private var mPresenter: VehicleSetupViewPresenterImpl? = null
    private val description: TextView
    private val setupButton: Button
    private val vehicleContainer: LinearLayout
    private val appBarView: WelcomeViewAppBar

    /**
     * The four constructors run identical bodies, so a change to inflation or description styling
     * must be made in all four.
     */
    constructor(context: Context) : super(context) {
        // Passing this with attachToRoot true adds the layout's views as children of this view, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_welcome_view, this, true)
        description = findViewById(R.id.smartconnect__welcome_activation_description)
        setupButton = findViewById(R.id.smartconnect__welcome_view_button_setup)
        vehicleContainer = findViewById(R.id.smartconnect__vehicle_setup_vehicle_container)
        appBarView = findViewById(R.id.smartconnect__vehicle_setup_welcome_view_bar_container)

        // The resource string must be at least 12 characters long, or the span from index 12 is
        // invalid and setSpan throws.
        val activationDescriptionText = SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_welcome_view_activation_description))
        // Indices 0 to 11 cover the first 11 characters, which are bold and dark gray; index 11
        // gets no span and keeps the TextView's own color, and everything from index 12 to the end
        // is brown.
        activationDescriptionText.setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0)
        activationDescriptionText.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_text_dark_gray_color)), 0, 11, 0)
        activationDescriptionText.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_text_brown_color)), 12, activationDescriptionText.length, 0)
        description.text = activationDescriptionText
    }

    /**
     * Same steps as the one-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_welcome_view, this, true)
        description = findViewById(R.id.smartconnect__welcome_activation_description)
        setupButton = findViewById(R.id.smartconnect__welcome_view_button_setup)
        vehicleContainer = findViewById(R.id.smartconnect__vehicle_setup_vehicle_container)
        appBarView = findViewById(R.id.smartconnect__vehicle_setup_welcome_view_bar_container)

        val activationDescriptionText = SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_welcome_view_activation_description))
        activationDescriptionText.setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0)
        activationDescriptionText.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_text_dark_gray_color)), 0, 11, 0)
        activationDescriptionText.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_text_brown_color)), 12, activationDescriptionText.length, 0)
        description.text = activationDescriptionText
    }

    /**
     * Same steps as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_welcome_view, this, true)
        description = findViewById(R.id.smartconnect__welcome_activation_description)
        setupButton = findViewById(R.id.smartconnect__welcome_view_button_setup)
        vehicleContainer = findViewById(R.id.smartconnect__vehicle_setup_vehicle_container)
        appBarView = findViewById(R.id.smartconnect__vehicle_setup_welcome_view_bar_container)

        val activationDescriptionText = SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_welcome_view_activation_description))
        activationDescriptionText.setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0)
        activationDescriptionText.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_text_dark_gray_color)), 0, 11, 0)
        activationDescriptionText.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_text_brown_color)), 12, activationDescriptionText.length, 0)
        description.text = activationDescriptionText
    }

    /**
     * Same steps as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_welcome_view, this, true)
        description = findViewById(R.id.smartconnect__welcome_activation_description)
        setupButton = findViewById(R.id.smartconnect__welcome_view_button_setup)
        vehicleContainer = findViewById(R.id.smartconnect__vehicle_setup_vehicle_container)
        appBarView = findViewById(R.id.smartconnect__vehicle_setup_welcome_view_bar_container)

        val activationDescriptionText = SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_welcome_view_activation_description))
        activationDescriptionText.setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0)
        activationDescriptionText.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_text_dark_gray_color)), 0, 11, 0)
        activationDescriptionText.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_text_brown_color)), 12, activationDescriptionText.length, 0)
        description.text = activationDescriptionText
    }

    /**
     * Any other presenter type, or null, is ignored and leaves the stored presenter unchanged.
     */
    override fun setPresenter(presenter: MyVehicleViewPresenter<*>?) {
        if (presenter is VehicleSetupViewPresenterImpl)
            mPresenter = presenter
    }

    fun setButtonTitle(title: String) {
        setupButton.text = title
    }

    /**
     * Returns the text now shown on the button, whether it came from the layout or from
     * setButtonTitle.
     */
    fun getButtonTitle(): String {
        return setupButton.text.toString()
    }

    fun setOnButtonSetupClick(listener: View.OnClickListener) {
        setupButton.setOnClickListener(listener)
    }

    /**
     * Replaces the whole contents: an empty list leaves the container empty, and the views appear
     * in list order.
     */
    fun addVehicleItemViews(itemViews: List<View>) {
        vehicleContainer.removeAllViews()
        // A view listed twice is moved rather than added twice, because the second pass detaches
        // it from this container first and it ends up once, at the later position.
        itemViews.forEach { view ->
            if (view.parent is ViewGroup) {
                (view.parent as ViewGroup).removeView(view)
            }
            vehicleContainer.addView(view)
        }
    }

    /**
     * Clicks on the app bar icon reach this listener whether it shows the dismiss or the menu
     * image.
     */
    fun setOnWelcomeViewBarButtonClickListener(listener: View.OnClickListener) {
        appBarView.setOnItemClickListener(listener)
    }

    /**
     * Only the image changes; the icon keeps whatever tint it already has.
     */
    fun showDismissButton() {
        appBarView.setCloseIcon()
    }

    /**
     * Also re-applies the menu icon tint.
     */
    fun showMenuButton() {
        appBarView.setMenuIcon()
    }
}
