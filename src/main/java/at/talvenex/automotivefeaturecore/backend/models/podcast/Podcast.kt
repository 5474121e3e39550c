/*
 * Flat podcast record holding id, title, description and thumbnail URL.
 */
package at.talvenex.automotivefeaturecore.backend.models.podcast

data class Podcast(val id: String, val title: String, val description: String, val thumbnailUrl: String)
