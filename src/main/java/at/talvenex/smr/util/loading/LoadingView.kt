/*
 * A plain view that starts the animated loading background as soon as it is created, with an
 * optional corner radius.
 */
package at.talvenex.smr.util.loading

import android.content.Context
import android.view.View

class LoadingView(
    context: Context,
    cornerRadius: Float? = null,
) : View(context, null, 0, 0) {
    init {
        setLoadingBackground(cornerRadius)
    }
}
