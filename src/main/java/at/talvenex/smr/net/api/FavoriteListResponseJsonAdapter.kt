/*
 * Reads and writes FavoriteListResponse JSON objects, using a List<FavoriteList> adapter for lists
 * and a nullable adapter for computed. Neither property has a tracked default, so fromJson builds
 * the result with a plain constructor call, without a mask or reflection. Unknown keys are
 * skipped.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FavoriteListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoriteListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lists", "computed")

    private val listOfFavoriteListAdapter: JsonAdapter<List<FavoriteList>> = moshi.adapter(Types.newParameterizedType(List::class.java, FavoriteList::class.java), emptySet(), "lists")

    private val nullableComputedFavoriteTypesAdapter: JsonAdapter<ComputedFavoriteTypes?> =
        moshi.adapter(ComputedFavoriteTypes::class.java, emptySet(), "computed")

    override fun toString(): String = "GeneratedJsonAdapter(FavoriteListResponse)"

    override fun fromJson(reader: JsonReader): FavoriteListResponse {
        var lists: List<FavoriteList>? = null
        var computed: ComputedFavoriteTypes? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for lists fails at once with unexpectedNull; an absent lists key
                // fails only after the loop, with missingProperty.
                0 -> lists = this.listOfFavoriteListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lists", "lists", reader)
                // computed stays null when its key is absent or its value is JSON null.
                1 -> computed = this.nullableComputedFavoriteTypesAdapter.fromJson(reader)
            }
        }

        reader.endObject()
        return FavoriteListResponse(
            lists = lists ?: throw Util.missingProperty("lists", "lists", reader),
            computed = computed
        )
    }

    override fun toJson(writer: JsonWriter, value: FavoriteListResponse?) {
        // A null response is refused; wrapping the adapter with nullSafe() is the way to write
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("lists")
            this.listOfFavoriteListAdapter.toJson(writer, value.lists)
            // computed is always written after lists, including when it is null.
            writer.name("computed")
            this.nullableComputedFavoriteTypesAdapter.toJson(writer, value.computed)
            writer.endObject()
        }
    }
}
