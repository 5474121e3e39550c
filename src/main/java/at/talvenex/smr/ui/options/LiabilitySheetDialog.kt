/*
 * Shows a liability notice for a POI category and reports acceptance to a view model shared with
 * the host activity. show() stores the category in the fragment arguments. onViewCreated reads it
 * back to hide one provider logo, then wires the accept button and the logo links. Back presses
 * are consumed and cancellation is turned off, so the accept button is what closes it.
 */
package at.talvenex.smr.ui.options

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import at.talvenex.smr.R
import at.talvenex.smr.databinding.DialogLiabilityBinding
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.options.LiabilityViewModel
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.viewBinding

import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LiabilitySheetDialog : DialogFragment(R.layout.dialog_liability) {

    private val viewBinding by viewBinding(DialogLiabilityBinding::bind)
    /**
     * This view model is scoped to the host activity, so it outlives this dialog and can still
     * handle acceptance after dismiss().
     */
    private val liabilityViewModel: LiabilityViewModel by activityViewModel()

    /**
     * Kept in the arguments by show(), so a fragment the FragmentManager recreates reads it back;
     * a fragment instantiated any other way throws when onViewCreated reads it.
     */
    private val poiCategory by lazy { requireArguments().getSerializable(POI_CATEGORY_KEY) as PoiCategory }
    private var setOnShowCallback: (() -> Unit)? = null

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        isCancelable = false

        dialog.setOnShowListener {
            setOnShowCallback?.invoke()
        }
        // Prevent from back button press
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK })
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, E_CHARGING hides the BM logo and GAS_STATIONS hides the TALVENEX logo. Any
        // other category keeps all three logos visible.
        when (poiCategory) {
            PoiCategory.E_CHARGING -> viewBinding.ivLiabilityDialogBM.makeGone()
            PoiCategory.GAS_STATIONS -> viewBinding.ivLiabilityDialogTALVENEX.makeGone()
            else -> Unit
        }

        // The acceptance is passed on with the same category that chose which logos to show.
        viewBinding.btnLiabilityAccepted.setOnClickListener {
            dismiss()
            liabilityViewModel.acceptLiability(poiCategory)
        }

        viewBinding.ivLiabilityDialogBM.setOnClickListener { requireContext().openWebsite(getString(R.string.url_bmaw)) }
        viewBinding.ivLiabilityDialogEControl.setOnClickListener { requireContext().openWebsite(getString(R.string.url_e_control)) }
        viewBinding.ivLiabilityDialogTALVENEX.setOnClickListener { requireContext().openWebsite(getString(R.string.url_epower)) }
    }

    override fun onDestroy() {
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)

        super.onDestroy()
    }

    override fun getTheme() = R.style.DialogTheme

    override fun isCancelable() = false

    companion object {
        private const val POI_CATEGORY_KEY = "poiCategory"

        /**
         * The category travels in the arguments bundle, so it is restored when the FragmentManager
         * recreates the dialog. The dialog is added under the tag "bottomSheet".
         */
        fun show(fragmentManager: FragmentManager, category: PoiCategory) {
            val dialog = LiabilitySheetDialog().apply {
                arguments = bundleOf(POI_CATEGORY_KEY to category)
            }

            dialog.show(fragmentManager, "bottomSheet")
        }
    }
}
