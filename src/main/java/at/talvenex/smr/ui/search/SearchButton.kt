/*
 * A tappable search-bar element: a click anywhere on the inflated root is forwarded to onClick,
 * and nothing happens while onClick is unset. The binding is public, so callers can reach its
 * child views.
 */
package at.talvenex.smr.ui.search

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.databinding.ElementSearchbarButtonBinding
import at.talvenex.smr.util.extensions.viewBinding

class SearchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    val viewBinding by viewBinding(ElementSearchbarButtonBinding::inflate)

    var onClick: (() -> Unit)? = null

    init {
        viewBinding.root.setOnClickListener { onClick?.invoke() }
    }
}
