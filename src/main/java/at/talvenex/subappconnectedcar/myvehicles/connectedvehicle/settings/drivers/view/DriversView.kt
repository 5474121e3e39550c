/*
 * A stacked, sectioned driver list whose item rows can be swiped from the right to show a single
 * delete action. The view acts as the swipe delegate for its own recycler view. It pauses
 * pull-to-refresh while a swipe is moving. When the action is clicked, it turns the flat adapter
 * position into a section and item pair for the presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view

import android.content.Context
import android.util.AttributeSet

import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeActionItem
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeTouchHelperCallback

class DriversView : StackContainerLayout, SwipeTouchHelperCallback.Delegate {

    var presenter: DriversViewPresenter? = null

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
        // The callback is given this view's recycler view and this view as its delegate. No
        // reference to it is kept here.
        SwipeTouchHelperCallback(getRecyclerView(), this, 4)
    }

    /**
     * A text size of zero keeps the action icon-only.
     */
    override fun getActionItemTextSize() = 0F
    override fun getActionItemWidth() = context.resources.getDimension(R.dimen.smartconnect__settings_swipe_delete_action_width)
    override fun getActionIconScaleRatio() = 0.20f


    /**
     * Only item rows can be swiped, and only from the right. Other view types from the stack
     * delegate never open the action.
     */
    override fun canSwipeItem(position: Int, swipeDirection: Int): Boolean {
        return swipeDirection == SwipeTouchHelperCallback.Delegate.SWIPE_FROM_RIGHT && this.getItemViewType(position) == StackViewDelegate.VIEW_TYPE_ITEM
    }

    override fun onSwipeStateChanged(state: Int) {
        // Refresh is off only while the swipe state is moving, so a horizontal drag does not also
        // start pull-to-refresh. It is enabled again for every other state.
        val enableRefresh = (state != SwipeTouchHelperCallback.Delegate.SWIPE_STATE_MOVING)
        this.setSwipeRefreshEnabled(enableRefresh)
    }

    override fun onSwiped(swipeDirection: Int) {
        //do nothing
    }

    /**
     * The same single delete action is returned for every position and direction, so the clicked
     * index is always 0.
     */
    override fun getActionItems(position: Int, swipeDirection: Int): List<SwipeActionItem> {
        val swipeItemList = mutableListOf<SwipeActionItem>()
        swipeItemList.add(
            SwipeActionItem(
                SWIPE_ACTION_DELETE,
                R.drawable.smartconnect__icon_delete,
                context.resources.getColor(R.color.smartconnect__delete_action_background)
            )
        )
        return swipeItemList
    }

    override fun onActionItemClick(position: Int, index: Int, swipeDirection: Int) {
        // The row is rebound before the presenter is told. Nothing happens if the position does
        // not map to a pair or no presenter is set.
        getRecyclerView().adapter?.notifyItemChanged(position)
        val itemIndexPair = this.getItemIndexPair(position)
        itemIndexPair?.let {
            presenter?.onDeleteAction(it.first, it.second)
        }
    }

    companion object {
        private const val SWIPE_ACTION_DELETE = "SWIPE_ACTION_DELETE"
    }
}
