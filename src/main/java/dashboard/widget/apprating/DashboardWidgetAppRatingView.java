/*
 * Shows a rating bar with a footer button to turn app rating off, and passes both actions to a
 * Delegate set later through setDelegate. Until a delegate is set, ratings and button presses are
 * ignored.
 */
package dashboard.widget.apprating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import at.talvenex.dashboard.R;

import dashboard.widget.base.DashboardWidgetBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;

/**
 * This class represents the rating view in the dashboard app.
 */
public class DashboardWidgetAppRatingView extends DashboardWidgetBaseView {

    public interface Delegate {
        void disableAppRating();
        void rateApp(float rating);
    }

    private Delegate mDelegate;
    private DashboardWidgetBaseFooterView vFooterView;

    public DashboardWidgetAppRatingView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs after super(context) and relies on the rating bar already being in the content attached
     * to this view by then.
     */
    private void init() {
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.dashboard__widget_app_rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                // The delegate is read at event time, so setDelegate may be called after
                // construction; the fromUser flag is not checked, so every rating change is
                // forwarded.
                if (null == mDelegate) {
                    return;
                }
                mDelegate.rateApp(rating);
            }
        });
    }

    public void setDelegate(Delegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.dashboard__widget_app_rating_view, null, false);
    }

    @Override
    protected View getFooterView() {
        // Built once and reused, so later calls return the same footer and the button listener is
        // attached only once.
        if (vFooterView == null ) {
            vFooterView = new DashboardWidgetBaseFooterView(getContext());
            vFooterView.enableLeftButton(getContext().getString(R.string.dashboard__app_rating_button_disable), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == mDelegate) {
                        return;
                    }
                    mDelegate.disableAppRating();
                }
            });
        }
        return vFooterView;
    }
}
