/*
 * Wraps an item layout whose LinearLayout root holds one text view. Either inflate overload
 * creates the layout, and bind finds that text view; if it is absent, bind throws with its
 * resource name.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ItemDatepickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView uiDatePickerText;

  private ItemDatepickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView uiDatePickerText) {
    this.rootView = rootView;
    this.uiDatePickerText = uiDatePickerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatepickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and addView attaches the root when asked. A null
    // parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_datepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatepickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.uiDatePickerText;
      TextView uiDatePickerText = ViewBindings.findChildViewById(rootView, id);
      if (uiDatePickerText == null) {
        break missingId;
      }

      // This root is cast to LinearLayout, so binding a view whose root is another type throws
      // ClassCastException.
      return new ItemDatepickerBinding((LinearLayout) rootView, uiDatePickerText);
    }
    // getResourceName turns uiDatePickerText's numeric id into its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
