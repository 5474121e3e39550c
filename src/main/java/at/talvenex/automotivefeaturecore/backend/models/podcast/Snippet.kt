/*
 * Per-item details; description is nullable, unlike Podcast's non-null description.
 */
package at.talvenex.automotivefeaturecore.backend.models.podcast

data class Snippet(val title: String, val description: String?, val thumbnails: Thumbnails, val resourceId: ResourceId)
