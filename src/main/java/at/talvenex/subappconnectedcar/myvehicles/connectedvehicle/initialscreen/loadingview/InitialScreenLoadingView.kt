/*
 * Shows the first-screen status of a connected vehicle in one of four states by switching which
 * parts of an inflated layout are visible and what text, icon and click handlers they carry. Each
 * constructor runs init, which inflates the layout, binds the child views and starts in the
 * loading state. Callers then change state with setViewType, and taps on the buttons or the
 * do-not-show-again text reach the caller through the delegate. The collapsed no-data state also
 * holds a text link that switches the view to the expanded state by itself.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.loadingview

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class InitialScreenLoadingView : LinearLayout {

    /**
     * Set only through setDelegate and read only inside the click listeners, so setDelegate must
     * run before the user can tap a button, or the lateinit access throws.
     */
    private lateinit var mDelegate: InitialScreenLoadingViewDelegate
    /**
     * setViewType keeps exactly one of these two containers visible in every state: the expanded
     * one only in NODATAEXPANDED, the small one in the other three.
     */
    private lateinit var vLoadingSmallContainer: LinearLayout
    private lateinit var vLoadingNoDataExpandedContainer: LinearLayout

    private lateinit var vProgressBar: ProgressBar
    private lateinit var vImageView: ImageView
    private lateinit var vSmallContainerTextView: TextView
    private lateinit var vExpandedContainerTextView: TextView
    private lateinit var vExpandedContainerButton: Button
    private lateinit var vExpandedContainerDoNotShowAgainTextView: TextView
    private lateinit var vDoneButton: Button

    /**
     * Done comes from the done button or the do-not-show-again text; retry comes from the expanded
     * no-data button.
     */
    interface InitialScreenLoadingViewDelegate {
        fun onDonePressed()
        fun onRetryPressed()
    }

    /**
     * Every constructor calls init, so a view built from XML or from code ends up in the same
     * loading state.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    fun init() {
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // the inflated children, which stand below one another.
        orientation = VERTICAL
        val inflate = LayoutInflater.from(context).inflate(R.layout.smartconnect__initial_screen_loading_view_layout, this, true)
        vLoadingSmallContainer = inflate.findViewById<View>(R.id.smartconnect__initial_screen_loading_container) as LinearLayout
        vLoadingNoDataExpandedContainer = inflate.findViewById<View>(R.id.smartconnect__initial_screen_no_data_expanded_container) as LinearLayout

        vProgressBar = inflate.findViewById<View>(R.id.smartconnect__initial_screen_loading_progressbar) as ProgressBar
        vImageView = inflate.findViewById<View>(R.id.smartconnect__initial_screen_loading_imageview) as ImageView
        vSmallContainerTextView = inflate.findViewById<View>(R.id.smartconnect__initial_screen_loading_text_view) as TextView
        vExpandedContainerTextView = inflate.findViewById<View>(R.id.smartconnect__initial_screen_expanded_text_view) as TextView
        vExpandedContainerButton = inflate.findViewById<View>(R.id.smartconnect__initial_screen_no_data_button) as Button
        vExpandedContainerDoNotShowAgainTextView = inflate.findViewById<View>(R.id.smartconnect__initial_screen_do_not_show_again_button) as TextView
        vDoneButton = inflate.findViewById<View>(R.id.smartconnect__initial_screen_button) as Button

        // This runs last because setViewType uses the bound views; calling it before the lookups
        // would throw on the uninitialized lateinit fields.
        setViewType(LoadingViewType.LOADING)
    }

    /**
     * Each branch sets only the views it needs, and views it leaves alone keep whatever an earlier
     * state gave them; for example, NODATAEXPANDED hides the whole small container instead of its
     * progress bar.
     */
    fun setViewType(loadingViewType: LoadingViewType) {
        when (loadingViewType) {
            LoadingViewType.NODATACOLLAPSED -> {
                vLoadingSmallContainer.visibility = View.VISIBLE
                vLoadingNoDataExpandedContainer.visibility = View.GONE

                vProgressBar.visibility = View.GONE
                vDoneButton.visibility = View.GONE
                vImageView.setImageResource(R.drawable.smartconnect__intitial_screens_important)


                val stringContent = context.getString(R.string.smartconnect__initial_screen_loading_view_no_data_small)

                val spannableString = SpannableString(stringContent)
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        setViewType(LoadingViewType.NODATAEXPANDED)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                }
                // The link covers characters 65 to 68 of the string, so a translation shorter than
                // 69 characters makes setSpan throw, and changed wording moves the link onto other
                // text.
                spannableString.setSpan(clickableSpan, 65, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                vSmallContainerTextView.text = spannableString
                // Without LinkMovementMethod the span is drawn but taps never reach its onClick;
                // the transparent highlight hides the tap colour.
                vSmallContainerTextView.movementMethod = LinkMovementMethod.getInstance()
                vSmallContainerTextView.highlightColor = Color.TRANSPARENT

                vExpandedContainerDoNotShowAgainTextView.setMovementMethod(LinkMovementMethod.getInstance())
                // setOnClickListener replaces any earlier listener, so entering this state
                // repeatedly still gives one delegate call per tap.
                vExpandedContainerDoNotShowAgainTextView.setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View?) {
                        mDelegate.onDonePressed()
                    }
                })

                vImageView.visibility = View.VISIBLE
            }
            LoadingViewType.NODATAEXPANDED -> {
                vLoadingSmallContainer.visibility = View.GONE
                vLoadingNoDataExpandedContainer.visibility = View.VISIBLE

                vExpandedContainerTextView.setText(R.string.smartconnect__initial_screen_loading_view_no_data_expanded)
                // Linkify.ALL turns web addresses, email addresses and phone numbers found in the
                // text into tappable links.
                Linkify.addLinks(vExpandedContainerTextView, Linkify.ALL)

                vExpandedContainerButton.setText(R.string.smartconnect__initial_screen_loading_view_no_data_expanded_button)
                vExpandedContainerButton.setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View?) {
                        mDelegate.onRetryPressed()
                    }
                })
            }
            // Reuses the small container with a checkmark and the done button; only this state
            // shows the done button, and LOADING and NODATACOLLAPSED hide it again.
            LoadingViewType.PROCEEDTOAPP -> {
                vLoadingSmallContainer.visibility = View.VISIBLE
                vDoneButton.visibility = View.VISIBLE

                vDoneButton.setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View?) {
                        mDelegate.onDonePressed()
                    }
                })

                vLoadingNoDataExpandedContainer.visibility = View.GONE
                vProgressBar.visibility = View.GONE
                vSmallContainerTextView.setText(R.string.smartconnect__initial_screen_loading_view_proceed_to_app_text)
                vImageView.setImageResource(R.drawable.smartconnect__initial_screens_checkmark)
                vImageView.visibility = View.VISIBLE
            }
            // Also hides the done button and the icon, so coming back here from PROCEEDTOAPP
            // leaves no done action on screen.
            LoadingViewType.LOADING -> {
                vLoadingSmallContainer.visibility = View.VISIBLE
                vLoadingNoDataExpandedContainer.visibility = View.GONE
                vProgressBar.visibility = View.VISIBLE
                vSmallContainerTextView.setText(R.string.smartconnect__initial_screen_loading_view_loading_trips)
                vImageView.visibility = View.GONE
                vDoneButton.visibility = View.GONE

            }
        }
    }

    fun setDelegate(delegate: InitialScreenLoadingViewDelegate) {
        this.mDelegate = delegate
    }

    /**
     * init sets LOADING; NODATAEXPANDED can be reached either from a caller or from the link tap
     * in NODATACOLLAPSED.
     */
    enum class LoadingViewType {
        LOADING,
        NODATACOLLAPSED,
        NODATAEXPANDED,
        PROCEEDTOAPP
    }

}
