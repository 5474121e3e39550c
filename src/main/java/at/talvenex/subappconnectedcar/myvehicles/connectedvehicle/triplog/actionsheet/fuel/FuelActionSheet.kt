/*
 * Reads the title, subtitle, trip id and starting litres and price from the fragment arguments set
 * by newInstance. It splits each amount into whole and hundredths parts for the
 * FuelBottomSheetView and rebuilds them into doubles when the add button is pressed. The two
 * listeners live in plain fields, not in the arguments, so the caller sets them on the instance
 * after newInstance. Cancelling the sheet reports to the cancel listener after the default
 * handling.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.fuel

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.DecimalFormatSymbols
import kotlin.math.roundToInt

/**
 * Bottom sheet in which the user enters the litres and the total price of a refuel for a trip
 * ([FuelBottomSheetView]); the add button hands both values to the [OnAddFuelClickListener].
 */
class FuelActionSheet : BottomSheetDialogFragment() {

    interface OnAddFuelClickListener {
        fun onAddFuelActionItem(tripIdentifier: String, liters: Double, euro: Double)
    }

    interface OnCancelListener {
        fun onCancelListener()
    }

    private var onAddFuelClickListener: OnAddFuelClickListener? = null
    private var onCancelListener: OnCancelListener? = null

    fun setOnAddFuelClickListener(listener: OnAddFuelClickListener?) {
        onAddFuelClickListener = listener
    }

    fun setOnCancelClickListener(listener: OnCancelListener?) {
        onCancelListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        // A null trip id from newInstance becomes the empty string, so the add callback receives a
        // non-null id.
        val tripId = args.getString(ARG_KEY__TRIP_ID) ?: ""
        // Bundle.getDouble returns 0.0 when the key is missing.
        val litres = args.getDouble(ARG_KEY__LITRES)
        val price = args.getDouble(ARG_KEY__PRICE)
        // Only the displayed separator follows the default locale; the values are rebuilt below
        // with '.' regardless of it.
        val separator = DecimalFormatSymbols.getInstance().decimalSeparator

        val fuelView = FuelBottomSheetView(requireContext())
        args.getString(ARG_KEY__TITLE)?.let { fuelView.setTitle(it) }
        args.getString(ARG_KEY__SUBTITLE)?.let { fuelView.setSubtitle(it) }
        fuelView.setLitersSeparator(separator)
        fuelView.setPriceSeparator(separator)
        // Rounded to hundredths, then split: 42.567 litres gives 4257, shown as 42 and 57.
        val litreCents = (litres * 100).roundToInt()
        fuelView.setLeftLiterNumber(litreCents / 100)
        fuelView.setRightLiterNumber(litreCents % 100)
        val priceCents = (price * 100).roundToInt()
        fuelView.setLeftEuroNumber(priceCents / 100)
        fuelView.setRightEuroNumber(priceCents % 100)
        fuelView.setOnAddButtonListener {
            val liters = "${fuelView.getLeftLiterNumber()}.${fuelView.getRightLiterNumber()}".toDouble()
            val euro = "${fuelView.getLeftEuroNumber()}.${fuelView.getRightEuroNumber()}".toDouble()
            onAddFuelClickListener?.onAddFuelActionItem(tripId, liters, euro)
        }

        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(fuelView)
        return dialog
    }

    /**
     * Runs when the dialog is cancelled, not on a plain dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelListener?.onCancelListener()
    }

    companion object {
        private const val ARG_KEY__TITLE = "ARG_KEY__TITLE"
        private const val ARG_KEY__SUBTITLE = "ARG_KEY__SUBTITLE"
        private const val ARG_KEY__TRIP_ID = "ARG_KEY__TRIP_ID"
        private const val ARG_KEY__LITRES = "ARG_KEY__LITRES"
        private const val ARG_KEY__PRICE = "ARG_KEY__PRICE"

        @JvmStatic
        fun newInstance(title: String, subtitle: String, tripId: String?, litres: Double, price: Double): FuelActionSheet {
            return FuelActionSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_KEY__TITLE, title)
                    putString(ARG_KEY__SUBTITLE, subtitle)
                    putString(ARG_KEY__TRIP_ID, tripId)
                    putDouble(ARG_KEY__LITRES, litres)
                    putDouble(ARG_KEY__PRICE, price)
                }
            }
        }
    }
}
