// Stand-in for the public transport SDK (not served by any registry): de.talnolor.data.history.HAFExternalFavoriteLocationType.
package de.talnolor.data.history;

public enum HAFExternalFavoriteLocationType {
    STATION,
    ADDRESS,
    POI
}
