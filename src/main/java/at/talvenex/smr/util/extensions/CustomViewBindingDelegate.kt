/*
 * Inflates a ViewBinding into the host ViewGroup on first property read and caches it. When the
 * view's lifecycle owner is destroyed, the cache is cleared, so the next read inflates again. If
 * the view is not yet attached, registering the destroy observer waits for its first attach.
 */
package at.talvenex.smr.util.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CustomViewBindingDelegate<T : ViewBinding>(
    val view: View,
    val viewBindingFactory: (LayoutInflater, ViewGroup, Boolean) -> T,
) : ReadOnlyProperty<View, T> {
    /**
     * Null until the first read and again after onDestroy.
     */
    private var binding: T? = null

    init {
        // The tree lifecycle owner is looked up through the view's parents; if none is found, the
        // cache is never cleared.
        if (view.isAttachedToWindow) {
            view.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    binding = null
                }
            })
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(p0: View) {
                    // Removes itself so the observer is added on the first attach only.
                    view.removeOnAttachStateChangeListener(this)
                    view.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            super.onDestroy(owner)
                            binding = null
                        }
                    })
                }

                override fun onViewDetachedFromWindow(p0: View) {}
            })
        }

    }

    override fun getValue(thisRef: View, property: KProperty<*>): T {
        // Inflates with attachToParent true, adding the layout into thisRef; thisRef must be a
        // ViewGroup or the cast throws.
        return binding ?: viewBindingFactory(LayoutInflater.from(thisRef.context), thisRef as ViewGroup, true).also {
            binding = it
        }
    }
}
