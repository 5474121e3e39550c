/*
 * Partner info block whose title, description and icon can be set from XML attributes during
 * construction or later through its three properties, each setter writing straight into the
 * inflated layout. The init block goes through the same setters, so XML values and code
 * assignments take the same path.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiDetailPartnerInfoViewBinding
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.viewBinding

class PoiDetailPartnerInfoView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    val viewBinding by viewBinding(ElementPoiDetailPartnerInfoViewBinding::inflate)

    var description: String? = null
        set(value) {
            field = value
            // A null description leaves the expandable view's previous text in place rather than
            // clearing it.
            value?.also {
                viewBinding.uiExpandable.description = (it)
            }
        }

    var title: String? = null
        set(value) {
            field = value
            viewBinding.uiTitle.text = value
            viewBinding.uiTitle.makeVisible()
        }

    init {
        attrs?.let {
            val styled = context.obtainStyledAttributes(
                attrs,
                R.styleable.PoiDetailPartnerInfoView
            )
            title = styled.getString(R.styleable.PoiDetailPartnerInfoView_title)
            description = styled.getString(R.styleable.PoiDetailPartnerInfoView_description)
            // When the icon attribute is missing, getResourceId falls back to ic_advantage_black.
            icon = styled.getResourceId(
                R.styleable.PoiDetailPartnerInfoView_icon,
                R.drawable.ic_advantage_black
            )
            styled.recycle()
        }
    }

    var icon: Int = -1
        set(value) {
            field = value
            // Only positive values are used as drawable ids; 0 or the default -1 clears the image.
            if (value > 0) {
                viewBinding.uiIcon.setImageResource(value)
                return
            }
            viewBinding.uiIcon.setImageDrawable(null)
        }
}
