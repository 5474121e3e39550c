/*
 * Describes an application error by its category, an optional underlying throwable and the texts
 * to display. The texts default to the preset for the category. The same view data feeds an alert
 * dialog, a toast or a snackbar, and log writes the throwable to the log.
 */
package at.talvenex.smr.util.errors

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.util.extensions.showAlertDialog
import at.talvenex.smr.util.logger.loge
import com.google.android.material.snackbar.Snackbar

data class InternalException(
    val cause: ExceptionCause,
    val original: Throwable? = null,
    val viewData: ErrorViewData = ErrorViewData.getDefaultErrorMessage(cause)
) {
    fun showAlertDialog(activity: Activity?, confirmCallback: (() -> Unit)? = null) {
        if (activity != null)
            activity.showAlertDialog(getAlertDialogBuilder(activity, confirmCallback))
    }

    /**
     * Does nothing when the fragment or its activity is null, and the builder is only created once
     * an activity exists.
     */
    fun showAlertDialog(baseFragment: BaseFragment?, confirmCallback: (() -> Unit)? = null) {
        baseFragment?.activity?.showAlertDialog(getAlertDialogBuilder(baseFragment.requireContext(), confirmCallback))
    }

    /**
     * Toast and snackbar show only the description and return the shown object so the caller can
     * dismiss it.
     */
    fun showToast(context: Context, duration: Int = Toast.LENGTH_SHORT): Toast {
        val toast = Toast.makeText(
            context,
            viewData.getDescription(context),
            duration
        )

        toast.show()

        return toast
    }

    fun showSnackbar(view: View, duration: Int = Snackbar.LENGTH_LONG): Snackbar {
        val snackbar = Snackbar.make(
            view,
            viewData.getDescription(view.context),
            duration
        )

        snackbar.show()

        return snackbar
    }

    private fun getAlertDialogBuilder(
        context: Context,
        confirmCallback: (() -> Unit)? = null
    ) = AlertDialog.Builder(context)
        .apply {
            setTitle(viewData.getTitle(context))
            setMessage(viewData.getDescription(context))

            // The callback runs both on the positive button and when the dialog is cancelled, so
            // callers are notified either way.
            setPositiveButton(
                viewData.getButtonText(context)
            ) { _, _ ->
                confirmCallback?.invoke()
            }
            setOnCancelListener {
                confirmCallback?.invoke()
            }
        }

    /**
     * Prints the stack trace when there is a throwable, and logs the cause name along with it.
     */
    fun log() {
        original?.printStackTrace()
        loge("error: ${cause.name}", original)
    }
}
