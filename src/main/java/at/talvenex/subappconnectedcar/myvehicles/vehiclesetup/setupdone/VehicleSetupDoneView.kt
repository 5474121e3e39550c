/*
 * Shows the screen that ends vehicle setup, built from one inflated layout inside a ScrollView.
 * All four constructors run the same steps: inflate the layout, cache the four child views, and
 * style two texts from string resources. The note gets a bold black title ending in a colon,
 * followed by a gray description. The second description is bold black over its first 28
 * characters and gray from index 29 to the end. The first description's text and the button
 * listener are supplied from outside through the setters. Those setters need a constructor to have
 * run, because the lateinit views would throw otherwise.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.setupdone

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class VehicleSetupDoneView : ScrollView {
    private var mPresenter: VehicleSetupDoneViewPresenterImpl? = null
    private lateinit var firstDescription : TextView
    private lateinit var setupButton : Button
    private lateinit var note : TextView
    private lateinit var secondDescription : TextView


    /**
     * This constructor is used when the view is created in code, as VehicleSetupDoneFragment does
     * with only a context.
     */
    constructor(context: Context?) : super(context) {
        // Inflating with this as the root attaches the layout under the ScrollView, which is what
        // lets the findViewById calls below find the views; a ScrollView accepts only one direct
        // child, so the layout needs a single root view.
        View.inflate(context, R.layout.smartconnect__vehicle_setup_done_view, this)
        firstDescription =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_first_description)
        note =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_note)
        secondDescription =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_second_description)
        setupButton =findViewById<Button>(R.id.smartconnect__vehicle_setup_done_button)
        //note title and description
        val title = resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_title) + ":"
        val description = resources.getString(R.string.smartconnect__vehicle_setup_done_note_description)
        // A single space joins the two parts; in the example the text reads "Note: " followed by
        // the description, with the space at index 5.
        val noteString = SpannableString("$title $description")
        noteString.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)
        noteString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)),
                0,
                title.length,
                0
        )
        // Starting at title.length + 1 skips the joining space, so that space gets neither color
        // span; in the example the gray span runs from index 6 to the end.
        noteString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)),
                title.length + 1,
                noteString.length,
                0
        )
        note.text = noteString

        //second description title and description
        val secondDescriptionTitle =resources.getString(R.string.smartconnect__vehicle_setup_done_second_description)
        val secondString = SpannableString(secondDescriptionTitle)
        secondString.let {
            // These offsets are fixed rather than computed, unlike the note's. setSpan needs every
            // end to lie within the text, so the resource string must be at least 29 characters
            // long. The character at index 28 is left without a color span.
            it.setSpan(StyleSpan(Typeface.BOLD), 0, 28, 0)
            it.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)),
                    0,
                    28,
                    0
            )
            // Using it.length makes the gray span reach the end of the string, however much it
            // extends past index 29.
            it.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)),
                    29,
                    it.length,
                    0
            )
        }
        // The text is assigned only after all spans are set, so the TextView receives the finished
        // styling in one step.
        secondDescription.text = secondString

    }

    /**
     * This two-argument form is the one used when the view is inflated from XML. Its body repeats
     * the one-argument constructor step for step, so any change to the styling has to be made in
     * all four constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.smartconnect__vehicle_setup_done_view, this)
        firstDescription =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_first_description)
        note =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_note)
        secondDescription =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_second_description)
        setupButton =findViewById<Button>(R.id.smartconnect__vehicle_setup_done_button)
        //note title and description
        val title = resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_title) + ":"
        val description = resources.getString(R.string.smartconnect__vehicle_setup_done_note_description)
        val noteString = SpannableString("$title $description")
        noteString.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)
        noteString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)),
                0,
                title.length,
                0
        )
        noteString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)),
                title.length + 1,
                noteString.length,
                0
        )
        note.text = noteString

        //second description title and description
        val secondDescriptionTitle =resources.getString(R.string.smartconnect__vehicle_setup_done_second_description)
        val secondString = SpannableString(secondDescriptionTitle)
        secondString.let {
            // These are the same fixed 0 to 28 and 29 to end offsets, so the resource again needs
            // at least 29 characters.
            it.setSpan(StyleSpan(Typeface.BOLD), 0, 28, 0)
            it.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)),
                    0,
                    28,
                    0
            )
            it.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)),
                    29,
                    it.length,
                    0
            )
        }
        secondDescription.text = secondString
    }

    /**
     * This form adds a default style attribute, which is passed on to ScrollView; the styling
     * steps below match the other constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.smartconnect__vehicle_setup_done_view, this)
        firstDescription =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_first_description)
        note =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_note)
        secondDescription =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_second_description)
        setupButton =findViewById<Button>(R.id.smartconnect__vehicle_setup_done_button)
        //note title and description
        val title = resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_title) + ":"
        val description = resources.getString(R.string.smartconnect__vehicle_setup_done_note_description)
        val noteString = SpannableString("$title $description")
        noteString.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)
        noteString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)),
                0,
                title.length,
                0
        )
        noteString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)),
                title.length + 1,
                noteString.length,
                0
        )
        note.text = noteString

        //second description title and description
        val secondDescriptionTitle =resources.getString(R.string.smartconnect__vehicle_setup_done_second_description)
        val secondString = SpannableString(secondDescriptionTitle)
        secondString.let {
            it.setSpan(StyleSpan(Typeface.BOLD), 0, 28, 0)
            it.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)),
                    0,
                    28,
                    0
            )
            it.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)),
                    29,
                    it.length,
                    0
            )
        }
        secondDescription.text = secondString
    }

    /**
     * ScrollView's four-argument constructor exists only from API level 21 onward; the body again
     * duplicates the other constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        View.inflate(context, R.layout.smartconnect__vehicle_setup_done_view, this)
        firstDescription =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_first_description)
        note =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_note)
        secondDescription =findViewById<TextView>(R.id.smartconnect__vehicle_setup_done_second_description)
        setupButton =findViewById<Button>(R.id.smartconnect__vehicle_setup_done_button)
        //note title and description
        val title = resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_title) + ":"
        val description = resources.getString(R.string.smartconnect__vehicle_setup_done_note_description)
        val noteString = SpannableString("$title $description")
        noteString.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)
        noteString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)),
                0,
                title.length,
                0
        )
        noteString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)),
                title.length + 1,
                noteString.length,
                0
        )
        note.text = noteString

        //second description title and description
        val secondDescriptionTitle =resources.getString(R.string.smartconnect__vehicle_setup_done_second_description)
        val secondString = SpannableString(secondDescriptionTitle)
        secondString.let {
            it.setSpan(StyleSpan(Typeface.BOLD), 0, 28, 0)
            it.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.smartconnect__text_color_black)),
                    0,
                    28,
                    0
            )
            it.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)),
                    29,
                    it.length,
                    0
            )
        }
        secondDescription.text = secondString
    }

    /**
     * Unlike the note and the second description, this text is given no styling in this class, so
     * any spans it needs must already be in desc.
     */
    fun setFirstDescription(desc : SpannableString ){
        firstDescription.text = desc
    }

    /**
     * This only stores the presenter; VehicleSetupDoneFragment calls it right after constructing
     * the view.
     */
    fun setPresenter(presenter: VehicleSetupDoneViewPresenterImpl) {
        mPresenter = presenter
    }

    /**
     * The listener goes onto the cached button, and a later call replaces an earlier listener,
     * since View.setOnClickListener keeps only one.
     */
    fun setOnSetupButtonClickListener(listener: OnClickListener) {
        setupButton.setOnClickListener(listener)
    }


}
