/*
 * Callback interface for reporting that the full-screen map or the detail screen was shown.
 */
package at.talvenex.poi.details;

public interface DetailsAnalyticsDelegate {

    void trackFullScreenMapShown();
    void trackDetailScreenShown();
}
