package at.talvenex.automotivefeaturecore.backend.models.podcast

/**
 * One size of a podcast's picture.
 */
data class Thumbnail(val url: String, val width: Int?, val height: Int?)
