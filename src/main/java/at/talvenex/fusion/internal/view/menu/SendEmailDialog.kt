package at.talvenex.fusion.internal.view.menu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log

import at.talvenex.fusion.R

/**
 * Lets the user pick a mail app for a feedback e-mail to the club. Without any mail app nothing
 * is shown.
 */
internal fun openSendEmailDialog(activity: Activity) {
    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.feedback_email_address)))
        putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_email_subject))
    }
    try {
        activity.startActivity(
            Intent.createChooser(emailIntent, activity.getString(R.string.feedback_email_chooser_title))
        )
    } catch (e: ActivityNotFoundException) {
        Log.e("SendEmailDialog", e.toString())
    }
}
