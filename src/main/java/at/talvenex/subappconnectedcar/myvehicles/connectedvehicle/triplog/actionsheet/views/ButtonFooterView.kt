/*
 * A footer for the trip log dialog that wraps a single button inflated from a layout resource and
 * exposes only its click listener and its label. Every constructor inflates the same layout into
 * this view and binds the button. Callers can therefore set the title and listener right after
 * construction, whichever constructor built the view.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.views

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import at.talvenex.subappconnectedcar.R

class ButtonFooterView : RelativeLayout {
    /**
     * Bound in every constructor, so it is set before any setter can run.
     */
    private lateinit var vButton: Button

    constructor(context: Context?) : super(context) {
        // With attachToRoot true, inflate returns this view itself, so the lookup searches the
        // children that were just added.
        val root = LayoutInflater.from(context).inflate(R.layout.smartconnect__triplog_dialog_footer_button_view, this, true)
        vButton = root.findViewById(R.id.smartconnect__triplog_dialog_footer_button)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val root: View = LayoutInflater.from(context).inflate(R.layout.smartconnect__triplog_dialog_footer_button_view, this, true)
        vButton = root.findViewById(R.id.smartconnect__triplog_dialog_footer_button)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val root: View = LayoutInflater.from(context).inflate(R.layout.smartconnect__triplog_dialog_footer_button_view, this, true)
        vButton = root.findViewById(R.id.smartconnect__triplog_dialog_footer_button)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        val root: View = LayoutInflater.from(context).inflate(R.layout.smartconnect__triplog_dialog_footer_button_view, this, true)
        vButton = root.findViewById(R.id.smartconnect__triplog_dialog_footer_button)
    }

    /**
     * View.setOnClickListener holds one listener, so a second call replaces the first.
     */
    fun setButtonClickListener(listener: View.OnClickListener) {
        vButton.setOnClickListener(listener)
    }

    fun setTitle(title: String) {
        vButton.text = title
    }
}
