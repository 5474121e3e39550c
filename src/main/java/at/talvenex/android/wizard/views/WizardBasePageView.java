/*
 * Base for one wizard card: it inflates a shared layout with a top card container and a bottom
 * container below it, then fills each from a subclass hook. init runs inside both constructors, so
 * getYellowAreaContentView and getWhiteAreaContentView are called during the base constructor,
 * before any subclass constructor body; state set up there, such as injected fields, is not
 * available in the hooks, only later in click callbacks. On layout the top area is sized to half
 * of this view's height and the bottom area gets at least the other half.
 */
package at.talvenex.android.wizard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import at.talvenex.android.oeamtclib.R;

public abstract class WizardBasePageView extends ScrollView {

    private CardView vYellowContainer;
    private TextView vNewWizardTextView;
    private FrameLayout vWhiteContainer;

    public WizardBasePageView(Context context) {
        super(context);
        init();
    }

    public WizardBasePageView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.wizard__base_page_view, this);

        vYellowContainer = (CardView) findViewById(R.id.wizard__base_page_yellow_container);
        vNewWizardTextView = (TextView) findViewById(R.id.wizard__base_page_new_wizard_text_view);
        vWhiteContainer = (FrameLayout) findViewById(R.id.wizard__base_page_white_container);
        // The cast assumes the layout places the top container in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vYellowContainer
                .getLayoutParams();
        // Negative margins of 4dp on the left, top and right pull the card outside the parent's
        // edges, so its shadow shows only along the bottom; at density 2.0 this is -8px.
        final int shadowOffset = -(int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        layoutParams.setMargins(shadowOffset, shadowOffset, shadowOffset, 0);
        vYellowContainer.setLayoutParams(layoutParams);

        View contentView = getYellowAreaContentView();
        // A hook may return null to leave that area empty.
        if (contentView != null) {
            vYellowContainer.addView(contentView);
        }

        contentView = getWhiteAreaContentView();
        if (contentView != null) {
            vWhiteContainer.addView(contentView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // make the top and bottom area take half of the screen
            int halfViewHeight = (b - t) / 2;
            // Returning early when the height already matches stops the setLayoutParams call,
            // which requests a new layout, from repeating on every pass; for a 1000px tall view
            // both areas get 500px.
            if (vYellowContainer.getHeight() == halfViewHeight) {
                return;
            }
            LinearLayout.LayoutParams params
                    = (LinearLayout.LayoutParams) vYellowContainer.getLayoutParams();
            params.height = halfViewHeight;
            vYellowContainer.setLayoutParams(params);
            vWhiteContainer.setMinimumHeight(halfViewHeight);
        }
    }

    public void showNewWizardText() {
        vNewWizardTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Used as the suffix of the "Wizard/" analytics category for this card's button taps.
     */
    public abstract String getTrackingIdentfier();

    protected abstract View getYellowAreaContentView();

    protected abstract View getWhiteAreaContentView();
}
