/*
 * Holds the dashboard's widget cards in a vertical scrolling list and loads the VAO widget's data
 * the first time it scrolls into view. setWidgets replaces the cards, gives each one layout params
 * chosen by its position, and remembers the last DashboardVAOWidgetView in the list as the widget
 * to watch. The scroll listener set up in the constructor and the widget's own visibility callback
 * both ask isVAOWidgetIsVisible whether that widget is on screen. The padding methods each change
 * one side of the inner list and keep the others.
 */
package dashboard.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import at.talvenex.dashboard.R;

import dashboard.widget.vao.DashboardVAOWidgetView;

import java.util.List;

/**
 * Widget scrollable container
 */
public class DashboardWidgetsContainerView extends LinearLayout {

    /**
     * The last VAO widget passed to setWidgets, or null when the list had none; read by the scroll
     * listener and the visibility check.
     */
    private DashboardVAOWidgetView vaoWidgetView;

    private final LinearLayout vWidgetContainer;
    /**
     * Three params objects built once in initBasicLayoutParams; each is set on every card in its
     * position, so changing one changes all those cards.
     */
    private LinearLayout.LayoutParams mFirstCardLayoutParams;
    private LinearLayout.LayoutParams mCardLayoutParams;
    private LinearLayout.LayoutParams mLastCardLayoutParams;

    private final DashboardScrollView vDashboardScrollView;

    public DashboardWidgetsContainerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dashboard__widgets_container_view, this, true);

        this.vWidgetContainer = findViewById(R.id.dashboard__widget_container);
        this.vDashboardScrollView = findViewById(R.id.dashboard__widget_container_scrollView);
        this.vDashboardScrollView.setOnScrollViewListener(new DashboardScrollView.OnScrollViewListener() {
            @Override
            public void onScrollChanged(DashboardScrollView v, int l, int t, int oldl, int oldt) {
                // Data is fetched at most once per widget: after the first scroll that finds it
                // visible, didFetchWidget is true and later scrolls skip the widget, including the
                // visibility updates.
                if (vaoWidgetView != null) {
                    if (!vaoWidgetView.didFetchWidget) {
                        boolean visible = isVAOWidgetIsVisible();
                        if (visible) {
                            vaoWidgetView.setIsVisibleOnScreen(true);
                            vaoWidgetView.fetchVAOData();
                            vaoWidgetView.didFetchWidget = true;
                        } else {
                            vaoWidgetView.setIsVisibleOnScreen(false);
                        }
                    }
                }
            }
        });
        initBasicLayoutParams();
    }

    /**
     * Replaces the shown widgets with the given cards
     *
     * @param cardViewWidgets widgets to show, in order
     */
    public void setWidgets(List<CardView> cardViewWidgets) {
        // Clearing the old views and the remembered VAO widget first means a list without a VAO
        // widget leaves nothing for the scroll listener to fetch.
        vWidgetContainer.removeAllViews();

        vaoWidgetView = null;

        // The non-null cards are counted first so the last one can be recognised; for [A, null, B,
        // C] the count is 3, so A gets the first-card params, B the middle ones and C, at index 2,
        // the last-card ones. The list itself must not be null.
        int cardCount = 0;
        for (CardView card : cardViewWidgets) {
            if (card != null) {
                cardCount++;
            }
        }
        int position = 0;

        for (CardView widget : cardViewWidgets) {
            if (widget == null) {
                continue;
            }

            // Position counts only the non-null cards, in list order.
            int index = position++;
            // With a single card, index 0 also equals cardCount - 1, but this branch wins, so that
            // card gets the top margin of a first card and the normal bottom margin.
            if (index == 0) {
                // Top Card
                widget.setLayoutParams(mFirstCardLayoutParams);

            } else if (index == cardCount - 1) {
                // last card
                widget.setLayoutParams(mLastCardLayoutParams);

            } else {
                widget.setLayoutParams(mCardLayoutParams);
            }

            if (widget instanceof DashboardVAOWidgetView) {
                DashboardVAOWidgetView vaoWidget = (DashboardVAOWidgetView) widget;
                vaoWidgetView = vaoWidget;
                // The callback checks this same widget against the scroll view each time the
                // widget asks, whether or not it has fetched yet.
                vaoWidget.setVAOWidgetListener(new DashboardVAOWidgetView.VAOWidgetListener() {
                    @Override
                    public void checkIfWidgetIsVisible() {
                        ((DashboardVAOWidgetView) widget).setIsVisibleOnScreen(isVAOWidgetIsVisible());
                    }
                });
                vaoWidgetView = vaoWidget;
            }

            vWidgetContainer.addView(widget);
        }
    }

    private void initBasicLayoutParams() {
        Context context = getContext();

        // Margins come from dimension resources in pixels and are cast to int, which drops the
        // fraction, e.g. 12.75 becomes 12; only the first card's top and the last card's bottom
        // margin differ from the middle cards.
        mFirstCardLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFirstCardLayoutParams.setMargins(
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_first_card_top_margin),
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_bottom_margin)
        );

        mCardLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCardLayoutParams.setMargins(
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_top_margin),
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_bottom_margin)
        );


        mLastCardLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLastCardLayoutParams.setMargins(
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_top_margin),
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_horizontal_margin),
                (int) context.getResources().getDimension(R.dimen.dashboard__card_view_widget_last_card_bottom_margin)
        );
    }

    /**
     * Sets only the top padding of the inner list, which the matching remove method sets back to
     * 0.
     */
    public void applyPaddingForClubcard() {
        Context context = getContext();

        vWidgetContainer.setPadding(vWidgetContainer.getPaddingLeft(),
                (int) context.getResources().getDimension(R.dimen.dashboard__clubcard_widgets_padding_top),
                vWidgetContainer.getPaddingRight(),
                vWidgetContainer.getPaddingBottom());
    }

    public void removePaddingForClubcard() {
        vWidgetContainer.setPadding(vWidgetContainer.getPaddingLeft(),
                0,
                vWidgetContainer.getPaddingRight(),
                vWidgetContainer.getPaddingBottom());
    }

    public void applyPaddingBottomForWidgets() {
        // Sets only the bottom padding, so it can be combined with either top padding method in
        // any order.
        int padding = (int) getContext().getResources().getDimension(R.dimen.dashboard__clubcard_widgets_padding_bottom);
        vWidgetContainer.setPadding(
                vWidgetContainer.getPaddingLeft(),
                vWidgetContainer.getPaddingTop(),
                vWidgetContainer.getPaddingRight(),
                padding
        );
    }

    // check if the VAO widget is visible on screen
    public boolean isVAOWidgetIsVisible() {
        Rect scrollBounds = new Rect();
        vDashboardScrollView.getHitRect(scrollBounds);

        if (vaoWidgetView == null) {
            return false;
        } else {
            // Visible means getLocalVisibleRect reports at least one pixel of the widget on
            // screen; its result is returned as is.
            if (vaoWidgetView.getLocalVisibleRect(scrollBounds)) {

                // Any portion of the widget, even a single pixel, is within the visible window
                return true;
            } else {

                // NONE of the widget is within the visible window
                return false;
            }
        }
    }


}
