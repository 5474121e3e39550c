/*
 * Holds one reported fuel price with its report time in seconds, its source string and its Fuel,
 * and turns them into display text. A static block builds one shared DecimalFormat for the default
 * locale and records its decimal separator. getFormattedValue caches the formatted text per
 * instance. Whether a price is shown or counted as too old depends on FuelEngine's current
 * econtrol setting and on the user's minimum timestamp.
 */
package at.talvenex.subappfuel.backend.engines;

import com.zalroto.common.log.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class FuelPrice {

    /**
     * Set once by the static block and shared by every instance; it stays null if neither the
     * locale format nor the fallback could be created.
     */
    public static DecimalFormat PRICE_FORMAT;
    public static char sDecimalSeparatorSymbol;
    static {
        DecimalFormat format = null;
        try {
            // Minimum and maximum digit counts are equal, so every price prints as one integer
            // digit and exactly three fraction digits. In a locale with a comma separator, 1.5
            // prints as "1,500". DecimalFormat drops higher integer digits, so 12.345 would print
            // as "2,345".
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
            if (numberFormat instanceof DecimalFormat) {
                format = (DecimalFormat)numberFormat;
                format.setMaximumFractionDigits(3);
                format.setMinimumFractionDigits(3);
                format.setMaximumIntegerDigits(1);
                format.setMinimumIntegerDigits(1);
                format.setDecimalSeparatorAlwaysShown(true);
            }
        } catch (Throwable e) {
            Log.e(null, e);
            try {
                format = new DecimalFormat();
            } catch (Throwable e2) {
                Log.e(null, e2);
            }
        }
        if (format != null) {
            PRICE_FORMAT = format;
            DecimalFormatSymbols decimalFormatSymbols = format.getDecimalFormatSymbols();
            sDecimalSeparatorSymbol = decimalFormatSymbols.getDecimalSeparator();
        } else {
            PRICE_FORMAT = null;
            // Used only when no format exists, so callers still get a comma as the separator.
            sDecimalSeparatorSymbol = ",".charAt(0);
        }
    }

    private double mValue;
    private long mTimestamp;
    private String mSource;
    private Fuel mFuel;
    private FuelEngine mEngine;

    /**
     * Built lazily from mTimestamp by getDate.
     */
    private Date mCachedDate;

    private String mFormattedValue;

    public FuelPrice(double value, long timestamp, final String source, Fuel fuel) {
        mValue = value;
        mTimestamp = timestamp;
        mSource = source;
        mFuel = fuel;
        // The engine is fetched when the price is created; getFormattedValue reads its econtrol
        // flag on every call.
        mEngine = FuelEngine.getInstance();
    }

    public double getValue() {
        return mValue;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getSource() {
        return mSource;
    }

    public Fuel getFuel() {
        return mFuel;
    }

    public Date getDate() {
        if (mCachedDate == null) {
            // mTimestamp is in seconds, so it is multiplied by 1000 for Date. For example, 1000
            // becomes 1,000,000 ms.
            mCachedDate = new Date(mTimestamp * 1000);
        }
        return mCachedDate;
    }

    public String getDescription() {
        return "Price: " + getValue() + " " + getFormattedAge() + ", Source: " + getSource();
    }

    public String getFormattedAge() {
        // Measured against the current time on each call, so this text is not cached.
        return "vor " + FuelHelper.timeDifferenceAsStringShort(getDate(), new Date());
    }

    public String getFormattedValue() {
        // While econtrol is disabled, a price whose source equals "econtrol" shows "-". The check
        // comes before the cache, so toggling the setting takes effect on the next call.
        if (!mEngine.isEControlEnabled()) {
            if (getSource() != null) {
                if (getSource().equals("econtrol")) {
                    return "-";
                }
            }
        }
        if (mFormattedValue == null) {
            mFormattedValue = PRICE_FORMAT.format(getValue());
        }
        return mFormattedValue;
    }

    public boolean isOlderThanMinimumAgeSetByUser() {
        FuelEngine fuelEngine = FuelEngine.getInstance();
        if (fuelEngine.isEControlEnabled() && getFuel().isEControl()) {
            return false;
        }
        if (getFuel().isStrom()) {
            return false;
        }
        long minimumTimestampSetByUser = fuelEngine.getMinimumTimestampSetByUser();
        // The comparison is strict, so a price stamped exactly at the user's minimum is not older.
        return getTimestamp() < minimumTimestampSetByUser;
    }

}
