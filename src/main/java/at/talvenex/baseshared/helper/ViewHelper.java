/*
 * Hides the soft keyboard for the view that has focus inside the given view's hierarchy.
 */
package at.talvenex.baseshared.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

public class ViewHelper {

  public static void dismissKeyboard(@NonNull final View view) {

    // When neither the view nor any descendant has focus, no keyboard is dismissed.
    final View viewFocus = view.findFocus();
    if (viewFocus != null) {
      final InputMethodManager imm = (InputMethodManager) viewFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(viewFocus.getWindowToken(), 0);
    }
  }
}
