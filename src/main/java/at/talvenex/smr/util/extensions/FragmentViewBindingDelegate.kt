/*
 * Property delegate that builds a fragment's ViewBinding from its current view and caches it. It
 * also drops the cache when that view is destroyed. The observer is registered when the fragment
 * reaches onCreate, so the delegate must exist before then, for example as a property initializer.
 */
package at.talvenex.smr.util.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T
) :
    ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    init {
        // Drop the cached binding once the fragment's view is destroyed
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // A new view lifecycle owner appears for each view the fragment creates, so every
                // view gets its own destroy observer.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            binding = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val runningBinding = binding
        // The cached binding is reused only for the same root view; after the view is recreated, a
        // fresh binding replaces it.
        if (runningBinding != null && runningBinding.root == thisRef.view) {
            return runningBinding
        } else {
            // Reading the property before onCreateView or after the view is destroyed throws.
            val view = thisRef.view
                ?: throw IllegalStateException("Should not attempt to get bindings when Fragment's view is null.")
            return viewBindingFactory(view).also { this.binding = it }
        }
    }
}
