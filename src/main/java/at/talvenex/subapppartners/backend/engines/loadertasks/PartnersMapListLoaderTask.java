package at.talvenex.subapppartners.backend.engines.loadertasks;

import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRARequestType;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRARequestedViews;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRAValueSelector;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAMapListResult;
import at.talvenex.subapppartners.backend.engines.PartnersMapListCriteria;
import at.talvenex.subapppartners.backend.engines.PartnersPartnerListitem;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Loader task class that queries the GIS REST service and retrieves a result in the form of a maplist.
 */
public class PartnersMapListLoaderTask extends PartnersAbstractLoaderTask<OEGRAMapListResult<PartnersPartnerListitem>> {
    protected final PartnersMapListCriteria mTaskCriteria;
    protected final int mTaskGeneration;
    protected final boolean mTaskRequestMappins;
    protected final boolean mTaskRequestIsOnlineOnly;
    protected final int mTaskRequestListOffset;
    protected final int mTaskRequestListCount;


    /**
     * The constructor
     *
     * @param client                 The client used to execute the query
     * @param criteria               The filter criteria to query the partner list
     * @param generation             The generation of this task
     * @param requestMappins         Whether map pins are requested
     * @param requestIsOnlineOnly    Whether online-only partners are requested
     * @param requestListOffset      The start offset of the requested list
     * @param requestListCount       The number of requested list items
     */
    public PartnersMapListLoaderTask(final TalvenexGisRestHttpService client,
                                     final PartnersMapListCriteria criteria,
                                     final int generation,
                                     final boolean requestMappins,
                                     final boolean requestIsOnlineOnly,
                                     final int requestListOffset,
                                     final int requestListCount) {
        super(client);

        mTaskCriteria = criteria;
        mTaskGeneration = generation;
        mTaskRequestMappins = requestMappins;
        mTaskRequestIsOnlineOnly = requestIsOnlineOnly;
        mTaskRequestListOffset = requestListOffset;
        mTaskRequestListCount = requestListCount;
    }

    @Override
    protected OEGRAMapListResult<PartnersPartnerListitem> getGisRestResponse(final TalvenexGisRestHttpService client) throws Exception {
        final PartnersMapListCriteria criteria = mTaskCriteria;

        // The online-only selector may be appended to this list, so toSelectors() has to return a
        // list that can be modified.
        final List selectors = criteria.toSelectors();
        final OEGRARequestedViews requestedViews = new OEGRARequestedViews();

        // Facet counts are never requested by this task.
        requestedViews.facets = false;
        // Without map pins, geocluster_max keeps whatever value OEGRARequestedViews starts with.
        if (mTaskRequestMappins) {
            requestedViews.geocluster_max = criteria.mapitems_cluster_max;
        }
        // Offset, count, sort and the online-only filter are set only when at least one list item
        // is requested. With a count of 0 no online-only selector is sent, so map pins cover
        // online-only and other partners alike.
        if (mTaskRequestListCount > 0) {
            requestedViews.list_start = mTaskRequestListOffset;
            requestedViews.list_count = mTaskRequestListCount;
            requestedViews.list_sort = criteria.toListSort();

            // When a list is requested the filter is always either YES or NO, never left out, so
            // one list holds only one kind of partner.
            if (mTaskRequestIsOnlineOnly) {
                selectors.add(new OEGRAValueSelector("talvenex.is-online-only", "YES"));
            } else {
                selectors.add(new OEGRAValueSelector("talvenex.is-online-only", "NO"));
            }
        }

        return client.getMapListResponse(OEGRARequestType.PARTNER,
                requestedViews,
                selectors,
                new TypeToken<OEGRAMapListResult<PartnersPartnerListitem>>() {});
    }
}
