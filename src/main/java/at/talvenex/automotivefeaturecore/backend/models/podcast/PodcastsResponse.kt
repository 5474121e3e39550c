/*
 * Top-level list of PodcastItem entries, each carrying a single Snippet.
 */
package at.talvenex.automotivefeaturecore.backend.models.podcast

data class PodcastsResponse(val items: List<PodcastItem>)
