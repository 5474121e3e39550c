/*
 * Shows a warning dialog with a title and a message passed in through the fragment arguments. It
 * has an OK button and a Cancel button, and only OK notifies an optional listener.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import at.talvenex.subappconnectedcar.R

class WarningDialogFragment : DialogFragment() {

    /**
     * Kept only in memory, not in the arguments bundle, so it has to be set again on every new
     * instance.
     */
    private var mPositiveButtonClickListener: PositiveButtonClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        // Without arguments the dialog still shows, but with no title or message.
        val args = arguments
        if (args != null) {
            val title = args.getString(WARNING_DIALOG_FRAGMENT__ARG_TITLE)
            val message = args.getString(WARNING_DIALOG_FRAGMENT__ARG_MESSAGE)

            builder.setTitle(title)
            builder.setMessage(message)
        }

        builder.setPositiveButton(requireContext().getString(R.string.cc_alert_controller_positive_button_title)) { dialog, which ->
            mPositiveButtonClickListener?.onPositiveButtonClick()
        }
        // The empty handler leaves only the default dismissal that AlertDialog applies.
        builder.setNegativeButton(requireContext().getString(R.string.cc_cancel_button_title)) { dialog, which -> }

        return builder.create()
    }

    fun setOnPositiveButtonClickListener(listener: PositiveButtonClickListener) {
        mPositiveButtonClickListener = listener
    }

    interface PositiveButtonClickListener {
        fun onPositiveButtonClick()
    }

    companion object {

        const val WARNING_DIALOG_FRAGMENT__ARG_TITLE = "WARNING_DIALOG_FRAGMENT__ARG_TITLE"
        const val WARNING_DIALOG_FRAGMENT__ARG_MESSAGE = "WARNING_DIALOG_FRAGMENT__ARG_MESSAGE"

        /**
         * Stores title and message under the argument keys that onCreateDialog reads back. Either
         * value may be null.
         */
        @JvmStatic
        fun newInstance(title: String?, message: String?): WarningDialogFragment {
            val fragment = WarningDialogFragment()
            val args = Bundle()
            args.putString(WARNING_DIALOG_FRAGMENT__ARG_TITLE, title)
            args.putString(WARNING_DIALOG_FRAGMENT__ARG_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }
}
