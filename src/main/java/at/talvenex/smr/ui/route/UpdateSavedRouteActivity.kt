/*
 * Opens a screen for editing a saved route's title and note, then closes itself once the update
 * succeeds. The show helper packs the route into the launch intent. onCreate sets the layout, the
 * slide-in animation and the status bar padding, and setupUi then reads the route back and sends
 * edits to the view model. The toolbar button and a successful update both close the screen
 * through finish, which also hides the keyboard and plays the slide-out animation.
 */
package at.talvenex.smr.ui.route

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ActivityUpdateSavedRoutesBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.logic.UpdateRouteActivityViewModel
import at.talvenex.smr.util.errors.Completable
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.hideKeyboard
import at.talvenex.smr.util.extensions.pendingTransition
import org.koin.androidx.viewmodel.ext.android.viewModel

class UpdateSavedRouteActivity : BaseActivity() {


    // View binding
    internal val viewBinding: ActivityUpdateSavedRoutesBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityUpdateSavedRoutesBinding.inflate(layoutInflater)
    }


    // ViewModel
    private val viewModel by viewModel<UpdateRouteActivityViewModel>()


    //
    // Lifecycle
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)
        pendingTransition(overrideTransitionClose = false, R.anim.slide_in_end, R.anim.stay)

        viewBinding.toolbar.addInsetPadding(
            insetTypes = listOf(WindowInsetsCompat.Type.statusBars()),
        )

        setupUi()
        setupListener()
    }


    //
    // Setup
    //

    private fun setupUi() {
        // The extra must be present, since the cast is not nullable; show always supplies it, as
        // the narrower UpdateRouteItem type.
        val routeData = intent.extras?.get(EXTRA_SAVE_ROUTE) as SaveRouteData
        viewBinding.uiSaveRouteView.setData(routeData, trafficAlert = false)

        viewBinding.uiSaveRouteView.onUpdateRouteClicked = { saveRouteItem, title, note ->
            val result = viewModel.updateRoute(
                saveRouteItem,
                title,
                note
            )
            result.observe(this@UpdateSavedRouteActivity) { completable ->
                result.removeObservers(this@UpdateSavedRouteActivity)
                // Completed closes the screen. Failed shows the exception's dialog, if there is
                // one, and stops the view's loading state. Any other value is left alone.
                when (completable) {
                    is Completable.Completed -> {
                        finish()
                    }
                    is Completable.Failed -> {
                        completable.exception?.showAlertDialog(this@UpdateSavedRouteActivity)
                        viewBinding.uiSaveRouteView.stopLoading()
                    }
                    else -> {
                        // Waiting
                    }
                }
            }

        }
    }


    private fun setupListener() {
        viewBinding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // The route view asks the activity to hide the keyboard through this callback.
        viewBinding.uiSaveRouteView.onHideKeyboard = {
            hideKeyboard()
        }
    }


    /**
     * Every call here first finishes, then hides the keyboard, and then swaps in the closing
     * animation.
     */
    override fun finish() {
        super.finish()
        hideKeyboard()
        // This reverses the opening pair from onCreate: the screen slides out towards the end
        // while the one below stays still.
        pendingTransition(overrideTransitionClose = true, R.anim.stay, R.anim.slide_out_end)
    }


    companion object {
        const val EXTRA_SAVE_ROUTE = "EXTRA_SAVE_ROUTE"


        /**
         * Only UpdateRouteItem values can be passed in here.
         */
        fun show(
            context: Context,
            saveRouteData: SaveRouteData.UpdateRouteItem,
        ) {
            val intent = Intent(context, UpdateSavedRouteActivity::class.java).apply {
                putExtra(EXTRA_SAVE_ROUTE, saveRouteData)
            }

            context.startActivity(intent)
        }
    }
}
