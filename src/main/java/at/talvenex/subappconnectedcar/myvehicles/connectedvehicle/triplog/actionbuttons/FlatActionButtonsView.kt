/*
 * Compact bar of menu, filter and share image buttons that passes each click on to a delegate.
 * Construction inflates the layout into this view and then looks up the buttons and wires their
 * listeners straight away, so the buttons work as soon as the constructor returns. Clicks do
 * nothing until setDelegate has supplied a delegate. The filter icon can be switched to show
 * whether a filter is active.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionbuttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import at.talvenex.subappconnectedcar.R

class FlatActionButtonsView : RelativeLayout {

    private lateinit var vMenuButton: ImageButton
    private lateinit var vFilterButton: ImageButton
    private lateinit var vShareButton: ImageButton

    /**
     * Null until setDelegate is called; the listeners use a safe call, so clicks before then are
     * dropped.
     */
    private var mDelegate: ActionButtonsDelegate? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        init()
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this view, then
     * calls onFinishInflate directly because the lookups there need those children to exist.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__triplog_flat_action_buttons_layout, this, true)
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        vMenuButton = findViewById(R.id.connectedcar__triplogview_flat_menu_button)
        vFilterButton = findViewById(R.id.connectedcar__triplogview_flat_filter_button)
        vShareButton = findViewById(R.id.connectedcar__triplogview_flat_share_button)

        setupClickListeners()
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
     * Shows the selected filter icon when show is true and the plain one otherwise, replacing
     * whatever icon the button had.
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
