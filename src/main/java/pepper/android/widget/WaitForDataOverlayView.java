/*
 * A linear layout that inflates the wait_for_data layout into itself in both constructors.
 * startAnimation finds the progress bar by id, which that layout must contain, hides it, then
 * shows it again.
 */
package pepper.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import pepper.android.R;

public class WaitForDataOverlayView extends LinearLayout {

    public WaitForDataOverlayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.wait_for_data, this);
    }

    public WaitForDataOverlayView(final Context context) {
        super(context);
        inflate(context, R.layout.wait_for_data, this);
    }

    public void startAnimation() {
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.talvenex__waitfordata_progress);
        // If the layout lacks this id, findViewById returns null and this line throws.
        progressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

}
