/*
 * Wraps a PoiRepositoryImpl receiver as a one-argument String-to-Boolean function that forwards to
 * isPoiFavorite.
 */
package at.talvenex.smr.data.poi

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
private class PassroadItemFavoriteRef(ref: Any) :
        FunctionReferenceImpl(1, ref, PoiRepositoryImpl::class.java, "isPoiFavorite", "isPoiFavorite(Ljava/lang/String;)Z", 0),
        Function1<String, Boolean> {
    /**
     * The receiver is cast on each call, so a receiver of another type fails here.
     */
    override fun invoke(p0: String): Boolean = (receiver as PoiRepositoryImpl).isPoiFavorite(p0)
}
