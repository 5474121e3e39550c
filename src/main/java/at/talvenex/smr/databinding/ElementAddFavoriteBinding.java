/*
 * Binds the views of the element_add_favorite layout to typed final fields: labels, two EditText
 * inputs, home and work checkboxes, a RecyclerView of lists, the finish and remove buttons, and
 * two included separator layouts. inflate creates the tree and hands it to bind, which walks 21
 * ids in declaration order. bind stops at the first absent one and reports it by resource name
 * through NullPointerException. Included layouts are not stored as raw views; bind wraps each in
 * its own ElementSharedSeparatorBinding, so their inner views are reached through the nested
 * binding. Only bind reaches the private constructor, and it does so only after every lookup
 * returned a view.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.EditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ElementAddFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView uiAddToListLabel;

  @NonNull
  public final TextView uiAdditionalInfo;

  @NonNull
  public final EditText uiAddress;

  @NonNull
  public final LinearLayoutCompat uiButtonContainer;

  @NonNull
  public final MaterialCheckBox uiCheckboxHome;

  @NonNull
  public final MaterialCheckBox uiCheckboxWork;

  @NonNull
  public final RecyclerView uiFavoriteLists;

  @NonNull
  public final ConstraintLayout uiFavoriteOptionContainer;

  @NonNull
  public final TextView uiFavoritePoiAdress;

  @NonNull
  public final LinearLayoutCompat uiFavoritePoiContainer;

  @NonNull
  public final TextView uiFavoritePoiTitle;

  @NonNull
  public final LinearLayoutCompat uiFavoritePoiTitleGroup;

  @NonNull
  public final ConstraintLayout uiFinishButton;

  @NonNull
  public final ProgressBar uiFinishProgress;

  @NonNull
  public final ConstraintLayout uiHomeLayout;

  @NonNull
  public final EditText uiNotes;

  @NonNull
  public final MaterialButton uiRemoveFavoriteButton;

  @NonNull
  public final AppCompatTextView uiRouteButtonText;

  /**
   * A nested binding, not a view. Callers reach the included separator's own children through it,
   * and its root is the view found under R.id.uiSeparator.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiSeparator;

  /**
   * A second, independent nested binding over a different included view. It shares no state with
   * uiSeparator even though both use the same binding class.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiSeparator02;

  @NonNull
  public final AppCompatTextView uiSwitchHomeText;

  @NonNull
  public final AppCompatTextView uiSwitchWorkText;

  /**
   * The parameter order here must match the argument order in bind's final return. Swapping two
   * parameters of the same type, such as uiCheckboxHome and uiCheckboxWork, would compile but wire
   * the wrong views to the fields.
   */
  private ElementAddFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView uiAddToListLabel, @NonNull TextView uiAdditionalInfo,
      @NonNull EditText uiAddress, @NonNull LinearLayoutCompat uiButtonContainer,
      @NonNull MaterialCheckBox uiCheckboxHome, @NonNull MaterialCheckBox uiCheckboxWork,
      @NonNull RecyclerView uiFavoriteLists,
      @NonNull ConstraintLayout uiFavoriteOptionContainer,
      @NonNull TextView uiFavoritePoiAdress,
      @NonNull LinearLayoutCompat uiFavoritePoiContainer,
      @NonNull TextView uiFavoritePoiTitle,
      @NonNull LinearLayoutCompat uiFavoritePoiTitleGroup,
      @NonNull ConstraintLayout uiFinishButton, @NonNull ProgressBar uiFinishProgress,
      @NonNull ConstraintLayout uiHomeLayout, @NonNull EditText uiNotes,
      @NonNull MaterialButton uiRemoveFavoriteButton,
      @NonNull AppCompatTextView uiRouteButtonText,
      @NonNull ElementSharedSeparatorBinding uiSeparator,
      @NonNull ElementSharedSeparatorBinding uiSeparator02,
      @NonNull AppCompatTextView uiSwitchHomeText,
      @NonNull AppCompatTextView uiSwitchWorkText) {
    this.rootView = rootView;
    this.uiAddToListLabel = uiAddToListLabel;
    this.uiAdditionalInfo = uiAdditionalInfo;
    this.uiAddress = uiAddress;
    this.uiButtonContainer = uiButtonContainer;
    this.uiCheckboxHome = uiCheckboxHome;
    this.uiCheckboxWork = uiCheckboxWork;
    this.uiFavoriteLists = uiFavoriteLists;
    this.uiFavoriteOptionContainer = uiFavoriteOptionContainer;
    this.uiFavoritePoiAdress = uiFavoritePoiAdress;
    this.uiFavoritePoiContainer = uiFavoritePoiContainer;
    this.uiFavoritePoiTitle = uiFavoritePoiTitle;
    this.uiFavoritePoiTitleGroup = uiFavoritePoiTitleGroup;
    this.uiFinishButton = uiFinishButton;
    this.uiFinishProgress = uiFinishProgress;
    this.uiHomeLayout = uiHomeLayout;
    this.uiNotes = uiNotes;
    this.uiRemoveFavoriteButton = uiRemoveFavoriteButton;
    this.uiRouteButtonText = uiRouteButtonText;
    this.uiSeparator = uiSeparator;
    this.uiSeparator02 = uiSeparator02;
    this.uiSwitchHomeText = uiSwitchHomeText;
    this.uiSwitchWorkText = uiSwitchWorkText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementAddFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementAddFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the attach flag stays false. With attachToParent
    // true, the parent must be non-null or parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.element_add_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementAddFavoriteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order written, and each first overwrites id, so the exception names the
    // earliest absent view. For example, if both uiNotes and uiSeparator02 are absent, the break
    // after uiNotes leaves id at R.id.uiNotes and the later ids are never searched.
    missingId: {
      id = R.id.uiAddToListLabel;
      TextView uiAddToListLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiAddToListLabel == null) {
        break missingId;
      }

      id = R.id.uiAdditionalInfo;
      TextView uiAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.uiAddress;
      // This EditText is at.talvenex.smr.ui.shared.EditText. If the layout uses another class for
      // this id, the assignment throws ClassCastException.
      EditText uiAddress = ViewBindings.findChildViewById(rootView, id);
      if (uiAddress == null) {
        break missingId;
      }

      id = R.id.uiButtonContainer;
      LinearLayoutCompat uiButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiButtonContainer == null) {
        break missingId;
      }

      id = R.id.uiCheckboxHome;
      MaterialCheckBox uiCheckboxHome = ViewBindings.findChildViewById(rootView, id);
      if (uiCheckboxHome == null) {
        break missingId;
      }

      id = R.id.uiCheckboxWork;
      MaterialCheckBox uiCheckboxWork = ViewBindings.findChildViewById(rootView, id);
      if (uiCheckboxWork == null) {
        break missingId;
      }

      id = R.id.uiFavoriteLists;
      RecyclerView uiFavoriteLists = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteLists == null) {
        break missingId;
      }

      id = R.id.uiFavoriteOptionContainer;
      ConstraintLayout uiFavoriteOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteOptionContainer == null) {
        break missingId;
      }

      id = R.id.uiFavoritePoiAdress;
      TextView uiFavoritePoiAdress = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritePoiAdress == null) {
        break missingId;
      }

      id = R.id.uiFavoritePoiContainer;
      LinearLayoutCompat uiFavoritePoiContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritePoiContainer == null) {
        break missingId;
      }

      id = R.id.uiFavoritePoiTitle;
      TextView uiFavoritePoiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritePoiTitle == null) {
        break missingId;
      }

      id = R.id.uiFavoritePoiTitleGroup;
      LinearLayoutCompat uiFavoritePoiTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritePoiTitleGroup == null) {
        break missingId;
      }

      id = R.id.uiFinishButton;
      ConstraintLayout uiFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (uiFinishButton == null) {
        break missingId;
      }

      id = R.id.uiFinishProgress;
      ProgressBar uiFinishProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiFinishProgress == null) {
        break missingId;
      }

      id = R.id.uiHomeLayout;
      ConstraintLayout uiHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiHomeLayout == null) {
        break missingId;
      }

      id = R.id.uiNotes;
      // The same shared EditText type requirement stated for uiAddress applies to this id as well.
      EditText uiNotes = ViewBindings.findChildViewById(rootView, id);
      if (uiNotes == null) {
        break missingId;
      }

      id = R.id.uiRemoveFavoriteButton;
      MaterialButton uiRemoveFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiRemoveFavoriteButton == null) {
        break missingId;
      }

      id = R.id.uiRouteButtonText;
      AppCompatTextView uiRouteButtonText = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButtonText == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      // Fetched as a plain View because the id marks an included layout rather than a widget. The
      // null check runs first, so ElementSharedSeparatorBinding.bind is only ever handed a found
      // view.
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }
      // The nested binding is built immediately, before the remaining ids are checked. If a later
      // lookup fails, this object is simply discarded with the rest.
      ElementSharedSeparatorBinding binduiSeparator = ElementSharedSeparatorBinding.bind(uiSeparator);

      id = R.id.uiSeparator02;
      View uiSeparator02 = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator02 == null) {
        break missingId;
      }
      // Same two-step pattern as uiSeparator: find the included view, check it for null, then bind
      // it into its own separator binding.
      ElementSharedSeparatorBinding binduiSeparator02 = ElementSharedSeparatorBinding.bind(uiSeparator02);

      id = R.id.uiSwitchHomeText;
      AppCompatTextView uiSwitchHomeText = ViewBindings.findChildViewById(rootView, id);
      if (uiSwitchHomeText == null) {
        break missingId;
      }

      id = R.id.uiSwitchWorkText;
      AppCompatTextView uiSwitchWorkText = ViewBindings.findChildViewById(rootView, id);
      if (uiSwitchWorkText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException. The two
      // separators are passed as their nested bindings, not as the raw views found above.
      return new ElementAddFavoriteBinding((ConstraintLayout) rootView, uiAddToListLabel,
          uiAdditionalInfo, uiAddress, uiButtonContainer, uiCheckboxHome, uiCheckboxWork,
          uiFavoriteLists, uiFavoriteOptionContainer, uiFavoritePoiAdress, uiFavoritePoiContainer,
          uiFavoritePoiTitle, uiFavoritePoiTitleGroup, uiFinishButton, uiFinishProgress,
          uiHomeLayout, uiNotes, uiRemoveFavoriteButton, uiRouteButtonText, binduiSeparator,
          binduiSeparator02, uiSwitchHomeText, uiSwitchWorkText);
    }
    // getResourceName turns the numeric id into a name of the form package:id/name, so the message
    // reads like "Missing required view with ID: ...:id/uiNotes" rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
