package at.talvenex.subappfuel.logo

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import at.talvenex.subappfuel.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class FuelLogoLoader {
    // Holds the current target strongly until its load completes, since Picasso keeps only weak
    // references. A new load cancels the previous one, so a slower earlier load cannot finish later.
    private var mTarget: Target? = null

    fun loadLogo(logoUrl: Uri, callback: LoadLogoCallback) {
        mTarget?.let { Picasso.get().cancelRequest(it) }
        // Each stage of the load is forwarded one-to-one to the callback.
        val target = object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable) {
                callback.onStartLoading()
            }

            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                if (mTarget === this) mTarget = null
                callback.onSuccess(bitmap)
            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable) {
                if (mTarget === this) mTarget = null
                callback.onFailure(e)
            }
        }

        mTarget = target
        // The same unknown-company icon serves as both the placeholder and the error image.
        Picasso.get().load(logoUrl).placeholder(R.drawable.fuel__company_icon_unknown)
            .error(R.drawable.fuel__company_icon_unknown).into(target)
    }

    /**
     * onStartLoading fires before either onSuccess or onFailure.
     */
    interface LoadLogoCallback {
        fun onStartLoading()
        fun onSuccess(logo: Bitmap?)
        fun onFailure(e: Exception?)
    }
}
