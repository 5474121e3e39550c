/*
 * Wraps a RecyclerView laid out as a grid, inflated from a layout, and forwards an adapter and
 * item decorations to it. ColorPickerViewPresenterImpl supplies both in onViewCreated: its
 * PickerGridViewAdapter and a RoundCornerItemDecoration.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.talvenex.subappconnectedcar.R

class PickerView : RelativeLayout {
    private lateinit var root: View
    private lateinit var vRecyclerView: RecyclerView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        init()
    }

    private fun init() {
        root = LayoutInflater.from(context).inflate(R.layout.smartconnect__settings_color_picker_view, this, true)
        // onFinishInflate is invoked directly because the framework does not call it for a view
        // built in code. The recycler view and its layout manager are ready only after this runs.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vRecyclerView = root.findViewById(R.id.smartconnect__settings_recycler_view) as RecyclerView
        // The column count comes from an integer resource, so it can differ by resource qualifiers
        // such as screen size.
        val numberOfColumns = resources.getInteger(R.integer.smartconnect__settings_grid_column_num)
        val lmg = GridLayoutManager(context, numberOfColumns)
        vRecyclerView.layoutManager = lmg
        // With nested scrolling off, the grid does not pass its scroll deltas to a
        // nested-scrolling parent.
        vRecyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Replaces any adapter already set on the grid.
     */
    fun setAdapter(adapter: PickerGridViewAdapter) {
        vRecyclerView.adapter = adapter
    }

    fun addItemDecoration(decor: RecyclerView.ItemDecoration) {
        vRecyclerView.addItemDecoration(decor)
    }
}
