/*
 * Modal dialog fragment that asks the user to accept the licence terms. newInstance stores the
 * title in the fragment arguments. onCreateDialog reads it back and builds an alert with one
 * accept button and a custom view holding two buttons. Those buttons open the terms of use and the
 * privacy statement in an external viewer. Accepting records the acceptance in
 * LicenceAgreementEngine.
 */
package at.talvenex.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import at.talvenex.android.oeamtclib.R;
import at.talvenex.baseshared.licenseagreement.LicenceAgreementEngine;
import at.talvenex.core.urls.URLs;

public class LicenceAgreementCheckDialog extends DialogFragment {

	private static final String ARGS_KEY__DIALOG_TITLE__STRING = "ARGS_KEY__DIALOG_TITLE__STRING";
	public static final String sLicenceAgreementCheckDialogFragmentTag = "sLicenceAgreementCheckDialogFragmentTag";

	/**
	 * The title is kept in the arguments Bundle rather than a field. The framework restores
	 * arguments when it recreates the fragment, so the title survives.
	 */
	public static LicenceAgreementCheckDialog newInstance(final String dialogTitleParam) {
		LicenceAgreementCheckDialog licenceAgreementCheckDialogFragment = new LicenceAgreementCheckDialog();

		Bundle dialogArgs = new Bundle();
		dialogArgs.putString(ARGS_KEY__DIALOG_TITLE__STRING, dialogTitleParam);
		licenceAgreementCheckDialogFragment.setArguments(dialogArgs);

		return licenceAgreementCheckDialogFragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		// Without arguments, or without the title key, the dialog gets an empty title instead of
		// failing.
		if (getArguments() != null) {
			builder.setTitle(getArguments().getString(ARGS_KEY__DIALOG_TITLE__STRING, ""));
		}
		else {
			builder.setTitle("");
		}

		// Clicking the positive button records the acceptance and also closes the dialog, because
		// AlertDialog buttons close it by default.
		builder.setPositiveButton("Akzeptieren", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LicenceAgreementEngine.getInstance().acceptLicenceAgreementTerms();
			}
		});

		// Create dialog view from xml
		View customDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog__licence_agreement_check_dialog, null);

		// These buttons sit in the custom view and not among the dialog buttons. Opening a link
		// therefore leaves the dialog showing when the user comes back.
		AppCompatButton nutzungsbedingungenButton = (AppCompatButton) customDialogView.findViewById(R.id.licence_agreement_check_dialog_tos_button);
		nutzungsbedingungenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLs.getInstance().getNutzungsbedingungenURL()));
				startActivity(intent);
			}
		});

		AppCompatButton datenschutzButton = (AppCompatButton) customDialogView.findViewById(R.id.licence_agreement_check_dialog_privacy_button);
		datenschutzButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLs.getInstance().getDatenschutzerklaerungURL()));
				startActivity(intent);
			}
		});

		builder.setView(customDialogView);

		// Both flags are set because DialogFragment applies its own cancelable setting to the
		// dialog it shows. Back presses and outside touches do nothing, and with no negative
		// button, accepting is the only way to close the dialog.
		builder.setCancelable(false);
		setCancelable(false);

		return builder.create();
	}
}
