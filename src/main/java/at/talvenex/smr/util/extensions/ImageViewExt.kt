/*
 * Image loading helpers for ImageView covering bundled assets, drawables and remote URLs, which
 * loadResource selects by the ImageResource subtype. URL loads go through Glide with an optional
 * list of bitmap transformations. When no placeholder is passed, a spinning progress circle is
 * shown until the image arrives.
 */
package at.talvenex.smr.util.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import at.talvenex.smr.R
import at.talvenex.smr.util.ImageResource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener

fun ImageView.loadAsset(assetName: String, fallBackIcon: Int? = null) {
    // Any failure to open or decode the asset falls back to the given icon, or to a transparent
    // image when none is given.
    try {
        context.assets.open(assetName).also { v ->
            setImageBitmap(BitmapFactory.decodeStream(v))
            v.close()
        }
    } catch (e: Exception) {
        fallBackIcon?.let {
            setImageDrawable(ContextCompat.getDrawable(context, it))
        } ?: run {
            setImageResource(android.R.color.transparent)
        }
    }
}


fun ImageView.loadUrl(
    url: String,
    transformations: List<Transformation<Bitmap>> = emptyList(),
    placeholder: Drawable? = null,
    requestListener: RequestListener<Drawable>? = null
) {
    Glide.with(this)
        .load(url)
        .transform(*transformations.toTypedArray())
        .placeholder(placeholder ?: CircularProgressDrawable(context).apply {
            strokeWidth = 5f
            centerRadius = 30f
            start()
        })
        .addListener(requestListener)
        .into(this)
}

fun ImageView.loadUrlWithRoundedCorners(
    url: String,
) {
    // CenterCrop runs first, so the corner radius is applied to the already cropped image.
    this.loadUrl(
        url,
        listOf(
            CenterCrop(),
            RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.image_rounded_corner_radius))
        ),
    )
}

fun ImageView.loadResource(resource: ImageResource) {
    when (resource) {
        is ImageResource.AssetsRes -> loadAsset(resource.assetsName, resource.fallBackIcon)
        is ImageResource.DrawableRes -> setImageDrawable(ContextCompat.getDrawable(context, resource.icon))
        is ImageResource.UrlRes -> loadUrl(resource.url, placeholder = AppCompatResources.getDrawable(context, resource.fallBackIcon))
    }
}
