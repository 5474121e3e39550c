/*
 * Shows a price information dialog that the user can close only through its OK button, with a
 * checkbox that decides whether the dialog should appear again. Tapping OK hands that choice to
 * PriceInfoViewModel and then dismisses, and the companion show method is the entry point.
 */
package at.talvenex.smr.ui.fuel

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import at.talvenex.smr.R
import at.talvenex.smr.databinding.DialogPriceInfoBinding
import at.talvenex.smr.ui.logic.fuel.PriceInfoViewModel
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel

class PriceInfoDialog : DialogFragment(R.layout.dialog_price_info) {

    private val viewBinding: DialogPriceInfoBinding by FragmentViewBindingDelegate(this, DialogPriceInfoBinding::bind)

    private val viewModel: PriceInfoViewModel by viewModel()

    companion object {

        fun show(fragmentManager: FragmentManager) {
            PriceInfoDialog().show(fragmentManager, "price info dialog")
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        isCancelable = false

        // Swallow the back key so the dialog can only be closed via the OK button
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }

    override fun getTheme() = R.style.DialogTheme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.btnOk.setOnClickListener {
            // The flag is inverted: a ticked checkbox passes false to showPriceInfo, and an
            // unticked one passes true.
            viewModel.showPriceInfo(!viewBinding.checkBoxDonNotShowAgain.isChecked)
            dismiss()
        }
    }

    override fun onDestroy() {
        // Detaches any cancel and dismiss listeners from the dialog, if one exists, before the
        // fragment is destroyed.
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
        super.onDestroy()
    }

    /**
     * Anyone asking this fragment reads false, whatever value was assigned to isCancelable.
     */
    override fun isCancelable() = false
}
