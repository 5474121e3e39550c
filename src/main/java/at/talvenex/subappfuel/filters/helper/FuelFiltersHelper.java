package at.talvenex.subappfuel.filters.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Helpers shared by the fuel station filters and their screens.
 */
public final class FuelFiltersHelper {

    private FuelFiltersHelper() {
    }

    /**
     * The elements of the first list that the second list also holds, in the first list's order.
     */
    public static <T> List<T> intersection(List<T> pFirst, List<T> pSecond) {
        List<T> result = new ArrayList<>();
        if (pFirst == null || pSecond == null) {
            return result;
        }
        for (T item : pFirst) {
            if (pSecond.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The titles (values) of an identifier-to-title map, sorted alphabetically.
     */
    public static ArrayList<String> getSortedTitles(Map<Integer, String> pItems) {
        ArrayList<String> titles = new ArrayList<>();
        if (pItems == null) {
            return titles;
        }
        for (String title : pItems.values()) {
            if (title != null) {
                titles.add(title);
            }
        }
        Collections.sort(titles, String.CASE_INSENSITIVE_ORDER);
        return titles;
    }
}
