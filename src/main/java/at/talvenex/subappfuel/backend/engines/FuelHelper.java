/*
 * Static helpers for the fuel screens: German duration text between two dates, loading the bundled
 * default fuel properties, splitting stations inside map bounds into priced and unpriced lists,
 * spotting charging-station JSON, and caching company icon bitmaps. The station split reads the
 * preferred fuel, station lists, active filters and the user's minimum price timestamp from the
 * FuelEngine singleton. The icon cache is a static LruCache shared by all calls and seeded with
 * the default icon on first use.
 */
package at.talvenex.subappfuel.backend.engines;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LruCache;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pepper.appcenter.AppCenterUtil;

public class FuelHelper {

    /**
     * Drawable name of the fallback icon, also used as that icon's cache key.
     */
    public static final String sDefaultCompanyIconIdentifier = "fuel__company_icon_unknown";

    /**
     * Looks up the drawable by name in the given package and decodes it without caching;
     * getCompanyIcon does the caching.
     */
    private static Bitmap getDefaultCompanyIcon(Resources r, String packageName) {
        int iconId = r.getIdentifier(sDefaultCompanyIconIdentifier, "drawable", packageName);
        return BitmapFactory.decodeResource(r, iconId);
    }

    /**
     * Holds up to 64 bitmaps, since LruCache counts each entry as 1 unless sizeOf is overridden;
     * the least recently used icon is evicted first.
     */
    private static LruCache<String, Bitmap> sCompanyIconCache = new LruCache<>(64);

    /**
     * Splits the absolute difference into whole days, hours, minutes and seconds, each taken from
     * the remainder of the one before, so argument order doesn't matter. Only the two largest
     * relevant units are shown. Example: 2 days, 3 hours and 5 minutes gives "2 Tage und 3
     * Stunden"; 90 seconds gives "1 Minute und 30 Sekunden" with seconds and "1 Minute" without. A
     * null date gives null.
     */
    public static String timeDifferenceAsString(Date dateBefore, Date dateAfter, boolean withSeconds) {
        if(dateBefore == null || dateAfter == null) {
            return null;
        } else {
            long timeDiffMilliseconds = Math.abs(dateBefore.getTime() - dateAfter.getTime());
            long diffDays = TimeUnit.MILLISECONDS.toDays(timeDiffMilliseconds);
            timeDiffMilliseconds -= TimeUnit.DAYS.toMillis(diffDays);
            long diffHours = TimeUnit.MILLISECONDS.toHours(timeDiffMilliseconds);
            timeDiffMilliseconds -= TimeUnit.HOURS.toMillis(diffHours);
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiffMilliseconds);
            timeDiffMilliseconds -= TimeUnit.MINUTES.toMillis(diffMinutes);
            long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(timeDiffMilliseconds);

            StringBuilder sb =  new StringBuilder(10);

            if(diffDays > 0) {
                sb.append( String.format("%d Tag", diffDays) );
                // Zero counts as plural, so 1 day and 0 hours reads "1 Tag und 0 Stunden".
                if(diffDays != 1) {
                    sb.append("e");
                }

                sb.append( String.format(" und %d Stunde", diffHours) );
                if(diffHours != 1) {
                    sb.append("n");
                }

                return sb.toString();
            } else if(diffHours > 0) {
                sb.append( String.format("%d Stunde", diffHours) );
                if(diffHours != 1) {
                    sb.append("n");
                }

                sb.append( String.format(" und %d Minute", diffMinutes) );
                if(diffMinutes != 1) {
                    sb.append("n");
                }

                return sb.toString();
            } else if(diffMinutes > 0) {
                sb.append( String.format("%d Minute", diffMinutes) );
                if(diffMinutes != 1) {
                    sb.append("n");
                }
                if(withSeconds) {
                    sb.append( String.format(" und %d Sekunde", diffSeconds) );
                    if(diffSeconds != 1) {
                        sb.append("n");
                    }
                }

                return sb.toString();
            } else {
                // Under one minute only seconds are left to show; without them a fixed phrase is
                // returned instead of "0 Minuten".
                if(withSeconds) {
                    sb.append( String.format("%d Sekunde", diffSeconds) );
                    if(diffSeconds != 1) {
                        sb.append("n");
                    }

                    return sb.toString();
                } else {
                    return "weniger als einer Minute";
                }
            }
        }
    }

    /**
     * Reports only the largest unit, truncated: 1 day gives "einem Tag", 3 days gives "3 Tagen",
     * and 3 hours 59 minutes gives "3 Stunden". A null date gives null.
     */
    public static String timeDifferenceAsStringShort(Date dateBefore, Date dateAfter) {
        if(dateBefore == null || dateAfter == null) {
            return null;
        } else {
            long timeDiffMilliseconds = Math.abs(dateBefore.getTime() - dateAfter.getTime());
            long diffDays = TimeUnit.MILLISECONDS.toDays(timeDiffMilliseconds);
            timeDiffMilliseconds -= TimeUnit.DAYS.toMillis(diffDays);
            long diffHours = TimeUnit.MILLISECONDS.toHours(timeDiffMilliseconds);
            timeDiffMilliseconds -= TimeUnit.HOURS.toMillis(diffHours);
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiffMilliseconds);

            StringBuilder sb =  new StringBuilder(10);

            if(diffDays > 0) {
                if(diffDays == 1) {
                    sb.append("einem Tag");
                } else {
                    sb.append(String.format("%d Tagen", diffDays));
                }

                return sb.toString();
            } else if(diffHours > 0) {
                if(diffHours == 1) {
                    sb.append("einer Stunde");
                } else {
                    sb.append(String.format("%d Stunden", diffHours));
                }

                return sb.toString();
            } else {
                // Anything under two minutes, including zero, reads "einer Minute".
                if(diffMinutes <= 1) {
                    sb.append("einer Minute");
                } else {
                    sb.append(String.format("%d Minuten", diffMinutes));
                }

                return sb.toString();
            }
        }
    }

    /**
     * Parses the bundled asset with Gson into a FuelList, so the result also holds the
     * constructor's "strom" entry unless the file defines that key. If opening or reading the
     * asset throws an IOException, the exception is reported through AppCenterUtil and null is
     * returned, so callers must handle null.
     */
    public static FuelGsonResponse.FuelList loadDefaultFuelProperties(Context context) {
        FuelGsonResponse.FuelList result = null;
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open("default_jsons/fuel_properties.json")) {

            Gson gson = new GsonBuilder().create();
            Type mapType = new TypeToken<FuelGsonResponse.FuelList>(){}.getType();
            result = gson.fromJson(new InputStreamReader(inputStream), mapType);
        } catch (IOException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        }

        return result;
    }

    /**
     * Returns the stations within the given bounds that offer the preferred fuel,
     * split into a list of stations with a valid price and a list of the others.
     */
    public static List<List<FuelStation>> getStationsInMapBounds(LatLngBounds bounds ) {
        // getPreferredFuel is dereferenced directly, so a preferred fuel must be set before
        // calling.
        FuelEngine fe = FuelEngine.getInstance();

        Fuel selectedFuel = fe.getPreferredFuel();
        boolean isStrom = selectedFuel.isStrom();

        // The fuel chooses which station family is searched, and an active filter swaps in that
        // family's filtered list.
        List<FuelStation> allStations = isStrom ?
                //charging stations
                (fe.isChargingStationFilterActive() ? fe.getFilteredChargingStations() : fe.getChargingStations()) :
                (fe.isFuelStationFilterActive() ? fe.getFilteredPetrolStations() : fe.getFuelStations());

        // Read once before the loop so that every station is compared against the same threshold.
        long tempThreshold = fe.getMinimumTimestampSetByUser();

        List<FuelStation> withPrice = new ArrayList<>();
        List<FuelStation> withoutPrice = new ArrayList<>();
        for (FuelStation station: allStations) {

            // check if the station offers the selected fuel

            if (bounds.contains(station.getPosition())) {
                // Stations whose fuel-type list lacks the selected key go into neither list.
                if (!station.getAvailableFuelTypesIds().contains(selectedFuel.getKey())) {
                    continue;
                }
                FuelPrice p = station.getPrice(selectedFuel);
                // For electricity the price is ignored, so the second list always stays empty.
                if (isStrom) {
                    // always add this station to the map
                    withPrice.add(station);
                } else if (selectedFuel.isEControl()) {
                    // Fuels flagged econtrol accept any existing price, whatever its age.
                    if (p != null) {
                        withPrice.add(station);
                    } else {
                        withoutPrice.add(station);
                    }

                } else {
                    // a price only counts if its timestamp is not older than the user's threshold
                    if (p != null && p.getTimestamp() >= tempThreshold) {
                        // Example: with a threshold of 1000, a price stamped 1000 lands here and
                        // one stamped 999 goes to the other list.
                        withPrice.add(station);
                    } else {
                        withoutPrice.add(station);
                    }
                }
            }
        }

        // Index 0 holds stations with a usable price and index 1 the rest; Arrays.asList makes the
        // outer list fixed-size.
        return Arrays.asList(withPrice, withoutPrice);
    }

    /**
     * True only for exactly one fuel type equal to "strom": ["strom"] gives true and ["strom",
     * "diesel"] gives false. The object must contain an available_fuel_types array of strings.
     */
    public static boolean containsChargingStation(JsonObject obj) {
        JsonArray arr = obj.get("available_fuel_types").getAsJsonArray();
        return (arr.size() == 1) && (arr.get(0).getAsString().equals("strom"));
    }


    //region Company Icons

    /**
     * Gets a Bitmap for a company icon.
     * If no Bitmap is found for the requested company icon drawable name, the unknown icon is used.
     * Company icons are kept in an internal cache so that each drawable is decoded only once.
     *
     * @param drawableName drawable name
     * @param resources context resources
     * @param packageName package in which the drawable is looked up
     *
     * @return company icon bitmap
     */
    public static Bitmap getCompanyIcon(String drawableName, Resources resources, String packageName) {
        // The cache is only checked for emptiness here; once other icons are present, an evicted
        // default icon is restored by the fallback branch further down.
        if(sCompanyIconCache.size() == 0) {
            //populate the cache with at least the default icon to prevent the necessity for null checks
            sCompanyIconCache.put(sDefaultCompanyIconIdentifier, getDefaultCompanyIcon(resources, packageName));
        }

        Bitmap result = sCompanyIconCache.get(drawableName);
        if(result != null) {
            return result;
        } else {
            int iconId = resources.getIdentifier(drawableName, "drawable", packageName);
            result = BitmapFactory.decodeResource(resources, iconId);
            // A failed decode isn't cached, so every later request for the same name repeats the
            // lookup and returns the default icon.
            if(result == null) {
                //the drawable doesn't exist, fall back to the default icon
                Bitmap defaultIcon = sCompanyIconCache.get(sDefaultCompanyIconIdentifier);
                if(defaultIcon == null) {
                    defaultIcon = getDefaultCompanyIcon(resources, packageName);
                    sCompanyIconCache.put(sDefaultCompanyIconIdentifier, defaultIcon);
                }
                return defaultIcon;
            } else {
                //the drawable exists and could be decoded into a Bitmap
                sCompanyIconCache.put(drawableName, result);
                return result;
            }
        }
    }

    //endregion
}
