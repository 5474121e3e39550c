/*
 * Shows the notification category list in a stack container with swipe-to-refresh and sends
 * refresh requests to a presenter that is set after construction. Every constructor inflates the
 * layout and wires the list and adapter. Data arrives later through setDataSource. Errors show
 * either inline on the list or as a retry/cancel dialog.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R

class NotificationCategoryFragmentView : RelativeLayout {
    /**
     * Holds the inflate result; with attachToRoot true that is this layout itself.
     */
    private lateinit var root: View
    private lateinit var vNotificationCategoryList: StackContainerLayout

    private var presenter: NotificationCategoryFragmentViewPresenter? = null
    private lateinit var mAdapter: GenericRecyclerViewAdapter

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Inflate view
        root = LayoutInflater.from(context).inflate(R.layout.smartconnect__settings_notification_category_layout, this, true)
        // Called by hand because a view made through its constructor, not from XML, gets no
        // framework onFinishInflate call, and the list lookup there needs the inflated layout.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vNotificationCategoryList = root.findViewById(R.id.smartconnect__settings_notification_category_list)

        mAdapter = GenericRecyclerViewAdapter()
        vNotificationCategoryList.setAdapter(mAdapter)
        vNotificationCategoryList.setSwipeRefreshEnabled(true)
        vNotificationCategoryList.setRefreshListener(object: StackContainerLayout.RefreshListener {
            override fun onSwipeRefresh() {
                // The presenter is null until setPresenter runs, so swipes before that are
                // dropped.
                presenter?.onSwipeRefresh()
            }
        })
    }

    fun setPresenter(presenter: NotificationCategoryFragmentViewPresenter) {
        this.presenter = presenter
    }

    fun setShowLoadingIndicator(show: Boolean) {
        vNotificationCategoryList.setShowLoadingIndicator(show)
    }

    /**
     * Inline message on the list itself, unlike the dialog overload below.
     */
    fun showErrorMessage(message: String) {
        vNotificationCategoryList.showMessage(message)
    }

    /**
     * The retry and cancel buttons each call the matching listener method, and the dialog is shown
     * at once.
     */
    fun showErrorMessage(message: String, onClickListener: OnDialogButtonClickListener) {
        // The dialog is shown with the AlertDialogTheme style
        val builder: android.app.AlertDialog.Builder
          = android.app.AlertDialog.Builder(context, R.style.AlertDialogTheme)

        builder.setMessage(message)
        builder.setPositiveButton(R.string.talvenex__message_button_retry) { _, _ -> onClickListener.onRetryButtonClick() }
        builder.setNegativeButton(R.string.talvenex__message_button_cancel) { _, _ -> onClickListener.onDismissButtonClick() }
        builder.setMessage(message)
        builder.show()
    }

    interface OnDialogButtonClickListener {
        fun onRetryButtonClick()
        fun onDismissButtonClick()
    }

    fun setDataSource(stackViewDelegate: StackViewDelegate) {
        // Swaps in the new delegate and refreshes the whole list.
        mAdapter.updateDelegateAndNotifyDataSetChanged(stackViewDelegate)
    }

}
