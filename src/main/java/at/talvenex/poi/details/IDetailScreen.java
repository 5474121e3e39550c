/*
 * Interface a detail screen implements so a controller can drive it: set its title and header,
 * switch between views, toggle the favorite, reload map content, report map size and accept a new
 * POIModel.
 */
package at.talvenex.poi.details;

import android.view.View;

import at.talvenex.poi.poimodel.POIModel;

public interface IDetailScreen {
    /**
     * Returned by getMapSizeState to tell the full map apart from the small map.
     */
    enum MapState {
        FullMap,
        SmallMap
    };

    enum FABPosition {
        None,
        SectionContainerTopSection,
        HeaderView,
        EnlargeMap
    };

    void setTitle();
    void setHeaderView(boolean applyFullScreenLayoutParams, boolean applyTranslationY, String headerTextTitle, int headerScrollUpDownIcon);
    void addHeaderViewOverlay(View headerViewOverlay);
    void setHeaderHeight(int height);
    void switchBeetweenViews();
    void toggleFavoriteFromController();
    MapState getMapSizeState();
    void reloadMapContent();
    void setOnFavoriteChangedListener(POIDetailFragment.OnFavoriteChangedListener onFavoriteChangedListener);
    void updateToModel(POIModel poiModel);
}
