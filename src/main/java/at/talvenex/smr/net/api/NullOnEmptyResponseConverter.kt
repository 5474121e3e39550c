/*
 * Retrofit body converter that yields null for a zero-length body and delegates anything else.
 */
package at.talvenex.smr.net.api

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

class NullOnEmptyResponseConverter(
    type: Type,
    annotations: Array<out Annotation>,
    retrofit: Retrofit,
    factory: NullOnEmptyResponseConverterFactory,
) : Converter<ResponseBody, Any?> {

    private val nextConverter: Converter<ResponseBody, *> =
        retrofit.nextResponseBodyConverter<Any?>(
            factory, type, annotations
        )

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): Any? {
        // contentLength is -1 when unknown, so only a known-empty body short-circuits; unknown
        // lengths still go to the next converter.
        if (value.contentLength() == 0L) {
            return null
        }
        return nextConverter.convert(value)
    }
}
