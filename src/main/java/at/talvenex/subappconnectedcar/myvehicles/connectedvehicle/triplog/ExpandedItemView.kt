/*
 * Builds and drives the expanded card of a trip-log entry: it inflates a fixed layout into itself,
 * looks up and styles its child views once, and then exposes setters that fill in start and
 * destination, a value line, icon buttons for category, driver, fuel and note, a detail button and
 * a list of extra rows. Start and destination each switch between a plain text view and a tappable
 * button, and shift their subtitle's padding to match. Extra rows go into one vertical container,
 * and the note panel is detached at setup and re-added only when a note message is set.
 * clearInfoList empties and hides that list again.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.RoundedButtonView
import at.talvenex.subappconnectedcar.views.ColoredActionButton

/**
 * Every child view is held in a lateinit field, so no setter may run before onFinishInflate has
 * filled them; each constructor reaches it through init, which makes this hold for any instance,
 * whether it is built in code or from XML.
 */
class ExpandedItemView : RelativeLayout {

    /**
     * Refers to this view itself, because inflate with attachToRoot set to true returns the parent
     * it was given, not the layout's top view.
     */
    private lateinit var root: View

    private lateinit var vEndDestinationContainer: ConstraintLayout
    private lateinit var vStartDestinationContainer: ConstraintLayout

    private lateinit var vDestinationButton: ColoredActionButton
    private lateinit var vDestinationTextView: TextView

    private lateinit var vStartLocationButton: ColoredActionButton
    private lateinit var vStartLocationTextView: TextView

    private lateinit var vCategoryIconButton: RoundedButtonView
    private lateinit var vDriverButton: RoundedButtonView
    private lateinit var vFuelButton: RoundedButtonView
    private lateinit var vNoteButton: RoundedButtonView
    private lateinit var vDetailButton: ColoredActionButton

    private lateinit var vDestinationSubtitle: TextView
    private lateinit var vStartLocationSubtitle: TextView
    private lateinit var vValueTitle: TextView
    private lateinit var vValueSubtitle: TextView

    private lateinit var vExpandedSubItemContainer: LinearLayout
    private lateinit var vNotesContainer: RelativeLayout
    private lateinit var vNotesMessage: TextView
    private lateinit var vBadConnectionMessage: TextView


    /**
     * All four constructors end in init, so the layout is inflated and the fields are set
     * whichever path the framework or the caller uses.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // Passing this with attachToRoot true adds the layout's children directly under this
        // RelativeLayout.
        root = LayoutInflater.from(context)
            .inflate(R.layout.smartconnect__expanded_item_view, this, true)

        // When the view is built in code the framework never calls onFinishInflate, so it is
        // called here by hand; when the view is inflated from XML the framework calls it a second
        // time later.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The notes container is the last field set below, so once it is initialized the lookups
        // and styling have already run; the second call from XML inflation returns here after
        // super, and nothing is looked up or styled twice.
        if (::vNotesContainer.isInitialized) return

        vEndDestinationContainer = root.findViewById(R.id.smartconnect__expanded_item_end_destination_container)
        vStartDestinationContainer = root.findViewById(R.id.smartconnect__expanded_item_start_destination_container)

        vDestinationButton = root.findViewById(R.id.smartconnect__expanded_item_button_destination_title)
        vDestinationTextView = root.findViewById(R.id.smartconnect__expanded_item_text_view_destination_title)

        vStartLocationButton = root.findViewById(R.id.smartconnect__expanded_item_start_button_title)
        vStartLocationTextView = root.findViewById(R.id.smartconnect__expanded_item_start_text_view_title)

        vCategoryIconButton = root.findViewById(R.id.smartconnect__exapandable_category_button)
        vDriverButton = root.findViewById(R.id.smartconnect__exapandable_driver_button)
        vFuelButton = root.findViewById(R.id.smartconnect__exapandable_fuel_button)
        vNoteButton = root.findViewById(R.id.smartconnect__expanded_note_button)
        vDetailButton = root.findViewById(R.id.smartconnect__expanded_detail_button)

        vDestinationSubtitle =
            root.findViewById(R.id.smartconnect__expanded_destination_subtitle)
        vStartLocationSubtitle =
            root.findViewById(R.id.smartconnect__expanded_start_destination_subtitle)
        vValueTitle = root.findViewById(R.id.smartconnect__expanded_value_title)
        vValueSubtitle = root.findViewById(R.id.smartconnect__expanded_value_subtitle)

        vExpandedSubItemContainer = root.findViewById(R.id.smartconnect__expanded_sub_item_container)
        vNotesContainer = root.findViewById(R.id.smartconnect__expanded_notes_container)
        // The notes panel starts hidden and detached; the field keeps the only reference, so
        // setNotesMessage can attach the same view again later.
        vNotesContainer.visibility = View.GONE
        vNotesMessage = root.findViewById(R.id.smartconnect__expanded_notes_message)

        // Called on this rather than root, which makes no difference since root is this.
        vBadConnectionMessage = findViewById(R.id.smartconnect__expanded_item_bad_connection_text_view)

        //At first remove notes.
        vExpandedSubItemContainer.removeView(vNotesContainer)

        // Both location buttons get the same plus icon, icon margins and title size. Their title
        // margins use margin_left on the left and the text margin on top and bottom with 0 on the
        // right, the same left and top values the button setters below give the subtitle, so title
        // and subtitle line up.
        vDestinationButton.setRightIcon(resources.getDrawable(R.drawable.smartconnect__rounded_plus_icon))
        vDestinationButton.setRightIconMargins(
            resources.getDimension(R.dimen.smartconnect__settings_small_margin).toInt(),
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt()
        )
        vDestinationButton.setTitleMargins(
            resources.getDimension(R.dimen.margin_left).toInt(),
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
            0,
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
        )
        vDestinationButton.setTitleTextSize(
            resources.getDimension(R.dimen.connectedcar_zone_suggestion_button_title_text_size),
        )


        vStartLocationButton.setRightIcon(resources.getDrawable(R.drawable.smartconnect__rounded_plus_icon))
        vStartLocationButton.setRightIconMargins(
            resources.getDimension(R.dimen.smartconnect__settings_small_margin).toInt(),
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt()
        )
        vStartLocationButton.setTitleMargins(
            resources.getDimension(R.dimen.margin_left).toInt(),
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
            0,
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
        )
        vStartLocationButton.setTitleTextSize(
            resources.getDimension(R.dimen.connectedcar_zone_suggestion_button_title_text_size),
        )

        // Only the category and driver buttons get small-item layout params, both set from
        // margin_right; the fuel and note buttons keep their defaults.
        vCategoryIconButton.setSmallItemLayoutParams(
            resources.getDimension(R.dimen.margin_right).toInt(),
            resources.getDimension(R.dimen.margin_right).toInt()
        )

        // Each round button starts with its add icon; setFuelDrawable, setNoteDrawable and
        // setDefaultDriverIcon swap these later.
        vCategoryIconButton.setLargeItemDrawableImage(resources.getDrawable(R.drawable.smartconnect__add_category_icon))

        vDriverButton.setSmallItemLayoutParams(
            resources.getDimension(R.dimen.margin_right).toInt(),
            resources.getDimension(R.dimen.margin_right).toInt()
        )

        vDriverButton.setLargeItemDrawableImage(resources.getDrawable(R.drawable.smartconnect__add_driver_icon))

        vFuelButton.setLargeItemDrawableImage(resources.getDrawable(R.drawable.smartconnect__add_fuel_icon))

        vNoteButton.setLargeItemDrawableImage(resources.getDrawable(R.drawable.smartconnect__add_note_icon))

        vDetailButton.setTitle(resources.getString(R.string.smartconnect__triplog_detail_title))
        vDetailButton.setTitleGravity(Gravity.CENTER)
    }

    /**
     * Shows the destination as plain text and hides the button. The subtitle's left and top
     * padding drop to 0 so it sits flush under the text, while its right and bottom padding are
     * kept.
     */
    fun setDestinationText(title: String) {
        vDestinationButton.visibility = View.GONE
        vDestinationTextView.visibility = View.VISIBLE

        vDestinationSubtitle.setPadding(
            0, 0, vDestinationSubtitle.paddingRight,
            vDestinationSubtitle.paddingBottom
        )

        vDestinationTextView.text = title
    }

    /**
     * Shows the destination as a button instead, and gives the subtitle the button's left title
     * margin and top text margin as padding, so the subtitle stays aligned with the button title.
     */
    fun setDestinationButtonTitle(title: String) {
        vDestinationTextView.visibility = View.GONE
        vDestinationButton.visibility = View.VISIBLE

        vDestinationSubtitle.setPadding(
            resources.getDimension(R.dimen.margin_left).toInt(),
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
            vDestinationSubtitle.paddingRight,
            vDestinationSubtitle.paddingBottom
        )


        vDestinationButton.setTitle(title)
    }

    fun setOnDestinationButtonClick(listener: OnClickListener) {
        vDestinationButton.setOnClickListener(listener)
    }

    fun setDestinationSubtitle(subtitle: String) {
        vDestinationSubtitle.text = subtitle
    }

    /**
     * Same switch as setDestinationText, applied to the start location and its subtitle.
     */
    fun setStartLocationText(title: String) {
        vStartLocationButton.visibility = View.GONE
        vStartLocationTextView.visibility = View.VISIBLE

        vStartLocationSubtitle.setPadding(
            0, 0, vStartLocationSubtitle.paddingRight,
            vStartLocationSubtitle.paddingBottom
        )

        vStartLocationTextView.text = title
    }

    /**
     * Same switch as setDestinationButtonTitle, applied to the start location.
     */
    fun setStartLocationButtonTitle(title: String) {
        vStartLocationTextView.visibility = View.GONE
        vStartLocationButton.visibility = View.VISIBLE

        vStartLocationSubtitle.setPadding(
            resources.getDimension(R.dimen.margin_left).toInt(),
            resources.getDimension(R.dimen.smartconnect__top_bottom_text_margin).toInt(),
            vStartLocationSubtitle.paddingRight,
            vStartLocationSubtitle.paddingBottom
        )
        vStartLocationButton.setTitle(title)
    }

    fun setOnStartLocationButtonClick(listener: OnClickListener) {
        vStartLocationButton.setOnClickListener(listener)
    }

    fun setStartDestinationSubtitle(subtitle: String) {
        vStartLocationSubtitle.text = subtitle
    }

    fun setValue(value: String) {
        vValueTitle.text = value
    }

    fun setSubValue(subValue: String) {
        vValueSubtitle.text = subValue
    }

    fun setLargeCategoryDrawableImage(drawable: Drawable) {
        vCategoryIconButton.setLargeItemDrawableImage(drawable)
    }

    fun setSmallCategoryDrawable(drawable: Drawable) {
        vCategoryIconButton.setSmallItemDrawableImage(drawable)
    }

    fun showSmallCategoryIcon(show: Boolean) {
        vCategoryIconButton.showSmallItemView(show)
    }

    fun setOnClickCategoryButton(listener: OnClickListener) {
        vCategoryIconButton.setOnClickListener(listener)
    }

    /**
     * The Int is passed on as is; no mapping from a Boolean happens here.
     */
    fun setCategoryIconShadowVisibility(visible: Int) {
        vCategoryIconButton.setBottomShadowVisibility(visible)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden message takes no space in the layout.
     */
    fun setBadConnectionMessageVisibility(visible: Boolean) {
        if (visible) {
            vBadConnectionMessage.visibility = View.VISIBLE
        } else {
            vBadConnectionMessage.visibility = View.GONE
        }
    }

    /**
     * Replaces the driver button's default icon with a name-based large item in the two given
     * colors, with borders off, and shows the small badge drawable. setDefaultDriverIcon reverses
     * this by clearing the icons, hiding the badge and restoring the add icon.
     */
    fun setDriverIcon(name: String, firstColor: Int, secondColor: Int, smallIconDrawable: Drawable) {
        vDriverButton.setLargeItemFirstChar(name)
        vDriverButton.setLargeItemBackgroundColorAndShowBorders(firstColor, secondColor, false)

        vDriverButton.showSmallItemView(true)
        vDriverButton.setSmallItemDrawableImage(smallIconDrawable)
    }

    fun setDefaultDriverIcon() {
        vDriverButton.invalidateIcons()
        vDriverButton.showSmallItemView(false)

        vDriverButton.setLargeItemDrawableImage(resources.getDrawable(R.drawable.smartconnect__add_driver_icon))
    }

    fun setOnClickDriverButton(listener: OnClickListener) {
        vDriverButton.setOnClickListener(listener)
    }

    /**
     * true shows the remove icon and false the add icon, so the button shows which action a tap
     * stands for.
     */
    fun setFuelDrawable(hasTripFuel: Boolean) {
        if (hasTripFuel) {
            vFuelButton.setLargeItemDrawableImage(resources.getDrawable(R.drawable.smartconnect__remove_fuel_icon))
        } else {
            vFuelButton.setLargeItemDrawableImage(resources.getDrawable(R.drawable.smartconnect__add_fuel_icon))
        }
    }

    fun setOnClickFuelButton(listener: OnClickListener) {
        vFuelButton.setOnClickListener(listener)
    }

    /**
     * Same true and false mapping as setFuelDrawable, for the note icons.
     */
    fun setNoteDrawable(hasTripNote: Boolean) {
        if (hasTripNote) {
            vNoteButton.setLargeItemDrawableImage(resources.getDrawable(R.drawable.smartconnect__remove_note_icon))
        } else {
            vNoteButton.setLargeItemDrawableImage(resources.getDrawable(R.drawable.smartconnect__add_note_icon))
        }
    }

    fun setOnClickNoteButton(listener: OnClickListener) {
        vNoteButton.setOnClickListener(listener)
    }

    /**
     * The title color and the enabled state change together; a disabled button gets the disabled
     * text color and takes no clicks.
     */
    fun setDetailButtonEnabled(enabled: Boolean) {
        if (enabled) {
            vDetailButton.setTitleColor(
                context.resources
                    .getColor(R.color.smartconnect__trip_log_round_button_text_color)
            )
        } else {
            vDetailButton.setTitleColor(
                context.resources
                    .getColor(R.color.smartconnect__trip_log_round_button_text_color_disabled)
            )
        }

        vDetailButton.isEnabled = enabled
    }

    fun setOnClickDetailButton(listener: OnClickListener) {
        vDetailButton.setOnClickListener(listener)
    }

    /**
     * Removes every row, the notes panel included, and hides the container. The panel is still
     * held in its field, so setNotesMessage can add it back.
     */
    fun clearInfoList() {
        vExpandedSubItemContainer.removeAllViews()
        vExpandedSubItemContainer.visibility = View.GONE
    }

    /**
     * Each call builds a new row and appends it, so rows appear in call order after whatever is
     * already in the list. The container is made visible here because clearInfoList leaves it
     * hidden.
     */
    fun addDTCView(dtcTitle: String?, dtcCode: String?, listener: OnClickListener) {
        val dtcItem = ActionInfoView(context)

        dtcItem.setImage(context.resources.getDrawable(R.drawable.smartconnect__dtc_list_icon))
        dtcItem.setTitle(dtcTitle)
        dtcItem.setValue(dtcCode)
        // resolveAttribute with resolveRefs true puts the theme's selectableItemBackground into
        // resourceId, which gives the row the standard pressed feedback.
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        dtcItem.setBackgroundResource(outValue.resourceId)

        dtcItem.setOnClickListener(listener)

        vExpandedSubItemContainer.visibility = View.VISIBLE
        vExpandedSubItemContainer.addView(dtcItem)
    }

    /**
     * Builds a fuel row with the same pattern as addDTCView: litres as title, money as value, the
     * theme's selectable background, then appended at the end of the list.
     */
    fun showFuelInformation(
        amountLitres: String,
        amountMoney: String,
        listener: OnClickListener
    ) {
        val fuelItem = ActionInfoView(context)

        fuelItem.setImage(context.resources.getDrawable(R.drawable.smartconnect__fuel_list_icon))
        fuelItem.setTitle(amountLitres)
        fuelItem.setValue(amountMoney)
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        fuelItem.setBackgroundResource(outValue.resourceId)

        fuelItem.setOnClickListener(listener)

        vExpandedSubItemContainer.visibility = View.VISIBLE
        vExpandedSubItemContainer.addView(fuelItem)
    }

    /**
     * The notes panel is a single reused view that can have only one parent. After it has been
     * added once, clearInfoList must run before the next call, so that it is detached first.
     */
    fun setNotesMessage(text: String) {
        vNotesContainer.visibility = View.VISIBLE
        vNotesMessage.text = text

        vExpandedSubItemContainer.visibility = View.VISIBLE
        vExpandedSubItemContainer.addView(vNotesContainer)
    }

    /**
     * The listener is set on the reused panel object, so it stays attached when clearInfoList
     * removes the panel and setNotesMessage adds it back.
     */
    fun setOnNoteMessageClickListener(listener: OnClickListener) {
        vNotesContainer.setOnClickListener(listener)
    }
}
