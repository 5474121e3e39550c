/*
 * Loads the bundled telemedicine sections JSON from the app assets and turns it into a
 * SectionsResponse with Gson.
 */
package at.talvenex.subappassistance.root.telemedicine.utils

import android.content.Context
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.models.SectionsResponse
import com.google.gson.Gson
import java.io.InputStreamReader

fun parseJson(context: Context): SectionsResponse {
    val inputStream = context.assets.open("default_jsons/telemedicine_sections.json") // Load file from assets
    val reader = InputStreamReader(inputStream)
    // use closes the reader, and with it the asset stream, even when Gson throws on malformed
    // JSON.
    return reader.use { Gson().fromJson(it, SectionsResponse::class.java) }
}
