/*
 * Binds an existing view to FragmentBottomsheetRoutePlanningBinding, returning that concrete type
 * where the Function1 signature only promises a ViewBinding.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.view.View

import androidx.viewbinding.ViewBinding

import at.talvenex.smr.databinding.FragmentBottomsheetRoutePlanningBinding

import kotlin.jvm.functions.Function1

private class RoutePlanningBindingFactory :
    Function1<View, ViewBinding> {
    override fun invoke(v: View): FragmentBottomsheetRoutePlanningBinding {
        return FragmentBottomsheetRoutePlanningBinding.bind(v)
    }
}
