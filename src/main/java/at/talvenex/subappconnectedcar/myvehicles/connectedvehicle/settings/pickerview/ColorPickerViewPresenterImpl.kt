/*
 * Presents a grid of color swatches built from a list of color strings and tracks which swatch is
 * selected. The presenter is both data source and delegate of a PickerGridViewAdapter. The adapter
 * asks it for the item count and a PickerItemView per cell, then calls back so it can paint each
 * swatch and put a white check icon on the selected one. A click stores the tapped color and calls
 * updateView, which sets the adapter up again so the grid reflects the new selection. The
 * selection survives recreation because onSave writes it to the saved-state bundle and
 * onViewCreated reads it back.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp

import javax.inject.Inject

class ColorPickerViewPresenterImpl(private val colors: List<String>?, preselectedColor: String?) : GenericViewPresenter<PickerView>(), PickerGridViewAdapter.DataSource, PickerGridViewAdapter.Delegate {
    private val adapter: PickerGridViewAdapter
    @Inject
    lateinit var mApplicationContext: Context
    /**
     * Holds the color string exactly as it appears in colors, and is compared to entries with
     * plain equality.
     */
    var selectedColor: String? = null
        private set

    /**
     * Injection has to run first because mApplicationContext is used later. The starting selection
     * is the preselected color, else the first entry, else null. For example, with colors
     * ["#FF0000", "#00FF00"] and no preselection, it starts at "#FF0000".
     */
    init {
        SmartConnectSubApp.appComponent.inject(this)
        if (preselectedColor != null) {
            selectedColor = preselectedColor
        } else {
            if (colors != null)
                selectedColor = colors.firstOrNull()

        }
        adapter = PickerGridViewAdapter(this, this)
    }

    override fun onViewCreated(view: PickerView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored bundle overrides the constructor's choice. If the key is absent, getString
        // yields null and no swatch is checked.
        if (savedInstanceState != null) {
            selectedColor = savedInstanceState.getString(COLOR_PICKER_VIEW_PRESENTER_IMPL__SAVED_STATE_TAG_COLOR)
        }
        view?.setAdapter(adapter)
        view?.addItemDecoration(RoundCornerItemDecoration(mApplicationContext))
        updateView()
    }

    override fun onSave(outState: Bundle) {
        super.onSave(outState)
        outState?.putString(COLOR_PICKER_VIEW_PRESENTER_IMPL__SAVED_STATE_TAG_COLOR, selectedColor)
    }

    fun updateView() {
        adapter.setup(this, this);
    }

    override fun onItemViewCreated(view: View?, position: Int) {
        val colorAtPosition = (colors?.get(position))

        if (view is PickerItemView) {
            // Entries must be in a form Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB".
            view.setBackroundColor(Color.parseColor(colorAtPosition))
            // The icon is cleared first so the check stays only on the cell whose color equals
            // selectedColor.
            view.setIcon(null)
            if (colorAtPosition != null && selectedColor == colorAtPosition) {
                val drawable: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.smartconnect__settings_check_icon)
                val color: Int = view.getContext().resources.getColor(R.color.connectedcar_white_color)
                if (drawable != null) {
                    // mutate() gives this drawable its own state, so the white tint does not
                    // change other drawables loaded from the same resource.
                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    view.setIcon(drawable)
                }
            }
            // The check is shown on the tapped cell right away, then updateView refreshes the grid
            // so the previously selected cell is redrawn without it. A null entry leaves the
            // selection unchanged.
            view.setOnClickListener({
                if (colorAtPosition != null) {
                    selectedColor = colorAtPosition
                }
                val drawable: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.smartconnect__settings_check_icon)
                val color: Int = view.getContext().resources.getColor(R.color.connectedcar_white_color)
                if (drawable != null) {
                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    view.setIcon(drawable)
                }
                updateView()
            })
        }
    }

    /**
     * Every cell uses the same view type, so onCreateItemView ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateItemView(viewType: Int): View {
        return PickerItemView(mApplicationContext)
    }

    override fun getItemsCount(): Int {
        // A null color list gives an empty grid.
        return colors?.size ?: 0
    }

    companion object {
        const val COLOR_PICKER_VIEW_PRESENTER_IMPL_TAG = "COLOR_PICKER_VIEW_PRESENTER_IMPL_TAG"
        private const val COLOR_PICKER_VIEW_PRESENTER_IMPL__SAVED_STATE_TAG_COLOR = "COLOR_PICKER_VIEW_PRESENTER_IMPL__SAVED_STATE_TAG_COLOR"
    }
}
