/*
 * Lists the authentication options that JSON names map to, using the same constant names. Each
 * option carries a string resource id, textRes, that holds its display text.
 */
package at.talvenex.smr.net.api

import androidx.annotation.StringRes
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class AuthenticationMethod(
    @StringRes val textRes: Int
) {

    @Json(name = "APP")
    APP(R.string.authentication_option_type_app),

    @Json(name = "NFC")
    NFC(R.string.authentication_option_type_nfc),

    @Json(name = "RFID")
    RFID(R.string.authentication_option_type_rfid),

    @Json(name = "SMS")
    SMS(R.string.authentication_option_type_sms),

    @Json(name = "WEBSITE")
    WEBSITE(R.string.authentication_option_type_website),

    @Json(name = "OTHER")
    OTHER(R.string.authentication_option_type_other),
}
