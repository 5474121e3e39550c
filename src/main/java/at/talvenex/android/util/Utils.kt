/*
 * Hashes a string with SHA-256 and returns lowercase hex, or null if the digest cannot be created
 * or computed.
 */
package at.talvenex.android.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun getSha256Hash(password: String): String? {
    val md = try {
        MessageDigest.getInstance("SHA-256")
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        null
    }
    return try {
        md?.let {
            // toByteArray encodes the text as UTF-8.
            val digest = md.digest(password.toByteArray())
            bin2hex(digest).also { md.reset() }
        }
    } catch (e: Exception) {
        null
    }
}

private fun bin2hex(data: ByteArray): String {
    val hex = StringBuilder(data.size * 2)
    // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff", so each byte is
    // always two characters.
    for (b in data) hex.append(String.format("%02x", b.toInt() and 0xFF))
    return hex.toString()
}
