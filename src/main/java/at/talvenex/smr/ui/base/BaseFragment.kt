/*
 * Fragment base that can intercept the back press with a single callback. The callback is bound to
 * the view lifecycle and is enabled only between onResume and onPause.
 */
package at.talvenex.smr.ui.base

import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

open class BaseFragment @JvmOverloads constructor(
        @LayoutRes protected val layoutRes: Int = 0
) : Fragment(layoutRes) {
    private var backPressedCallback: OnBackPressedCallback? = null

    protected fun setOnBackPressListener(enabled: Boolean = false, callback: () -> Unit) {
        backPressedCallback = object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                callback.invoke()
            }
        }

        // viewLifecycleOwner throws before the view exists, so this must be called after the view
        // is created.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback!!)
    }

    protected fun disableBackPressCallback() {
        backPressedCallback?.isEnabled = false
    }

    override fun onPause() {
        super.onPause()

        if(backPressedCallback != null) {
            backPressedCallback?.isEnabled = false
        }

        Log.v(BaseFragment::class.java.name, "remove backPressedCallback ${backPressedCallback}")
    }

    override fun onResume() {
        super.onResume()

        if(backPressedCallback != null) {
            // Enabling here overrides an initial enabled = false once the fragment resumes.
            backPressedCallback?.isEnabled = true
        }

        Log.v(BaseFragment::class.java.name, "add backPressedCallback ${backPressedCallback}")
    }
}
