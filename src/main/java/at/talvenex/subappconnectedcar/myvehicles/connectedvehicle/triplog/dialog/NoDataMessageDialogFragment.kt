/*
 * Shows a two-button alert dialog whose title, message and button labels travel in the fragment's
 * arguments bundle. newInstance packs the four strings under the companion keys. onCreateDialog
 * reads them back with the same keys and builds the AlertDialog from them. The host sets
 * positiveButtonClickListener to hear about the positive choice, while the negative button only
 * closes the dialog.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

class NoDataMessageDialogFragment : DialogFragment() {
    private var mDialog: AlertDialog? = null
    /**
     * Kept only as a field on this instance and not in the arguments, so it has to be set again on
     * any newly created fragment instance; while it is null, the positive button has no callback.
     */
    var positiveButtonClickListener: PositiveButtonClickListener? = null

    interface PositiveButtonClickListener {
        fun onPositiveButtonClick()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle: Bundle? = arguments
        bundle?.also { args ->
            val title = args.getString(ARGS_KEY__TITLE_STRING)
            val message = args.getString(ARGS_KEY__MESSAGE_STRING)
            val negativeButtonTitle = args.getString(ARGS_KEY__NEGATIVE_BUTTON__STRING)
            val positiveButtonTitle = args.getString(ARGS_KEY__POSITIVE_BUTTON__STRING)
            val builder = AlertDialog.Builder(activity)
            // AlertDialog closes itself after either button is clicked, so the positive handler
            // adds nothing beyond the optional listener call.
            builder.setNegativeButton(negativeButtonTitle) { dialog: DialogInterface?, which: Int -> mDialog!!.dismiss() }.setPositiveButton(positiveButtonTitle) { dialog: DialogInterface?, which: Int -> positiveButtonClickListener?.onPositiveButtonClick() }
            builder.setTitle(title)
            builder.setMessage(message)
            mDialog = builder.create()
        }
        return mDialog!!
    }

    companion object {
        private var ARGS_KEY__TITLE_STRING = "ARGS_KEY__TITLE_STRING"
        private var ARGS_KEY__MESSAGE_STRING = "ARGS_KEY__MESSAGE_STRING"
        private var ARGS_KEY__NEGATIVE_BUTTON__STRING = "ARGS_KEY__NEGATIVE_BUTTON__STRING"
        private var ARGS_KEY__POSITIVE_BUTTON__STRING = "ARGS_KEY__POSITIVE_BUTTON__STRING"

        /**
         * The strings go into the arguments rather than into fields, so they are still there when
         * onCreateDialog reads them.
         */
        fun newInstance(title: String, message: String, negativeButton: String, positiveButton: String): NoDataMessageDialogFragment {
            val args = Bundle()
            args.putString(ARGS_KEY__TITLE_STRING, title)
            args.putString(ARGS_KEY__MESSAGE_STRING, message)
            args.putString(ARGS_KEY__NEGATIVE_BUTTON__STRING, negativeButton)
            args.putString(ARGS_KEY__POSITIVE_BUTTON__STRING, positiveButton)
            val noDataMessageDialogFragment = NoDataMessageDialogFragment()
            noDataMessageDialogFragment.arguments = args
            return noDataMessageDialogFragment
        }
    }
}
