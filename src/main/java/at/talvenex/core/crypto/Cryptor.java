/*
 * Hashes strings to lowercase hex with SHA-1, SHA-256, SHA-512 or MD5, builds AES/CBC ciphers
 * whose key and IV both come from one passphrase, and builds HTTP Basic authorization header
 * values. getCipher derives the key from the SHA-256 hex of the passphrase and the IV from its
 * SHA-1 hex. The private cipher helper runs one complete doFinal pass with such a cipher. Every
 * method is static and none keeps state.
 */
package at.talvenex.core.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Cryptor {
    private final static String CIPHER = "AES";
    private final static String CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private final static String ENCODING = "UTF-8";
    private final static int KEY_LENGTH = 32; //AES-KeyLength: 128 (=16byte), 192 (=24byte), 256 (=32byte)
    private final static int IV_LENGTH = 16; //AES-Block Size: 128 (=16byte)

    public static Cipher getCipher(String passBook, int encryptMode) throws GeneralSecurityException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        // The key is the UTF-8 bytes of the hex digest text, not the raw digest: SHA-256 gives 64
        // hex characters, and the first KEY_LENGTH of them (32 characters, so 32 bytes) become the
        // key.
        SecretKeySpec aesKey = new SecretKeySpec(generateSHA256(passBook).getBytes(ENCODING), 0, KEY_LENGTH, CIPHER);
        // Likewise the IV is the first 16 of the 40 hex characters of the SHA-1 digest, so the
        // same passBook always yields the same key and IV.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(generateSHA1(passBook).getBytes(ENCODING), 0, IV_LENGTH);
        cipher.init(encryptMode, aesKey, ivParameterSpec);
        return cipher;
    }

    private static byte[] cipher(byte[] bytes, String passBook, int mode) throws GeneralSecurityException, UnsupportedEncodingException {
        Cipher cipher = getCipher(passBook, mode);
        return cipher.doFinal(bytes);
    }

    public static String generateSHA512(String value) throws GeneralSecurityException, UnsupportedEncodingException {

        MessageDigest md = MessageDigest.getInstance("SHA-512");
        md.update(value.getBytes(ENCODING));

        byte byteData[] = md.digest();

        //convert the byte to hex format method
        StringBuilder sb = new StringBuilder();
        // Masking with 0xff stops negative bytes from sign-extending, so byte -1 gives "ff" rather
        // than "ffffffff". A single digit such as "5" is padded to "05", so each byte becomes two
        // characters, which is 128 characters for SHA-512.
        for (byte b : byteData) {
            String hex = Integer.toHexString(0xff & b);

            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String generateSHA256(String value) throws GeneralSecurityException, UnsupportedEncodingException {

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(value.getBytes(ENCODING));

        byte byteData[] = md.digest();

        //convert the byte to hex format method
        StringBuilder sb = new StringBuilder();
        for (byte b : byteData) {
            String hex = Integer.toHexString(0xff & b);

            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String generateSHA1(String value) throws GeneralSecurityException, UnsupportedEncodingException {

        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(value.getBytes(ENCODING));

        byte byteData[] = md.digest();

        //convert the byte to hex format method
        StringBuilder sb = new StringBuilder();
        for (byte b : byteData) {
            String hex = Integer.toHexString(0xff & b);

            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }


    public static String generateMD5(String value) throws GeneralSecurityException, UnsupportedEncodingException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] binaryData = messageDigest.digest(value.getBytes());
        // Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so the
        // loop pads the result back to the full 32 hex digits.
        String md5 = new BigInteger(1, binaryData).toString(16);
        while (md5.length() < 32){
            md5 = "0" + md5;
        }
        return md5;
    }


    public static String generateBasicAuthorization(String authName, String authPass) {
        // NO_WRAP keeps the Base64 text on one line, so the value can go straight into a header.
        return "Basic " + Base64.encodeToString((authName + ":" + authPass).getBytes(), Base64.NO_WRAP);
    }

}
