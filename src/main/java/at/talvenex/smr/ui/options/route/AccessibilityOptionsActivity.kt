/*
 * Shows the accessibility options as a list of switch rows driven by
 * AccessibilityOptionsViewModel. onCreate inflates the layout, attaches the adapter, observer and
 * toolbar listener, and only then asks the view model to load items. Each switch change is passed
 * to viewModel.itemChanged, and every list the view model's items LiveData emits is pushed into
 * the adapter.
 */
package at.talvenex.smr.ui.options.route

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ActivityAccessibilityOptionsBinding
import at.talvenex.smr.ui.logic.options.route.AccessibilityOptionsViewModel
import at.talvenex.smr.ui.options.items.OptionsLayout
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.pendingTransition
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import at.talvenex.smr.util.recyclerview.SeparatorMargins
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccessibilityOptionsActivity : AppCompatActivity() {
    /**
     * NONE skips locking, so the binding should only be read on the main thread.
     */
    private val viewBinding: ActivityAccessibilityOptionsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAccessibilityOptionsBinding.inflate(layoutInflater)
    }
    val viewModel by viewModel<AccessibilityOptionsViewModel>()

    /**
     * Built when the activity is constructed, but the lambda reads the lazily created viewModel
     * only when a row changes.
     */
    val adapter: EasyAdapter<SelectableItem> = OptionsLayout.getSwitchAdapter { item ->
        viewModel.itemChanged(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)

        pendingTransition(false, R.anim.slide_in_end, R.anim.stay)

        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))

        setupUI()
        setupObservers()
        setupListener()

        // Runs last, so the adapter and observer are already in place when items arrive.
        viewModel.loadItems()
    }

    private fun setupUI() {
        viewBinding.uiSelectionItemsRv.adapter = adapter
        // getDrawable with !! throws if the separator drawable cannot be loaded, and only the
        // right margin is set.
        viewBinding.uiSelectionItemsRv.addItemDecoration(
            SeparatorItemDecoration(
                ContextCompat.getDrawable(this, R.drawable.drawable_separator)!!,
                1,
                margins = SeparatorMargins(
                    right = resources.getDimensionPixelSize(R.dimen.margin_medium)
                )
            )
        )
    }

    private fun setupObservers() {
        viewModel.items.observe(this) {
            // The first lambda treats two items as the same row when their ids match; the second
            // checks data-class equality, so a changed name or flag counts as new content.
            adapter.updateItems(
                it,
                { items, _ -> items.first.id == items.second.id },
                { items, _ -> items.first == items.second }
            )
        }
    }

    private fun setupListener() {
        viewBinding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide-out exit animation pairs with the slide-in used in
        // onCreate.
        pendingTransition(true, R.anim.stay, R.anim.slide_out_end)
    }
}
