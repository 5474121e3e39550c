/*
 * Callback interface that resolves a string identifier to a POIModel.
 */
package at.talvenex.poi.dashboard;

import at.talvenex.poi.poimodel.POIModel;

public interface DashboardControllerDelegate {
    POIModel getPOIModel(String identifier);
}
