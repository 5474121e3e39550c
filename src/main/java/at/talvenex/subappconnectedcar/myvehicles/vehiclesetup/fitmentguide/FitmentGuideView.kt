/*
 * Draws the fitment guide screen inside a scroll view and exposes setters through which a
 * presenter fills it: a wire-frame image loaded from a URL, an optional note, a list of
 * installation step views, a switch row, a link and a continue button. Each constructor inflates
 * the same layout into the view, looks up its child views and styles the fixed description text,
 * so every setter can be used right after construction. User actions leave the view only through
 * listeners the caller supplies. Visibility and enabled state change only when the matching setter
 * is called.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide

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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

import com.squareup.picasso.Picasso

class FitmentGuideView : ScrollView {
    private var mPresenter: FitmentGuideViewPresenterImpl? = null

    /**
     * The lateinit child references are assigned in whichever constructor runs, so none of them is
     * read before it is set.
     */
    private lateinit var wireFrameImageView: ImageView
    private lateinit var switchButton: Switch
    private lateinit var note: TextView
    private lateinit var link: TextView
    private lateinit var continueButton: Button
    private lateinit var description: TextView
    private lateinit var switchContainer: RelativeLayout
    private lateinit var installationStepsContainer: LinearLayout

    constructor(context: Context?) : super(context) {
        // Inflating with attachToRoot true adds the layout's root as this ScrollView's child; a
        // ScrollView accepts only one direct child, so the layout must have a single root.
        LayoutInflater.from(this.context).inflate(R.layout.smartconnect__vehicle_setup_fitment_guide_view, this, true)

        // Every id must exist in the inflated layout, because assigning a null lookup result to
        // these non-null properties throws a NullPointerException during construction.
        wireFrameImageView = findViewById(R.id.smartconnect__vehicle_setup_socket_wire_frame_image_view)
        switchButton = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_switch_button)
        note = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_note)
        link = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_link)
        continueButton = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_continue_button)
        description = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_description)
        installationStepsContainer = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_installation_steps_container)
        switchContainer = findViewById(R.id.smartconnect__vehicle_fitment_guide_switch_container)

        // first 18 characters bold and black, everything from index 19 gray
        val descriptionString = SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_fitment_guide_description))
        descriptionString.setSpan(StyleSpan(Typeface.BOLD), 0, 18, 0)
        descriptionString.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_fitment_guide_text_color_black)), 0, 18, 0)
        descriptionString.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 19, descriptionString.length, 0)

        description.text = descriptionString
    }

    /**
     * Repeats the setup of the one-argument constructor; a change to the layout, ids or spans has
     * to be made in all four constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.smartconnect__vehicle_setup_fitment_guide_view, this, true)

        wireFrameImageView = findViewById(R.id.smartconnect__vehicle_setup_socket_wire_frame_image_view)
        switchButton = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_switch_button)
        note = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_note)
        link = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_link)
        continueButton = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_continue_button)
        description = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_description)
        installationStepsContainer = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_installation_steps_container)
        switchContainer = findViewById(R.id.smartconnect__vehicle_fitment_guide_switch_container)

        // first 18 characters bold and black, everything from index 19 gray
        val descriptionString = SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_fitment_guide_description))
        descriptionString.setSpan(StyleSpan(Typeface.BOLD), 0, 18, 0)
        descriptionString.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_fitment_guide_text_color_black)), 0, 18, 0)
        descriptionString.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 19, descriptionString.length, 0)

        description.text = descriptionString
    }

    /**
     * Same setup as the other constructors, with a default style attribute passed to ScrollView.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.smartconnect__vehicle_setup_fitment_guide_view, this, true)

        wireFrameImageView = findViewById(R.id.smartconnect__vehicle_setup_socket_wire_frame_image_view)
        switchButton = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_switch_button)
        note = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_note)
        link = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_link)
        continueButton = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_continue_button)
        description = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_description)
        installationStepsContainer = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_installation_steps_container)
        switchContainer = findViewById(R.id.smartconnect__vehicle_fitment_guide_switch_container)

        // first 18 characters bold and black, everything from index 19 gray
        val descriptionString = SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_fitment_guide_description))
        descriptionString.setSpan(StyleSpan(Typeface.BOLD), 0, 18, 0)
        descriptionString.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_fitment_guide_text_color_black)), 0, 18, 0)
        descriptionString.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 19, descriptionString.length, 0)

        description.text = descriptionString
    }

    /**
     * Same setup again, with both a style attribute and a style resource passed to ScrollView.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(this.context).inflate(R.layout.smartconnect__vehicle_setup_fitment_guide_view, this, true)

        wireFrameImageView = findViewById(R.id.smartconnect__vehicle_setup_socket_wire_frame_image_view)
        switchButton = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_switch_button)
        note = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_note)
        link = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_link)
        continueButton = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_continue_button)
        description = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_description)
        installationStepsContainer = findViewById(R.id.smartconnect__vehicle_setup_fitment_guide_installation_steps_container)
        switchContainer = findViewById(R.id.smartconnect__vehicle_fitment_guide_switch_container)

        // first 18 characters bold and black, everything from index 19 gray
        val descriptionString = SpannableString(resources.getString(R.string.smartconnect__vehicle_setup_fitment_guide_description))
        descriptionString.setSpan(StyleSpan(Typeface.BOLD), 0, 18, 0)
        descriptionString.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_fitment_guide_text_color_black)), 0, 18, 0)
        descriptionString.setSpan(ForegroundColorSpan(resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), 19, descriptionString.length, 0)

        description.text = descriptionString
    }

    fun setPresenter(presenter: FitmentGuideViewPresenterImpl) {
        this.mPresenter = presenter
    }

    fun setWireFrameImage(url: String) {
        // Picasso fetches the image asynchronously and sets it when loaded; a later call for the
        // same ImageView replaces an earlier pending request.
        Picasso.get().load(url).into(wireFrameImageView)
    }

    /**
     * Only one click listener is held at a time, so a new call replaces the previous one; the same
     * holds for the switch, link and continue button setters.
     */
    fun setOnWireFrameImageClickListener(listener: View.OnClickListener) {
        wireFrameImageView.setOnClickListener(listener)
    }

    fun setOnSwitchChangedListener(listener: CompoundButton.OnCheckedChangeListener) {
        switchButton.setOnCheckedChangeListener(listener)
    }

    /**
     * GONE instead of INVISIBLE, so the hidden row takes no space and the content below moves up.
     */
    fun setSwitchContainerVisibility(visible: Boolean) {
        if (visible) {
            switchContainer.visibility = View.VISIBLE
        } else {
            switchContainer.visibility = View.GONE
        }
    }

    /**
     * Hiding uses GONE, so the button's space is freed as well.
     */
    fun setButtonVisibility(visible: Boolean) {
        if (visible) {
            continueButton.visibility = View.VISIBLE
        } else {
            continueButton.visibility = View.GONE
        }
    }

    /**
     * A null note hides the TextView and leaves its old text in place; a non-null note shows it
     * and replaces the text, keeping any spans in the SpannableString.
     */
    fun setNote(noteString: SpannableString?) {
        noteString?.let {
            note.visibility = View.VISIBLE
            note.text = noteString
        } ?: kotlin.run {
            note.visibility = View.GONE
        }
    }

    fun setOnLinkClickListener(listener: View.OnClickListener) {
        link.setOnClickListener(listener)
    }

    fun addInstallationStepsViews(views: List<InstallationStepView>) {
        // Old step views are cleared first, so repeated calls replace the list instead of
        // appending to it; an empty list leaves the container empty.
        installationStepsContainer.removeAllViews()

        for (view in views) {
            // A view that already has a parent makes addView throw IllegalStateException, so each
            // step view must be new or detached.
            installationStepsContainer.addView(view)
        }
    }

    /**
     * A disabled button does not deliver clicks to the listener set through
     * setOnContinueButtonClickListener.
     */
    fun setEnableContinueButton(isEnable: Boolean) {
        continueButton.isEnabled = isEnable
    }

    fun setOnContinueButtonClickListener(listener: View.OnClickListener) {
        continueButton.setOnClickListener(listener)
    }
}
