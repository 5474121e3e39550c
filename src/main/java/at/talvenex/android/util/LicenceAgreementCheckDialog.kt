/*
 * Shows a dialog that cannot be dismissed by back or outside taps, with a title taken from its
 * arguments. Its accept button records acceptance of the licence terms through
 * LicenceAgreementEngine. Two buttons in the inflated layout open the terms of use and privacy
 * URLs from URLs in a viewing app; they leave the dialog open.
 */
package at.talvenex.android.util

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.app.Dialog
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment

import at.talvenex.android.R
import at.talvenex.baseshared.licenseagreement.LicenceAgreementEngine
import at.talvenex.core.urls.URLs

class LicenceAgreementCheckDialog : DialogFragment() {

    companion object {
        const val sLicenceAgreementCheckDialogFragmentTag = "sLicenceAgreementCheckDialogFragmentTag"
        private const val ARGS_KEY__DIALOG_TITLE__STRING = "ARGS_KEY__DIALOG_TITLE__STRING"

        /**
         * The title travels in the arguments Bundle, so it is still there when the fragment is
         * recreated.
         */
        fun newInstance(title: String?): LicenceAgreementCheckDialog {
            return LicenceAgreementCheckDialog().apply {
                val args = Bundle()
                args.putString(ARGS_KEY__DIALOG_TITLE__STRING, title)
                arguments = args
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.Theme_Talvenex_AlertDialog)
        val arguments = arguments
        arguments?.apply {
            // A missing or null title shows as an empty title.
            builder.setTitle(getString(ARGS_KEY__DIALOG_TITLE__STRING, ""))
        } ?: builder.setTitle("")

        // Pressing this also closes the dialog; it is the only built-in way out.
        builder.setPositiveButton(getString(R.string.accept)) { _, _ ->
            LicenceAgreementEngine.getInstance().acceptLicenceAgreementTerms()
        }

        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog__licence_agreement_check_dialog, null)
        view.findViewById<AppCompatButton>(R.id.licence_agreement_check_dialog_tos_button)
            .setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(URLs.getInstance().getNutzungsbedingungenURL()),
                    )
                )
            }

        view.findViewById<AppCompatButton>(R.id.licence_agreement_check_dialog_privacy_button)
            .setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(URLs.getInstance().getDatenschutzerklaerungURL()),
                    )
                )
            }

        builder.setView(view)
        builder.setCancelable(false)
        // Both calls are needed: DialogFragment applies its own isCancelable to the dialog, so
        // setting only the builder would not block back presses.
        isCancelable = false

        return builder.create()
    }
}
