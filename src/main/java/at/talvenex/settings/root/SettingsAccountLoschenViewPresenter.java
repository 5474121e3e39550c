/*
 * Drives the account delete flow. A click opens a password dialog, the confirmed input goes to
 * UserEngine.delete, and the HTTP status picks one of three follow-up dialogs. onEnterScope must
 * run before any click, because it injects the navigation controller and application context that
 * every dialog uses. onExitScope nulls the navigation controller, and the async callbacks check
 * for that null to drop results that arrive after the screen has gone. A failed request offers a
 * retry with the same password, and success logs the user out and pops the back stack.
 */
package at.talvenex.settings.root;

import android.content.Context;
import android.content.DialogInterface;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.DeleteUserDTO;
import at.talvenex.core.user.UserEngine;
import at.talvenex.settings.R;
import at.talvenex.settings.SettingsComponentBuilder;
import at.talvenex.settings.dialog.DeleteAccountDialogFragment;
import at.talvenex.settings.root.view.SettingsAccountLoschenView;
import at.talvenex.shared.dialog.OneButtonDialogFragment;
import at.talvenex.shared.dialog.TwoButtonDialogFragment;

import com.zalroto.common.log.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SettingsAccountLoschenViewPresenter extends ViewPresenter<SettingsAccountLoschenView>
{
	/**
	 * Set by injection in onEnterScope and cleared in onExitScope, so null here also means the
	 * scope has been left.
	 */
	@Inject
	SharedNavigationController mNavigationController;

	@Inject
	Context mApplicationContext;
	
	/**
	 * Tags under which each result dialog is handed to showDialogFragment.
	 */
	private static final String DELETE_USER_SUCCESS_DIALOG_TAG = "DELETE_USER_SUCCESS_DIALOG_TAG";
	private static final String DELETE_USER_WRONG_PASSOWRD_DIALOG_TAG = "DELETE_USER_WRONG_PASSOWRD_DIALOG_TAG";
	private static final String DELETE_USER_ERROR_DIALOG_TAG = "DELETE_USER_ERROR_DIALOG_TAG";


	@Override
	protected void onEnterScope(MortarScope scope)
	{
		super.onEnterScope(scope);
		Log.v(this, "onEnterScope");

		// Injection has to happen here, before any click handler or callback reads the injected
		// fields.
		SettingsComponentBuilder.getComponent().inject(this);
		// Paired with the unregister in onExitScope so the bus holds no reference after the scope
		// ends.
		BusProvider.sApplicationBus.register(SettingsAccountLoschenViewPresenter.this);
	}


	@Override
	protected void onExitScope()
	{
		Log.v(this, "onExitScope");

		BusProvider.sApplicationBus.unregister(SettingsAccountLoschenViewPresenter.this);
		// Cleared so that a network callback finishing after exit sees null and returns early.
		mNavigationController = null;

		// Own cleanup runs first, while the scope is still entered.
		super.onExitScope();
	}


	public void onAccountLoschungBeantragenClick()
	{
		final DeleteAccountDialogFragment deleteAccountDialogFragment = DeleteAccountDialogFragment.newInstance();
		deleteAccountDialogFragment.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Reads the password at click time. The delete dialog itself is passed along so a
				// later retry can reuse it.
				deleteAccount(dialog, deleteAccountDialogFragment.getInput());
			}
		});
		deleteAccountDialogFragment.setOnNegativeButtonClickListener(new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				deleteAccountDialogFragment.dismiss();
			}
		});
		mNavigationController.showDialogFragment(deleteAccountDialogFragment, "DELETE_ACCOUNT_DIALOG_TAG");
	}


	private void deleteAccount(final DialogInterface deleteDialog, final String passwordInput)
	{
		// The spinner is shown before the request, and every callback path that does not return
		// early hides it again.
		getView().setProgressBarVisibility(true);
		UserEngine.getInstance().delete(new DeleteUserDTO(passwordInput), new Callback()
		{
			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// The body is never read, so the response is closed at once; code() is still read
				// from the Response object afterwards.
				response.close();
				// Drops the result when the view is detached or the scope has exited.
				if (getView() == null || mNavigationController == null)
				{
					return;
				}
				getView().setProgressBarVisibility(false);

				// 204 means deleted, 401 means wrong password, and any other status, for example
				// 500 or even 200, leads to the retry dialog.
				if (response.code() == HttpURLConnection.HTTP_NO_CONTENT)
				{
					showDeleteUserSuccessDialog();
				}
				else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED)
				{
					showWrongPasswordDialog();
				}
				else
				{
					showRequestFailedDialog(deleteDialog, passwordInput);
				}
			}


			@Override
			public void onFailure(Call call, IOException e)
			{
				if (getView() == null || mNavigationController == null)
				{
					return;
				}
				// Transport failures such as timeouts get the same retry dialog as unexpected
				// status codes.
				showRequestFailedDialog(deleteDialog, passwordInput);
				getView().setProgressBarVisibility(false);
			}
		});
	}


	private void showDeleteUserSuccessDialog()
	{
		final OneButtonDialogFragment dialogFragment = OneButtonDialogFragment.newInstance(mApplicationContext.getResources().getString(
				R.string.setting__delete_account_success_dialog_title),
				mApplicationContext.getResources().getString(R.string.setting__delete_account_success_dialog_subtitle),
				mApplicationContext.getResources().getString(R.string.setting__delete_account_success_dialog_button));
		dialogFragment.setOnDialogClickListener(new OneButtonDialogFragment.OnPositiveButtonClickListener()
		{

			@Override
			public void onPositiveButtonClick()
			{
				// Logs out before leaving, so the back stack is popped with no current user.
				UserEngine.getInstance().logoutCurrentUser();
				mNavigationController.popBackstack();
				dialogFragment.dismiss();
			}
		});
		mNavigationController.showDialogFragment(dialogFragment, DELETE_USER_SUCCESS_DIALOG_TAG);
	}


	private void showWrongPasswordDialog()
	{
		final OneButtonDialogFragment dialogFragment = OneButtonDialogFragment.newInstance(mApplicationContext.getResources().getString(
				R.string.setting__delete_account_incorrect_password_dialog_title),
				mApplicationContext.getResources().getString(R.string.setting__delete_account_incorrect_password_dialog_subtitle),
				mApplicationContext.getResources().getString(R.string.setting__delete_account_incorrect_password_dialog_button));
		dialogFragment.setOnDialogClickListener(new OneButtonDialogFragment.OnPositiveButtonClickListener()
		{
			@Override
			public void onPositiveButtonClick()
			{
				// Only closes the dialog; the user can open the delete dialog again to retype the
				// password.
				dialogFragment.dismiss();
			}
		});
		mNavigationController.showDialogFragment(dialogFragment, DELETE_USER_WRONG_PASSOWRD_DIALOG_TAG);
	}


	private void showRequestFailedDialog(final DialogInterface deleteDialog, final String passwordInput)
	{
		final TwoButtonDialogFragment dialogFragment = TwoButtonDialogFragment.newInstance(
				mApplicationContext.getResources().getString(R.string.setting__delete_account_error_dialog_title),
				mApplicationContext.getResources().getString(R.string.setting__delete_account_error_dialog_subtitle),
				mApplicationContext.getResources().getString(R.string.setting__delete_account_error_dialog_positive_button),
				mApplicationContext.getResources().getString(R.string.setting__delete_account_error_dialog_negative_button));
		dialogFragment.setDelegate(new TwoButtonDialogFragment.TwoButtonClickListenerDelegate()
		{
			@Override
			public void onPositiveButtonClick(DialogInterface dialog, int which)
			{
				// Retries with the captured password and dialog without asking again, so the
				// spinner shows once more and the same status handling applies.
				deleteAccount(deleteDialog, passwordInput);
			}


			@Override
			public void onNegativeButtonClick(DialogInterface dialog, int which)
			{
				dialogFragment.dismiss();
			}
		});
		mNavigationController.showDialogFragment(dialogFragment, DELETE_USER_ERROR_DIALOG_TAG);
	}
}
