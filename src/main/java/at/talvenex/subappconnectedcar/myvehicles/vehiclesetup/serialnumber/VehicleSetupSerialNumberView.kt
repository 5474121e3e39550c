/*
 * Builds a scrolling vehicle-setup screen with three styled descriptions, a note, a switch, a
 * continue button, a link and a serial number field. Each of the four constructors runs the same
 * sequence: inflate the layout into this view, look up the child views, turn on uniform
 * auto-sizing for the serial number, then apply bold, italic and color spans to the descriptions
 * and the note. Once built, callers wire up behavior only through the setters, which pass
 * listeners, enabled state, checked state and the serial text straight to the child views. Besides
 * the child references, the class keeps only the presenter reference.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.serialnumber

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

import androidx.core.widget.TextViewCompat

import at.talvenex.subappconnectedcar.R

/**
 * ScrollView allows only one direct child, so the inflated layout must add exactly one root view
 * to this container.
 */
class VehicleSetupSerialNumberView : ScrollView {
    /**
     * All eight child references are filled by findViewById right after inflation in every
     * constructor, so they are ready before any setter can run.
     */
    private lateinit var firstDesc: TextView
    private lateinit var secondDesc: TextView
    private lateinit var switchButton: Switch
    private lateinit var thirdDesc: TextView
    private lateinit var note: TextView
    private lateinit var link: TextView
    private lateinit var continueButton: Button
    private lateinit var serialNumber: TextView

    /**
     * Stays null until setPresenter is called. Each new call replaces the stored reference.
     */
    private var presenter: VehicleSetupSerialNumberViewPresenterImpl? = null

    /**
     * Constructor for creating the view in code. Inflating with attachToRoot true adds the
     * layout's content as children of this ScrollView, which is why findViewById on this view can
     * find the ids on the following lines.
     */
    constructor(context: Context) : super(context){
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_serial_number_view, this, true)

        firstDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_first_description)
        secondDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_second_description)
        switchButton = findViewById(R.id.smartconnect__vehicle_setup_serial_num_switch_button)
        thirdDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_third_description)
        note = findViewById(R.id.smartconnect__vehicle_setup_serial_num_note)
        link = findViewById(R.id.smartconnect__vehicle_setup_serial_num_link)
        continueButton = findViewById(R.id.smartconnect__vehicle_setup_serial_num_continue_button)
        serialNumber = findViewById(R.id.smartconnect__vehicle_setup_serial_number_text_view)
        // Uniform auto-sizing makes the text size grow or shrink to fit the view's bounds. It also
        // applies to every later setSerialNumber call, so a long serial is scaled down instead of
        // being clipped.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(serialNumber, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

        // first description bold and color
        val firstSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_first_description))
        // The span offsets are fixed character indexes into a localized string, so every
        // translation must be long enough, and setSpan throws IndexOutOfBoundsException if an end
        // index passes the text length. Example: bold covers indexes 0 to 53 and italic covers 5
        // to 12 inside it, so those eight characters show bold italic. Flag 0 sets no inclusive or
        // exclusive behavior, which does not matter here because SpannableString text cannot
        // change.
        firstSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, 54, 0)
        firstSpannable.setSpan(StyleSpan(Typeface.ITALIC), 5, 13, 0)
        // Black ends before index 54 and gray starts at 55, so the character at index 54 keeps the
        // TextView's default color.
        firstSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 0, 54, 0)
        firstSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 55, firstSpannable.length, 0)
        firstDesc.text = firstSpannable

        // second description color
        val secondSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_second_description))
        // Indexes 0 to 38 keep the default style and color. Bold and black cover 39 to 91, italic
        // is nested in 39 to 47, and gray starts at 94, so the string must be at least 94
        // characters long.
        secondSpannable.setSpan(StyleSpan(Typeface.BOLD), 39, 92, 0)
        secondSpannable.setSpan(StyleSpan(Typeface.ITALIC), 39, 48, 0)
        secondSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 39, 92, 0)
        secondSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 94, secondSpannable.length, 0)
        secondDesc.text = secondSpannable

        // third description color
        val thirdSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_third_description))
        // Bold covers 58 to 83, and italic 74 to 83 is its tail, so only the last ten bold
        // characters are also italic.
        thirdSpannable.setSpan(StyleSpan(Typeface.BOLD), 58, 84, 0)
        thirdSpannable.setSpan(StyleSpan(Typeface.ITALIC), 74, 84, 0)
        // Gray is applied to the whole text first and black to 58 to 83 afterwards. Where spans of
        // the same type overlap, the one added later is applied last and wins, so swapping these
        // two lines would turn the bold segment gray.
        thirdSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 0, thirdSpannable.length, 0)
        thirdSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 58, 84, 0)
        thirdDesc.text = thirdSpannable

        // note color
        val noteTitle = context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_title) + ": "
        val noteDesc = context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_desc)
        val noteSpannable = SpannableString(noteTitle + noteDesc)
        noteSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, noteTitle.length, 0)
        noteSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 0, noteTitle.length, 0)
        // Gray runs from noteTitle.length + 1 to the end of the combined text. With the
        // seven-character noteTitle above and a 20-character description, gray covers 8 to 26, and
        // index 7, the first description character, keeps the default color.
        noteSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), noteTitle.length + 1, noteTitle.length + noteDesc.length, 0)
        note.text = noteSpannable
    }

    /**
     * LayoutInflater calls this constructor when the view is declared in XML and passes the XML
     * attributes in attrs to ScrollView. The body repeats the one-argument constructor, so any
     * change to ids or spans must be made in all four constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_serial_number_view, this, true)

        firstDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_first_description)
        secondDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_second_description)
        switchButton = findViewById(R.id.smartconnect__vehicle_setup_serial_num_switch_button)
        thirdDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_third_description)
        note = findViewById(R.id.smartconnect__vehicle_setup_serial_num_note)
        link = findViewById(R.id.smartconnect__vehicle_setup_serial_num_link)
        continueButton = findViewById(R.id.smartconnect__vehicle_setup_serial_num_continue_button)
        serialNumber = findViewById(R.id.smartconnect__vehicle_setup_serial_number_text_view)
        // Auto-sizing sizes the text to the view's measured bounds, so the serial number view
        // needs constrained dimensions from the layout to have something to fit against.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(serialNumber, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

        // first description bold and color
        val firstSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_first_description))
        // These indexes must match the ones in the other constructors, or the same string will be
        // styled differently depending on how the view was created.
        firstSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, 54, 0)
        firstSpannable.setSpan(StyleSpan(Typeface.ITALIC), 5, 13, 0)
        firstSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 0, 54, 0)
        firstSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 55, firstSpannable.length, 0)
        firstDesc.text = firstSpannable

        // second description color
        val secondSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_second_description))
        secondSpannable.setSpan(StyleSpan(Typeface.BOLD), 39, 92, 0)
        secondSpannable.setSpan(StyleSpan(Typeface.ITALIC), 39, 48, 0)
        secondSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 39, 92, 0)
        secondSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 94, secondSpannable.length, 0)
        secondDesc.text = secondSpannable

        // third description color
        val thirdSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_third_description))
        thirdSpannable.setSpan(StyleSpan(Typeface.BOLD), 58, 84, 0)
        thirdSpannable.setSpan(StyleSpan(Typeface.ITALIC), 74, 84, 0)
        // Same rule as in the first constructor: the whole-text gray span must come before the
        // black span so that black wins on 58 to 83.
        thirdSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 0, thirdSpannable.length, 0)
        thirdSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 58, 84, 0)
        thirdDesc.text = thirdSpannable

        // note color
        val noteTitle = context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_title) + ": "
        val noteDesc = context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_desc)
        val noteSpannable = SpannableString(noteTitle + noteDesc)
        noteSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, noteTitle.length, 0)
        noteSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 0, noteTitle.length, 0)
        noteSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), noteTitle.length + 1, noteTitle.length + noteDesc.length, 0)
        note.text = noteSpannable
    }

    /**
     * defStyleAttr names a theme attribute that supplies default styling to ScrollView. Everything
     * after the super call matches the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_serial_number_view, this, true)

        firstDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_first_description)
        secondDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_second_description)
        switchButton = findViewById(R.id.smartconnect__vehicle_setup_serial_num_switch_button)
        thirdDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_third_description)
        note = findViewById(R.id.smartconnect__vehicle_setup_serial_num_note)
        link = findViewById(R.id.smartconnect__vehicle_setup_serial_num_link)
        continueButton = findViewById(R.id.smartconnect__vehicle_setup_serial_num_continue_button)
        serialNumber = findViewById(R.id.smartconnect__vehicle_setup_serial_number_text_view)
        // Runs after findViewById so that serialNumber is already assigned when auto-sizing is
        // turned on.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(serialNumber, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

        // first description bold and color
        val firstSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_first_description))
        firstSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, 54, 0)
        firstSpannable.setSpan(StyleSpan(Typeface.ITALIC), 5, 13, 0)
        firstSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 0, 54, 0)
        firstSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 55, firstSpannable.length, 0)
        firstDesc.text = firstSpannable

        // second description color
        val secondSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_second_description))
        secondSpannable.setSpan(StyleSpan(Typeface.BOLD), 39, 92, 0)
        secondSpannable.setSpan(StyleSpan(Typeface.ITALIC), 39, 48, 0)
        secondSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 39, 92, 0)
        secondSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 94, secondSpannable.length, 0)
        secondDesc.text = secondSpannable

        // third description color
        val thirdSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_third_description))
        thirdSpannable.setSpan(StyleSpan(Typeface.BOLD), 58, 84, 0)
        thirdSpannable.setSpan(StyleSpan(Typeface.ITALIC), 74, 84, 0)
        thirdSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 0, thirdSpannable.length, 0)
        thirdSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 58, 84, 0)
        thirdDesc.text = thirdSpannable

        // note color
        val noteTitle = context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_title) + ": "
        val noteDesc = context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_desc)
        val noteSpannable = SpannableString(noteTitle + noteDesc)
        noteSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, noteTitle.length, 0)
        noteSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 0, noteTitle.length, 0)
        noteSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), noteTitle.length + 1, noteTitle.length + noteDesc.length, 0)
        note.text = noteSpannable
    }

    /**
     * The four-argument View constructor exists only from API level 21, so this path is usable
     * only on those platform versions. defStyleRes is the style resource used when the theme
     * attribute does not resolve.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_serial_number_view, this, true)

        firstDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_first_description)
        secondDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_second_description)
        switchButton = findViewById(R.id.smartconnect__vehicle_setup_serial_num_switch_button)
        thirdDesc = findViewById(R.id.smartconnect__vehicle_setup_serial_num_connector_third_description)
        note = findViewById(R.id.smartconnect__vehicle_setup_serial_num_note)
        link = findViewById(R.id.smartconnect__vehicle_setup_serial_num_link)
        continueButton = findViewById(R.id.smartconnect__vehicle_setup_serial_num_continue_button)
        serialNumber = findViewById(R.id.smartconnect__vehicle_setup_serial_number_text_view)
        // Each constructor inflates its own layout copy, so the lookups here always see that
        // instance's children.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(serialNumber, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

        // first description bold and color
        val firstSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_first_description))
        firstSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, 54, 0)
        firstSpannable.setSpan(StyleSpan(Typeface.ITALIC), 5, 13, 0)
        firstSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 0, 54, 0)
        firstSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 55, firstSpannable.length, 0)
        firstDesc.text = firstSpannable

        // second description color
        val secondSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_second_description))
        secondSpannable.setSpan(StyleSpan(Typeface.BOLD), 39, 92, 0)
        secondSpannable.setSpan(StyleSpan(Typeface.ITALIC), 39, 48, 0)
        secondSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 39, 92, 0)
        secondSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 94, secondSpannable.length, 0)
        secondDesc.text = secondSpannable

        // third description color
        val thirdSpannable = SpannableString(context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_third_description))
        thirdSpannable.setSpan(StyleSpan(Typeface.BOLD), 58, 84, 0)
        thirdSpannable.setSpan(StyleSpan(Typeface.ITALIC), 74, 84, 0)
        thirdSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 0, thirdSpannable.length, 0)
        thirdSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 58, 84, 0)
        thirdDesc.text = thirdSpannable

        // note color
        val noteTitle = context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_title) + ": "
        val noteDesc = context.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_desc)
        val noteSpannable = SpannableString(noteTitle + noteDesc)
        noteSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, noteTitle.length, 0)
        noteSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__text_color_black)), 0, noteTitle.length, 0)
        // Because the gray span's end is noteTitle.length + noteDesc.length, which is the full
        // length of noteSpannable, this call cannot run past the text even when the description is
        // empty.
        noteSpannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), noteTitle.length + 1, noteTitle.length + noteDesc.length, 0)
        note.text = noteSpannable
    }

    /**
     * Stores the reference and replaces any earlier one. The view does not call setPresenter
     * itself, so the caller must do it after construction.
     */
    fun setPresenter(presenter: VehicleSetupSerialNumberViewPresenterImpl){
        this.presenter = presenter
    }

    /**
     * A disabled Button does not deliver clicks, so this also turns off the listener registered
     * through setOnContinueButtonClickListener until it is enabled again.
     */
    fun setEnableButton(isEnable: Boolean){
        continueButton.isEnabled = isEnable
    }

    /**
     * setOnClickListener keeps only one listener, so a second call replaces the first.
     */
    fun setOnContinueButtonClickListener(listener: View.OnClickListener){
        continueButton.setOnClickListener(listener)
    }

    /**
     * This registers a checked-change listener, not a click listener. It fires on user toggles and
     * also whenever setCheckedSwitchButton changes the state, and a new call replaces the previous
     * listener.
     */
    fun setOnSwitchButtonClickListener(listener: CompoundButton.OnCheckedChangeListener){
        switchButton.setOnCheckedChangeListener(listener)
    }

    /**
     * CompoundButton notifies the listener only when the value actually changes, so passing the
     * current state does nothing. Setting the state from inside the listener callback with a
     * different value makes the listener run again.
     */
    fun setCheckedSwitchButton(isChecked: Boolean){
        switchButton.isChecked = isChecked
    }

    /**
     * The link is a plain TextView. View.setOnClickListener also marks it clickable, which is what
     * lets it receive taps.
     */
    fun setOnLinkClickListener(listener: View.OnClickListener){
        link.setOnClickListener(listener)
    }

    /**
     * The string is shown as given, with no formatting or validation. Uniform auto-sizing from the
     * constructor rescales it to fit the available width and height.
     */
    fun setSerialNumber(serialNum: String){
        serialNumber.text = serialNum
    }
}
