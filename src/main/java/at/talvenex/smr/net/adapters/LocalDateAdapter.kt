/*
 * Moshi adapter mapping threetenbp LocalDate to and from ISO yyyy-MM-dd text; text that does not
 * parse makes LocalDate.parse throw.
 */
package at.talvenex.smr.net.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalDate

class LocalDateAdapter {
    @ToJson
    fun toJson(date: LocalDate): String {
        return date.toString()
    }

    @FromJson
    fun fromJson(dateString: String): LocalDate {
        return LocalDate.parse(dateString)
    }
}
