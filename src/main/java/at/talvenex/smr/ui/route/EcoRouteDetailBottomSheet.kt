/*
 * Shows the eco route description as a bottom sheet that the user can close only through its two
 * buttons, since it is non-cancelable and cannot be dragged. onCreateDialog styles the sheet
 * container once the dialog is shown. onCreateView keeps the inflated root so that
 * onActivityCreated can clear its parent's background. onViewCreated fills in the HTML text with
 * tappable links and wires both buttons to dismiss. Callers open it through the companion show
 * with a fixed tag.
 */
package at.talvenex.smr.ui.route

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import at.talvenex.smr.R
import at.talvenex.smr.databinding.BottomSheetEcoRouteBinding
import at.talvenex.smr.util.extensions.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EcoRouteDetailBottomSheet : BottomSheetDialogFragment() {

    val viewBinding: BottomSheetEcoRouteBinding by viewBinding(BottomSheetEcoRouteBinding::bind)
    private var contentView: View? = null

    companion object {

        fun show(fragmentManager: FragmentManager) {
            EcoRouteDetailBottomSheet().show(fragmentManager, "EcoRouteDetailBottomSheet")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Together with the isCancelable override below, back presses and taps outside the sheet
        // do not close it.
        isCancelable = false
        val dialog = super.onCreateDialog(savedInstanceState)
        // The material sheet container can only be looked up once the dialog is showing, so
        // styling waits for this listener.
        dialog.setOnShowListener {
            val layout =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
            layout.setBackgroundResource(R.drawable.drawable_sheet_background)
            val bottomSheetBehavior: BottomSheetBehavior<*> =
                BottomSheetBehavior.from(layout)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Starting expanded with dragging turned off means the sheet cannot be swiped down to
            // dismiss it.
            bottomSheetBehavior.isDraggable = false
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_eco_route, container, false)
            // Kept so its parent's background can be cleared in onActivityCreated
            .also { contentView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.uiEcoRouteDescription.text = Html.fromHtml(
            getString(R.string.ecoRoute_detail_description),
            Html.FROM_HTML_MODE_COMPACT
        )
        // Without a link movement method, links in the HTML text would show but would not respond
        // to taps.
        viewBinding.uiEcoRouteDescription.movementMethod = LinkMovementMethod.getInstance()
        setupListeners()
    }

    private fun setupListeners() {
        viewBinding.uiCloseButton.onClick = { dismiss() }
        viewBinding.uiFinishButton.setOnClickListener { dismiss() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (contentView?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Reports false to every reader, matching the value set in onCreateDialog.
     */
    override fun isCancelable() = false
}
