package at.talvenex.shared.bottomsheet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Content of a {@link BottomSheetChooserDialogFragment}: header, rows and footer of the sheet.
 * The dialog fragment creates the delegate from its class name (public no-argument constructor).
 */
public interface BottomSheetChooserDelegate {

	/** Told when the user picks a row. */
	interface ChooserListener {
		void onChooseItem(View view, int position);
	}

	/** Lets the delegate close the sheet it is shown in. */
	interface DialogFragmentDismisser {
		void dismissDialog();
	}

	ChooserListener getChooserListener();

	void setChooserListener(ChooserListener chooserListener);

	DialogFragmentDismisser getDialogFragmentDismisser();

	void setDialogFragmentDismisser(DialogFragmentDismisser dialogFragmentDismisser);

	void onCreate(Bundle args, Bundle savedInstanceState);

	void onSave(Bundle outState);

	int getItemsCount();

	View createHeaderView(ViewGroup parent);

	View createItemView(ViewGroup parent);

	void updateItemView(View view, int position);

	View createFooterView(ViewGroup parent);
}
