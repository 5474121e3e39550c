/*
 * Paging metadata; every field is nullable, so callers must handle absence.
 */
package at.talvenex.core.favorites.models

data class MultiFavoritePoiHeader(val start: Int?, val count: Int?, val totalCount: Int?)
