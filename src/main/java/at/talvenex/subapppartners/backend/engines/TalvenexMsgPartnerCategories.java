/*
 * Holds the category list parsed from the message API's category response.
 */
package at.talvenex.subapppartners.backend.engines;

import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAFacetCategory;

import java.util.List;

public class TalvenexMsgPartnerCategories {

    public List<OEGRAFacetCategory> categories;
}
