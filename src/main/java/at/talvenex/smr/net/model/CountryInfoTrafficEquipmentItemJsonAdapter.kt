/*
 * Converts CountryInfoTrafficEquipmentItem to and from JSON with Moshi's streaming reader and
 * writer. Three delegate adapters are taken from the Moshi instance once, at construction, and
 * every call shares them: one for the seven Boolean value items, one for the comment and one for
 * the additionalInformation list. fromJson matches each key against a fixed options table, hands
 * the value to the matching delegate and then builds the item. toJson writes all nine keys in the
 * same fixed order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CountryInfoTrafficEquipmentItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<CountryInfoTrafficEquipmentItem>() {

    /**
     * fromJson's when branches rely on this index order: vestInCar is 0 and additionalInformation
     * is 8, so inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vestInCar",
        "vestOnPerson",
        "triangle",
        "firstAidKit",
        "fireExtinguisher",
        "lamps",
        "availableAtTalvenex",
        "comment",
        "additionalInformation")

    /**
     * Boolean::class.javaObjectType requests the boxed java.lang.Boolean because a type argument
     * cannot be primitive. This one instance serves all seven Boolean fields, and the last
     * argument only names the field in error messages.
     */
    private val nullableCountryInfoValueItemOfBooleanAdapter: JsonAdapter<CountryInfoValueItem<Boolean>?> =
        moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java, Boolean::class.javaObjectType),
            emptySet(),
            "vestInCar")

    private val nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter: JsonAdapter<CountryInfoValueItem<CountryInfoStructuredTextItem>?> =
        moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java,
            CountryInfoStructuredTextItem::class.java), emptySet(), "comment")

    /**
     * Builds the nested type List<CountryInfoValueItem<CountryInfoStructuredTextItem>> so that
     * Moshi resolves a list adapter whose elements go through the value-item adapter.
     */
    private val nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter: JsonAdapter<List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(CountryInfoValueItem::class.java, CountryInfoStructuredTextItem::class.java)),
        emptySet(),
        "additionalInfo")

    /**
     * The 53 passed to buildString is only the builder's starting capacity, and the result reads
     * GeneratedJsonAdapter(CountryInfoTrafficEquipmentItem).
     */
    override fun toString(): String =
        buildString(53) {
            append("GeneratedJsonAdapter(")
            append("CountryInfoTrafficEquipmentItem")
            append(')')
        }

    /**
     * Every property starts as null, so a key that is absent or holds JSON null ends as null in
     * the result. If a key repeats, the later value wins because each branch simply reassigns.
     */
    override fun fromJson(reader: JsonReader): CountryInfoTrafficEquipmentItem {
        var vestInCar: CountryInfoValueItem<Boolean>? = null
        var vestOnPerson: CountryInfoValueItem<Boolean>? = null
        var triangle: CountryInfoValueItem<Boolean>? = null
        var firstAidKit: CountryInfoValueItem<Boolean>? = null
        var fireExtinguisher: CountryInfoValueItem<Boolean>? = null
        var lamps: CountryInfoValueItem<Boolean>? = null
        var availableAtTalvenex: CountryInfoValueItem<Boolean>? = null
        var comment: CountryInfoValueItem<CountryInfoStructuredTextItem>? = null
        var additionalInfo: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                0 -> {
                    vestInCar = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                }
                1 -> {
                    vestOnPerson = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                }
                2 -> {
                    triangle = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                }
                3 -> {
                    firstAidKit = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                }
                4 -> {
                    fireExtinguisher = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                }
                5 -> {
                    lamps = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                }
                6 -> {
                    availableAtTalvenex = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                }
                7 -> {
                    comment =
                        nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(reader)
                }
                8 -> {
                    additionalInfo =
                        nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(
                            reader)
                }
                -1 -> {
                    // An unknown key is dropped: skipName discards the name and skipValue the
                    // whole value, nested objects included, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The loop ends only once hasNext reports no more keys, which leaves the reader at the
        // closing brace that endObject expects.
        reader.endObject()
        return CountryInfoTrafficEquipmentItem(
            vestInCar = vestInCar,
            vestOnPerson = vestOnPerson,
            triangle = triangle,
            firstAidKit = firstAidKit,
            fireExtinguisher = fireExtinguisher,
            lamps = lamps,
            availableAtTalvenex = availableAtTalvenex,
            comment = comment,
            additionalInfo = additionalInfo
        )
    }

    /**
     * A null item is rejected rather than written as JSON null, and the message points callers who
     * need null support to nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: CountryInfoTrafficEquipmentItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name is written before its value. Whether a null value then appears as JSON null or
        // drops out together with its name depends on the writer's serializeNulls setting.
        writer.name("vestInCar")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.vestInCar)
        writer.name("vestOnPerson")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.vestOnPerson)
        writer.name("triangle")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.triangle)
        writer.name("firstAidKit")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.firstAidKit)
        writer.name("fireExtinguisher")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.fireExtinguisher)
        writer.name("lamps")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.lamps)
        writer.name("availableAtTalvenex")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.availableAtTalvenex)
        writer.name("comment")
        nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(writer, value_.comment)
        // The additionalInfo property goes out under the key additionalInformation, the same name
        // fromJson reads at index 8, so written output parses back into the same field.
        writer.name("additionalInformation")
        nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(writer,
            value_.additionalInfo)
        writer.endObject()
    }
}
