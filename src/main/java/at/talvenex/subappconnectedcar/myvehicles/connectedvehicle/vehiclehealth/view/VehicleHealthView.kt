/*
 * Hosts the vehicle health tab. It shows a title and vehicle switch button, fuel and odometer
 * readings that fall back to placeholder images, a sphere image with an issue count badge, and a
 * StackContainerLayout. That container shows either the list content or one helper view, which is
 * the loading placeholder or the error view. The init block inflates the layout and binds every
 * view, and only then wires the buttons. Button clicks reach the presenter only after setPresenter
 * has stored a VehicleHealthViewPresenter. An initial screen can be laid over the tab by adding it
 * to its own container.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat

import at.talvenex.shared.loading.LoadingPlaceholderView
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.locales.LanguageHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehicleTabView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.VehicleHealthViewPresenter
import at.talvenex.subappconnectedcar.views.ConnectedCarGenericErrorView

import com.google.android.material.snackbar.Snackbar

class VehicleHealthView : FrameLayout, ConnectedVehicleTabView {

    private lateinit var vMenuButton : ImageButton
    private lateinit var vTitleTextView : TextView
    private lateinit var vVehicleSwitchButton : ImageButton
    private lateinit var vFuelLevelPlaceHolderImageView : ImageView
    private lateinit var vFuelLevelTitleTextView : TextView
    private lateinit var vFuelLevelValueTextView : TextView
    private lateinit var vOdometerPlaceHolderImageView : ImageView
    private lateinit var vOdometerTitleTextView : TextView
    private lateinit var vOdometerValueTextView : TextView
    private lateinit var vSphereImageView : ImageView
    private lateinit var vIssuesNumberTextView: TextView
    /**
     * Holds the list content fed by contentAdapter, and can swap it for a helper view through
     * setHelperView and showHelperView.
     */
    private lateinit var vContentView : StackContainerLayout
    private lateinit var contentAdapter : GenericRecyclerViewAdapter
    private lateinit var vInitialScreenContainer : RelativeLayout
    private lateinit var vInitialScreenView : InitialScreenView

    /**
     * Created on the first showErrorView call and reused after that.
     */
    private var vErrorView : ConnectedCarGenericErrorView? = null
    /**
     * Built and styled in init but only attached to vContentView by showLoadingView; that method
     * rebuilds it if it is null.
     */
    private var vLoadingPlaceholderView : LoadingPlaceholderView? = null

    /**
     * Stays null until setPresenter receives a VehicleHealthViewPresenter, so clicks before that
     * do nothing.
     */
    private var presenter : VehicleHealthViewPresenter? = null
    /**
     * Only the most recently made snackbar is kept, so onDetachedFromWindow can dismiss just that
     * one.
     */
    private var vSnackBar : Snackbar? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context,attrs,defStyleAttr,defStyleRes)

    /**
     * Runs for every constructor after the FrameLayout super call. With attachToRoot set to true,
     * inflate returns this view, so the findViewById calls in apply search the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_health_layout,this, true).apply {
            vMenuButton = findViewById(R.id.smartconnect__vehicle_health_menu_button)
            vTitleTextView = findViewById(R.id.smartconnect__vehicle_health_title)
            vVehicleSwitchButton = findViewById(R.id.smartconnect__vehicle_health_vehicle_switch_button)
            vFuelLevelPlaceHolderImageView = findViewById(R.id.smartconnect__vehicle_fuel_level_placeholder)
            vFuelLevelTitleTextView = findViewById(R.id.smartconnect__vehicle_fuel_level_title)
            vFuelLevelValueTextView = findViewById(R.id.smartconnect__vehicle_fuel_level_value)
            vOdometerPlaceHolderImageView = findViewById(R.id.smartconnect__vehicle_odometer_placeholder)
            vOdometerTitleTextView = findViewById(R.id.smartconnect__vehicle_odometer_title)
            vOdometerValueTextView = findViewById(R.id.smartconnect__vehicle_odometer_value)
            vSphereImageView = findViewById(R.id.smartconnect__vehicle_health_sphere)
            vIssuesNumberTextView = findViewById(R.id.smartconnect__vehicle_health_issues_number_text_view)
            vContentView = findViewById(R.id.smartconnect__vehicle_health_content_view)

            contentAdapter = GenericRecyclerViewAdapter()
            vContentView.setAdapter(contentAdapter)

            // Configured here but not shown until showLoadingView hands it to vContentView.
            vLoadingPlaceholderView = LoadingPlaceholderView(context).apply {
                setColorBackground(R.color.smartconnect__background_color)
                setPlaceholderLayout(R.layout.smartconnect__vehicle_health_loading_placeholder_layout)
            }

            // Must follow the findViewById calls, because setupView reads lateinit fields and
            // would throw UninitializedPropertyAccessException if they were not yet bound.
            setupView()

            vInitialScreenContainer = findViewById(R.id.smartconnect__vehicle_health_initial_screen_container)
            // A single instance is created here and kept. It only becomes visible when
            // showInitialScreen adds it to the container.
            vInitialScreenView = InitialScreenView(context)
        }
    }

    override fun setPresenter(presenter: TabBarViewPresenter) {
        // A safe cast, so a presenter of any other type leaves this field null and disconnects
        // both click handlers.
        this.presenter = presenter as? VehicleHealthViewPresenter
    }

    private fun setupView() {
        vMenuButton.apply {
            // The drawer arrow drawable in black gives the menu button its icon.
            val draw =  DrawerArrowDrawable(context).apply {
                color = Color.BLACK
            }
            vMenuButton.setImageDrawable(draw)
            setOnClickListener {
                presenter?.onMenuButtonClick()
            }
        }

        vVehicleSwitchButton.apply {
            setOnClickListener {
                presenter?.onArrowButtonClick()
            }
        }
        // Both readings start in their placeholder state until real values arrive.
        setFuelLevelValue(null)
        setOdometerValue(null)
    }

    fun setVehicleTitle(title: String){
        vTitleTextView.text = title
    }

    fun setVehicleSwitchButtonVisible(visibility: Boolean){
        if(visibility){
            vVehicleSwitchButton.visibility = View.VISIBLE
        }else{
            vVehicleSwitchButton.visibility = View.GONE
        }
    }

    /**
     * Null shows the placeholder image and makes the title and value INVISIBLE, so they keep their
     * space. Any non-null string hides the placeholder, so an empty string "" still shows the
     * title with an empty value.
     */
    fun setFuelLevelValue(value : String?){
        if (value != null) {
            vFuelLevelPlaceHolderImageView.visibility = View.GONE
            vFuelLevelTitleTextView.visibility = View.VISIBLE
            vFuelLevelValueTextView.visibility = View.VISIBLE
            vFuelLevelValueTextView.text = value
        } else {
            vFuelLevelPlaceHolderImageView.visibility = View.VISIBLE
            vFuelLevelTitleTextView.visibility = View.INVISIBLE
            vFuelLevelValueTextView.visibility = View.INVISIBLE
            vFuelLevelValueTextView.text = ""
        }
    }

    /**
     * Follows the same placeholder rules as setFuelLevelValue, applied to the odometer views.
     */
    fun setOdometerValue(value : String?){
        if (value != null) {
            vOdometerPlaceHolderImageView.visibility = View.GONE
            vOdometerTitleTextView.visibility = View.VISIBLE
            vOdometerValueTextView.visibility = View.VISIBLE
            vOdometerValueTextView.text = value
        } else {
            vOdometerPlaceHolderImageView.visibility = View.VISIBLE
            vOdometerTitleTextView.visibility = View.INVISIBLE
            vOdometerValueTextView.visibility = View.INVISIBLE
            vOdometerValueTextView.text = ""
        }
    }

    fun setSphereImage(imageRes: Int){
        vSphereImageView.apply {
            setImageResource(imageRes)
        }
    }

    /**
     * Hiding uses GONE, so the badge takes no space while hidden.
     */
    fun setShowIssuesNumber(show: Boolean){
        if(show){
            vIssuesNumberTextView.visibility = View.VISIBLE
        }else{
            vIssuesNumberTextView.visibility = View.GONE
        }
    }

    fun setIssuesNumberValue(value: String){
        vIssuesNumberTextView.text = value
    }

    /**
     * Expects a drawable resource id, not a color.
     */
    fun setIssuesNumberBackground(backgroundRes: Int){
        vIssuesNumberTextView.apply {
            setBackgroundResource(backgroundRes)
        }
    }

    /**
     * Expects a resolved color int, not a color resource id, since TextView.setTextColor(int)
     * takes the color value itself.
     */
    fun setIssuesNumberTextColor(textColor: Int){
        vIssuesNumberTextView.apply {
            setTextColor(textColor)
        }
    }

    fun showContentView() {
        vContentView.showContentView()
    }

    fun setStackContainerViewDelegate(delegate: StackViewDelegate) {
        vContentView.setDelegate(delegate)
    }

    /**
     * The same error view is reused, with its icon, title and retry listener set again on every
     * call. It then becomes the container's helper view and is shown in place of the content.
     */
    fun showErrorView(onRetryButtonClickListener: ConnectedCarGenericErrorView.OnRetryButtonClicked) {
        (vErrorView ?: ConnectedCarGenericErrorView(context).also {
            vErrorView = it
        }).apply {
            setIconImage(ContextCompat.getDrawable(context, R.drawable.connectedcar_car_health_errorloading_car_icon))
            setTitleText(LanguageHelper.getInstance().getString(R.string.connectedcar__car_health_error_view_message))
            setOnRetryButtonClicked(onRetryButtonClickListener)
        }.also {
            vContentView.setHelperView(it)
            vContentView.showHelperView()
        }
    }

    /**
     * Replaces the stored reference without dismissing any snackbar that is already showing.
     */
    fun showErrorMessage(message: String) {
        vSnackBar = Snackbar.make(this,message, Snackbar.LENGTH_SHORT).apply {
            show()
        }
    }

    /**
     * The action callback receives the view that was clicked. The snackbar is stored before it is
     * shown, so a later detach can dismiss it.
     */
    fun showErrorMessage(message: String, actionButton: String, onActionButtonClick: (view: View) -> Unit) {
        vSnackBar = Snackbar.make(this,message, Snackbar.LENGTH_SHORT).apply {
            setAction(actionButton) { button -> onActionButtonClick(button) }
        }
        vSnackBar?.show()
    }

    /**
     * Attaches the placeholder as the helper view and starts its animation. The animation keeps
     * running until stopLoadingViewAnimation is called.
     */
    fun showLoadingView() {
        (vLoadingPlaceholderView ?: LoadingPlaceholderView(context).also {
            vLoadingPlaceholderView = it
        }).also {
            vContentView.setHelperView(it)
            vContentView.showHelperView()
        }
        startLoadingViewAnimation()
    }

    /**
     * Passes the flag to vContentView, which manages this indicator separately from the helper
     * views.
     */
    fun setShowLoadingIndicator(show : Boolean){
        vContentView.setShowLoadingIndicator(show)
    }

    fun setRefreshListener(listener : StackContainerLayout.RefreshListener){
        vContentView.setRefreshListener(listener)
    }

    fun setSwipeRefreshEnabled(enabled : Boolean){
        vContentView.setSwipeRefreshEnabled(enabled)
    }

    fun startLoadingViewAnimation() {
        vLoadingPlaceholderView?.startAnimation()
    }

    /**
     * IMPORTANT: Doesn't hide the LoadingPlaceholderView but just stops the animation!
     */
    fun stopLoadingViewAnimation() {
        vLoadingPlaceholderView?.stopAnimation()
    }

    /**
     * Dismisses the snackbar so it does not outlive the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        vSnackBar?.dismiss()
    }

    fun getInitialScreenView(): InitialScreenView {
        return vInitialScreenView
    }

    /**
     * Clearing the container first keeps the add safe on repeated calls. Adding a view that still
     * has a parent throws IllegalStateException.
     */
    fun showInitialScreen() {
        vInitialScreenContainer.removeAllViews()
        vInitialScreenContainer.addView(getInitialScreenView())
        vInitialScreenContainer.visibility = View.VISIBLE
    }

    /**
     * Only removes the view from the container; the same InitialScreenView instance is added again
     * on the next showInitialScreen call.
     */
    fun dismissInitialScreen() {
        vInitialScreenContainer.removeAllViews()
        vInitialScreenContainer.visibility = View.GONE
    }
}
