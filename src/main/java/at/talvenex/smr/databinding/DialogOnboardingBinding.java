/*
 * Gives typed access to the dialog_onboarding layout: a ConstraintLayout root with a close button,
 * a tab layout, two text views and a ViewPager2. inflate builds the tree and calls bind. bind
 * looks each child up by id in a fixed order and, if all are found, passes them to the private
 * constructor. The first id that cannot be found ends the call with a NullPointerException.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.CloseButton;

import com.google.android.material.tabs.TabLayout;

public final class DialogOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseButton btnClose;

  @NonNull
  public final TabLayout tlIndicator;

  @NonNull
  public final AppCompatTextView tvHeadline;

  @NonNull
  public final AppCompatTextView tvOnBoardingButton;

  /**
   * Only located by bind; no adapter is attached here and nothing in this class links it to
   * tlIndicator, so the caller must connect the pager and the tabs.
   */
  @NonNull
  public final ViewPager2 vpOnboarding;

  private DialogOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloseButton btnClose, @NonNull TabLayout tlIndicator,
      @NonNull AppCompatTextView tvHeadline, @NonNull AppCompatTextView tvOnBoardingButton,
      @NonNull ViewPager2 vpOnboarding) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tlIndicator = tlIndicator;
    this.tvHeadline = tvHeadline;
    this.tvOnBoardingButton = tvOnBoardingButton;
    this.vpOnboarding = vpOnboarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false); the root stays detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind then casts;
    // parent only lends layout params.
    View root = inflater.inflate(R.layout.dialog_onboarding, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, since addView is called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break carries the id of the missing view out of this block; with tlIndicator and
    // vpOnboarding both absent, the message names tlIndicator, the earlier lookup.
    missingId: {
      id = R.id.btnClose;
      CloseButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tlIndicator;
      TabLayout tlIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tlIndicator == null) {
        break missingId;
      }

      id = R.id.tvHeadline;
      AppCompatTextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tvOnBoardingButton;
      AppCompatTextView tvOnBoardingButton = ViewBindings.findChildViewById(rootView, id);
      if (tvOnBoardingButton == null) {
        break missingId;
      }

      id = R.id.vpOnboarding;
      ViewPager2 vpOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (vpOnboarding == null) {
        break missingId;
      }

      // The root cast happens last; a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view exception.
      return new DialogOnboardingBinding((ConstraintLayout) rootView, btnClose, tlIndicator,
          tvHeadline, tvOnBoardingButton, vpOnboarding);
    }
    // The message carries the full resource name, for example "at.talvenex.smr:id/vpOnboarding".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
