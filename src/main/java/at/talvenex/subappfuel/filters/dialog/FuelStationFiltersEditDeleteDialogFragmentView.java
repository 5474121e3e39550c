/*
 * Dialog body with an edit button and a delete button that post events on the application bus
 * instead of calling a presenter directly. Each click reads the preferred fuel from FuelEngine at
 * that moment. When isStrom() is true it posts the ChargingStationFilterViewPresenter event,
 * otherwise the FiltersStationViewPresenter one. Whatever is registered on the bus for those event
 * types handles them.
 */
package at.talvenex.subappfuel.filters.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.filters.view.ChargingStationFilterViewPresenter;
import at.talvenex.subappfuel.filters.view.FiltersStationViewPresenter;

public class FuelStationFiltersEditDeleteDialogFragmentView extends RelativeLayout {
    private Button mEditFilterButton;
    private Button mDeleteFilterButton;

    public FuelStationFiltersEditDeleteDialogFragmentView(Context context) {
        this(context, null);
    }

    public FuelStationFiltersEditDeleteDialogFragmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuelStationFiltersEditDeleteDialogFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain to this one, and the four-argument one also
        // calls init, so every creation path inflates the layout and binds the buttons.
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FuelStationFiltersEditDeleteDialogFragmentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init() {
        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById in onFinishInflate can reach the buttons.
        LayoutInflater.from(getContext()).inflate(R.layout.fuel__filter_station_edit_delete_dialog_layout, this, true);
        // The framework calls onFinishInflate only when this view is itself inflated from XML. The
        // direct call binds the buttons on the code-built path used by the dialog fragment.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mEditFilterButton = (Button)findViewById(R.id.fuel__filter_edit_filters_button);
        mEditFilterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fuel type is checked at click time, not at construction, so a change of
                // preferred fuel while the dialog is open selects the matching event.
                if(FuelEngine.getInstance().getPreferredFuel().isStrom()) {
                    BusProvider.sApplicationBus.post(new ChargingStationFilterViewPresenter.ChargingStationDialogPreferencesEditFilterPressedEvent());
                }
                else {
                    BusProvider.sApplicationBus.post(new FiltersStationViewPresenter.FilterStationDialogPreferencesEditFilterPressedEvent());
                }
            }
        });

        mDeleteFilterButton = (Button)findViewById(R.id.fuel__filter_delete_filters_button);
        mDeleteFilterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same check as the edit button, so both buttons address the same
                // presenter family at any given moment.
                if(FuelEngine.getInstance().getPreferredFuel().isStrom()) {
                    BusProvider.sApplicationBus.post(new ChargingStationFilterViewPresenter.ChargingStationPreferencesDialogClearFiltersPressedEvent());
                }
                else {
                    BusProvider.sApplicationBus.post(new FiltersStationViewPresenter.FilterPreferencesDialogClearFiltersPressedEvent());
                }
            }
        });
    }
}
