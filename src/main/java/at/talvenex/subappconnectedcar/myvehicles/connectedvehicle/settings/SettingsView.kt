/*
 * Shows a settings list: a FrameLayout that inflates its own layout and holds a vertical
 * RecyclerView whose adapter comes from outside. Every constructor runs init, which inflates the
 * layout into this view and then binds the recycler view and its layout manager, so setAdapter
 * works as soon as the view exists.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.subappconnectedcar.R

class SettingsView : FrameLayout {
    /**
     * Assigned only in onFinishInflate; it must be bound before setAdapter is called, or reading
     * the lateinit field throws.
     */
    private lateinit var vRecyclerView: RecyclerView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__settings_layout, this, true)
        // Called directly so the recycler view is bound inside every constructor, including when
        // the view is built in code rather than inflated from XML.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vRecyclerView = findViewById(R.id.smartconnect__settings_recycler_view)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        vRecyclerView.layoutManager = layoutManager
    }


    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        vRecyclerView.adapter = adapter
    }
}
