package at.talvenex.baseassistance.location

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import at.talvenex.baseassistance.R

/**
 * Dedicated dialog for displaying an information dialog instructing the user to enable location permissions
 * for the usage of the Assistance module
 */
class AssistanceLocationPermissionInfoDialog : DialogFragment() {

    /**
     * Gets called when the dialog's positive button is clicked
     */
    var dialogButtonClickListener: AssistanceLocationPermissionDialogButtonClickListener? = null

    /**
     * The listener is a plain property and is not stored in arguments, so after recreation it is
     * null and the button only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.Theme_Talvenex_BaseAssistance_AlertDialog)

        builder.setTitle(R.string.assistance_location_permission_info_dialog_title)
        builder.setMessage(R.string.assistance_location_permission_info_dialog_message)
        builder.setPositiveButton(
            getString(R.string.assistance_location_permission_info_dialog_ok_button)
        ) { _, _ ->
            dialogButtonClickListener?.onDialogButtonClick()
        }

        return builder.create()
    }

    companion object {
        /**
         * Callers use this tag to find a showing instance, so that a second dialog is not stacked
         * on top of it.
         */
        const val LOCATION_PERMISSION_INFO_DIALOG_TAG = "LOCATION_PERMISSION_INFO_DIALOG_TAG"

        /**
         * Argument key for the integer location permission request code of the dialog
         */
        const val LOCATION_PERMISSION_REQUEST_CODE_ARGUMENT = "LOCATION_PERMISSION_REQUEST_CODE_ARGUMENT"
    }
}
