/*
 * Marker interface with no members, shared by typed gallery entries.
 */
package at.talvenex.smr.ui.shared.gallery

interface GalleryItem
