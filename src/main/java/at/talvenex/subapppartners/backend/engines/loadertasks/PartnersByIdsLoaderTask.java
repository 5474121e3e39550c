/*
 * Loads the partners whose ids appear in a given list with a single GIS REST partner request and
 * returns only the list part of the response. The base task's background run calls
 * validateParameters first, so a null id list stops the task before any request is made.
 */
package at.talvenex.subapppartners.backend.engines.loadertasks;

import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRARequestType;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRARequestedViews;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRAStringSelector;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAMapListResult;
import at.talvenex.subapppartners.backend.engines.PartnersPartnerListitem;

import com.google.gson.reflect.TypeToken;
import com.zalroto.common.log.Log;

import java.util.Collections;
import java.util.List;

/**
 * Loader task class that queries the GIS REST service for partners with a given list of IDs.
 */
public class PartnersByIdsLoaderTask extends PartnersAbstractLoaderTask<List<PartnersPartnerListitem>> {
    /**
     * Kept as passed in, not copied; it is read on the background thread when the request is
     * built.
     */
    private final List<String> mPartnerIds;

    public PartnersByIdsLoaderTask(final TalvenexGisRestHttpService client, final List<String> partnerIds) {
        super(client);

        mPartnerIds = partnerIds;
    }

    @Override
    protected boolean validateParameters() {
        // Returning false makes the base task return null without contacting the server.
        return mPartnerIds != null;
    }

    @Override
    protected List<PartnersPartnerListitem> getGisRestResponse(final TalvenexGisRestHttpService client) throws Exception {
        // The OR operator makes a partner match when its id equals any one of the listed ids.
        Log.v(this, "getGisRestResponse()");
        // Selectors
        final OEGRAStringSelector idsSelector = new OEGRAStringSelector(
                "talvenex.ids",
                mPartnerIds,
                OEGRAStringSelector.Operator.OR);

        // Views
        OEGRARequestedViews requestedViews = new OEGRARequestedViews();
        // One list slot is requested per id, so three ids ask for at most three items; an empty id
        // list asks for zero.
        requestedViews.list_count = mPartnerIds.size();
        final OEGRAMapListResult<PartnersPartnerListitem> pois =
                client.getMapListResponse(OEGRARequestType.PARTNER,
                        requestedViews,
                        Collections.singletonList(idsSelector),
                        new TypeToken<OEGRAMapListResult<PartnersPartnerListitem>>() {

                        });

        // Map and cluster parts of the response are ignored; only the item list is handed back.
        return pois.list();
    }
}
