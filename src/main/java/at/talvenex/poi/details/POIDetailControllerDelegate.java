/*
 * Callback carrying a model identifier for updating the detail controller.
 */
package at.talvenex.poi.details;

public interface POIDetailControllerDelegate {
    void updateDetailControllerWithModelIdentifier(String identifier);
}
