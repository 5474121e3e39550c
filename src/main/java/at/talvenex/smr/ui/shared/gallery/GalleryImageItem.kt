package at.talvenex.smr.ui.shared.gallery

/** A gallery entry showing the image at [url]. */
data class GalleryImageItem(val url: String) : GalleryItem
