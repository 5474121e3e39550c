/*
 * Shows a dialog that cannot be cancelled, holding a loading layout whose title comes from the
 * fragment arguments set by create.
 */
package at.talvenex.trafficinformationservices.alarm.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import at.talvenex.trafficinformationservices.R

class LoadingDialogFragment : DialogFragment() {

    companion object {
        private const val LOADING_DIALOG_TITLE = "LOADING_DIALOG_TITLE"

        /**
         * The title is kept in the arguments bundle, so it is still there when the framework
         * recreates the fragment.
         */
        fun create(title: String): LoadingDialogFragment {
            val dialog = LoadingDialogFragment()
            val args = Bundle()
            args.putString(LOADING_DIALOG_TITLE, title)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setCancelable(false) keeps the back key and outside taps from cancelling the dialog.
        return AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setView(loadingView()).setCancelable(false).create()
    }

    private fun loadingView(): View {
        val loadingView = layoutInflater.inflate(R.layout.traffic_alert__loading_dialog_layout, null, false)
        loadingView.findViewById<TextView>(R.id.traffic_alert__loading_title).text = dialogTitle()
        return loadingView
    }

    /**
     * An empty title is used when there are no arguments or the key is missing.
     */
    private fun dialogTitle() = arguments?.getString(LOADING_DIALOG_TITLE) ?: ""
}
