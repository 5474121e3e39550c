/*
 * Converts Favorite objects to and from JSON objects through Moshi, and hands each property to a
 * nested adapter taken from the Moshi instance at construction. fromJson accepts keys in any order
 * and skips unknown ones. It records in a bit mask which defaultable properties appeared. When all
 * of them did, it calls the Favorite constructor directly; otherwise it calls the Kotlin
 * default-argument constructor through reflection, cached in constructorRef. The JSON key "title"
 * maps to the address property in both directions, and toJson writes all thirteen keys in a fixed
 * order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FavoriteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Favorite>() {
    /**
     * The order of these keys fixes the indices that selectName returns, so the when branches in
     * fromJson must stay aligned with it; index 2, "title", feeds the address property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "gis2Id",
        "title",
        "name",
        "listId",
        "lon",
        "lat",
        "type",
        "subType",
        "comment",
        "objectId",
        "poicat",
        "tupelId",
    )

    /**
     * A single nullable String adapter serves every string property, so a JSON null becomes a
     * Kotlin null rather than an exception.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * javaObjectType asks for the boxed Double, which lets lon and lat hold null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "lon")

    private val nullableFavoriteTypeAdapter: JsonAdapter<FavoriteType?> = moshi.adapter(FavoriteType::class.java,
        emptySet(), "type")

    private val nullableFavoriteSubTypeAdapter: JsonAdapter<FavoriteSubType?> =
        moshi.adapter(FavoriteSubType::class.java, emptySet(), "subType")

    @Volatile
    private var constructorRef: Constructor<Favorite>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Favorite)"

    override fun fromJson(reader: JsonReader): Favorite {
        var result: Favorite? = null
        // Starts with every bit set, and each defaultable key that is read clears its bit; any bit
        // still set when passed to the synthetic constructor makes that parameter take its
        // default. Properties that clear no bit (address, lon, lat, type, subType, objectId) are
        // always passed as read, or null when absent.
        var mask0 = -1
        var id: String? = null
        var gis2Id: String? = null
        var address: String? = null
        var name: String? = null
        var listId: String? = null
        var lon: Double? = null
        var lat: Double? = null
        var type: FavoriteType? = null
        var subtype: FavoriteSubType? = null
        var comment: String? = null
        var objectId: String? = null
        var poicat: String? = null
        var tupelId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 for a key that is not in options; the name and the
                    // value must both be skipped so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    // Clears bit 0; the other tracked branches clear bits 1, 3, 4, 9, 11 and 12,
                    // which match the positions of the constructor parameters.
                    mask0 = mask0 and (0xfffffffe).toInt()
                }
                1 -> {
                    gis2Id = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffd).toInt()
                }
                2 -> address = this.nullableStringAdapter.fromJson(reader)
                3 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffff7).toInt()
                }
                4 -> {
                    listId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffef).toInt()
                }
                5 -> lon = this.nullableDoubleAdapter.fromJson(reader)
                6 -> lat = this.nullableDoubleAdapter.fromJson(reader)
                7 -> type = this.nullableFavoriteTypeAdapter.fromJson(reader)
                8 -> subtype = this.nullableFavoriteSubTypeAdapter.fromJson(reader)
                9 -> {
                    comment = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffdff).toInt()
                }
                10 -> objectId = this.nullableStringAdapter.fromJson(reader)
                11 -> {
                    poicat = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffff7ff).toInt()
                }
                12 -> {
                    tupelId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffefff).toInt()
                }
            }
        }

        reader.endObject()
        // -6684 is -1 with the seven tracked bits cleared (1+2+8+16+512+2048+4096 = 6683), so
        // every defaultable key was present. For example, JSON holding only id and name gives -1 &
        // ~1 & ~8 = -10, which takes the reflective path.
        if (mask0 == -6684) {
            return Favorite(
                id = id,
                gis2Id = gis2Id,
                address = address,
                name = name,
                listId = listId,
                lon = lon,
                lat = lat,
                type = type,
                subType = subtype,
                comment = comment,
                objectId = objectId,
                poicat = poicat,
                tupelId = tupelId
            )
        } else {
            // The lookup signature lists the thirteen property types, then the Int mask and the
            // marker class that the synthetic default-argument constructor appends.
            val localConstructorRef: Constructor<Favorite> =
                this.constructorRef ?: Favorite::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    FavoriteType::class.java,
                    FavoriteSubType::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // mask0 is passed so that bits still set select defaults, and the trailing null fills
            // the marker parameter.
            result = localConstructorRef.newInstance(
                id,
                gis2Id,
                address,
                name,
                listId,
                lon,
                lat,
                type,
                subtype,
                comment,
                objectId,
                poicat,
                tupelId,
                mask0,
                null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value: Favorite?) {
        // A null Favorite is rejected instead of being written as JSON null; wrapping the adapter
        // with nullSafe() handles nulls before this method is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            this.nullableStringAdapter.toJson(writer, value.id)
            writer.name("gis2Id")
            this.nullableStringAdapter.toJson(writer, value.gis2Id)
            // address is written under "title", matching fromJson so that a round trip keeps the
            // value.
            writer.name("title")
            this.nullableStringAdapter.toJson(writer, value.address)
            writer.name("name")
            this.nullableStringAdapter.toJson(writer, value.name)
            writer.name("listId")
            this.nullableStringAdapter.toJson(writer, value.listId)
            writer.name("lon")
            this.nullableDoubleAdapter.toJson(writer, value.lon)
            writer.name("lat")
            this.nullableDoubleAdapter.toJson(writer, value.lat)
            writer.name("type")
            this.nullableFavoriteTypeAdapter.toJson(writer, value.type)
            writer.name("subType")
            this.nullableFavoriteSubTypeAdapter.toJson(writer, value.subType)
            writer.name("comment")
            this.nullableStringAdapter.toJson(writer, value.comment)
            writer.name("objectId")
            this.nullableStringAdapter.toJson(writer, value.objectId)
            writer.name("poicat")
            this.nullableStringAdapter.toJson(writer, value.poicat)
            writer.name("tupelId")
            this.nullableStringAdapter.toJson(writer, value.tupelId)
            writer.endObject()
        }
    }
}
