/*
 * A base screen that lists selectable items, where a subclass supplies the view model and the
 * toolbar title. onCreate inflates the layout, wires the list, observes the view model's items and
 * only then asks it to load them. When an item changes, the adapter sends it back to
 * viewModel.itemChanged. Each new list is diffed into the adapter, matching rows by id and
 * redrawing them when they are no longer equal.
 */
package at.talvenex.smr.ui.options

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ActivityMultiSelectionBinding
import at.talvenex.smr.ui.logic.options.MultiSelectionViewModel
import at.talvenex.smr.ui.options.items.OptionsLayout
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.pendingTransition
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import at.talvenex.smr.util.recyclerview.SeparatorMargins
import org.koin.core.component.KoinComponent

abstract class MultiSelectionActivity<V : MultiSelectionViewModel>(
    private val titleRes: Int
) : AppCompatActivity(), KoinComponent {

    protected abstract val viewModel: V
    /**
     * Built at construction, but the lambda reads viewModel only when it runs, so the subclass's
     * abstract property is not read while the base class is still being built.
     */
    val adapter: EasyAdapter<SelectableItem> = OptionsLayout.getMultiSelectionAdapter { item ->
        viewModel.itemChanged(item)
    }
    private lateinit var viewBinding: ActivityMultiSelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityMultiSelectionBinding.inflate(layoutInflater)

        setContentView(viewBinding.root)
        // Slides the screen in from the end while the previous one stays put; onBackPressed plays
        // the reverse.
        pendingTransition(enterAnim = R.anim.slide_in_end, exitAnim = R.anim.stay)

        addWindowInset()
        setupUi()
        setupObservers()
        setupListener()

        // Called after setupObservers so that an observer is already registered when the items are
        // published.
        viewModel.loadItems()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the finish started by super, replacing the default transition with a slide
        // out to the end.
        pendingTransition(enterAnim = R.anim.stay, exitAnim = R.anim.slide_out_end)
    }

    private fun setupUi() {
        viewBinding.toolbar.setTitle(titleRes)

        viewBinding.uiSelectionItemsRv.adapter = adapter
        viewBinding.uiSelectionItemsRv.addItemDecoration(
            SeparatorItemDecoration(
                dividerDrawable = ContextCompat.getDrawable(this, R.drawable.drawable_separator)!!,
                orientation = 1,
                margins = SeparatorMargins(
                    left = resources.getDimensionPixelSize(R.dimen.margin_medium)
                )
            )
        )
    }

    private fun setupObservers() {
        // Items with the same id count as one row, which gets redrawn only when the two items are
        // not equal.
        viewModel.items.observe(this) { itemList ->
            adapter.updateItems(
                itemList,
                areItemsTheSame = { itemPair, _ -> itemPair.first.id == itemPair.second.id },
                areContentsTheSame = { itemPair, _ -> itemPair.first == itemPair.second })
        }
    }

    private fun setupListener() {
        viewBinding.toolbar.setNavigationOnClickListener {
            // Goes through onBackPressed so the toolbar arrow plays the same exit animation as the
            // system back action.
            onBackPressed()
        }
    }

    private fun addWindowInset() {
        // The toolbar is padded for the status bar and the list for the navigation bar, so neither
        // sits under system bars.
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
        viewBinding.uiSelectionItemsRv.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
    }
}
