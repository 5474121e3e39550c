/*
 * Row view that inflates the checkbox section item layout into itself on construction and adds no
 * state or behavior of its own.
 */
package at.talvenex.subappfuel.filters.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import at.talvenex.subappfuel.R;

public class FiltersStationCheckBoxItemView extends RelativeLayout {


    /**
     * All constructors chain to the three-argument one, so the layout is inflated exactly once per
     * instance.
     */
    public FiltersStationCheckBoxItemView(Context context) {
        this(context, null);
    }

    public FiltersStationCheckBoxItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltersStationCheckBoxItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fuel__filters_section_item_with_checkbox_layout, this, true);

        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
