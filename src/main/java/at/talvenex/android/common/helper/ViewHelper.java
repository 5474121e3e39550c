/*
 * Hides the soft keyboard for whichever view inside the given view currently holds focus.
 */
package at.talvenex.android.common.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewHelper {

	public static void dismissKeyboard(View view) {
		// could be place anywhere in the view?
		View focused = view.findFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focused != null) {
			InputMethodManager imm = (InputMethodManager) focused.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}
}
