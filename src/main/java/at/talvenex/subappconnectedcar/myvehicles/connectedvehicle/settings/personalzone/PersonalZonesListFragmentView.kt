/*
 * A stack container list with swipe-to-delete on its rows. Only item-type rows can be swiped, and
 * only from the right, which reveals a single delete action. Tapping that action turns the adapter
 * position into a section and item index and passes them to the presenter. Pull-to-refresh is
 * disabled while a swipe is moving and enabled in every other swipe state. Until setPresenter is
 * called, mPresenter is null and a delete tap only rebinds the row.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone

import android.content.Context
import android.util.AttributeSet

import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeActionItem
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeTouchHelperCallback

class PersonalZonesListFragmentView : StackContainerLayout, SwipeTouchHelperCallback.Delegate {

    private var mPresenter: PersonalZonesListFragmentViewPresenterImpl? = null

    companion object {
        private const val SWIPE_ACTION_DELETE           = "SWIPE_ACTION_DELETE"
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun setPresenter(presenter: PersonalZonesListFragmentViewPresenterImpl) {
        mPresenter = presenter
    }

    private fun init() {
        // This view is passed as the delegate, so the overrides below decide which rows swipe and
        // what an action tap does.
        SwipeTouchHelperCallback(getRecyclerView(), this, 4)
    }

    override fun canSwipeItem(position: Int, swipeDirection: Int): Boolean {
        // Both conditions must hold: a left swipe, or a row of any other view type such as a
        // header, is refused.
        return swipeDirection == SwipeTouchHelperCallback.Delegate.SWIPE_FROM_RIGHT && getItemViewType(position) == StackViewDelegate.VIEW_TYPE_ITEM
    }

    override fun onSwipeStateChanged(state: Int) {
        setSwipeRefreshEnabled(state != SwipeTouchHelperCallback.Delegate.SWIPE_STATE_MOVING)
    }

    /**
     * A fresh one-element list is returned whatever the position or direction, so the delete
     * action is always at index 0.
     */
    override fun getActionItems(position: Int, swipeDirection: Int): List<SwipeActionItem> {
        val result = mutableListOf<SwipeActionItem>()

        result.add(
            SwipeActionItem(
                SWIPE_ACTION_DELETE,
                R.drawable.smartconnect__icon_delete,
                context.resources.getColor(R.color.smartconnect__delete_action_background)
            )
        )

        return result
    }

    override fun onActionItemClick(adapterPosition: Int, actionItemIndex: Int, swipeDirection: Int) {
        // The swiped row is rebound before the delete is reported, whether or not the index lookup
        // succeeds.
        getRecyclerView().adapter?.notifyItemChanged(adapterPosition)

        val positionIndexPair = getItemIndexPair(adapterPosition = adapterPosition)

        // A null pair means the position does not map to a section and item, and nothing is passed
        // on; actionItemIndex is not checked because only one action exists.
        if (positionIndexPair != null) {
            mPresenter?.onDeleteAction(section = positionIndexPair.first, item = positionIndexPair.second)
        }
    }

    override fun getActionItemWidth(): Float {
        return context.resources.getDimension(R.dimen.smartconnect__settings_swipe_delete_action_width)
    }

    override fun getActionItemTextSize(): Float {
        return 0f
    }

    override fun getActionIconScaleRatio(): Float {
        return 0.2f
    }

    /**
     * Nothing happens on swipe itself; deletion starts only from onActionItemClick.
     */
    override fun onSwiped(swipeDirection: Int) { }

}
