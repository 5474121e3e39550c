/*
 * Shows a scrolling form where the user picks a fuel amount and a price, each split into a
 * whole-number picker and a two-digit fraction picker with a separator between them. Every
 * constructor runs init, which inflates the layout into this view and then calls onFinishInflate
 * itself to look up the children and set picker ranges, so the setters and getters work only after
 * construction. The getters return strings so a caller can join the whole part, separator and
 * fraction into one number. The caller supplies the add button's click handler and reads the
 * pickers through the getters.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.fuel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.ScrollView
import android.widget.TextView

import at.talvenex.shared.bottomsheet.header.BottomSheetDialogTitleView
import at.talvenex.subappconnectedcar.R

class FuelBottomSheetView : ScrollView {

    private lateinit var root: View
    private lateinit var vTitleSubtitleContainer: BottomSheetDialogTitleView
    private lateinit var vLeftLiterNumberPicker: NumberPicker
    private lateinit var vLeftEuroNumberPicker: NumberPicker
    private lateinit var vRightLiterNumberPicker: NumberPicker
    private lateinit var vAddButton: Button
    private lateinit var vLitersPickerSeparator: TextView
    private lateinit var vPricePickerSeparator: TextView
    private lateinit var vRightEuroNumberPicker: NumberPicker
    /**
     * A single instance serves both fraction pickers and both fraction getters, so the shown and
     * returned text match: 5 appears as "05" and is returned as "05".
     */
    private val afterCommaFormatter = AfterCommaFormatter()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to true, inflate returns this view, so root lookups search the
        // children that were just added to it.
        root = inflater.inflate(R.layout.connectedcar__fuel_bottom_sheet_view, this, true)
        // Called directly so that lookups also happen when the view is built in code. When the
        // view comes from XML, the framework calls onFinishInflate again later, which repeats the
        // same lookups and range setup.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        vTitleSubtitleContainer = root.findViewById(R.id.smartconnect__fuel_bootom_sheet_title_container)
        vAddButton = root.findViewById(R.id.smartconnect__fuel_bottom_sheet_button)


        vLeftLiterNumberPicker = root.findViewById(R.id.smartconnect__fuel_bottom_sheet_liter_left_amount)
        // Whole litres range from 0 to 120.
        vLeftLiterNumberPicker.maxValue = MAX_LITER_VALUE
        vLeftLiterNumberPicker.minValue = MIN_VALUE

        vLitersPickerSeparator = root.findViewById(R.id.smartconnect__fuel_bottom_sheet_liter_comma)

        vRightLiterNumberPicker = root.findViewById(R.id.smartconnect__fuel_bottom_sheet_liter_right_amount)
        // A range of 0 to 99 gives exactly two fraction digits, which the formatter pads.
        vRightLiterNumberPicker.maxValue = MAX_VALUE_AFTER_DECIMAL_POINT
        vRightLiterNumberPicker.minValue = MIN_VALUE
        vRightLiterNumberPicker.setFormatter(afterCommaFormatter)

        vLeftEuroNumberPicker = root.findViewById(R.id.smartconnect__fuel_bottom_sheet_euro_left_amount)
        // Whole euros range from 0 to 200.
        vLeftEuroNumberPicker.maxValue = MAX_EURO_VALUE
        vLeftEuroNumberPicker.minValue = MIN_VALUE

        vPricePickerSeparator = root.findViewById(R.id.smartconnect__fuel_bottom_sheet_euro_comma)

        vRightEuroNumberPicker = root.findViewById(R.id.smartconnect__fuel_bottom_sheet_euro_right_amount)
        vRightEuroNumberPicker.maxValue = MAX_VALUE_AFTER_DECIMAL_POINT
        vRightEuroNumberPicker.minValue = MIN_VALUE
        vRightEuroNumberPicker.setFormatter(afterCommaFormatter)
    }

    fun setTitle(title: String) {
        vTitleSubtitleContainer.setTitle(title)
    }

    fun setSubtitle(subtitle: String) {
        vTitleSubtitleContainer.setSubTitle(subtitle)
    }

    fun setLeftLiterNumber(value: Int) {
        vLeftLiterNumberPicker.value = value
    }

    fun setLitersSeparator(separator: Char) {
        vLitersPickerSeparator.text = separator.toString()
    }

    fun getLeftLiterNumber(): String {
        // Not padded, so 45 is returned as "45".
        return vLeftLiterNumberPicker.value.toString()
    }

    fun setRightLiterNumber(value: Int) {
        vRightLiterNumberPicker.value = value
    }

    fun getRightLiterNumber(): String {
        // Padded, so 7 is returned as "07". Joined as "45" + "," + "07", this gives "45,07".
        return afterCommaFormatter.format(vRightLiterNumberPicker.value)
    }


    fun setLeftEuroNumber(value: Int) {
        vLeftEuroNumberPicker.value = value
    }

    fun setPriceSeparator(separator: Char) {
        vPricePickerSeparator.text = separator.toString()
    }

    fun getLeftEuroNumber(): String {
        return vLeftEuroNumberPicker.value.toString()
    }

    fun setRightEuroNumber(value: Int) {
        vRightEuroNumberPicker.value = value
    }

    fun getRightEuroNumber(): String {
        return afterCommaFormatter.format(vRightEuroNumberPicker.value)
    }

    /**
     * The listener only gets the click. It reads the picked values through the getters.
     */
    fun setOnAddButtonListener(listener: OnClickListener) {
        vAddButton.setOnClickListener(listener)
    }

    companion object {
        private const val MAX_LITER_VALUE = 120
        private const val MAX_EURO_VALUE = 200
        private const val MIN_VALUE = 0
        /**
         * Upper bound for both fraction pickers, matching the two-digit padding in
         * AfterCommaFormatter.
         */
        private const val MAX_VALUE_AFTER_DECIMAL_POINT = 99
    }

    private class AfterCommaFormatter : NumberPicker.Formatter {
        override fun format(value: Int): String {
            // Only 0 to 9 get a leading zero: 3 becomes "03", while 42 stays "42".
            return if(value < 10) "0${value}" else "$value"
        }
    }
}
