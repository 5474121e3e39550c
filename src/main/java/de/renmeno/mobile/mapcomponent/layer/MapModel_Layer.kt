package de.renmeno.mobile.mapcomponent.layer

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable

import de.renmeno.mobile.mapcomponent.LatLon
import de.renmeno.mobile.mapcomponent.MapModel

val MapModel.icons get() = layerMapPopulator.icons
val MapModel.dataSources get() = layerMapPopulator.dataSources
val MapModel.layers get() = layerMapPopulator.layers

/**
 * Adds an icon to the map, or replaces an existing one with the same id.
 *
 * @param id The unique id
 * @param context The Context used to access package resources
 * @param drawableResourceId id of the image to load into the map
 */
fun MapModel.addOrReplaceIcon(id: String, context: Context, drawableResourceId: Int): MapModel = run {
  // A missing resource, or a drawable that is neither bitmap nor vector, throws
  // LayerErrorException with IMAGE_NOT_FOUND.
  val (bitmap, isVectorBitmap) = (try { context.getDrawable(drawableResourceId) } catch (e: Resources.NotFoundException) { null })?.let {
    when (it) {
      is BitmapDrawable -> Pair(it.bitmap, false)
      is VectorDrawable -> {
        val bitmap = Bitmap.createBitmap(
            it.intrinsicWidth,
            it.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Bounds must be set before draw() so the vector fills the whole bitmap at its intrinsic
        // size, e.g. 24x24 intrinsic gives a 24x24 bitmap.
        it.bounds = Rect(0, 0, canvas.width, canvas.height)
        it.draw(canvas)
        Pair(bitmap, true)
      }
      else -> throw LayerErrorException(LayerError.IMAGE_NOT_FOUND, "No bitmap or vector drawable resource found with id: $drawableResourceId")
    }
  } ?: throw LayerErrorException(LayerError.IMAGE_NOT_FOUND, "Resource not found with id: $drawableResourceId")
  layerMapPopulator.addOrReplaceIcon(id, bitmap)
  // Only the bitmap rendered from a vector drawable was created here, so only that one is recycled
  // after being handed over. A BitmapDrawable's bitmap belongs to the drawable and is left alone.
  if (isVectorBitmap) bitmap.recycle()
  this
}

/**
 * Adds an icon to the map, or replaces an existing one with the same id.
 *
 * @param id The unique id
 * @param bitmap The image to load into the map
 */
fun MapModel.addOrReplaceIcon(id: String, bitmap: Bitmap): MapModel = run {
  layerMapPopulator.addOrReplaceIcon(id, bitmap)
  this
}

/**
 * Every mutator returns this model so calls can be chained.
 */
fun MapModel.removeIcon(id: String): MapModel = run {
  layerMapPopulator.removeIcon(id)
  this
}

fun MapModel.addDataSource(dataSource: DataSource): MapModel = run {
  layerMapPopulator.addDataSource(dataSource)
  this
}

/**
 * Removal can fail with LayerErrorException.
 */
@Throws(LayerErrorException::class)
fun MapModel.removeDataSource(dataSource: DataSource): MapModel = run {
  layerMapPopulator.removeDataSource(dataSource)
  this
}

fun MapModel.addLayer(layer: Layer): MapModel = run {
  layerMapPopulator.addLayer(layer)
  this
}

fun MapModel.removeLayer(layer: Layer): MapModel = run {
  layerMapPopulator.removeLayer(layer)
  this
}

fun MapModel.clientFeaturesForTap(location: LatLon, tolerancePx: RectF, layers: Set<String>): Array<ClientFeature> {
  return layerMapPopulator.clientFeaturesForTap(location, tolerancePx, layers, this)
}

fun MapModel.clusterFeaturesForTap(location: LatLon, tolerancePx: RectF, layers: Set<String>): Array<ClusterFeature> {
  return layerMapPopulator.clusterFeaturesForTap(location, tolerancePx, layers, this)
}

val MapModel.Companion.CLIENT_ID_PREFIX get() = "adac-client-"

/**
 * Throws IllegalArgumentException when the prefix is absent, e.g. "adac-client-poi" passes, "poi"
 * fails.
 */
fun MapModel.Companion.checkClientIdPrefix(id: String) {
  if (!id.startsWith(CLIENT_ID_PREFIX))
    throw IllegalArgumentException("Ids must start with \"$CLIENT_ID_PREFIX\" to avoid collisions with server-side data sources, icons, and layers")
}
