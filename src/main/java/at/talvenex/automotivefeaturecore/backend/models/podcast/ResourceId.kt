/*
 * Holds the videoId string carried in each Snippet's resourceId.
 */
package at.talvenex.automotivefeaturecore.backend.models.podcast

data class ResourceId(val videoId: String)
