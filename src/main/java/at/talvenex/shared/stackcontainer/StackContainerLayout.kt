/*
 * Builds a white CoordinatorLayout holding a SwipeRefreshLayout whose only child is a
 * RelativeLayout stacking a vertical RecyclerView and a helper-view container, both filling the
 * space. Every constructor runs init, which builds that tree and then setupView, which installs a
 * GenericRecyclerViewAdapter as the default adapter and shows the list. showContentView and
 * showHelperView each make one of the two visible and hide the other. Callers either pass a
 * StackViewDelegate through setDelegate or swap in their own adapter with setAdapter. The query
 * and reload methods check whether the current adapter is a GenericRecyclerViewAdapter and
 * otherwise return null or INVALID_TYPE, or run a full notifyDataSetChanged.
 */
package at.talvenex.shared.stackcontainer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import at.talvenex.shared.R
import com.google.android.material.snackbar.Snackbar

open class StackContainerLayout : CoordinatorLayout {

    private lateinit var vSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var vRecyclerView: RecyclerView
    private lateinit var vHelperViewContainer: RelativeLayout

    /**
     * Keeps the most recent snackbar so onDetachedFromWindow can dismiss it; each showMessage call
     * overwrites it.
     */
    private var vSnackBar: Snackbar? = null

    private var refreshListener: RefreshListener? = null

    /**
     * The default adapter created in setupView, kept so setDelegate can put it back after
     * setAdapter has replaced it.
     */
    private var adapter: GenericRecyclerViewAdapter? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {

        setBackgroundColor(Color.WHITE)

        vSwipeRefreshLayout = SwipeRefreshLayout(context)
        vSwipeRefreshLayout.setColorSchemeResources(R.color.talvenex_accent)
        vSwipeRefreshLayout.layoutParams = LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT)
        addView(vSwipeRefreshLayout)

        val layout = RelativeLayout(context)
        layout.layoutParams = LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT)

        vRecyclerView = RecyclerView(context)
        vRecyclerView.layoutParams = RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        layout.addView(vRecyclerView)

        // The helper container is added after the RecyclerView, so it is drawn on top of it in the
        // RelativeLayout.
        vHelperViewContainer = RelativeLayout(context)
        vHelperViewContainer.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        layout.addView(vHelperViewContainer)

        vSwipeRefreshLayout.addView(layout)

        setupView()
    }

    private fun setupView() {

        // Pull-to-refresh gestures do nothing until setRefreshListener has stored a listener.
        vSwipeRefreshLayout.setOnRefreshListener {
            if (refreshListener != null) {
                refreshListener!!.onSwipeRefresh()
            }
        }

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        vRecyclerView.layoutManager = linearLayoutManager

        adapter = GenericRecyclerViewAdapter()
        vRecyclerView.adapter = adapter

        showContentView()
    }

    fun showContentView() {
        vRecyclerView.visibility = View.VISIBLE
        vHelperViewContainer.visibility = View.GONE
    }

    fun showHelperView() {
        vHelperViewContainer.visibility = View.VISIBLE
        vRecyclerView.visibility = View.GONE
    }

    fun isContentViewVisible(): Boolean {
        return vRecyclerView.visibility == View.VISIBLE
    }

    fun isHelperViewVisible(): Boolean {
        return vHelperViewContainer.visibility == View.VISIBLE
    }

    /**
     * Drives the same spinner the pull gesture shows, so a manual refresh indicator looks
     * identical to a swipe refresh.
     */
    fun setShowLoadingIndicator(show: Boolean) {
        vSwipeRefreshLayout.isRefreshing = show
    }

    fun showMessage(message: String) {
        vSnackBar = Snackbar.make(this, message, Snackbar.LENGTH_SHORT)
        vSnackBar?.show()
    }

    /**
     * A tap on the action forwards the tapped button view to the listener.
     */
    fun showMessage(message: String, actionButton: String, actionButtonClickListener: ActionButtonListener) {
        vSnackBar = Snackbar.make(this, message, Snackbar.LENGTH_SHORT)
        vSnackBar?.setAction(actionButton) { button -> actionButtonClickListener.onActionButtonClick(button) }
        vSnackBar?.show()
    }

    fun setRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
        // Setting a listener also turns swipe refresh on, so call setSwipeRefreshEnabled(false)
        // after this to keep it off.
        vSwipeRefreshLayout.isEnabled = true
    }

    fun isSwipeRefreshEnabled(): Boolean {
        return vSwipeRefreshLayout.isEnabled
    }

    fun setSwipeRefreshEnabled(enabled: Boolean) {
        vSwipeRefreshLayout.isEnabled = enabled
    }

    /**
     * While an adapter of another type is set, getSectionIndex and getItemIndexPair return null,
     * and getItemViewType returns INVALID_TYPE.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        vRecyclerView.adapter = adapter
    }

    /**
     * If the current adapter is any GenericRecyclerViewAdapter, including one passed to
     * setAdapter, it takes the delegate; otherwise the default adapter from setupView is
     * reinstalled first.
     */
    fun setDelegate(stackViewDelegate: StackViewDelegate) {

        val adapter = vRecyclerView.adapter

        when (adapter) {
            is GenericRecyclerViewAdapter -> {
                adapter.updateDelegateAndNotifyDataSetChanged(stackViewDelegate)
            }
            else -> {
                vRecyclerView.adapter = this.adapter
                this.adapter?.updateDelegateAndNotifyDataSetChanged(stackViewDelegate)
            }
        }
    }

    /**
     * Returns the section index for a specific element position, when available.
     *
     * Available when the underlying adapter is [GenericRecyclerViewAdapter].
     *
     * @return The section index, null otherwise
     */
    fun getSectionIndex(adapterPosition: Int): Int? {
        val adapter = vRecyclerView.adapter
        return if (adapter is GenericRecyclerViewAdapter) {
            adapter.getSectionIndex(adapterPosition)
        } else null
    }

    /**
     * Returns the pair the generic adapter reports for that row, or null for any other adapter.
     */
    fun getItemIndexPair(adapterPosition: Int): Pair<Int, Int>? {
        val adapter = vRecyclerView.adapter
        return if (adapter is GenericRecyclerViewAdapter) {
            adapter.getItemIndexPair(adapterPosition)
        } else null
    }

    fun getItemViewType(adapterPosition: Int): Int {
        val adapter = vRecyclerView.adapter
        return if (adapter is GenericRecyclerViewAdapter) {
            adapter.getItemViewType(adapterPosition)
        } else RecyclerView.INVALID_TYPE
    }

    fun attachItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
        itemTouchHelper.attachToRecyclerView(vRecyclerView)
    }

    fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration) {
        vRecyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * The generic adapter rebuilds its rows from the delegate; any other adapter is only told that
     * all data changed.
     */
    fun reloadContentView() {

        val adapter = vRecyclerView.adapter
        if (adapter is GenericRecyclerViewAdapter) {
            adapter.updateAccordingToDelegateAndNotifyDataSetChanged()
        } else {
            vRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only the generic adapter can map a section and item to a row, so for other adapters both
     * arguments are ignored and every row is rebound.
     */
    fun reloadContentView(section: Int, item: Int) {

        val adapter = vRecyclerView.adapter
        if (adapter is GenericRecyclerViewAdapter) {
            adapter.notifyItemChanged(section, item)
        } else {
            vRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    fun scrollToPosition(position: Int) {
        vRecyclerView.scrollToPosition(position)
    }

    fun getRecyclerView(): RecyclerView {
        return vRecyclerView
    }

    /**
     * Only one helper view is kept: the container is emptied first. The view is detached from any
     * earlier parent, because ViewGroup.addView throws if the child still has a parent. Layout
     * params of another type are replaced with match-parent RelativeLayout params, while existing
     * RelativeLayout params are kept.
     */
    fun setHelperView(helperView: View) {
        vHelperViewContainer.removeAllViews()

        if (helperView.parent is ViewGroup) {
            (helperView.parent as ViewGroup).removeView(helperView)
        }

        if (helperView.layoutParams !is RelativeLayout.LayoutParams) {
            helperView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        }

        vHelperViewContainer.addView(helperView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismisses only the last snackbar shown, so no message outlives the detached layout.
        vSnackBar?.dismiss()
    }

    interface RefreshListener {
        fun onSwipeRefresh()
    }

    interface ActionButtonListener {
        fun onActionButtonClick(button: View)
    }

}
