package at.talvenex.poi;

/**
 * Interface with this provides search capabilities for POIListActivity.
 *
 */
public interface POIListSearchDataSource {

    /**
     * Search results arrive through the same completion handler type that POIDataSource uses for
     * its loads.
     */
    void searchForListModels(String title, POIDataSource.POIDataSourceLoadCompletionHandler loadCompletionHandler);

    /**
     * This indicates if subApps search button in POIListActivity can be pressed or not.
     */
    boolean canSearchForMoreListModels();

    void searchForMoreListModels(POIDataSource.POIDataSourceLoadCompletionHandler loadCompletionHandler);
}
