/*
 * Row view holding an add button whose click action the owner supplies through setClickListener;
 * it inflates its layout into itself on construction.
 */
package at.talvenex.subappfuel.filters.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.subappfuel.R;

public class FiltersStationAddNewItemView extends RelativeLayout {
    /**
     * --------------------------------------------------------------------------------
     * BUTTONS
     * ---------------------------------------------------------------------------------
     */
    private AppCompatButton mAcceptButton;

    /**
     * The one- and two-argument constructors chain to the three-argument one, so init runs once
     * whichever constructor is used.
     */
    public FiltersStationAddNewItemView(Context context) {
        this(context, null);
    }

    public FiltersStationAddNewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltersStationAddNewItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // attachToRoot true makes the inflated layout a child of this view, so the findViewById in
        // onFinishInflate searches it.
        LayoutInflater.from(getContext()).inflate(R.layout.fuel__filters_add_text_view_layout, this, true);

        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mAcceptButton = (AppCompatButton) findViewById(R.id.fuel__filter_station_add_filter_button);
    }

    /**
     * Relies on the constructor having already looked up the button.
     */
    public void setClickListener(View.OnClickListener listener) {
        mAcceptButton.setOnClickListener(listener);
    }
}
