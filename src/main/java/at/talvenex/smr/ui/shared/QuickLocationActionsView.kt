/*
 * A row of three location actions (current location, pick on map, favorites) whose clicks are
 * forwarded to optional callbacks, with one method per action to show or hide it. The click
 * listeners are attached once during construction, and each one reads its callback property at
 * click time. Callbacks can therefore be assigned or replaced at any point after construction.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.databinding.ElementQuickLocationActionsBinding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding

class QuickLocationActionsView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val viewBinding by this.viewBinding(ElementQuickLocationActionsBinding::inflate)

    init {
        // The first read of viewBinding (in setupListeners) inflates the layout into this view.
        setupListeners()
    }

    private fun setupListeners() {
        viewBinding.uiCurrentLocation.setOnClickListener {
            onCurrentLocationClicked?.invoke()
        }
        viewBinding.uiSelectFromMap.setOnClickListener {
            onSelectFromMapClicked?.invoke()
        }
        viewBinding.uiFavoriteLocations.setOnClickListener {
            onFavoritesLocationClicked?.invoke()
        }
    }

    /**
     * A null callback makes the matching click do nothing.
     */
    var onCurrentLocationClicked: (() -> Unit)? = null
    var onSelectFromMapClicked: (() -> Unit)? = null
    var onFavoritesLocationClicked: (() -> Unit)? = null

    /**
     * Each visibility setter acts only on its own control and leaves the other two unchanged.
     */
    fun setCurrentLocationViewVisibility(isVisible: Boolean) {
        viewBinding.uiCurrentLocation.makeVisibleIfTrue(isVisible)
    }

    fun setFavoriteViewVisibility(isVisible: Boolean) {
        viewBinding.uiFavoriteLocations.makeVisibleIfTrue(isVisible)
    }

    fun setSelectOnMapViewVisibility(isVisible: Boolean) {
        viewBinding.uiSelectFromMap.makeVisibleIfTrue(isVisible)
    }

}
