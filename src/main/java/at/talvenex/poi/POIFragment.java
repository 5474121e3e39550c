package at.talvenex.poi;

import android.view.View;

import at.talvenex.baseshared.message.controller.MessageController;

import java.util.List;

import mortar.MortarScope;

/**
 * POIFragments, which are embedded into navigation scene, i.e. into SharedSubNavigationView,
 * must implement this interface and put all interface methods to purpose.
 *
 */
public interface POIFragment {


    /**
     * Refreshes the shown content. Unlike reloadData, it is not documented to clear data loaded
     * later, for example through "load more".
     */
    void updateView();

    void reloadFilterIcon();

    void reloadMapOverlays();

    MessageController getMessageController();

    /**
     * Default view to display on top of list view. (can be null, if not desired).
     *
     * @return a generic placeholder (i.e. warning icon)
     */
    View getListHeaderView();

    /**
     * Forces to reloadData. Clears further retrieved data (e.g. through "load more" button) when reloading.
     */
    void reloadData();

    /**
     * Requests a repeating event. Any updateView() call within this POIFragment will be
     * dismissed for the configured interval. Anyway, it is recommended to use this method
     * when calling updateView() within your application.
     */
    void registerRecurringUpdateEvent(String requestIdentifier, long intervalMillis);

    /**
     * Request a data source update for update labels.
     */
    void requestDataSourceUpdate(List<String> updateLabels);

    /**
     * Configuration that shall be applied before fragment gets active, so NavigationController
     * won't be necessary to directly access fragment and set properties during run time.
     */
    void setLaunchConfiguration(POIFragmentLaunchConfiguration launchConfiguration);

    void reloadNavigationMenu();

    String getIdentifier();

    /**
     * Implementation can return null, when it does not use internal MortarScope for
     * Presenters. Implementation should return a MortarScope the first time this method is called.
     * When this method is called at least for a second time, previously returned MortarScope is
     * expected to be returned.
     *
     * @return Mortar scope instance
     */
    MortarScope getMortarScope();

    /**
     * The setter and isMapClusteringEnabled form a pair: the setter changes the fragment's
     * clustering state and the getter reports it.
     */
    void setMapClusteringEnabled(boolean isClusteringEnabled);

    boolean isMapClusteringEnabled();
}
