package at.talvenex.android.user.migration.obfuscator

import pepper.android.util.Obfuscation

class UserObfuscatorImpl(private val obfuscation: Obfuscation) : UserObfuscator {

    override fun encryptString(string: String?): String? {
        return obfuscation.encryptString(string)
    }

    override fun decryptString(string: String?): String? {
        return obfuscation.decryptString(string)
    }
}
