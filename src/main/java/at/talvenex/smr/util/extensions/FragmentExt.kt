/*
 * Hides the keyboard through the host activity; does nothing when the fragment is detached.
 */
package at.talvenex.smr.util.extensions

import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard() = activity?.hideKeyboard()
