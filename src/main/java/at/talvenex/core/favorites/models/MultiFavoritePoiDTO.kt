/*
 * POI response: a header with paging counts plus the result items.
 */
package at.talvenex.core.favorites.models

import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded

data class MultiFavoritePoiDTO(val header: MultiFavoritePoiHeader, val results: List<MultiFavoriteExpanded>)
