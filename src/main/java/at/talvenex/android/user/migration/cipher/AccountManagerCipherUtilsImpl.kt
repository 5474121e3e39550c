/*
 * Implements AccountManagerCipherUtils by passing each call straight to CipherUtils, with no
 * change to the input or output.
 */
package at.talvenex.android.user.migration.cipher

import at.talvenex.fusion.user.userservice.CipherUtils
import java.io.IOException
import java.security.GeneralSecurityException

internal class AccountManagerCipherUtilsImpl(
    private val cipherUtils: CipherUtils
) : AccountManagerCipherUtils {

    /**
     * This list differs from the interface's list; it is only metadata for Java callers and does
     * not narrow what can be thrown.
     */
    @Throws(
        GeneralSecurityException::class,
        IOException::class,
        IllegalArgumentException::class,
        NullPointerException::class,
        ArrayIndexOutOfBoundsException::class,
        IllegalStateException::class,
        UnsupportedOperationException::class
    )
    override fun encrypt(plainText: String): String = cipherUtils.encrypt(plainText)
}
