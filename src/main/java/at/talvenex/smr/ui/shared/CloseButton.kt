/*
 * Close control built from its own layout. Clicks on the root view go to onClick, and nothing
 * happens while onClick is unset.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.databinding.ElementCloseButtonBinding
import at.talvenex.smr.util.extensions.viewBinding

class CloseButton(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

	private val viewBinding by viewBinding(ElementCloseButtonBinding::inflate)

	var onClick: (() -> Unit)? = null

	init {
		viewBinding.root.setOnClickListener {
            onClick?.invoke()
        }
	}

}
