/*
 * Builds the stop options screen: onCreate sets the lazily inflated layout as the content view,
 * starts a slide-in animation, pads the toolbar for the status bar, and then fills and wires the
 * stops group. The toolbar's back arrow and the system back action both go through onBackPressed,
 * which plays the matching slide-out.
 */
package at.talvenex.smr.ui.options.route

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ActivityPublicRouteStopsOptionsBinding
import at.talvenex.smr.ui.logic.options.route.StopOptionsViewModel
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.pendingTransition
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity that lets the user select the stop options for public transport routes.
 * The selectable stop items come from [StopOptionsViewModel], and every change of the selection
 * is saved back through it.
 */
class PublicRouteStopsOptionsActivity : AppCompatActivity() {
    private val vm: StopOptionsViewModel by viewModel()
    /**
     * The layout is inflated on first access, which happens in onCreate. NONE skips locking, so
     * this binding must only be read on the UI thread.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPublicRouteStopsOptionsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        pendingTransition(enterAnim = R.anim.slide_in_end, exitAnim = R.anim.stay)

        // Only the status bar inset type is passed, so the toolbar gets padding for the status bar
        // alone.
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))

        setupUI()
        setupListener()
    }

    private fun setupUI() {
        val stopsItems = vm.getStopsItems()
        viewBinding.uiStopsGroup.setData(stopsItems)
        // Each selection change is saved at once, so there is no separate confirm step.
        viewBinding.uiStopsGroup.onSelectionChanged = {
            vm.saveStops(it)
        }
    }

    private fun setupListener() {
        viewBinding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // This runs after super.onBackPressed, and the screen slides out toward the end, which
        // reverses the slide-in from onCreate.
        pendingTransition(
            overrideTransitionClose = true,
            enterAnim = R.anim.stay,
            exitAnim = R.anim.slide_out_end
        )
    }
}
