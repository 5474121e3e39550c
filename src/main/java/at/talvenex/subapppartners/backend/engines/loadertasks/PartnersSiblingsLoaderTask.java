package at.talvenex.subapppartners.backend.engines.loadertasks;

import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRARequestType;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRARequestedViews;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRAStringSelector;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRAValueSelector;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAMapListResult;
import at.talvenex.subapppartners.backend.engines.PartnersMapListCriteria;
import at.talvenex.subapppartners.backend.engines.PartnersPartnerListitem;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

/**
 * Loader task class that queries the GIS REST service for "sibling objects" (other branches of an
 * object's head quarter).
 *
 * This task is mostly identical to the maplist loader task except for the need to pass the partner
 * id/head quarter when constructing the respective selector.
 */
public class PartnersSiblingsLoaderTask extends PartnersMapListLoaderTask {
    private final String mPartnerId;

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
     * @param partnerId              The partner id
     */
    public PartnersSiblingsLoaderTask(final TalvenexGisRestHttpService client,
                                      final PartnersMapListCriteria criteria,
                                      final int generation,
                                      final boolean requestMappins,
                                      final boolean requestIsOnlineOnly,
                                      final int requestListOffset,
                                      final int requestListCount,
                                      final String partnerId) {
        super(client, criteria, generation, requestMappins, requestIsOnlineOnly, requestListOffset, requestListCount);
        mPartnerId = partnerId;
    }

    @Override
    protected boolean validateParameters() {
        // A missing partner id stops the task before the base validation and before any request.
        // mError stays unset.
        if (mPartnerId == null) {
            return false;
        }

        return super.validateParameters();
    }

    @Override
    protected OEGRAMapListResult<PartnersPartnerListitem> getGisRestResponse(final TalvenexGisRestHttpService client) throws Exception  {
        // The head quarter id is the second dash-separated part of the partner id
        final String[] idElements = mPartnerId.split("-");
        // At least three dash-separated parts are required. For example, "a-b-c" gives head
        // quarter "b", while "a-b" or "a-b-" yields null, because String.split drops trailing
        // empty parts. That null reaches postProcessResult and does not set mError.
        if (idElements.length < 3) {
            return null;
        }
        final String headQuarterId = idElements[1];

        final PartnersMapListCriteria criteria = mTaskCriteria;
        final List selectors = criteria.toSelectors();
        // The head quarter selector is combined with the criteria's own selectors and added before
        // the online-only selector. toSelectors() has to return a modifiable list.
        selectors.add(new OEGRAStringSelector("talvenex.head-quarter", Collections.singletonList(headQuarterId)));

        final OEGRARequestedViews requestedViews = new OEGRARequestedViews();

        requestedViews.facets = false;
        if (mTaskRequestMappins) {
            requestedViews.geocluster_max = criteria.mapitems_cluster_max;
        }
        // Same rule as the map list task: offset, count, sort and the online-only filter apply
        // only when list items are requested.
        if (mTaskRequestListCount > 0) {
            requestedViews.list_start = mTaskRequestListOffset;
            requestedViews.list_count = mTaskRequestListCount;
            requestedViews.list_sort = criteria.toListSort();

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
