/*
 * Provides delegate helpers that build ViewBinding objects for fragments, activities, custom views
 * and dialog fragments. Fragments and views pass the factory to FragmentViewBindingDelegate or
 * CustomViewBindingDelegate. Activities and dialog fragments use a lazy that inflates on first
 * access.
 */
package at.talvenex.smr.util.extensions

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
) = FragmentViewBindingDelegate(this, viewBindingFactory)

fun <T : ViewBinding> Activity.viewBinding(bindingInflater: (LayoutInflater) -> T) =
    lazy(LazyThreadSafetyMode.NONE) {
        bindingInflater.invoke(layoutInflater)
    }

fun <T : ViewBinding> View.viewBinding(
    viewBindingFactory: (LayoutInflater, ViewGroup, Boolean) -> T
) = CustomViewBindingDelegate(this, viewBindingFactory)

fun <T : ViewBinding> View.viewBinding(
    viewBindingFactory: (LayoutInflater, ViewGroup) -> T
) = CustomViewBindingDelegate(this) { inflater: LayoutInflater, parent: ViewGroup, _: Boolean ->
    viewBindingFactory(
        inflater,
        parent
    )
}

fun <T : ViewBinding> DialogFragment.viewBinding(
    factory: (inflater: LayoutInflater) -> T
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    factory(layoutInflater)
}
