package at.talvenex.smr.net.api

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Gives an empty response body (content length 0) as null instead of handing it to the next converter.
 */
class NullOnEmptyResponseConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *> = NullOnEmptyResponseConverter(type, annotations, retrofit, this)
}
