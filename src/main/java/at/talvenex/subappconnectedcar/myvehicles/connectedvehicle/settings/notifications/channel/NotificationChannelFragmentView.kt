/*
 * Lays out the notification-channel list as a stack container backed by a generic recycler
 * adapter. Every constructor inflates the layout into this view and wires the list right away, so
 * setDataSource may be called straight after construction. Each call to setDataSource swaps the
 * adapter's delegate and refreshes the list. The presenter is only stored here.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R

class NotificationChannelFragmentView : RelativeLayout {

    private lateinit var root: View

    private lateinit var vNotificationChannelList: StackContainerLayout

    private lateinit var mAdapter: GenericRecyclerViewAdapter
    private lateinit var mPresenter: NotificationChannelFragmentViewPresenter

    // constructors

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    // private methods

    private fun init() {
        // With attachToRoot true, the inflated layout's views become children of this
        // RelativeLayout, and root is this view itself.
        root = LayoutInflater.from(context)
            .inflate(R.layout.smartconnect__settings_notification_channel_layout, this, true)
        // Called by hand because a view built in code is not inflated from XML, and the list and
        // adapter must exist before setDataSource runs.
        onFinishInflate()
    }

    // overrides

    override fun onFinishInflate() {
        super.onFinishInflate()

        vNotificationChannelList = root.findViewById(R.id.smartconnect__settings_notification_channel_list)

        // The adapter starts with no delegate until setDataSource supplies one.
        mAdapter = GenericRecyclerViewAdapter()
        vNotificationChannelList.setAdapter(mAdapter)
        vNotificationChannelList.setSwipeRefreshEnabled(false)
    }

    // public methods

    fun setPresenter(presenter: NotificationChannelFragmentViewPresenter) {
        mPresenter= presenter
    }

    fun setDataSource(stackViewDelegate: StackViewDelegate) {
        mAdapter.updateDelegateAndNotifyDataSetChanged(stackViewDelegate)
    }
}
