/*
 * Declares the single encryption step applied to values before they are stored as the
 * AccountManager password or user data.
 */
package at.talvenex.android.user.migration.cipher

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * for encrypting plain texts for using them as AccountManager fields
 */
interface AccountManagerCipherUtils {

    /**
     * Kotlin does not check these exceptions; the list only informs Java callers. UserMigratorImpl
     * catches any Exception around encrypt.
     */
    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class,
        IllegalArgumentException::class,
        NullPointerException::class,
        InvalidKeyException::class,
        InvalidAlgorithmParameterException::class,
        IllegalBlockSizeException::class,
        BadPaddingException::class
    )
    fun encrypt(plainText: String): String
}
