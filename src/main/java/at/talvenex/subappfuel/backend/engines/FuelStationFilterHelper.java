/*
 * Turns filter identifiers into display titles and back again. The four ...TitleForIdentifier(s)
 * methods look each id up in one of the lookup maps held by the FuelEngine singleton and drop any
 * id it does not know. The last three methods work on a map the caller passes in.
 * identifierForTitle is the reverse search, and identifiersForSelectedItems repeats it for each
 * selected title.
 */
package at.talvenex.subappfuel.backend.engines;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuelStationFilterHelper {

    public static List<String> stationGroupsTitleForIdentifier(List<Integer> identifiers) {

        List<String> stationGroups = new ArrayList<>();

        // Null or empty input gives an empty list, never null. Ids missing from the engine's
        // station group map are dropped, so the result can be shorter than the input.
        if (identifiers != null && identifiers.size() > 0) {

            for (Integer identifier : identifiers)
                if (FuelEngine.getInstance().getStationGroups().containsKey(identifier))
                    stationGroups.add(FuelEngine.getInstance().getStationGroups().get(identifier));
        }

        return stationGroups;
    }

    public static List<String> operationalModesTitleForIdentifiers(List<Integer> identifiers) {

        List<String> operationalModes = new ArrayList<>();

        if (identifiers != null && identifiers.size() > 0) {

            for (Integer identifier : identifiers)
                if (FuelEngine.getInstance().getOperationalModes().containsKey(identifier))
                    operationalModes.add(FuelEngine.getInstance().getOperationalModes().get(identifier));
        }

        return operationalModes;
    }

    public static List<String> servicesTitleForIdentifiers(List<Integer> identifiers) {

        List<String> services = new ArrayList<>();

        if (identifiers != null && identifiers.size() > 0) {

            for (Integer identifier : identifiers)
                if (FuelEngine.getInstance().getServices().containsKey(identifier))
                    services.add(FuelEngine.getInstance().getServices().get(identifier));
        }

        return services;
    }

    public static List<String> plugTypesTitleForIdentifiers(List<Integer> identifiers) {

        List<String> plugTypes = new ArrayList<>();

        if (identifiers != null && identifiers.size() > 0) {

            for (Integer identifier : identifiers)
                if (FuelEngine.getInstance().getPlugTypes().containsKey(identifier))
                    plugTypes.add(FuelEngine.getInstance().getPlugTypes().get(identifier));
        }
        return plugTypes;
    }

    /**
     * The result follows the order of selectedTitles. A title with no match in the map adds null
     * rather than being skipped, so the list has the same size as the input. A null list throws.
     */
    public static List<Integer> identifiersForSelectedItems(List<String> selectedTitles, HashMap<Integer, String> map) {

        List<Integer> titles = new ArrayList<>();

        for (String title : selectedTitles) {
            Integer identifier = identifierForTitle(title, map);
            titles.add(identifier);
        }

        return titles;
    }

    public static Integer identifierForTitle(String selectedLocalized, HashMap<Integer, String> map) {

        // The keySet and values views of a HashMap iterate in the same order, so index i in both
        // lists refers to the same entry.
        List<Integer> keys = new ArrayList<>(map.keySet());
        List<String>  values = new ArrayList<>(map.values());

        Integer key = null;

        // The loop does not stop at the first match. If two keys share the title, the key that
        // comes later in the map's iteration order is returned. With no match the result stays
        // null.
        for (int i = 0; i < map.size(); i++) {
            if (values.get(i).equals(selectedLocalized))
                key = keys.get(i);
        }
        return key;
    }

    public static List<String> titlesForIdentifiers(List<Integer> identifiers, HashMap<Integer, String> map) {

        List<String> titles = new ArrayList<>();

        // Unlike the engine-backed methods above, an id absent from the map is not skipped:
        // map.get yields null and that null is added, keeping one title per id. For example, ids
        // [1, 9] with map {1="A"} give ["A", null].
        if (identifiers == null)
            return titles;

        for (Integer identifier : identifiers) {
            titles.add(map.get(identifier));
        }
        return titles;
    }
}
