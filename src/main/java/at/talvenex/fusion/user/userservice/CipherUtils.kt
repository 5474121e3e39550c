package at.talvenex.fusion.user.userservice

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Provides utility methods for encryption, decryption, and authorization-related operations.
 * Handles secure storage of cryptographic keys and initialization vectors using the
 * Android Keystore and EncryptedSharedPreferences.
 *
 * */
class CipherUtils(
    private val context: Context
) {
    companion object {
        private const val SHARED_PREFERENCES_NAME = "CIPHER_PREFERENCES"
        private const val KEY_SECRET = "SECRET"
        private const val KEY_IV = "IV"
        /**
         * Byte length of the IV that encrypt(String) writes in front of every ciphertext and
         * decrypt(String) cuts off again. Both sides depend on this one value.
         */
        private const val IV_SIZE = 16
    }

    /**
     * Built once per instance. It protects the preference file holding the AES key and the stored
     * IV, not the payload itself.
     */
    private val masterKey: MasterKey =
        MasterKey.Builder(context.applicationContext)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

    /**
     * Encrypts the given text using the AES/GCM/NoPadding algorithm.
     *
     * @param plainText The plaintext to be encrypted.
     * @return The initialization vector followed by the encrypted ciphertext as an ISO-8859-1 string.
     * @throws NoSuchAlgorithmException
     */
    fun encrypt(
        plainText: String
    ): String {
        // The AES key is created by whichever of encrypt or decrypt runs first, and every later
        // call reuses the stored copy. Clearing the preference file therefore leaves existing
        // ciphertexts undecryptable.
        val secret = readSecretKey(context, masterKey) ?: run {
            generateSecretKey(createKeyGenerator().apply {
                // 256 bits gives a 32-byte key, stored as 32 ISO-8859-1 chars.
                init(256)
            }).apply {
                saveSecretKey(context, masterKey, this)
            }
        }
        // A fresh random IV for each call. It is prepended to the output, so decryption does not
        // need the stored IV.
        val iv = generateIv()
        // ISO-8859-1 maps each byte 0 to 255 to exactly one char and back, so decrypt gets
        // identical bytes. UTF-8 would replace invalid sequences. Example: "abc" gives 16 IV
        // bytes, 3 cipher bytes and a 16-byte tag, 35 chars in total.
        return String(
            iv + encrypt(
                plaintext = plainText.toByteArray(charset = Charsets.UTF_8),
                key = secret,
                iv = iv
            ), charset = Charsets.ISO_8859_1
        )
    }

    /**
     * Decrypts the given ciphertext using the AES/GCM/NoPadding algorithm.
     *
     * @param cipherText The ciphertext to be decrypted, expected to be an ISO-8859-1 string.
     * @return The decrypted plaintext as a String.
     * @throws NoSuchAlgorithmException
     */
    fun decrypt(cipherText: String): String {
        val secret = readSecretKey(context, masterKey) ?: run {
            generateSecretKey(createKeyGenerator().apply {
                init(256)
            }).apply {
                saveSecretKey(context, masterKey, this)
            }
        }
        val data = cipherText.toByteArray(Charsets.ISO_8859_1)
        // Input of 16 bytes or fewer cannot hold an IV plus data, so it goes straight to the
        // stored-IV path.
        if (data.size > IV_SIZE) {
            try {
                return decrypt(data.copyOfRange(IV_SIZE, data.size),
                    key = secret,
                    iv = data.copyOfRange(0, IV_SIZE))
            } catch (e: GeneralSecurityException) {
                // Ciphertext without a leading IV; decrypted with the stored IV below
            }
        }
        // Reached only when the inline-IV attempt failed or was skipped. If no IV is stored yet, a
        // new one is saved and used. An exception from this second attempt is not caught and
        // reaches the caller.
        val iv = readIv(context, masterKey) ?: run {
            generateIv().apply {
                saveIv(context, masterKey, this)
            }
        }
        return decrypt(data,
            key = secret,
            iv = iv)
    }

    /**
     * Creates a Basic Authorization header string for the given username and password.
     *
     * @param username The username to include in the Authorization header.
     * @param password The password to include in the Authorization header.
     * @return A string representing the Basic Authorization header (e.g., "Basic base64EncodedString").
     */
    fun basicAuthorization(
        username: String,
        password: String
    ): String {
        // Example: username "a" and password "b" become "a:b", giving "Basic YTpi". NO_WRAP keeps
        // the value on a single line, as a header value requires.
        return "Basic ${
            Base64.encodeToString(
                    "$username:$password".toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
        }"
    }

    /**
     * Generates a secret key using the provided KeyGenerator.
     *
     * @param keyGenerator The KeyGenerator instance used to generate the secret key.
     * @return A byte array representing the encoded secret key.
     */
    private fun generateSecretKey(
        keyGenerator: KeyGenerator,
    ): ByteArray {
        return keyGenerator.generateKey().encoded
    }

    /**
     * Creates a KeyGenerator instance for generating AES keys.
     *
     * @return A KeyGenerator instance configured for AES.
     */
    private fun createKeyGenerator(): KeyGenerator {
        return KeyGenerator.getInstance("AES")
    }

    /**
     * Generates an Initialization Vector (IV) using the SecureRandom instance.
     *
     * @return A byte array representing the generated Initialization Vector (IV).
     */
    private fun generateIv(): ByteArray {
        val iv = ByteArray(size = IV_SIZE)
        createSecureRandom().nextBytes(iv)
        return iv
    }

    /**
     * Provides a securely instantiated SecureRandom instance.
     *
     * @return An instance of SecureRandom for generating cryptographically secure random values.
     */
    private fun createSecureRandom(): SecureRandom {
        return SecureRandom()
    }

    /**
     * Saves the initialization vector (IV) into encrypted shared preferences.
     *
     * @param context The application context used to access shared preferences.
     * @param masterKey The master key used for encrypting the shared preferences.
     * @param iv The initialization vector (IV) to be stored in encrypted shared preferences.
     */
    private fun saveIv(context: Context, masterKey: MasterKey, iv: ByteArray) {
        // Same byte-to-char mapping as the key, so readIv returns the exact 16 bytes.
        val value = String(bytes = iv, charset = Charsets.ISO_8859_1)
        return createEncryptedSharedPreferences(context, masterKey).edit {
            putString(KEY_IV, value)
        }
    }

    /**
     * Reads the Initialization Vector (IV) from the encrypted shared preferences.
     *
     * @param context The context used to access shared preferences.
     * @param masterKey The master key used to encrypt and decrypt the shared preferences.
     * @return The Initialization Vector (IV) as a byte array if present, or null if not found.
     */
    private fun readIv(context: Context, masterKey: MasterKey): ByteArray? {
        return createEncryptedSharedPreferences(context, masterKey).getString(KEY_IV, null)?.toByteArray(Charsets.ISO_8859_1)
    }

    /**
     * Saves a secret key into the encrypted shared preferences.
     *
     * @param context The application context used to access shared preferences.
     * @param masterKey The master key used to encrypt and decrypt the shared preferences.
     * @param secretKey The secret key in byte array format to be stored in the shared preferences.
     */
    private fun saveSecretKey(context: Context, masterKey: MasterKey, secretKey: ByteArray) {
        val secret = String(secretKey, charset = Charsets.ISO_8859_1)
        createEncryptedSharedPreferences(context, masterKey).edit {
            putString(KEY_SECRET, secret)
        }
    }

    /**
     * Reads the secret key from the encrypted shared preferences.
     *
     * @param context The application context used to access the shared preferences.
     * @param masterKey The master key used to decrypt the shared preferences.
     * @return The secret key as a byte array if present, or null if not found.
     */
    private fun readSecretKey(context: Context, masterKey: MasterKey): ByteArray? {
        return createEncryptedSharedPreferences(context, masterKey).getString(KEY_SECRET, null)?.toByteArray(Charsets.ISO_8859_1)
    }

    /**
     * Creates an instance of EncryptedSharedPreferences using the given context and master key.
     *
     * @param context The application context used to access shared preferences.
     * @param masterKey The MasterKey object used to encrypt and decrypt the shared preferences.
     * @return The EncryptedSharedPreferences instance with encryption schemes applied.
     */
    private fun createEncryptedSharedPreferences(context: Context, masterKey: MasterKey): SharedPreferences {
        // A new instance is created for every read and write. Both entry names and values are
        // encrypted in the file.
        return EncryptedSharedPreferences.create(
            context.applicationContext,
            SHARED_PREFERENCES_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Encrypts the provided plaintext using the AES/GCM/NoPadding algorithm.
     *
     * @param plaintext The data to be encrypted as a byte array.
     * @param key The secret key used for encryption as a byte array.
     * @param iv The initialization vector as a byte array.
     * @return The encrypted ciphertext as a byte array.
     */
    @Throws(NoSuchAlgorithmException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class)
    private fun encrypt(plaintext: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val secretKeySpec = SecretKeySpec(key, "AES")
        val ivParameterSpec = IvParameterSpec(iv)
        // GCM appends a 16-byte authentication tag, so the output is 16 bytes longer than the
        // plaintext.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)
        return cipher.doFinal(plaintext)
    }

    /**
     * Decrypts the provided ciphertext using the AES/GCM/NoPadding algorithm.
     *
     * @param cipherText The encrypted data in byte array format.
     * @param key The secret key used for decryption as a byte array.
     * @param iv The initialization vector as a byte array.
     * @return The decrypted plaintext as a String.
     */
    @Throws(NoSuchAlgorithmException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class)
    private fun decrypt(cipherText: ByteArray, key: ByteArray, iv: ByteArray): String {
        val secretKeySpec = SecretKeySpec(key, "AES")
        val ivParameterSpec = IvParameterSpec(iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // doFinal verifies the GCM tag and throws AEADBadTagException, a GeneralSecurityException,
        // when key, IV or data do not match. decrypt(String) relies on this to detect input that
        // has no leading IV.
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
        return String(cipher.doFinal(cipherText), Charsets.UTF_8)
    }
}
