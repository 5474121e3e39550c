package at.talvenex.subappconnectedcar.views.tripstatisticsgridview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.TripDataValue;

/**
 * Helper Klasse um die drei einzelnen Bereiche einer Cell
 * (Titel, Wert und Einheit) mit den passenden Werten zu befüllen
 */
public class TripStatisticsHelper {

    /**
     * Gibt eine Beschreibung anhand eines Typ-Index zurück.
     *
     * @param itemType 0 = Strecke, 1 = Verbrauch, 2 = Dauer, 3 = Emission
     * @return Gibt einen lokalisierten String Wert zurück, oder null bei unbekanntem Typ
     */
    public static String getDescription(final Integer itemType) {
        // Switching on an Integer unboxes it, so a null itemType throws NullPointerException. Any
        // other number returns null.
        switch (itemType) {
            case 0:
                return LanguageHelper.getInstance().getString(R.string.cc_trip_log_table_view_cell_route_title);
            case 1:
                return LanguageHelper.getInstance().getString(R.string.cc_trip_log_detail_grid_item_consumption_title);
            case 2:
                return LanguageHelper.getInstance().getString(R.string.cc_trip_log_table_view_cell_duration_title);
            case 3:
                return LanguageHelper.getInstance().getString(R.string.cc_trip_log_table_view_cell_emission_title);
        }
        return null;
    }

    /**
     * Liefert den passenden String zur Einheit der zugehörigen TripDataValue Instanz
     *
     * @param valueItem Instanz von der die passende String Repräsentation für die Einheit benötigt wird
     * @return Gibt zurück zu welcher Einheit die Values gehören
     */

    public static String getUnitTitle(final Context context, final TripDataValue valueItem) {
        // Unit codes: 0 km, 1 liter, 2 hours, 3 g CO2, 4 "/100", 5 km/h, 6 euro. Any other code
        // returns null.
        String unitTitle = null;
        switch (valueItem.getUnit()) {
            case 0:
                unitTitle = "KM";
                break;
            case 1:
                unitTitle = "LITER";
                break;
            case 2:
                unitTitle = "STUNDEN";
                break;
            case 3:
                unitTitle = "g CO2";
                break;
            case 4:
                unitTitle = "/100";
                break;
            case 5:
                unitTitle = "KM/H";
                break;
            case 6:
                unitTitle = "EURO";
                break;
        }

        return unitTitle;
    }


    /**
     * Liefert sofern eine Value Instanz (der Klasse TripDataValue) übergeben wurde den formatierten Wert ohne Einheit zurück.
     * Macht den String "bold", verleiht ihm eine Schriftfarbe und eine Schriftgröße.
     *
     * @param value Instanz die einem einzelnen TripGridItem entspricht und enthält Wert und Einheit
     * @return Gibt einen SpannableString zurück, dieser kann z.B. eine bestimmte Fontfarbe, Fontart, Text, Fontgröße enthalten
     */
    public static SpannableString getSpannableString(final Context context, final TripDataValue value) {
        SpannableString valueWithUnitSpannable;

        if (value == null) {
            return null;
        }

        double textSizeBig = context.getResources().getDimension(R.dimen.grid_item_large_text_size);
        double textSizeMedium = context.getResources().getDimension(R.dimen.grid_item_medium_text_size);
        double textSizeSmall = context.getResources().getDimension(R.dimen.grid_item_small_text_size);

        int textColorBlack = context.getResources().getColor(R.color.talvenex__black_text_color);
        int textColorGrey = context.getResources().getColor(R.color.talvenex__medium_text_color);

        String stringValueForView = null;
        // Only the number is built here; no unit text is appended in any branch.
        switch (value.getUnit()) {
            //Darstellung für alle TripGridItems, die aus Inhalt und Wert bestehen
            case 1:
            case 6:
            case 5:
            case 0:
            case 4:
                //EcoScoreValue only has SingularFormat
                if (value.getUnit() == 4)
                    stringValueForView = value.getValueLocalized(0);
                else
                    stringValueForView = value.getValueLocalized(1);

                // A missing localized value is shown as "---" so the spans always cover some text.
                if (stringValueForView == null) {
                    stringValueForView = "---";
                }

                valueWithUnitSpannable = new SpannableString(stringValueForView);

                //Bold Type

                valueWithUnitSpannable.setSpan(new TypefaceSpan("bold"), 0, stringValueForView.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                //Font color

                int startIndex = stringValueForView.indexOf(stringValueForView);
                // indexOf of a string in itself is always 0, so the color and size spans cover the
                // whole text, as in the other branches.
                int endIndex = startIndex + String.valueOf(stringValueForView).length();

                valueWithUnitSpannable.setSpan(new ForegroundColorSpan(textColorBlack), startIndex, endIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                // getDimension returns pixels, and AbsoluteSizeSpan with one argument takes
                // pixels. The fraction is truncated.
                valueWithUnitSpannable.setSpan(new AbsoluteSizeSpan((int) textSizeBig), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;

            //Darstellung der TripGridItems, die keine Einheit anhängen haben
            //(z.B. Gramm CO2)
            case 3:
                stringValueForView = value.getValueLocalized(1);

                if (stringValueForView == null) {
                    stringValueForView = "---";
                }

                valueWithUnitSpannable = new SpannableString(stringValueForView);

                //Bold Type
                valueWithUnitSpannable.setSpan(new TypefaceSpan("bold"), 0, stringValueForView.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                //Font color
                valueWithUnitSpannable.setSpan(new ForegroundColorSpan(textColorBlack), 0, stringValueForView.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                valueWithUnitSpannable.setSpan(new AbsoluteSizeSpan((int) textSizeBig), 0, stringValueForView.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;

            //Darstellung der TripGridItems, die als String auf einer Millisekundenzahl basieren
            case 2:

                // The value is a duration in milliseconds. A null value counts as 0 and shows
                // "0:00".
                long durationMilliseconds;
                if (value.getValue() != null)
                    durationMilliseconds = value.getValue().longValue();
                else
                    durationMilliseconds = 0;
                // Integer division drops seconds. Example: 5,430,000 ms gives 90 whole minutes, so
                // minute 30 and hour 1, shown as "1:30". Hours do not wrap at 24: 90,000,000 ms
                // shows "25:00".
                long minute = (durationMilliseconds / (1000 * 60)) % 60;
                long hour = (durationMilliseconds / (1000 * 60 * 60));

                // Minutes are padded to two digits, so 5 becomes "05".
                String minuteFormatted = String.format("%02d", minute);

                String durationTitle = String.format("%s:%s", String.valueOf(hour), minuteFormatted);

                valueWithUnitSpannable = new SpannableString(durationTitle);

                //Bold Type
                valueWithUnitSpannable.setSpan(new TypefaceSpan("bold"), 0, durationTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                //Font color
                valueWithUnitSpannable.setSpan(new ForegroundColorSpan(textColorBlack), 0, durationTitle.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                valueWithUnitSpannable.setSpan(new AbsoluteSizeSpan((int) textSizeBig), 0, durationTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                break;

            // Unknown unit codes return null, so callers must handle a null result.
            default:
                return null;

        }

        return valueWithUnitSpannable;
    }


    /**
     * Creates a spannableString with unitTitle and value results in e.g. "45 km"
     *
     * @param value Instanz die einem einzelnen TripGridItem entspricht und enthält Wert und Einheit
     * @return Gibt einen SpannableString zurück, dieser enthält den zu einem Wert
     * gehörigen lokalisierten String und den Einheits String
     */
    public static SpannableString getSpannableStringFormatted(final TripDataValue value) {
        SpannableString unitWithValueSpannable;

        if (value == null) {
            return null;
        }

        // Units 2 and 6 get no suffix here. "/100" has no leading space, unlike the others.
        String unitTitle = null;

        //Query unitTitle
        switch (value.getUnit()) {
            case 0:
                unitTitle = " km";
                break;
            case 1:
                unitTitle = " L";
                break;
            case 5:
                unitTitle = " km/h";
                break;
            case 3:
                unitTitle = " gCO2";
                break;
            case 4:
                unitTitle = "/100";
                break;

        }

        String stringValue;
        switch (value.getUnit()) {
            case 0:
            case 1:
            case 4:
            case 5:
                //EcoScoreValue only has SingularFormat
                if (value.getUnit() == 4)
                    stringValue = value.getValueLocalized(0);
                else
                    stringValue = value.getValueLocalized(1);
                if (unitTitle != null) {
                    // A missing value leaves only the suffix, for example " km".
                    if (stringValue == null)
                        stringValue = "";
                    String valueWithUnit = String.format("%s%s", stringValue, unitTitle);
                    unitWithValueSpannable = new SpannableString(valueWithUnit);
                } else {
                    unitWithValueSpannable = null;
                }
                break;
            case 3:
                if (unitTitle != null) {
                    //Format ValueText
                    stringValue = value.getValueLocalized(1);
                    if (stringValue == null)
                        stringValue = "";
                    String valueWithUnit = String.format("%s%s", stringValue, unitTitle);
                    unitWithValueSpannable = new SpannableString(valueWithUnit);
                } else {
                    unitWithValueSpannable = null;
                }
                break;
            case 2:
                long durationMilliseconds;
                if (value.getValue() != null)
                    durationMilliseconds = value.getValue().longValue();
                else
                    durationMilliseconds = 0;
                // Example: 5,430,000 ms gives "1 h30 min", and 3,900,000 ms gives "1 h5 min"
                // (minutes are not padded here). Under one hour, 2,700,000 ms gives "45 min".
                long minute = (durationMilliseconds / (1000 * 60)) % 60;
                long hour = (durationMilliseconds / (1000 * 60 * 60));

                String minuteString = String.valueOf(minute);

                if (hour != 0) {
                    String durationTitle = String.format("%s h%s min", String.valueOf(hour), minuteString);
                    unitWithValueSpannable = new SpannableString(durationTitle);
                } else {
                    String durationTitle = String.format("%s min", minuteString);
                    unitWithValueSpannable = new SpannableString(durationTitle);
                }
                break;
            // Unit 6 and any unknown unit give null.
            default:
                unitWithValueSpannable = null;
                break;
        }

        return unitWithValueSpannable;
    }

    /**
     * Check if tripDataValue is total ecoscore
     *
     * @param tripDataValue instance
     * @return true, false
     */
    public static boolean isTotalEcoScoreValue(TripDataValue tripDataValue) {
        // True only for unit 4 values whose title equals the localized total eco score title, so
        // the result depends on the language currently used by LanguageHelper.
        return tripDataValue != null && tripDataValue.getUnit() == 4 && tripDataValue.getTitle() != null &&
                tripDataValue.getUnit() == 4 && tripDataValue.getTitle().equals(LanguageHelper.getInstance().getString(R.string.cc_trip_log_detail_grid_item_total_eco_score_title));
    }
}
