/*
 * A FrameLayout whose only content is a fixed trip-log loading layout. Every constructor calls
 * init(), which inflates that layout into this view. It holds no state and offers nothing beyond
 * its constructors.
 */
package at.talvenex.subappconnectedcar.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import at.talvenex.subappconnectedcar.R;

public class TripLogLoadingView extends FrameLayout {

  public TripLogLoadingView(Context context) {
    super(context);
    init();
  }

  public TripLogLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TripLogLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public TripLogLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    // attachToRoot true places the inflated layout directly inside this view.
    LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__loading_view_trip_log, this, true);
    // This class does not override onFinishInflate, so the call runs FrameLayout's own version.
    onFinishInflate();
  }
}
