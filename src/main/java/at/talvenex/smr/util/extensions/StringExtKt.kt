/*
 * Helpers that turn server strings into displayable text and absolute URLs. HTML text is rendered
 * through stripHtml, and the URL helpers add a scheme or a base URL.
 */
package at.talvenex.smr.util.extensions

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.util.helper.LocalizationHelper

/**
 * Cuts the text at its last CRLF, so "a\r\nb\r\n" keeps "a\r\nb". A CRLF still left at the end of
 * the rendered text is also removed.
 */
fun String.htmlToSpanned(): Spanned {
    val lastCarriageReturn = lastIndexOf("\r\n")
    val value = SpannableStringBuilder(this.substring(0, if (lastCarriageReturn < 0) this.length else lastCarriageReturn).stripHtml())
    val lastCarriageReturnSpanned = value.lastIndexOf("\r\n")
    return if (lastCarriageReturnSpanned > 0) {
        value.replace(lastCarriageReturnSpanned, lastCarriageReturnSpanned + 2, "")
    } else {
        value
    }
}

fun String.stripHtml(): Spanned {
    // Raw CRLFs become <br/> because HTML rendering treats them as plain whitespace.
    return Html.fromHtml(replace("\r\n", "<br/>"), Html.FROM_HTML_MODE_LEGACY)
}

fun String.parseUrl(): String {
    val regex = "(https?:)?(\\/\\/)?([\\w\\- ;,.\\/?%&=]*)?"
    val url = this.split(regex)[0]
    return if (url.startsWith("https") or url.startsWith("http")) {
        url
    } else if (url.startsWith("//")) {
        "https:$this"
    } else {
        "http://$this"
    }
}

fun String.parseUrl(urlConfiguration: UrlConfiguration? = null): String {
    val regex = "(https?:)?(\\/\\/)?([\\w\\- ;,.\\/?%&=]*)?"
    val url = this.split(regex)[0]
    return if (url.startsWith("https") or url.startsWith("http")) {
        url
    } else if (url.startsWith("//")) {
        "https:$url"
    } else if (url.startsWith("www")) {
        "https://$url"
    } else {
        // A relative path is appended to baseUrl. Without a configuration or a baseUrl, the value
        // is returned unchanged.
        urlConfiguration?.baseUrl?.plus(url) ?: url
    }
}

fun String.toLowerCase(context: Context): String {
    return lowercase(LocalizationHelper.getLocale(context))
}

fun String.toValidUrl(): String {
    return if (startsWith("www")) "https://$this" else this
}
