/*
 * Custom view that shows one of two favorite icons according to isFavorite and passes each click
 * on the root to onClick with the current state. The view never flips the state itself, so the
 * caller must assign isFavorite after handling a click for the icon to change.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementFavoriteButtonBinding
import at.talvenex.smr.util.extensions.viewBinding

class FavoriteButton(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val viewBinding: ElementFavoriteButtonBinding by viewBinding(ElementFavoriteButtonBinding::inflate)
    var isFavorite: Boolean = false
        set(value) {
            viewBinding.uiImageView.setImageResource(
                    if (value) R.drawable.ic_favorite_black_primary else R.drawable.ic_favorite_outline
            )
            field = value
        }

    var onClick: ((isSelected: Boolean) -> Unit)? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FavoriteButton)
        // Assigning through the setter here makes the icon match the XML selected attribute, which
        // defaults to false.
        isFavorite = typedArray.getBoolean(R.styleable.FavoriteButton_selected, false)
        typedArray.recycle()

        viewBinding.uiRoot.setOnClickListener {
            onClick?.invoke(isFavorite)
        }
    }
}
