/*
 * Inflates the footer layout into itself and makes the view clickable.
 */
package at.talvenex.schutzbrief.servicesoverview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import at.talvenex.schutzbrief.R;

public class ServicesOverviewFooterView extends LinearLayout {

  public ServicesOverviewFooterView(final Context context) {
    super(context);
    init();
  }

  public ServicesOverviewFooterView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ServicesOverviewFooterView(final Context context, final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public ServicesOverviewFooterView(final Context context, final AttributeSet attrs,
      final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.schutzbrief__services_overview_footer_view, this, true);
    setupView();
  }

  /**
   * A clickable view consumes taps itself, so they do not reach views behind the footer.
   */
  private void setupView() {
    setClickable(true);
  }
}
