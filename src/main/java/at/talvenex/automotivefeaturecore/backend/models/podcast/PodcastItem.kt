/*
 * Wraps one Snippet; each PodcastsResponse.items entry is one of these.
 */
package at.talvenex.automotivefeaturecore.backend.models.podcast

data class PodcastItem(val snippet: Snippet)
