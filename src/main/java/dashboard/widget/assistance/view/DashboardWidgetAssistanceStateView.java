/*
 * Draws a row of step circles for an assistance case and turns on each circle up to the current
 * state. Two modes decide whether the fourth step is shown: the call mode hides the fourth circle,
 * its connector and its label and relabels the third step, while towing shows them. State and mode
 * are independent, since setState repaints only the circles and setAssistanceMode only the fourth
 * step and the labels.
 */
package dashboard.widget.assistance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.dashboard.R;

import java.util.ArrayList;
import java.util.List;

public class DashboardWidgetAssistanceStateView extends FrameLayout {

    public static final int ASSISTANCE_STATE_MODE_ASSISTANCECALL = 1;
    public static final int ASSISTANCE_STATE_MODE_TOWING = 2;
    /**
     * Defaults to the call mode, but init never applies it, so the layout's own visibility stands
     * until setAssistanceMode is called.
     */
    private int mMode = ASSISTANCE_STATE_MODE_ASSISTANCECALL;
    /**
     * Holds the four circles in step order with index 0 first; updateToState depends on this
     * order.
     */
    private List<ImageView> mCircles = new ArrayList<>();
    private int mState;
    private ImageView mFourthTowingCircle;
    private ImageView mFourthTowingCircleConnector;
    private TextView mThirdTextView;
    private TextView mFourthTextView;

    public DashboardWidgetAssistanceStateView(Context context) {
        super(context);
        init();
    }

    public DashboardWidgetAssistanceStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashboardWidgetAssistanceStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dashboard__assistance_state_view, this);
        mCircles.add((ImageView) findViewById(R.id.assistance__statusactivity_statusbar__circle_01));
        mCircles.add((ImageView) findViewById(R.id.assistance__statusactivity_statusbar__circle_02));
        mCircles.add((ImageView) findViewById(R.id.assistance__statusactivity_statusbar__circle_03));
        mFourthTowingCircle = (ImageView) findViewById(R.id.assistance__statusactivity_statusbar__circle_04);
        mCircles.add(mFourthTowingCircle);
        mFourthTowingCircleConnector = (ImageView) findViewById(R.id.assistance__statusactivity_statusbar__circle_04_connector);
        mThirdTextView = (TextView) findViewById(R.id.assistance__statusactivity_statusbartext03);
        mFourthTextView = (TextView) findViewById(R.id.assistance__statusactivity_statusbartext04);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        updateToState();
    }

    public void setAssistanceMode(int mode) {
        if(isValidMode(mode))
            mMode = mode;
        // An unknown mode is ignored, yet the view is still refreshed with the current mode.
        updateToMode();
    }

    private void updateToMode() {
        if(mMode == ASSISTANCE_STATE_MODE_ASSISTANCECALL) {
            mFourthTowingCircleConnector.setVisibility(GONE);
            // The fourth circle stays in mCircles, so it still gets an on or off image while
            // hidden.
            mFourthTowingCircle.setVisibility(GONE);
            mFourthTextView.setVisibility(GONE);
            mThirdTextView.setText(R.string.assistance__statusactivity_status_label_completed);
        } else {
            mFourthTowingCircleConnector.setVisibility(VISIBLE);
            mFourthTowingCircle.setVisibility(VISIBLE);
            mFourthTextView.setVisibility(VISIBLE);
            mThirdTextView.setText(R.string.assistance__statusactivity_status_label_towing_03);
        }
    }

    public void updateToState() {
        for(ImageView circle : mCircles) {
            // A circle is on when its index is at most mState: state 1 lights circles 0 and 1,
            // state 0 lights only the first, and any negative state turns all of them off.
            if(mCircles.indexOf(circle) <= mState) {
                circle.setImageResource(R.drawable.assistance__statusactivity_statusbar__circle_on);
            } else {
                circle.setImageResource(R.drawable.assistance__statusactivity_statusbar__circle_off);
            }
        }

    }

    public static boolean isValidMode(int mode) {
        return mode == ASSISTANCE_STATE_MODE_ASSISTANCECALL || mode == ASSISTANCE_STATE_MODE_TOWING;
    }
}
