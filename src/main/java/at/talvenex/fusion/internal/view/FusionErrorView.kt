/*
 * A layout that inflates the error layout into itself when constructed and shows a message.
 */
package at.talvenex.fusion.internal.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.fusion.R

class FusionErrorView(context: Context) : ConstraintLayout(context) {

    /**
     * With attachToRoot true this view is the parent, so the lookup searches the inflated tree.
     */
    private val messageTextView: TextView =
        LayoutInflater.from(context).inflate(R.layout.fusion_error_layout, this, true)
            .findViewById(R.id.fusion_error_message)

    fun setMessage(message: String) {
        messageTextView.text = message
    }
}
