/*
 * Inflates the header layout, tints the contact button's phone icon, and moves keyboard focus
 * between the header container and that button. init calls onFinishInflate directly; that finds
 * the container and button and runs setupView. setupView then posts an initial focus request to
 * the container and installs its key listener. Owners attach click and key listeners to the
 * contact button and may add their own views to the container.
 */
package at.talvenex.schutzbrief.servicesoverview.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import at.talvenex.schutzbrief.R;

public class ServicesOverviewHeaderView extends LinearLayout {

  private AppCompatButton vTalvenexButton;
  private LinearLayout vContainer;

  public ServicesOverviewHeaderView(final Context context) {
    super(context);
    init();
  }

  public ServicesOverviewHeaderView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ServicesOverviewHeaderView(final Context context, final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public ServicesOverviewHeaderView(final Context context, final AttributeSet attrs,
      final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.schutzbrief__services_overview_header_view, this, true);
    onFinishInflate();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    vContainer = findViewById(R.id.services_overview_header_container);
    vTalvenexButton = findViewById(R.id.services_overview_contact_talvenex_button);

    setupView();
  }

  private void setupView() {
    // mutate gives this button its own drawable state, so the color filter does not tint other
    // users of the icon; a missing drawable leaves the button without an icon.
    Drawable phoneDrawable = ContextCompat.getDrawable(getContext(), R.drawable.poi_detail_icon_phone);

    if (phoneDrawable != null) {
      phoneDrawable = phoneDrawable.mutate();
      phoneDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.talvenex_magic_black),
          PorterDuff.Mode.SRC_IN);
      vTalvenexButton.setCompoundDrawablesWithIntrinsicBounds(phoneDrawable, null, null, null);
    }
    setupAccessibilityFocusForContainerView();
  }

  public void setTalvenexButtonClickListener(OnClickListener onClickListener) {
    vTalvenexButton.setOnClickListener(onClickListener);
  }

  /**
   * Removing first means re-adding a view already in the container moves it to the end; a view
   * held by another parent is not detached here.
   */
  public void addCustomView(final View view) {
    if (view == null) {
      return;
    }

    vContainer.removeView(view);
    vContainer.addView(view);
  }

  public void setContactButtonKeyListener(OnKeyListener onKeyListener) {
    vTalvenexButton.setOnKeyListener(onKeyListener);
  }

  /**
   * Posted to the container's queue, so the request runs after the current work rather than during
   * inflation.
   */
  public void focusInitialView() {
      vContainer.post(() -> {
          vContainer.requestFocus();
      });


  }

  /**
   * On key down, Tab or the down arrow moves focus from the container to the contact button and
   * consumes the event; other keys and key releases pass on.
   */
  private void setupAccessibilityFocusForContainerView() {
      focusInitialView();

    vContainer.setOnKeyListener((v, keyCode, event) -> {
      if (event.getAction() == KeyEvent.ACTION_DOWN
              && (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
        if (vTalvenexButton != null) {
          vTalvenexButton.requestFocus();
          return true;
        }
      }
      return false;
    });
  }
}
