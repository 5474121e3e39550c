/*
 * Dialog fragment telling the user that their authentication is no longer valid. In onCreate it
 * injects an optional NavigationController from the component registered in DependencyManager.
 * onCreateDialog then builds an alert with cancel and OK buttons. OK closes the dialog and, when a
 * controller was injected, switches the content to the settings account screen.
 */
package at.talvenex.android.manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.android.DependencyManager;
import at.talvenex.android.menu.NavigationController;
import at.talvenex.android.menu.NavigationControllerComponent;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.settings.account.SettingsAccountNavigationControllerDelegate;
import at.talvenex.settings.root.SettingsRootFragment;

import javax.inject.Inject;

public class AuthenticationInvalidatedDialog extends DialogFragment {

	public static AuthenticationInvalidatedDialog newInstance() {
		return new AuthenticationInvalidatedDialog();
	}

	/**
	 * nullable!
	 */
	@Inject
	@Nullable
	NavigationController mNavigationController;

	/**
	 * Caches the built dialog, so repeated onCreateDialog calls on the same fragment instance
	 * return the same AlertDialog instead of building a new one.
	 */
	private AlertDialog mDialog;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If no NavigationControllerComponent is registered, getComponent's result fails the
		// instanceof test. Nothing is injected and mNavigationController stays null, so OK only
		// closes the dialog.
		Object componentObject = DependencyManager.getComponent(NavigationControllerComponent.class.getName());
		if (componentObject instanceof NavigationControllerComponent) {
			((NavigationControllerComponent) componentObject).inject(this);
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		if(mDialog == null) {
			String title = getString(R.string.oeamtclib__authentication_invalidated_title);
			String message = getString(R.string.oeamtclib__authentication_invalidated_message);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

			// A null listener means cancel just closes the dialog and does nothing else.
			builder.setNegativeButton("Abbrechen", null);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.dismiss();

					// The null check is needed because injection can be skipped or can supply a
					// null controller. The field is marked @Nullable.
					if (mNavigationController != null) {
						// The new content is the settings account screen, built with
						// SettingsAccountNavigationControllerDelegate and slid in from the right.
						ContentFragmentInfoImpl navigationContentFragmentSettingsAccount =
							new ContentFragmentInfoImpl(SettingsRootFragment.sSubAppIdentifierSettingsAccount, new SettingsAccountNavigationControllerDelegate(), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
						mNavigationController.setContentFragment(navigationContentFragmentSettingsAccount);
					}
				}
			});

			builder.setTitle(title);
			builder.setMessage(message);

			mDialog = builder.create();
		}

		return mDialog;
	}
}
