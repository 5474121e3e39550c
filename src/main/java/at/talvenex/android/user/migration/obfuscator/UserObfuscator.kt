/*
 * Abstraction for turning a nullable string into its encrypted form and back.
 */
package at.talvenex.android.user.migration.obfuscator

interface UserObfuscator {
    fun encryptString(string: String?): String?

    fun decryptString(string: String?): String?
}
