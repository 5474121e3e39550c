/*
 * Wraps the view tree of the bottom_sheet_route_time layout in an object whose public final fields
 * point at its children, so callers get typed views without repeated lookups. Control enters
 * through one of the two inflate methods or through bind directly, and inflate ends in a call to
 * bind. bind finds each child by id and hands them all to the private constructor. The root must
 * be a DisallowInterceptView, and it serves both as getRoot() and as bottomSheetHolder. A binding
 * is built only when every looked-up child exists.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.route.DisallowInterceptView;
import at.talvenex.smr.ui.shared.CloseButton;
import at.talvenex.smr.ui.shared.TalvenexChip;

import com.google.android.material.button.MaterialButton;

public final class BottomSheetRouteTimeBinding implements ViewBinding {
  /**
   * Root of the tree; the same object is also exposed as bottomSheetHolder, so the two fields
   * never differ.
   */
  @NonNull
  private final at.talvenex.smr.ui.route.DisallowInterceptView rootView;

  /**
   * Not looked up by id: bind fills it with the root view itself, cast to DisallowInterceptView.
   */
  @NonNull
  public final at.talvenex.smr.ui.route.DisallowInterceptView bottomSheetHolder;

  @NonNull
  public final TextView uiArrivalButton;

  @NonNull
  public final CloseButton uiCloseButton;

  @NonNull
  public final LinearLayoutCompat uiDateTypeRoot;

  @NonNull
  public final AppCompatTextView uiDayName;

  @NonNull
  public final TextView uiDepartureButton;

  @NonNull
  public final MaterialButton uiFinishButton;

  @NonNull
  public final TalvenexChip uiFirstShortcut;

  /**
   * Both recyclers are only located by this class; no adapter or layout manager is set here, so
   * the caller must supply them before the lists show anything.
   */
  @NonNull
  public final RecyclerView uiHourRecycler;

  @NonNull
  public final RecyclerView uiMinRecycler;

  @NonNull
  public final AppCompatImageView uiNextDayImg;

  @NonNull
  public final AppCompatImageView uiPreviousDayImg;

  @NonNull
  public final AppCompatTextView uiRouteTimeTitle;

  @NonNull
  public final TalvenexChip uiSecondShortcut;

  /**
   * Typed as plain View, so bind accepts any kind of view under this id without a cast failure.
   */
  @NonNull
  public final View uiSeparator;

  @NonNull
  public final TalvenexChip uiThirdShortcut;

  @NonNull
  public final AppCompatTextView uiTimeSeparator;

  @NonNull
  public final LinearLayout uiTimeShortcutsRoot;

  /**
   * Private, so instances come only from bind; it stores the references as given and checks
   * nothing, because bind has already rejected every null.
   */
  private BottomSheetRouteTimeBinding(
      @NonNull at.talvenex.smr.ui.route.DisallowInterceptView rootView,
      @NonNull at.talvenex.smr.ui.route.DisallowInterceptView bottomSheetHolder,
      @NonNull TextView uiArrivalButton, @NonNull CloseButton uiCloseButton,
      @NonNull LinearLayoutCompat uiDateTypeRoot, @NonNull AppCompatTextView uiDayName,
      @NonNull TextView uiDepartureButton, @NonNull MaterialButton uiFinishButton,
      @NonNull TalvenexChip uiFirstShortcut, @NonNull RecyclerView uiHourRecycler,
      @NonNull RecyclerView uiMinRecycler, @NonNull AppCompatImageView uiNextDayImg,
      @NonNull AppCompatImageView uiPreviousDayImg, @NonNull AppCompatTextView uiRouteTimeTitle,
      @NonNull TalvenexChip uiSecondShortcut, @NonNull View uiSeparator,
      @NonNull TalvenexChip uiThirdShortcut, @NonNull AppCompatTextView uiTimeSeparator,
      @NonNull LinearLayout uiTimeShortcutsRoot) {
    this.rootView = rootView;
    this.bottomSheetHolder = bottomSheetHolder;
    this.uiArrivalButton = uiArrivalButton;
    this.uiCloseButton = uiCloseButton;
    this.uiDateTypeRoot = uiDateTypeRoot;
    this.uiDayName = uiDayName;
    this.uiDepartureButton = uiDepartureButton;
    this.uiFinishButton = uiFinishButton;
    this.uiFirstShortcut = uiFirstShortcut;
    this.uiHourRecycler = uiHourRecycler;
    this.uiMinRecycler = uiMinRecycler;
    this.uiNextDayImg = uiNextDayImg;
    this.uiPreviousDayImg = uiPreviousDayImg;
    this.uiRouteTimeTitle = uiRouteTimeTitle;
    this.uiSecondShortcut = uiSecondShortcut;
    this.uiSeparator = uiSeparator;
    this.uiThirdShortcut = uiThirdShortcut;
    this.uiTimeSeparator = uiTimeSeparator;
    this.uiTimeShortcutsRoot = uiTimeShortcutsRoot;
  }

  /**
   * Returns the DisallowInterceptView root, which the caller must place in a window or container
   * itself when inflate was not asked to attach it.
   */
  @Override
  @NonNull
  public at.talvenex.smr.ui.route.DisallowInterceptView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the tree is built with no parent, so the root
   * gets no layout params from a container and stays detached.
   */
  @NonNull
  public static BottomSheetRouteTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it without a
   * check; with false, parent may be null.
   */
  @NonNull
  public static BottomSheetRouteTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching, so the layout's root is returned and bind
    // can cast it; a non-null parent only supplies layout params at this step.
    View root = inflater.inflate(R.layout.bottom_sheet_route_time, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so a missing child still throws after the root has
      // already been placed in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the root of a bottom_sheet_route_time tree; on success every public
   * field is non-null, otherwise a NullPointerException names the first id not found.
   */
  @NonNull
  public static BottomSheetRouteTimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id holding the
    // view that was not found; only the code after the block reads it.
    missingId: {
      // Fails with ClassCastException, not the missing-view exception, if the root is any other
      // type of view; this happens before any child is searched.
      at.talvenex.smr.ui.route.DisallowInterceptView bottomSheetHolder = (at.talvenex.smr.ui.route.DisallowInterceptView) rootView;
      // Lookups run in field order; if uiCloseButton and uiDayName are both missing, the search
      // stops at uiCloseButton and only that name is reported.
      id = R.id.uiArrivalButton;
      TextView uiArrivalButton = ViewBindings.findChildViewById(rootView, id);
      if (uiArrivalButton == null) {
        break missingId;
      }

      id = R.id.uiCloseButton;
      CloseButton uiCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCloseButton == null) {
        break missingId;
      }

      id = R.id.uiDateTypeRoot;
      LinearLayoutCompat uiDateTypeRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiDateTypeRoot == null) {
        break missingId;
      }

      id = R.id.uiDayName;
      AppCompatTextView uiDayName = ViewBindings.findChildViewById(rootView, id);
      if (uiDayName == null) {
        break missingId;
      }

      id = R.id.uiDepartureButton;
      TextView uiDepartureButton = ViewBindings.findChildViewById(rootView, id);
      if (uiDepartureButton == null) {
        break missingId;
      }

      id = R.id.uiFinishButton;
      MaterialButton uiFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (uiFinishButton == null) {
        break missingId;
      }

      id = R.id.uiFirstShortcut;
      // The lookup is generic, so if the view under this id is not a TalvenexChip, this assignment
      // throws ClassCastException instead of breaking out.
      TalvenexChip uiFirstShortcut = ViewBindings.findChildViewById(rootView, id);
      if (uiFirstShortcut == null) {
        break missingId;
      }

      id = R.id.uiHourRecycler;
      RecyclerView uiHourRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiHourRecycler == null) {
        break missingId;
      }

      id = R.id.uiMinRecycler;
      RecyclerView uiMinRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiMinRecycler == null) {
        break missingId;
      }

      id = R.id.uiNextDayImg;
      AppCompatImageView uiNextDayImg = ViewBindings.findChildViewById(rootView, id);
      if (uiNextDayImg == null) {
        break missingId;
      }

      id = R.id.uiPreviousDayImg;
      AppCompatImageView uiPreviousDayImg = ViewBindings.findChildViewById(rootView, id);
      if (uiPreviousDayImg == null) {
        break missingId;
      }

      id = R.id.uiRouteTimeTitle;
      AppCompatTextView uiRouteTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteTimeTitle == null) {
        break missingId;
      }

      id = R.id.uiSecondShortcut;
      TalvenexChip uiSecondShortcut = ViewBindings.findChildViewById(rootView, id);
      if (uiSecondShortcut == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }

      id = R.id.uiThirdShortcut;
      TalvenexChip uiThirdShortcut = ViewBindings.findChildViewById(rootView, id);
      if (uiThirdShortcut == null) {
        break missingId;
      }

      id = R.id.uiTimeSeparator;
      AppCompatTextView uiTimeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiTimeSeparator == null) {
        break missingId;
      }

      id = R.id.uiTimeShortcutsRoot;
      LinearLayout uiTimeShortcutsRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiTimeShortcutsRoot == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; rootView is cast again for the root
      // field, which yields the same object as bottomSheetHolder.
      return new BottomSheetRouteTimeBinding((at.talvenex.smr.ui.route.DisallowInterceptView) rootView,
          bottomSheetHolder, uiArrivalButton, uiCloseButton, uiDateTypeRoot, uiDayName,
          uiDepartureButton, uiFinishButton, uiFirstShortcut, uiHourRecycler, uiMinRecycler,
          uiNextDayImg, uiPreviousDayImg, uiRouteTimeTitle, uiSecondShortcut, uiSeparator,
          uiThirdShortcut, uiTimeSeparator, uiTimeShortcutsRoot);
    }
    // getResourceName gives the full form, for example "at.talvenex.smr:id/uiHourRecycler", so the
    // message names both package and entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so the @NonNull return of bind holds and no partial
    // binding is ever handed out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
