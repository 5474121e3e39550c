/*
 * Shows one number wheel in a dialog and reports the chosen number on OK. It runs in one of two
 * modes, fixed by createInstance. In min/max mode the wheel shows plain numbers between the given
 * bounds. In map mode it shows the map's strings in key order and takes its bounds from the first
 * and last keys. onCreate reads the arguments, createNumberPicker builds the wheel from them, and
 * processNumberPickerValue turns the chosen wheel value into the number sent to the listener.
 */
package at.talvenex.trafficinformationservices.alarm.datetimepicker

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import at.talvenex.trafficinformationservices.R
import com.zalroto.common.log.Log
import java.util.LinkedHashMap

class NumberPickerDialogFragment : DialogFragment() {

    /**
     * Receives either the raw wheel value or, in map mode, the integer parsed from the chosen
     * label.
     */
    interface OnNumberSelectedListener {
        fun onSelectNumber(selectedNumber: Int)
    }

    private var onNumberSelectedListener: OnNumberSelectedListener? = null

    /**
     * Keys are wheel values and the strings are their labels; this stays null in min/max mode.
     */
    private var numberDisplayMap: LinkedHashMap<Int, String>? = null

    /**
     * Set from the arguments in min/max mode; in map mode createNumberPicker overwrites them with
     * the first and last keys.
     */
    private var minimum = 0
    private var maximum = 0

    companion object {
        private const val ARGUMENT_NUMBER_PICKER_VALUES = "ARGUMENT_NUMBER_PICKER_VALUES"
        private const val ARGUMENT_NUMBER_PICKER_MINIMUM = "ARGUMENT_NUMBER_PICKER_MINIMUM"
        private const val ARGUMENT_NUMBER_PICKER_MAXIMUM = "ARGUMENT_NUMBER_PICKER_MAXIMUM"

        fun createInstance(min: Int, max: Int): NumberPickerDialogFragment {
            val dialog = NumberPickerDialogFragment()
            val args = Bundle()
            args.putInt(ARGUMENT_NUMBER_PICKER_MINIMUM, min)
            args.putInt(ARGUMENT_NUMBER_PICKER_MAXIMUM, max)
            dialog.arguments = args
            return dialog
        }

        /**
         * The LinkedHashMap is stored as Serializable so that key order can decide the wheel
         * order.
         */
        fun createInstance(numberDisplayMap: LinkedHashMap<Int, String>): NumberPickerDialogFragment {
            val dialog = NumberPickerDialogFragment()
            val args = Bundle()
            args.putSerializable(ARGUMENT_NUMBER_PICKER_VALUES, numberDisplayMap)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt yields 0 for a missing key, so in map mode the bounds stay 0 until
        // createNumberPicker replaces them.
        arguments?.let { args ->
            numberDisplayMap = extractNumberDisplayMapFromArguments(args)
            minimum = args.getInt(ARGUMENT_NUMBER_PICKER_MINIMUM)
            maximum = args.getInt(ARGUMENT_NUMBER_PICKER_MAXIMUM)
        }
    }

    /**
     * Returns null when no map was passed, which puts the dialog in min/max mode.
     */
    private fun extractNumberDisplayMapFromArguments(args: Bundle): LinkedHashMap<Int, String>? =
        args.getSerializable(ARGUMENT_NUMBER_PICKER_VALUES)
            .let {
                when (it) {
                    is LinkedHashMap<*, *> -> it as LinkedHashMap<Int, String>
                    // A parcelled map may come back as a plain map; keys are ascending, so sort them.
                    is Map<*, *> -> LinkedHashMap<Int, String>((it as Map<Int, String>).toSortedMap())
                    else -> null
                }
            }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)

        val customContainer = RelativeLayout(requireContext())
        customContainer.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val picker = createNumberPicker()
        val linearParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        picker.layoutParams = linearParams
        customContainer.addView(picker)

        builder.setView(customContainer)

        builder.setPositiveButton(requireContext().resources.getString(R.string.traffic_alert__button_ok)) { _, _ ->
            // get the new value
            processNumberPickerValue(picker.value)
        }

        builder.setNegativeButton(requireContext().resources.getString(R.string.traffic_alert__button_cancel), null)

        return builder.create()
    }

    fun setOnNumberSelectedListener(onNumberSelectedListener: OnNumberSelectedListener?) {
        this.onNumberSelectedListener = onNumberSelectedListener
    }

    /**
     * In map mode, wheel value minimum+i shows the i-th label, so the keys are expected to rise by
     * one from the first. E.g. keys 5, 6, 7 give the range 5..7 with three labels.
     */
    private fun createNumberPicker() =
        NumberPicker(requireContext()).apply {
            val keyIt = numberDisplayMap?.keys?.iterator()?.let { it }
            numberDisplayMap?.let {
                val size = it.size
                val displayValues: Array<String?> = arrayOfNulls(size)

                for (i in 0 until size) {
                    // keyIt is non-null here because it is derived from the same map as this
                    // block.
                    val key: Int = keyIt!!.next()
                    val value: String? = it[key]

                    if (i == 0) {
                        // minimum
                        minimum = key
                    }

                    if (i == size - 1) {
                        // maximum
                        maximum = key
                    }
                    displayValues[i] = value
                }

                minValue = minimum
                maxValue = maximum
                displayedValues = displayValues
            } ?: run {
                minValue = minimum
                maxValue = maximum
            }
        }

    /**
     * In map mode the label, not the key, becomes the result. E.g. with map {1:"10", 2:"20"},
     * value 2 gives 20. A missing key gives -1, and so does an unparsable label, which is also
     * logged.
     */
    private fun processNumberPickerValue(pickerValue: Int) {
        numberDisplayMap
            ?.let { map ->
                map[pickerValue]
                    ?.let { predefinedValue ->
                        try {
                            Integer.parseInt(predefinedValue)
                        } catch (nfe: NumberFormatException) {
                            Log.e(this, nfe)
                            -1
                        }
                    }
                    ?: -1
            }
            ?.let {
                // callback with predefined value (value and display may be different)
                onNumberSelectedListener?.onSelectNumber(it)
            }
            ?: run {
                // callback with selected value
                onNumberSelectedListener?.onSelectNumber(pickerValue)
            }
    }
}
