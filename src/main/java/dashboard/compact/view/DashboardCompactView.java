/*
 * Vertical compact dashboard view that inflates its own layout, stacks widget cards in a container
 * and can overlay a loading panel. Construction computes three margin sets, inflates the layout,
 * then runs onFinishInflate itself to look up the container, the loading panel and the floating
 * button, whose clicks go to the presenter. setWidgets replaces all cards and gives the first and
 * last cards their own margins.
 */
package dashboard.compact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import at.talvenex.dashboard.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class DashboardCompactView extends LinearLayout {

    /**
     * Receives floating button clicks; only the two-argument constructor sets it.
     */
    private DashboardCompactViewPresenter mPresenter;

    /**
     * Built once in initBasicLayoutParams, and each instance is shared by every card placed in
     * that position.
     */
    private LinearLayout.LayoutParams mFirstCardLayoutParams;
    private LinearLayout.LayoutParams mCardLayoutParams;
    private LinearLayout.LayoutParams mLastCardLayoutParams;

    /**
     * Looked up in onFinishInflate, so these stay null until init has run.
     */
    private LinearLayout vWidgetContainer;
    private FrameLayout vLoadingContainer;
    private FloatingActionButton vFloatingActionButton;

    public DashboardCompactView(Context context, DashboardCompactViewPresenter presenter) {
        super(context);
        mPresenter = presenter;
        init();
    }

    public DashboardCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashboardCompactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DashboardCompactView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the dashboard layout as children of this view (attachToRoot is true), after
     * building the margin sets used later by setWidgets.
     */
    protected void init() {
        initBasicLayoutParams();
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.dashboard_new_compact__layout, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dashboard_compact__background));
        // Called explicitly so that the child lookups and the click listener are set up right
        // after this code-driven inflation.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vWidgetContainer = (LinearLayout) findViewById(R.id.dashboard__widget_container);
        vLoadingContainer = (FrameLayout) findViewById(R.id.dashboard__loading_container);
        // Made clickable so the overlay consumes touches while visible, keeping taps from reaching
        // the cards underneath.
        vLoadingContainer.setClickable(true);

        vFloatingActionButton = (FloatingActionButton) findViewById(R.id.compact__floating_action_button);
        vFloatingActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onFABClicked();
            }
        });
    }

    public void setLoading(boolean loading) {
        if (loading) {
            vLoadingContainer.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE removes the overlay from layout as well as hiding it.
            vLoadingContainer.setVisibility(View.GONE);
        }
    }

    public void setWidgets(List<CardView> cardView) {
        // Cleared first so each call replaces the previous cards instead of appending to them.
        vWidgetContainer.removeAllViews();
        for (CardView card : cardView) {
            // With three cards, index 0 gets the first-card margins, index 2 the last-card margins
            // and index 1 the middle set; a single card is index 0 and so takes the first-card
            // margins, never the last-card bottom margin. An empty list leaves the container
            // empty.
            int position = cardView.indexOf(card);
            if (position == 0) {
                card.setLayoutParams(mFirstCardLayoutParams);
            } else if (position == cardView.size() - 1) {
                card.setLayoutParams(mLastCardLayoutParams);
            } else {
                card.setLayoutParams(mCardLayoutParams);
            }
            vWidgetContainer.addView(card);
        }
    }

    /**
     * getDimension returns density-scaled pixels as a float, and the int cast drops the fraction.
     * All three sets share the horizontal margins and differ only at top and bottom: the first
     * card uses its own top margin, and the last card its own bottom margin.
     */
    private void initBasicLayoutParams() {
        Context context = getContext();

        mFirstCardLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFirstCardLayoutParams.setMargins((int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
            (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_first_card_top_margin),
            (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
            (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_bottom_margin));

        mCardLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCardLayoutParams.setMargins((int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
            (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_top_margin),
            (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
            (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_bottom_margin));

        mLastCardLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLastCardLayoutParams.setMargins((int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
            (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_top_margin),
            (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
            (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_last_card_bottom_margin));
    }
}
