/*
 * Adapts a PoiRepositoryImpl receiver into a String-to-Boolean function that asks isPoiFavorite
 * for each id.
 */
package at.talvenex.smr.data.poi

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
private class PredictionTrafficItemFavoriteRef(ref: Any) :
        FunctionReferenceImpl(1, ref, PoiRepositoryImpl::class.java, "isPoiFavorite", "isPoiFavorite(Ljava/lang/String;)Z", 0),
        Function1<String, Boolean> {
    /**
     * The receiver is cast on each call, so a receiver of another type fails here.
     */
    override fun invoke(p0: String): Boolean = (receiver as PoiRepositoryImpl).isPoiFavorite(p0)
}
