/*
 * Inflates the disclaimer layout into itself and exposes its emergency number button, so the owner
 * can attach a click handler.
 */
package at.talvenex.schutzbrief.servicesoverview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.schutzbrief.R;

public class ServicesOverviewDisclaimerView extends LinearLayout {

  private AppCompatButton vEmergencyNumberButton;

  public ServicesOverviewDisclaimerView(final Context context) {
    super(context);
    init();
  }

  public ServicesOverviewDisclaimerView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ServicesOverviewDisclaimerView(final Context context, final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public ServicesOverviewDisclaimerView(final Context context, final AttributeSet attrs,
      final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * Inflating children in code does not trigger this view's onFinishInflate, so it is called by
   * hand to find the button. When the view itself comes from XML, the framework calls it again and
   * the lookup repeats.
   */
  private void init() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.schutzbrief__services_overview_disclaimer_view, this, true);
    onFinishInflate();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    vEmergencyNumberButton = findViewById(R.id.services_overview_emergency_number_button);
  }

  /**
   * Works only after init has found the button.
   */
  public void setEmergencyNumberClickListener(OnClickListener onClickListener) {
    vEmergencyNumberButton.setOnClickListener(onClickListener);
  }
}
