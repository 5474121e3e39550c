/*
 * Adapts the generated search bottom sheet binding's bind call into a function from an inflated
 * View to ViewBinding.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.view.View
import androidx.viewbinding.ViewBinding
import at.talvenex.smr.databinding.FragmentBottomsheetSearchBinding

private class FragmentBottomsheetSearchBinder : (View) -> ViewBinding {
    override fun invoke(v: View): ViewBinding = FragmentBottomsheetSearchBinding.bind(v)
}
