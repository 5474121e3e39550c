/*
 * One favorite list: a required id and a nullable name.
 */
package at.talvenex.core.favorites.models.favorites

data class FavoriteListItemDTO(val id: String, val name: String?)
