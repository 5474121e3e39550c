/*
 * A relative layout that inflates the working-hours section layout into itself when constructed.
 * It keeps no state and adds no methods of its own.
 */
package at.talvenex.subappfuel.filters.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import at.talvenex.subappfuel.R;

public class FiltersStationWorkingHoursSectionView extends RelativeLayout {

    public FiltersStationWorkingHoursSectionView(Context context) {
        this(context, null);
    }

    public FiltersStationWorkingHoursSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltersStationWorkingHoursSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fuel__filters_station_working_hours_section_layout, this, true);
        // Invoked directly so the onFinishInflate hook also runs for instances created in code.
        // The override here only forwards to the parent.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

}
