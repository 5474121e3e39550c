package at.talvenex.android.common.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

@Deprecated
public class TalvenexDialogFragment extends DialogFragment {

	private Dialog mDialog;

	public static TalvenexDialogFragment newInstance() {
		return new TalvenexDialogFragment();
	}

	public void setDialog(Dialog dialog) {
		mDialog = dialog;
	}

	/**
	 * Returns whatever setDialog stored. If the system recreates the fragment, this field is null
	 * again and the default dialog is returned instead.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (mDialog == null) {
			return super.onCreateDialog(savedInstanceState);
		}
		return mDialog;
	}

}
