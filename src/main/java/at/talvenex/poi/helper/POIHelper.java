/*
 * Static helpers for point-of-interest models and map positions. Models can be sorted by price, by
 * distance from a reference location or by name, using private comparators that place entries with
 * a null key last. Models can be filtered to those visible in a map region, or to those with a
 * position within a fixed tolerance of a route polyline. German status strings for opening,
 * closing and validity times are built from the minute difference between now and a given time.
 * Two launchers fire ACTION_VIEW intents to navigate to a coordinate or to show it on a map.
 */
package at.talvenex.poi.helper;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import at.talvenex.poi.poimodel.MultipleLocations;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.poi.poimodel.SortableByAlphabet;
import at.talvenex.poi.poimodel.SortableByDistance;
import at.talvenex.poi.poimodel.SortableByPrice;

import com.directions.route.Route;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;
import com.zalroto.common.utils.DateTimeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class POIHelper {

    /**
     * Tolerance in metres passed to PolyUtil.isLocationOnPath; a point farther than this from
     * every segment of the route is not counted as on the route.
     */
    private static final double sMaxIntersectionDistance = 200; // in Meter

    /**
     * Sorts the caller's list in place, because Collections.sort mutates it, and returns that same
     * list. Entries whose price is null end up after all priced entries.
     */
    public static List<SortableByPrice> getSortedModelsByPrice(List<SortableByPrice> models) {
        Collections.sort(models, new PriceComparator());
        return models;
    }

    /**
     * Sorts the caller's list in place by straight-line distance from referenceLocation. If
     * referenceLocation is null, every pair compares equal, and the stable Collections.sort then
     * leaves the order unchanged.
     */
    public static List<SortableByDistance> getSortedModelsByDistance(Location referenceLocation, List<SortableByDistance> models) {
        Collections.sort(models, new DistanceComparator(referenceLocation));
        return models;
    }

    /**
     * Sorts in place by name, ignoring case; entries with a null name go last.
     */
    public static List<SortableByAlphabet> getSortedModelsByAlphabet(List<SortableByAlphabet> models) {
        Collections.sort(models, new AlphabetComparator());
        return models;
    }

    /**
     * Unlike the model sorters, this sorts a copy, so the caller's list keeps its order; the input
     * must be non-null for the copy constructor.
     */
    public static List<LatLng> getSortedPositionsByDistance(Location referenceLocation, List<LatLng> positions) {
        List<LatLng> sortedPositions = new ArrayList<LatLng>(positions);
        Collections.sort(sortedPositions, new PositionComparator(referenceLocation));
        return sortedPositions;
    }

    /**
     * Iterates a copy of models and keeps the matches in their input order; models must be
     * non-null, or the copy constructor throws.
     */
    public static List<POIModel> getModelsInMapRegion(LatLngBounds latLngBounds, List<POIModel> models) {
        List<POIModel> selectedModels = new ArrayList<POIModel>();
        List<POIModel> currentModels = new ArrayList<POIModel>(models);

        for (POIModel model : currentModels) {
            if (model.isVisibleOnMapBounds(latLngBounds)) {
                selectedModels.add(model);
            }
        }

        return selectedModels;
    }

    /**
     * Returns an empty list, never null, when models is null or empty or when route is null. A
     * SingleLocation is kept if its one position is on the route; a MultipleLocations is kept if
     * any of its positions is. Models of any other type are never included.
     */
    public static List<POIModel> filterModels(List<POIModel> models, Route route, boolean useDefaultRouteWidth) {
        List<POIModel> filteredModels = new ArrayList<POIModel>();

        if (models != null && models.size() != 0 && route != null) {
            List<POIModel> currentModels = new ArrayList<POIModel>(models);

            for (POIModel model : currentModels) {
                if (model instanceof SingleLocation) {
                    LatLng position = ((SingleLocation)model).getPosition();
                    if (isPointOnRoute(position, route, useDefaultRouteWidth)) {
                        filteredModels.add(model);
                    }
                }
                else if (model instanceof MultipleLocations) {
                    // The positions are copied before the loop, so the loop walks a separate list
                    // rather than the one the model returned.
                    List<LatLng> positions = new ArrayList<LatLng>(((MultipleLocations)model).getPositions());
                    for (LatLng position : positions) {
                        if (isPointOnRoute(position, route, useDefaultRouteWidth)) {
                            filteredModels.add(model);
                            // Stops at the first matching position, so a model with several
                            // positions on the route is added only once.
                            break;
                        }
                    }
                }
            }
        }
        return filteredModels;
    }

    /**
     * The bounding-box test runs first, and && short-circuits, so the per-segment path test runs
     * only for points inside the route's bounds. A point outside the bounds is rejected even when
     * it lies within 200 m of the path. useDefaultRouteWidth is passed as PolyUtil's geodesic
     * flag, which chooses geodesic or rhumb-line segments.
     */
    public static boolean isPointOnRoute(LatLng point, Route route, boolean useDefaultRouteWidth) {
        return route.getLatLgnBounds().contains(point) && PolyUtil.isLocationOnPath(point, route.getPoints(), useDefaultRouteWidth, sMaxIntersectionDistance);
    }

    /**
     * Returns null for a null date, and also whenever no wording below applies. For an opening
     * time, a minute difference from 0 to 60 gives "öffnet in N Minuten". A larger difference with
     * the time inside the next 24 hours gives "öffnet wieder um HH:mm"; a time further out adds
     * the weekday name. A negative difference yields null.
     */
    public static String getDisplayString(Calendar displayDate, boolean isClosingTime) {
        if (displayDate == null) {
            return null;
        }

        String diffStr = null;
        // For closing times, only a difference of 0 to 60 minutes produces text, e.g. 15 gives
        // "schließt in 15 Minuten". The early return keeps the opening wording from ever applying
        // here.
        if (isClosingTime) {
            int diff = DateTimeHelper.calculateDifferenceInMinutes(new Date(), displayDate.getTime());
            if (diff >= 0 && diff <= 60) {
                diffStr = String.format("schließt in %s Minuten", String.valueOf(diff));
            }
            return diffStr;
        }

        Date currentDate = new Date();
        int minutesDiff = DateTimeHelper.calculateDifferenceInMinutes(currentDate, displayDate.getTime());

        if (minutesDiff >= 0 && minutesDiff <= 60) {
            diffStr = String.format("öffnet in %s Minuten", String.valueOf(minutesDiff));
        }

        if (minutesDiff > 60) {
            // The upper bound is now plus one calendar day, a rolling 24-hour window rather than
            // the end of today. Example: now Monday 20:00 and opening Tuesday 08:00 falls inside
            // it, giving "öffnet wieder um 08:00" with no weekday.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.setTime(currentDate);
            tomorrow.add(Calendar.DATE, 1);
            if (displayDate.getTime().after(currentDate) && displayDate.getTime().before(tomorrow.getTime())) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                diffStr = String.format("öffnet wieder um %s", timeFormat.format(displayDate.getTime()));
            }
            else {
                // "EEEE" formats the full weekday name in the device's default locale, so the
                // weekday may not be in German even though the surrounding text is.
                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String dayFormatted = String.valueOf(dayFormat.format(displayDate.getTime()));
                String timeFormatted = String.valueOf(timeFormat.format(displayDate.getTime()));
                diffStr = String.format("öffnet wieder %s, %s", dayFormatted, timeFormatted);
            }
        }

        return diffStr;
    }

    /**
     * Follows the same windows as the opening branch of getDisplayString, with validity wording.
     * displayDate must be non-null; there is no null guard here, and a negative difference yields
     * null.
     */
    public static String getDisplayStringForClosedKPZ(Calendar displayDate) {
        Date currentDate = new Date();
        int minutesDiff = DateTimeHelper.calculateDifferenceInMinutes(currentDate, displayDate.getTime());

        String diffStr = null;
        if (minutesDiff >= 0 && minutesDiff <= 60) {
            diffStr = String.format("Gültig in %s Minuten", String.valueOf(minutesDiff));
        }

        if (minutesDiff > 60) {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.setTime(currentDate);
            tomorrow.add(Calendar.DATE, 1);
            if (displayDate.getTime().after(currentDate) && displayDate.getTime().before(tomorrow.getTime())) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                diffStr = String.format("Wieder gültig um %s", timeFormat.format(displayDate.getTime()));
            }
            else {
                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String dayFormatted = String.valueOf(dayFormat.format(displayDate.getTime()));
                String timeFormatted = String.valueOf(timeFormat.format(displayDate.getTime()));
                diffStr = String.format("Wieder gültig am %s, %s", dayFormatted, timeFormatted);
            }
        }
        return diffStr;
    }

    /**
     * A difference of 0 to 60 minutes is shown in minutes only. A larger one is split into hours
     * and minutes, e.g. 135 gives 135/60 = 2 and 135%60 = 15, so "Noch 2h 15min gültig.". A
     * negative difference yields null.
     */
    public static String getDisplayStringForOpenedKPZ(Calendar displayDate) {
        Date currentDate = new Date();
        int minutesDiff = DateTimeHelper.calculateDifferenceInMinutes(currentDate, displayDate.getTime());

        String diffStr = null;
        if (minutesDiff >= 0 && minutesDiff <= 60) {
            diffStr = String.format(Locale.getDefault(), "Noch %dmin gültig.", minutesDiff);
        }
        else if (minutesDiff > 60) {
            int hours = minutesDiff/60;
            int minutes = minutesDiff%60;
            diffStr = String.format(Locale.getDefault(),"Noch %dh %dmin gültig.", hours, minutes);
        }

        return diffStr;
    }

    /**
     * context must be non-null, since getApplicationContext is called before the null check. If no
     * installed activity resolves the google.navigation URI, the method returns without doing
     * anything, instead of letting startActivity throw ActivityNotFoundException.
     */
    public static void startGoogleNavigation(LatLng wpLatLng, Context context) {
        Context appContext = context.getApplicationContext();
        if(appContext == null || wpLatLng == null) {
            return;
        }

        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + wpLatLng.latitude + "," + wpLatLng.longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // The activity is started from the application context rather than an Activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that.
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mapIntent.resolveActivity(appContext.getPackageManager()) != null) {
            appContext.startActivity(mapIntent);
        }
    }

    /**
     * Works like startGoogleNavigation but uses a plain geo: URI, which any map application can
     * claim, and it also does nothing when none resolves.
     */
    public static void showPositionOnMap(LatLng wpLatLng, Context context) {
        Context appContext = context.getApplicationContext();
        if(appContext == null || wpLatLng == null) {
            return;
        }

        Uri gmmIntentUri = Uri.parse("geo:" + wpLatLng.latitude + "," + wpLatLng.longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (mapIntent.resolveActivity(appContext.getPackageManager()) != null) {
            appContext.startActivity(mapIntent);
        }
    }

    /**
     * Ascending by price, with nulls after all numbers. Example: prices 5, null, 2 sort to 2, 5,
     * null. The Float values are unboxed for the < and > comparisons.
     */
    private static class PriceComparator implements Comparator<SortableByPrice> {

        public int compare(SortableByPrice arg0, SortableByPrice arg1) {
            Float price0 = arg0.getPriceForSorting();
            Float price1 = arg1.getPriceForSorting();
            if(price0 == null && price1 == null) {
                return 0;
            }

            if(price0 == null) {
                return 1;
            }

            if(price1 == null) {
                return -1;
            }

            if(price0 < price1) {
                return -1;
            }
            if(price0 > price1) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Compares two positions by their distance in metres from the reference location; with no
     * reference location, every pair is equal.
     */
    private static class PositionComparator implements Comparator<LatLng> {

        private Location mReferenceLocation;

        public PositionComparator(Location referenceLocation) {
            this.mReferenceLocation = referenceLocation;
        }

        public int compare(LatLng position1, LatLng position2) {
            if(this.mReferenceLocation == null) {
                return 0;
            }

            float distance1 = 0;
            float distance2 = 0;
            // Location.distanceBetween writes the distance into element 0 and writes bearings only
            // into longer arrays. One element is therefore enough, and the array is reused for
            // both calls, with each result read before the next call overwrites it.
            float[] result = {0};

            Location.distanceBetween(this.mReferenceLocation.getLatitude(), this.mReferenceLocation.getLongitude(),
                    position1.latitude, position1.longitude, result);

            distance1 = result[0];

            Location.distanceBetween(this.mReferenceLocation.getLatitude(), this.mReferenceLocation.getLongitude(),
                    position2.latitude, position2.longitude, result);

            distance2 = result[0];

            if(distance1 < distance2) {
                return -1;
            }
            if(distance1 > distance2) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Each model chooses its own comparison point through getSortableLocation, given the reference
     * location; models that return null sort after all located ones.
     */
    private static class DistanceComparator implements Comparator<SortableByDistance> {

        private Location mReferenceLocation;

        public DistanceComparator(Location referenceLocation) {
            this.mReferenceLocation = referenceLocation;
        }

        public int compare(SortableByDistance arg0, SortableByDistance arg1) {
            if(this.mReferenceLocation == null) {
                return 0;
            }

            LatLng position1 = arg0.getSortableLocation(this.mReferenceLocation);
            LatLng position2 = arg1.getSortableLocation(this.mReferenceLocation);
            if(position1 == null && position2 == null) {
                return 0;
            }

            if(position1 == null) {
                return 1;
            }

            if(position2 == null) {
                return -1;
            }

            float distance1 = 0;
            float distance2 = 0;
            float[] result = {0};

            Location.distanceBetween(this.mReferenceLocation.getLatitude(), this.mReferenceLocation.getLongitude(),
                    position1.latitude, position1.longitude, result);

            distance1 = result[0];

            Location.distanceBetween(this.mReferenceLocation.getLatitude(), this.mReferenceLocation.getLongitude(),
                    position2.latitude, position2.longitude, result);

            distance2 = result[0];

            if(distance1 < distance2) {
                return -1;
            }
            if(distance1 > distance2) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Null names sort last; the rest are compared with compareToIgnoreCase, so "apfel" comes
     * before "Birne".
     */
    private static class AlphabetComparator implements Comparator<SortableByAlphabet> {

        public AlphabetComparator() {

        }

        public int compare(SortableByAlphabet arg0, SortableByAlphabet arg1) {
            String name0 = arg0.getNameForSortingByAlphabet();
            String name1 = arg1.getNameForSortingByAlphabet();
            if(name0 == null && name1 == null) {
                return 0;
            }

            if(name0 == null) {
                return 1;
            }

            if(name1 == null) {
                return -1;
            }

            return arg0.getNameForSortingByAlphabet().compareToIgnoreCase(arg1.getNameForSortingByAlphabet());
        }
    }
}
