/*
 * Builds a widget header row: it inflates its layout into this RelativeLayout, pads it
 * horizontally, and marks the title text as an accessibility heading so screen readers can jump to
 * it. Callers then set the title text and adjust spacing through the setters.
 */
package dashboard.widget.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import at.talvenex.dashboard.R;

public class DashboardWidgetBaseHeaderView extends RelativeLayout {

    private TextView vTitle;

    public DashboardWidgetBaseHeaderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dashboard__widget_base_header_view, this, true);
        // getDimension returns pixels as a float, and the cast truncates it; only left and right
        // get this padding, with top and bottom set to zero.
        int padding = (int) getContext().getResources().getDimension(R.dimen.dashboard__card_view_error_widget_horizontal_margin);
        setPadding(padding, 0, padding, 0);
        vTitle = findViewById(R.id.dashboard__widget_base_header_view_title);
        setupAccessibilityHeading();
    }

    private void setupAccessibilityHeading() {
        ViewCompat.setAccessibilityHeading(vTitle, true);
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }

    public void setTopMargin(){
        // The new params replace the title's existing ones entirely, so afterwards only this
        // width, height and top margin apply.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.dashboard__widgetbaseview_contentcontainer_padding_vertical);
        vTitle.setLayoutParams(layoutParams);

    }

    public void setPaddingStart(int paddingLeft){
        setPadding(paddingLeft,getPaddingTop(), getPaddingEnd(),getPaddingBottom());
    }

    public void setPaddingBottom(int padding){
        setPadding(getPaddingStart(), getPaddingTop(), getPaddingEnd(), padding);
    }
}
