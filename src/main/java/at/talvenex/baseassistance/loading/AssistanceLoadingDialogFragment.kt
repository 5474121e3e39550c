/*
 * Shows a non-cancelable loading dialog whose title travels in the fragment arguments, so
 * instances should come from create. onCreateDialog reads the title, inflates the loading layout
 * into a wrap-content RelativeLayout, sets the title text and wraps the layout in an AlertDialog.
 */
package at.talvenex.baseassistance.loading

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import at.talvenex.baseassistance.R

class AssistanceLoadingDialogFragment : DialogFragment() {

    companion object {
        private const val LOADING_DIALOG_TITLE = "LOADING_DIALOG_TITLE"

        fun create(title: String): AssistanceLoadingDialogFragment {
            val fragment = AssistanceLoadingDialogFragment()
            // Keeping the title in arguments lets it survive when the system recreates the
            // fragment.
            fragment.arguments = Bundle().apply { putString(LOADING_DIALOG_TITLE, title) }
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setView(loadingView(dialogTitle()))
            .setCancelable(false).create()
    }

    private fun loadingView(title: String): View {
        val layout = RelativeLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // With attachToRoot true the returned view is the root layout, so findViewById searches
        // the inflated children.
        val view = layoutInflater.inflate(R.layout.assistance__loading_dialog_layout, layout, true)
        val titleView = view.findViewById<TextView>(R.id.assistance__loading_title)
        titleView.text = title
        return layout
    }

    private fun dialogTitle(): String {
        // Without arguments, as when the fragment is constructed directly, no title text is set.
        return arguments?.getString(LOADING_DIALOG_TITLE) ?: ""
    }
}
