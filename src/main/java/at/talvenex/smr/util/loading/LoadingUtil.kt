/*
 * Builds the frames of a shimmer animation as a list of rounded drawables, each painting a
 * horizontal three-colour gradient. The highlight sits further right in each frame than in the one
 * before it, so frame order is also the order of movement. The caller plays the list in sequence
 * to make the band sweep across.
 */
package at.talvenex.smr.util.loading

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import androidx.core.content.ContextCompat
import at.talvenex.smr.R

object LoadingUtil {
    /**
     * Display time of each gradient frame in milliseconds, so 25 frames at 36 ms make one sweep of
     * 900 ms.
     */
    val gradientDuration = 36
    /**
     * Number of frames; fraction is index divided by 24, so it runs from 0 to 1.
     */
    internal val iterations = 25

    private val defaultCornerRadius = 16f

    /**
     * Colours are resolved from resources for every frame, and a null cornerRadius falls back to
     * 16.
     */
    fun getGradients(context: Context, cornerRadius: Float?): List<PaintDrawable> {
        return (0 until iterations).map { index ->
            val radius = cornerRadius ?: defaultCornerRadius
            val background = ContextCompat.getColor(context, R.color.loading_background)
            val color = ContextCompat.getColor(context, R.color.loading_gradient_color)
            val colors = intArrayOf(background, color, background)

            PaintDrawable().apply {
                shape = RectShape()
                setCornerRadius(radius)
                shaderFactory = object : ShapeDrawable.ShaderFactory() {
                    override fun resize(width: Int, height: Int): Shader {
                        // Each frame moves the highlight band further along the width
                        val fraction = index / (iterations - 1).toFloat()
                        // Start and end share the same y, so the gradient is purely horizontal.
                        val startY = height / 2f

                        // For index 12 the fraction is 0.5, giving stops 0.2, 0.5 and 0.6. The
                        // background colour holds up to 20% of the width, peaks at 50% and returns
                        // by 60%.
                        return LinearGradient(
                            0f, startY, width.toFloat(), startY, colors,
                            floatArrayOf(fraction / 2.5f, fraction, fraction + .1f),
                            Shader.TileMode.CLAMP
                        )
                    }
                }
            }
        }
    }
}
