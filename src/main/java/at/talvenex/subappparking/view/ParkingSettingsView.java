/*
 * Shows the parking settings: a radio group choosing hourly or monthly prices, another choosing
 * the current, summer or winter price period, and a button for a forced data update. Layout and
 * presenter are set up in the constructor, with the presenter taken from a PresenterCache found as
 * a context system service. The group listeners pass user changes to the presenter, which is bound
 * on window attach and released on detach. The two public setters check buttons in code, and the
 * mUpdatingFromPresenter flag keeps those checks from being sent back to the presenter.
 */
package at.talvenex.subappparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRadioButton;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subappparking.R;
import at.talvenex.subappparking.preferences.ParkingPreferences;

public class ParkingSettingsView extends RelativeLayout {

    private ParkingSettingsViewPresenter mPresenter;
    private RadioGroup priceOptionContainer;
    private AppCompatRadioButton hourPriceOption;
    private AppCompatRadioButton monthPriceOption;
    private RadioGroup pricesTimespanContainer;
    private AppCompatRadioButton winterPriceTimeSpan;
    private AppCompatRadioButton summerPriceTimeSpan;
    private AppCompatRadioButton todayPriceTimeSpan;
    private Button mParkingForceUpdateButton;
    /**
     * True only while a public setter is checking a button; both group listeners return early
     * while it is set.
     */
    private boolean mUpdatingFromPresenter;

    /**
     * The setter indexes values() by the stored int, so the constant order must match those ints:
     * 0 for hourly, 1 for monthly.
     */
    enum PriceOptions {
        HOUR_OPTION(0),
        MONTH_OPTION(1);

        public int mPriceOption;

        PriceOptions(int mPriceOption) {
            this.mPriceOption = mPriceOption;
        }
    }

    /**
     * Ordinals 0, 1 and 2 line up with the CURRENT, SUMMER and WINTER constants in
     * ParkingPreferences, which the setter relies on when it indexes values().
     */
    enum PriceTimeSpans {
        TODAY_TIMESPAN(0),
        SUMMER_TIMESPAN(1),
        WINTER_TIMESPAN(2);

        public int mPriceTimeSpan;

        PriceTimeSpans(int mPriceTimeSpan) {
            this.mPriceTimeSpan = mPriceTimeSpan;
        }
    }

    /**
     * Both shorter constructors chain to the three-argument one, so init runs once per instance.
     */
    public ParkingSettingsView(Context context) {
        this(context, null);
    }

    public ParkingSettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkingSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Inflating with attachToRoot true adds the layout to this view, so the findViewById calls
        // below can resolve its children.
        LayoutInflater.from(getContext()).inflate(R.layout.parking__settings_view_layout, this, true);
        // The context must provide a PresenterCache as a system service under its class name, and
        // the cache supplies the presenter by its class name.
        PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
        mPresenter = (ParkingSettingsViewPresenter) presenterCache.getPresenter(ParkingSettingsViewPresenter.class.getName());
        priceOptionContainer = findViewById(R.id.price_options_container);
        hourPriceOption = findViewById(R.id.price_per_hour_option);
        monthPriceOption = findViewById(R.id.price_per_month_option);
        todayPriceTimeSpan = findViewById(R.id.today_price);
        summerPriceTimeSpan = findViewById(R.id.summer_price);
        winterPriceTimeSpan = findViewById(R.id.winter_price);
        pricesTimespanContainer = findViewById(R.id.prices_timespan_container);
        mParkingForceUpdateButton = findViewById(R.id.parking_settings_daten_aktualisieren_button);
        initializeListeners();
    }

    private void initializeListeners() {

        priceOptionContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (mUpdatingFromPresenter) {
                    return;
                }
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // Ids map to 0 for hourly and 1 for monthly, the same values PriceOptions uses;
                // any other id sends nothing.
                if (selectedId == R.id.price_per_hour_option) {
                    mPresenter.setPriceOption(0);
                }

                if (selectedId == R.id.price_per_month_option) {
                    mPresenter.setPriceOption(1);
                }
            }
        });

        pricesTimespanContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (mUpdatingFromPresenter) {
                    return;
                }
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // Each period button maps to its ParkingPreferences constant, in the same order as
                // PriceTimeSpans.
                if (selectedId == R.id.today_price) {
                    mPresenter.setPriceTimespan(ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_CURRENT);
                }
                if (selectedId == R.id.summer_price) {
                    mPresenter.setPriceTimespan(ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_SUMMER);
                }
                if (selectedId == R.id.winter_price) {
                    mPresenter.setPriceTimespan(ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_WINTER);
                }
            }
        });

        mParkingForceUpdateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only delegates; the update itself is left to the presenter.
                mPresenter.userForceUpdate();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter holds this view only between attach and detach.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    public void setParkingSettingsPriceOption(int price_option) {
        // Any value outside 0 to 1 throws ArrayIndexOutOfBoundsException. Checking a button fires
        // the group listener, which skips it, so the value is not passed back to the presenter.
        PriceOptions options = PriceOptions.values()[price_option];
        mUpdatingFromPresenter = true;
        switch (options) {
            case HOUR_OPTION:
                hourPriceOption.setChecked(true);
                break;
            case MONTH_OPTION:
                monthPriceOption.setChecked(true);
                break;
        }
        // Cleared after the switch so later user taps reach the presenter again.
        mUpdatingFromPresenter = false;

    }

    public void setParkingSettingsPriceTimeSpan(int price_timespan_option) {
        // Any value outside 0 to 2 throws ArrayIndexOutOfBoundsException. Checking a button fires
        // the listener above, which skips it just as for the price option.
        PriceTimeSpans timeSpans = PriceTimeSpans.values()[price_timespan_option];
        mUpdatingFromPresenter = true;
        switch (timeSpans) {
            case TODAY_TIMESPAN:
                todayPriceTimeSpan.setChecked(true);
                break;
            case SUMMER_TIMESPAN:
                summerPriceTimeSpan.setChecked(true);
                break;
            case WINTER_TIMESPAN:
                winterPriceTimeSpan.setChecked(true);
                break;
        }
        mUpdatingFromPresenter = false;
    }
}
