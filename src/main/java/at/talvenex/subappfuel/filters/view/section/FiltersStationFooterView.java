/*
 * Inflates the station footer layout into this relative layout. Every constructor ends in init,
 * which calls onFinishInflate directly, so the children also exist when the view is built in code.
 */
package at.talvenex.subappfuel.filters.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import at.talvenex.subappfuel.R;

public class FiltersStationFooterView extends RelativeLayout {

    /**
     * Stops a second inflation when onFinishInflate runs twice: once from init, and again from the
     * framework when this view itself comes from XML.
     */
    private boolean mChildrenInflated;

    public FiltersStationFooterView(Context context) {
        this(context, null);
    }

    public FiltersStationFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltersStationFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        if (!mChildrenInflated) {
            mChildrenInflated = true;
            LayoutInflater.from(getContext()).inflate(R.layout.fuel__filters_station_footer_layout, this, true);
        }
        super.onFinishInflate();
    }

}
