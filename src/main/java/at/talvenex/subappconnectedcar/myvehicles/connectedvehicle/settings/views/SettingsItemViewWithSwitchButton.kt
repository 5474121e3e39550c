/*
 * A settings row built from an inflated layout that holds a title, a switch, optional alert and
 * notification texts, and a divider, which callers then configure through setters. Every
 * constructor inflates the layout into this view and then runs onFinishInflate by hand to bind the
 * child views and read the current user, so the setters work as soon as construction ends. The
 * notification subtitle can turn a fixed phrase into a tappable link that forwards taps to the
 * listener set through setMyTalvenexSpannableClickListener. Setting or clearing a click listener
 * also swaps the row background between touch feedback and a flat color.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.R

class SettingsItemViewWithSwitchButton : LinearLayout {

    private lateinit var mUser: User
    private lateinit var vSwitchButtonTitle: TextView
    private lateinit var vSwitchButton: Switch
    private lateinit var vAlertTitle: TextView
    private lateinit var vNotificationTitle: TextView
    private lateinit var vNotificationSubtitle: TextView
    private lateinit var vDivider: View
    private lateinit var root: View
    /**
     * Read only when the link span is tapped, so it must be set before the user can tap a link in
     * the subtitle; until then this lateinit field is uninitialised.
     */
    private lateinit var spannableClickListener: View.OnClickListener

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        // With attachToRoot true the children are added to this layout and the call returns this
        // view itself, so root and this are the same object.
        root = LayoutInflater.from(context).inflate(
            R.layout.smartconnect__settings_item_view_with_switch_button,
            /* root= */ this, /* attachToRoot= */
            true
        )
        // Called directly so the lateinit child views are bound before any setter can run.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vSwitchButtonTitle =
            root.findViewById(R.id.smartconnect__settings_item_view_switch_button_title)
        vSwitchButton = root.findViewById(R.id.smartconnect__settings_item_view_switch_button)
        vAlertTitle =
            root.findViewById(R.id.smartconnect__settings_item_view_with_switch_button_alert_title)
        vNotificationTitle = root.findViewById(R.id.smartconnect__settings_item_view_notification_title)
        vNotificationSubtitle =
            root.findViewById(R.id.smartconnect__settings_item_view_with_switch_button_notification_subtitle)
        vDivider =
            root.findViewById(R.id.smartconnect__settings_item_view_with_switch_button_divider)
        // Captures whichever user is current at inflation time, so a later change of user is not
        // reflected here.
        mUser = UserEngine.getInstance().currentUser
    }


    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // A non-null listener gets the theme's selectableItemBackground so taps show feedback,
        // while null restores the flat background color.
        if (l != null) {
            val outValue = TypedValue()
            // resolveRefs true follows attribute references, so resourceId ends up holding the
            // final drawable resource.
            context.theme.resolveAttribute(
                R.attr.selectableItemBackground,
                outValue,
                true
            )
            setBackgroundResource(outValue.resourceId)
        } else {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.smartconnect__background_color
                )
            )
        }
    }

    fun setSwitchButtonTitle(title: String?) {
        vSwitchButtonTitle.text = title
    }

    fun setAlertTitle(alertTitle: String?) {
        if (alertTitle != null) {
            vAlertTitle.visibility = View.VISIBLE
            vAlertTitle.text = alertTitle
        } else {
            // The text is still overwritten, here with null, before hiding, so the gone view keeps
            // no earlier message.
            vAlertTitle.text = alertTitle
            vAlertTitle.visibility = View.GONE
        }
    }

    fun setNotificationTitle(notification: String?) {
        if (notification != null) {
            vNotificationTitle.visibility = View.VISIBLE
            vNotificationTitle.text = notification
        } else {
            vNotificationTitle.text = notification
            vNotificationTitle.visibility = View.GONE
        }
    }

    /**
     * When the text contains the link phrase, it is set as a spannable together with
     * LinkMovementMethod; otherwise it is set as plain text. A null argument only hides the view
     * and leaves its previous text in place.
     */
    fun setNotificationSubtitle(notification: String?) {
        if (notification != null) {
            vNotificationSubtitle.visibility = View.VISIBLE

            // Matching is case-sensitive, and only the first occurrence of this literal becomes
            // clickable.
            val userSpannableString = getClickableSpan("Mein \u00d6AMTC",
                    SpannableString(notification))

            if (userSpannableString != null) {
                // A TextView only passes touches to a ClickableSpan when this movement method is
                // set.
                vNotificationSubtitle.movementMethod = LinkMovementMethod.getInstance()
                vNotificationSubtitle.setLinkTextColor(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.talvenex_blue
                    )
                )
                vNotificationSubtitle.text = userSpannableString
            } else {
                vNotificationSubtitle.text = notification
            }

        } else {
            vNotificationSubtitle.visibility = View.GONE
        }
    }


    fun setChecked(switchButtonChecked: Boolean) {
        vSwitchButton.isChecked = switchButtonChecked
    }

    fun setSwitchVisibility(visibility: Int) {
        vSwitchButton.visibility = visibility
    }

    fun showDivider(show: Boolean) {
        if (show) {
            vDivider.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the divider's space in the layout, unlike the GONE used by the
            // left-icon row.
            vDivider.visibility = View.INVISIBLE
        }
    }

    fun setSwitchCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        vSwitchButton.setOnCheckedChangeListener(listener)
    }

    fun setMyTalvenexSpannableClickListener(listener: OnClickListener){
        spannableClickListener = listener
    }

    /**
     * Marks the first occurrence of clickableString with a span that forwards clicks to
     * spannableClickListener, then returns the same object with the span added. It returns null
     * for null input or when the phrase is absent. For example, in "Open ABC now" with the phrase
     * "ABC", indexOf gives 5, so the span covers 5 until 8.
     */
    private fun getClickableSpan(clickableString: String, spannableString: SpannableString?): SpannableString? {
        val shareClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                spannableClickListener.onClick(widget)
            }
        }

        return if (spannableString != null && spannableString.contains(clickableString)) {
            spannableString.setSpan(
                shareClickableSpan,
                spannableString.toString().indexOf(clickableString),
                spannableString.toString().indexOf(clickableString)
                        + clickableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString
        } else {
            null
        }
    }
}
