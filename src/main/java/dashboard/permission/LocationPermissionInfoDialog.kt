package dashboard.permission

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import at.talvenex.dashboard.R
import dashboard.DashboardComponentBuilder
import dashboard.preferences.DashboardPreferences
import javax.inject.Inject

/**
 * A [DialogFragment] which informs the user about the location permission.
 * It contains a "OK" button.
 */
internal class LocationPermissionInfoDialog : DialogFragment() {

    companion object {

        /**
         * The tag of the dialog.
         */
        internal const val LOCATION_PERMISSION_INFO_DIALOG_TAG = "LOCATION_PERMISSION_INFO_DIALOG_TAG"

        /**
         * The tag to use as a key to provide the request code as an argument of the fragment.
         */
        internal const val LOCATION_PERMISSION_REQUEST_CODE_ARGUMENT = "LOCATION_PERMISSION_REQUEST_CODE_ARGUMENT"
    }

    /**
     * Set in onCreate, so reading it before then throws because it is lateinit.
     */
    @Inject
    lateinit var dashboardPreferences: DashboardPreferences

    /**
     * A [DialogButtonClickListener] to get notified when the "OK" button is clicked.
     */
    var dialogButtonClickListener: DialogButtonClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and before onCreateDialog, which depends on onCreate
        // having run first.
        DashboardComponentBuilder.getComponent().inject(this)
    }

    /**
     * The listener is a plain field and is not restored after recreation. Until it is reassigned,
     * clicking OK only dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(requireContext(),
                R.style.Theme_Talvenex_Dashboard_AlertDialog)
                .setTitle(R.string.dashboard_location_permission_info_dialog_title)
                .setMessage(R.string.dashboard_location_permission_info_dialog_message)
                .setPositiveButton(getString(
                        R.string.dashboard_location_permission_info_dialog_ok_button)) { _, _ ->
                    dialogButtonClickListener?.onDialogButtonClick()
                }

        return alertDialogBuilder.create()
    }
}
