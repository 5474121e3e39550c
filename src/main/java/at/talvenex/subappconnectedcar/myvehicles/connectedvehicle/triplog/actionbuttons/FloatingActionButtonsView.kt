/*
 * Floating variant of the trip log action buttons that adds a fading error banner with an optional
 * title and subtitle. Construction inflates the layout into this view, looks up the buttons and
 * banner views at once, shifts two cards on older platform versions and wires clicks to a delegate
 * that setDelegate supplies later. The banner's visibility is the only state that showError and
 * dismissError share. Each checks it to decide whether to animate, and the fade-out's end callback
 * clears the texts and hides the banner.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionbuttons

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.subappconnectedcar.R

class FloatingActionButtonsView : ConstraintLayout {

    private lateinit var vMenuButton: ImageButton
    private lateinit var vFilterButton: ImageButton
    private lateinit var vShareButton: ImageButton

    private lateinit var vErrorView: LinearLayout
    private lateinit var vErrorTitle: TextView
    private lateinit var vErrorSubtitle: TextView

    private var mDelegate: ActionButtonsDelegate? = null

    /**
     * A null context fails at once with a NullPointerException from the non-null assertion.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__triplog_floating_action_buttons_layout, this, true)
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        vMenuButton = findViewById(R.id.connectedcar__triplogview_floating_menu_button)
        vFilterButton = findViewById(R.id.connectedcar__triplogview_floating_filter_button)
        vShareButton = findViewById(R.id.connectedcar__triplogview_floating_share_button)

        vErrorView = findViewById(R.id.connectedcar__triplogview_error_view)
        vErrorTitle = findViewById(R.id.connectedcar__triplogview_error_title)
        vErrorSubtitle = findViewById(R.id.connectedcar__triplogview_error_subtitle)

        setupView()
        setupClickListeners()
    }

    /**
     * Below Lollipop each CardView container's bottom padding can exceed its content padding, and
     * that difference is subtracted from the card's top margin. Example: paddingBottom 14 and
     * contentPaddingBottom 4 reduce topMargin by 10.
     */
    private fun setupView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val leftButton: CardView = findViewById(R.id.connectedcar__triplogview_floating_container_left)
            val rightButton: CardView = findViewById(R.id.connectedcar__triplogview_floating_container_right)

            val bottomPadding = leftButton.paddingBottom - leftButton.contentPaddingBottom
            // The cast is to ConstraintLayout.LayoutParams, so both cards need such layout params.
            val leftLp = leftButton.layoutParams as LayoutParams
            leftLp.topMargin -= bottomPadding

            val rightLp = rightButton.layoutParams as LayoutParams
            rightLp.topMargin -= rightButton.paddingBottom - rightButton.contentPaddingBottom
        }
    }

    private fun setupClickListeners() {
        vMenuButton.setOnClickListener {
            mDelegate?.onMenuButtonClick(it)
        }

        vFilterButton.setOnClickListener {
            mDelegate?.onFilterButtonClick(it)
        }

        vShareButton.setOnClickListener {
            mDelegate?.onShareButtonClick(it)
        }
    }

    /**
     * A null title or subtitle clears that line and hides it with GONE, so the banner can show
     * either line, both or neither; non-null text is shown as given.
     */
    fun showError(title: String?, subtitle: String?) {
        if (title != null) {
            vErrorTitle.text = title
            vErrorTitle.visibility = View.VISIBLE
        } else {
            vErrorTitle.text = ""
            vErrorTitle.visibility = View.GONE
        }

        if (subtitle != null) {
            vErrorSubtitle.text = subtitle
            vErrorSubtitle.visibility = View.VISIBLE
        } else {
            vErrorSubtitle.text = ""
            vErrorSubtitle.visibility = View.GONE
        }

        // Only a banner that is not yet VISIBLE fades in, over 300 ms; if it already shows, the
        // texts above change without animation. It is set INVISIBLE first so it takes its layout
        // space but stays hidden until onAnimationStart makes it VISIBLE.
        if (vErrorView.visibility != View.VISIBLE) {
            val animation = AlphaAnimation(0f, 1f)
            animation.duration = 300
            animation.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                    //nop
                }

                override fun onAnimationEnd(animation: Animation?) {
                    //nop
                }

                override fun onAnimationStart(animation: Animation?) {
                    vErrorView.visibility = VISIBLE
                }
            })

            vErrorView.visibility = View.INVISIBLE
            vErrorView.startAnimation(animation)
        }
    }

    /**
     * Fades out any banner that is not GONE, including one still INVISIBLE, over 300 ms. The texts
     * are cleared and the view set GONE only when the animation ends, so the banner stays in place
     * while fading.
     */
    fun dismissError() {
        if (vErrorView.visibility != View.GONE) {
            val animation = AlphaAnimation(1f, 0f)
            animation.duration = 300
            animation.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                    //nop
                }

                override fun onAnimationEnd(animation: Animation?) {
                    vErrorTitle.text = ""
                    vErrorSubtitle.text = ""
                    vErrorView.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {
                    //nop
                }
            })
            vErrorView.startAnimation(animation)
        }
    }

    /**
     * The same icon switch as the flat bar: the selected filter icon when show is true, the plain
     * icon otherwise.
     */
    fun setShowFilterIndicator(show: Boolean) {
        if (show) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.smartconnect__icon_filter_selected)
            vFilterButton.setImageDrawable(drawable)
        } else {
            val drawable = ContextCompat.getDrawable(context, R.drawable.smartconnect__icon_filter)
            vFilterButton.setImageDrawable(drawable)
        }
    }

    fun setDelegate(delegate: ActionButtonsDelegate) {
        mDelegate = delegate
    }

}
