/*
 * Builds the vehicle state legend as a bottom sheet dialog in code: a title view with the given
 * title and message, then one legend row per LEGEND entry, stacked vertically inside a ScrollView.
 * newInstance passes the title and message in the fragment arguments, and onCreateDialog reads
 * them back when the dialog is created.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.actionsheets

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import at.talvenex.shared.bottomsheet.header.BottomSheetDialogTitleView
import at.talvenex.subappconnectedcar.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that explains the vehicle state icons of the map header: a title, a message and one
 * [LegendItemView] per state.
 */
class VehicleStateActionSheet : BottomSheetDialogFragment() {

    /**
     * The whole content is built here rather than in onCreateView, so the returned
     * BottomSheetDialog already holds it. Missing arguments or keys give empty strings instead of
     * null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        content.addView(BottomSheetDialogTitleView(context).apply {
            setTitle(arguments?.getString(ARG_KEY__TITLE) ?: "")
            setSubTitle(arguments?.getString(ARG_KEY__MESSAGE) ?: "")
        })
        // Each row gets the drawable and the resolved string of one pair, with an empty subtitle;
        // rows appear in LEGEND order.
        for ((icon, title) in LEGEND) {
            content.addView(LegendItemView(context).apply {
                setIcon(icon)
                setTitle(context.getString(title))
                setSubtitle("")
                setBottomMarginToContainer()
            })
        }
        val dialog = BottomSheetDialog(context)
        // The ScrollView lets the content scroll when it is taller than the space the sheet has.
        dialog.setContentView(ScrollView(context).apply { addView(content) })
        return dialog
    }

    companion object {
        private const val ARG_KEY__TITLE = "ARG_KEY__TITLE"
        private const val ARG_KEY__MESSAGE = "ARG_KEY__MESSAGE"

        /**
         * Pairs of drawable resource to string resource; each pair added here becomes one more
         * legend row with no other change.
         */
        private val LEGEND = listOf(
            R.drawable.smartconnect__vehiclestate_driving_normal to R.string.smartconnect__vehicle_state_legend_driving,
            R.drawable.smartconnect__vehiclestate_parked_normal to R.string.smartconnect__vehicle_state_legend_parked,
            R.drawable.smartconnect__vehiclestate_short_parking_normal to R.string.smartconnect__vehicle_state_legend_short_parking,
            R.drawable.smartconnect__vehiclestate_disconnected to R.string.smartconnect__vehicle_state_legend_disconnected
        )

        /**
         * Lets Java callers write VehicleStateActionSheet.newInstance(...) without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(title: String, message: String): VehicleStateActionSheet {
            return VehicleStateActionSheet().apply {
                // Values in the arguments bundle are restored with the fragment when it is
                // recreated, so the sheet keeps its title and message.
                arguments = Bundle().apply {
                    putString(ARG_KEY__TITLE, title)
                    putString(ARG_KEY__MESSAGE, message)
                }
            }
        }
    }
}
