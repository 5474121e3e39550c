/*
 * Request body naming the POI types and favorite lists to query.
 */
package at.talvenex.core.favorites.engines

class MultiFavoritePOIRequestDTO(val type: List<String>, val favoriteListIds: List<String>)
