package at.talvenex.poi;

/**
 * This is the smallest list contract; POIDataSource and POIStaticSecondaryListDataSource both
 * extend it.
 */
public interface POIListDataSource {

    /**
     * This can be used to indicate if POIDelegates "load more" button should be visible in list view.
     */
    boolean canLoadMoreListModels();
}
