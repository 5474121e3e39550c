/*
 * Shows the tag list in a StackContainerLayout backed by a GenericRecyclerViewAdapter, with
 * pull-to-refresh and a swipe-from-right delete action. Refresh and delete are forwarded to the
 * presenter, which is set after construction through setPresenter; until then both callbacks are
 * dropped. While a row is being swiped, pull-to-refresh is switched off so the two gestures don't
 * compete.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.ItemTouchHelper

import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeActionItem
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeTouchHelperCallback

class ModifyTagsListView : StackContainerLayout, SwipeTouchHelperCallback.Delegate {

    companion object {
        private const val SWIPE_ACTION_DELETE_IDENTIFIER = "SWIPE_ACTION_DELETE_IDENTIFIER"
    }

    private var mPresenter: ModifyTagsListViewPresenter? = null
    private lateinit var mAdapter: GenericRecyclerViewAdapter
    /**
     * Assigned in each constructor before init, as a val must be set during construction.
     */
    private val actionItemWidth: Float


    constructor(context: Context) : super(context) {
        actionItemWidth = context.resources.getDimension(R.dimen.smartconnect__settings_swipe_delete_action_width)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        actionItemWidth = context.resources.getDimension(R.dimen.smartconnect__settings_swipe_delete_action_width)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        actionItemWidth = context.resources.getDimension(R.dimen.smartconnect__settings_swipe_delete_action_width)
        init()
    }

    private fun init() {
        mAdapter = GenericRecyclerViewAdapter()
        setAdapter(mAdapter)
        // Only leftward swipes are passed as the allowed direction.
        SwipeTouchHelperCallback(getRecyclerView(), this, ItemTouchHelper.LEFT)

        setRefreshListener(object : StackContainerLayout.RefreshListener {
            override fun onSwipeRefresh() {
                mPresenter?.onSwipeRefresh()
            }
        })
    }


    fun setPresenter(presenter: ModifyTagsListViewPresenter?) {
        mPresenter = presenter
    }

    override fun getActionItemWidth(): Float {
        return actionItemWidth
    }

    override fun onSwipeStateChanged(state: Int) {
        // Refresh is re-enabled for every state other than moving.
        setSwipeRefreshEnabled(!(state == SwipeTouchHelperCallback.Delegate.SWIPE_STATE_MOVING))
    }

    /**
     * Scales the action icon by a ratio of 0.2.
     */
    override fun getActionIconScaleRatio() = 0.2f

    /**
     * Other directions get an empty list, so no action is shown.
     */
    override fun getActionItems(position: Int, swipeDirection: Int): MutableList<SwipeActionItem> {
        val actionItems = arrayListOf<SwipeActionItem>()
        if (swipeDirection == SwipeTouchHelperCallback.Delegate.SWIPE_FROM_RIGHT) {
            actionItems.add(SwipeActionItem(SWIPE_ACTION_DELETE_IDENTIFIER, R.drawable.smartconnect__icon_delete, context.resources.getColor(R.color.smartconnect__delete_action_background)))
        }
        return actionItems
    }

    /**
     * A text size of 0 for action items.
     */
    override fun getActionItemTextSize() = 0f

    override fun onActionItemClick(position: Int, index: Int, swipeDirection: Int) {
        if (swipeDirection == SwipeTouchHelperCallback.Delegate.SWIPE_FROM_RIGHT) {
            // Nothing happens when the position maps to no item; otherwise both parts of the pair
            // go to the presenter.
            mAdapter.getItemIndexPair(position)?.let {
                // Only signals the removal to the adapter; the adapter's data is not changed here.
                mAdapter.notifyItemRemoved(position)
                mPresenter?.onSwipeDelete(it.first, it.second)
            }
        }
    }

    override fun onSwiped(swipeDirection: Int) {

    }

    /**
     * Allows swiping only from the right, matching the directions that get actions.
     */
    override fun canSwipeItem(position: Int, swipeDirection: Int): Boolean {
        return swipeDirection == SwipeTouchHelperCallback.Delegate.SWIPE_FROM_RIGHT
    }

}
