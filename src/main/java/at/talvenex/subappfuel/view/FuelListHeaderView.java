/*
 * Shows a header above the fuel list with a warning block that can be shown or hidden and a line
 * telling how long ago the selected fuel's E-Control data was updated. Every constructor calls
 * init, which inflates the layout and looks up both child views, so the setters work right after
 * construction. setFuelKey stores the key and recomputes the age text at once. updateLastInfoText
 * reads the fuel from the FuelEngine singleton by that key, so a key must be set before it is
 * called.
 */
package at.talvenex.subappfuel.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.backend.engines.Fuel;
import at.talvenex.subappfuel.backend.engines.FuelEngine;

import java.util.Calendar;
import java.util.Date;

public class FuelListHeaderView extends FrameLayout {

    private ViewGroup v12AMWarningContainer;
    private TextView vEcontrolAgeTextView;
    private String mFuelKey;

    public FuelListHeaderView(Context context) {
        this(context, null);
    }

    public FuelListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuelListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FuelListHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's views directly to this FrameLayout,
     * which is why findViewById finds them here.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fuel__list_headerview, this);
        v12AMWarningContainer = (ViewGroup) findViewById(R.id.fuel__headerview_12amwarning_container);
        vEcontrolAgeTextView = (TextView) findViewById(R.id.fuel__headerview__econtrol_age_textview);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden warning takes no space in the header.
     */
    public void show12AMWarning(boolean show) {
        if (show) {
            v12AMWarningContainer.setVisibility(VISIBLE);
        } else {
            v12AMWarningContainer.setVisibility(GONE);
        }
    }

    public void setEcontrolAgeText(String text) {
        vEcontrolAgeTextView.setText(text);
    }

    /**
     * The stored timestamp is in seconds and is scaled by 1000 to milliseconds. A fuel that isn't
     * E-Control, or a timestamp of zero or less, hides the text.
     */
    public void updateLastInfoText() {
        Fuel fuel = FuelEngine.getInstance().getFuel(mFuelKey);
        if (fuel.isEControl() && fuel.getEcontrolTimestamp() > 0) {
            Calendar calendarUpdateTimestamp = Calendar.getInstance();
            calendarUpdateTimestamp.setTime(new Date(fuel.getEcontrolTimestamp() * 1000));
            Calendar now = Calendar.getInstance();
            // diff is whole seconds between now and the update, made positive so a timestamp in
            // the future still yields a non-negative age.
            long diff = Math.abs((now.getTime().getTime() - fuel.getEcontrolTimestamp() * 1000) / 1000);
            int minutes = (int) (diff / 60);
            int hours = (int) (diff / 3600);
            String lastLocationDateOrTime = "";
            // On the same day of year a relative phrase is chosen: diff 150 gives 2 minutes, diff
            // 5400 gives hours 1 and takes the below-7200 branch, and diff 7300 gives 2 hours.
            if (now.get(Calendar.DAY_OF_YEAR) == calendarUpdateTimestamp.get(Calendar.DAY_OF_YEAR)) {
                if (diff < 60)
                    lastLocationDateOrTime = "vor weniger als einer Minute";
                else if (diff < 60 * 2)
                    lastLocationDateOrTime = "vor einer Minute";
                else if (diff < 3600)
                    lastLocationDateOrTime = "vor " + minutes + " Minuten";
                else if (diff < 7200)
                    lastLocationDateOrTime = "vor einer Stunde";
                else
                    lastLocationDateOrTime = "vor " + hours + " Stunden";
            } else {
                // On any other day the update date is shown in the device's medium date format
                // instead of an age.
                lastLocationDateOrTime = android.text.format.DateFormat.getMediumDateFormat(getContext()).format(calendarUpdateTimestamp.getTime());
            }

            vEcontrolAgeTextView.setVisibility(VISIBLE);
            vEcontrolAgeTextView.setText("Zuletzt aktualisiert " + lastLocationDateOrTime);
        } else {
            vEcontrolAgeTextView.setVisibility(GONE);
        }

    }

    public void setFuelKey(String fuelKey) {
        mFuelKey = fuelKey;
        updateLastInfoText();
    }
}
