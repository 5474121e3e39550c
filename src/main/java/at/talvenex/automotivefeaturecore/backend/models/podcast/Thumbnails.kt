/*
 * Groups thumbnail images; only the entry named default is declared.
 */
package at.talvenex.automotivefeaturecore.backend.models.podcast

data class Thumbnails(
        val default: Thumbnail
)
