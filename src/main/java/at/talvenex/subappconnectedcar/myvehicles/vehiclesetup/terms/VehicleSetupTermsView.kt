/*
 * Builds the vehicle setup terms screen as a ScrollView that inflates its layout into itself,
 * styles three numbered descriptions with text spans, and hands out its continue button, switch
 * and link only through setter methods. Every constructor does the same inflation, view lookup and
 * styling, so all lateinit fields are set before any setter can be called. The view holds no click
 * or switch logic of its own: callers attach listeners and set the button's enabled state and the
 * switch's checked state from outside. The presenter it stores is kept but not read by any method
 * here.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.terms

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

/**
 * Four constructors cover creation from code, from XML, with a default style attribute and with a
 * default style resource; each one repeats the whole setup instead of delegating, so a change to
 * the setup must be made in all four.
 */
class VehicleSetupTermsView : ScrollView {

    /**
     * These view fields are assigned right after inflation in every constructor, so each id must
     * exist in the inflated layout for the field to hold a view.
     */
    private lateinit var vPointOneTextView: TextView
    private lateinit var vPointTwoTextView: TextView
    private lateinit var vPointThreeTextView: TextView
    private lateinit var vContinueButton: Button
    private lateinit var vSwitchButton: Switch
    private lateinit var vLinkTextView: TextView
    /**
     * Stays null until setPresenter is called; it is only stored here.
     */
    private var mPresenter: VehicleSetupTermsViewPresenterImpl? = null

    /**
     * Used when the view is created from code.
     */
    constructor(context: Context?) : super(context) {
        // Passing attachToRoot as true adds the layout's root as this ScrollView's child, and a
        // ScrollView accepts only one direct child, so the layout needs a single root and
        // inflation must happen only once per instance.
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_terms_view, this, true)

        vPointOneTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_one_textview)
        vPointTwoTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_two_textview)
        vPointThreeTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_three_textview)
        vContinueButton = findViewById(R.id.smartconnect__vehicle_setup_continue_button)
        vSwitchButton = findViewById(R.id.smartconnect__vehicle_setup_terms_switch_button)
        vLinkTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_link_text_view)

        // The span offsets assume a fixed text shape: characters 0 to 10 are bold and black,
        // character 11 gets no span and keeps the TextView's own color, and 12 to the end is gray.
        // For a 100-character string that is 0–10 bold black, 11 plain and 12–99 gray. Every
        // description must be at least 12 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_one_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            // Only point one gets this italic range, covering characters 77 to 85; its text must
            // be at least 86 characters long in every translation, or setSpan throws.
            setSpan(StyleSpan(Typeface.ITALIC), 77, 86, 0)
            // Covers the same range as the bold span, so the heading part is both bold and black.
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            // Starts at 12, not 11, which leaves one character between the two color ranges
            // without a span.
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)

            // Inside apply, this is the styled SpannableString, so the TextView gets the text with
            // all spans already set.
            vPointOneTextView.text = this
        }

        // Same layout as point one without the italic range; only the 12-character minimum
        // applies.
        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_two_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointTwoTextView.text = this
        }

        // Same styling as point two, applied to the third description.
        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_three_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointThreeTextView.text = this
        }
    }

    /**
     * Used when the view is inflated from XML; the attributes go to ScrollView, and the setup
     * below matches the first constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_terms_view, this, true)

        vPointOneTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_one_textview)
        vPointTwoTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_two_textview)
        vPointThreeTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_three_textview)
        vContinueButton = findViewById(R.id.smartconnect__vehicle_setup_continue_button)
        vSwitchButton = findViewById(R.id.smartconnect__vehicle_setup_terms_switch_button)
        vLinkTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_link_text_view)

        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_one_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(StyleSpan(Typeface.ITALIC), 77, 86, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointOneTextView.text = this
        }

        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_two_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointTwoTextView.text = this
        }

        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_three_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointThreeTextView.text = this
        }
    }

    /**
     * Passes a default style attribute to ScrollView; the body repeats the same inflation and span
     * setup.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_terms_view, this, true)
        vPointOneTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_one_textview)
        vPointTwoTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_two_textview)
        vPointThreeTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_three_textview)
        vContinueButton = findViewById(R.id.smartconnect__vehicle_setup_continue_button)
        vSwitchButton = findViewById(R.id.smartconnect__vehicle_setup_terms_switch_button)
        vLinkTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_link_text_view)

        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_one_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(StyleSpan(Typeface.ITALIC), 77, 86, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointOneTextView.text = this
        }

        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_two_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointTwoTextView.text = this
        }

        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_three_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointThreeTextView.text = this
        }
    }

    /**
     * The four-argument View constructor exists only from API level 21, so this path needs that
     * level or higher.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_terms_view, this, true)

        vPointOneTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_one_textview)
        vPointTwoTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_two_textview)
        vPointThreeTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_point_three_textview)
        vContinueButton = findViewById(R.id.smartconnect__vehicle_setup_continue_button)
        vSwitchButton = findViewById(R.id.smartconnect__vehicle_setup_terms_switch_button)
        vLinkTextView = findViewById(R.id.smartconnect__vehicle_setup_terms_link_text_view)

        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_one_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(StyleSpan(Typeface.ITALIC), 77, 86, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointOneTextView.text = this
        }

        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_two_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointTwoTextView.text = this
        }

        SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_terms_point_three_description)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 11, 0) // bold
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)), 0, 11, 0)
            setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 12, this.length, 0)
            vPointThreeTextView.text = this
        }

    }

    /**
     * Replaces any earlier presenter; nothing in this class calls it back.
     */
    fun setPresenter(presenter: VehicleSetupTermsViewPresenterImpl) {
        mPresenter = presenter
    }

    /**
     * A disabled button does not pass clicks to the listener set through
     * setOnContinueButtonClickListener, so this controls whether the continue action can be
     * triggered.
     */
    fun enableButton(isEnable: Boolean) {
        vContinueButton.isEnabled = isEnable
    }

    /**
     * Replaces any earlier listener, and setting a click listener also makes the button clickable.
     */
    fun setOnContinueButtonClickListener(listener: View.OnClickListener) {
        vContinueButton.setOnClickListener(listener)
    }

    /**
     * Despite its name, this registers a checked-change listener. It fires on every change of
     * state, whether from the user or from setCheckedSwitchButton, and replaces any earlier
     * listener.
     */
    fun setOnSwitchButtonClickListener(listener: CompoundButton.OnCheckedChangeListener) {
        vSwitchButton.setOnCheckedChangeListener(listener)
    }

    /**
     * The switch's listener runs only when this actually changes the state; setting the value it
     * already has does not notify it.
     */
    fun setCheckedSwitchButton(isChecked: Boolean) {
        vSwitchButton.isChecked = isChecked
    }

    /**
     * Setting a click listener also makes the TextView clickable; the link action depends entirely
     * on the listener passed in.
     */
    fun setOnLinkClickListener(listener: View.OnClickListener) {
        vLinkTextView.setOnClickListener(listener)
    }
}
