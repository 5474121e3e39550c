package pepper.android.util;

import android.content.Context;

import com.zalroto.android.pepper.Log;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of strings kept in the preferences, such as stored credentials.
 *
 * AES-128 in CBC mode with PKCS#5 padding. The IV is the first 16 bytes of an HMAC-SHA256 over the
 * plain text, so the same string always gives the same result: encrypted user names can be used
 * as parts of preference keys. The IV doubles as the check value, so a string that was not made
 * here, or was changed, decrypts to null. Format: URL-safe Base64 without padding of IV followed by
 * the cipher text.
 *
 * Both keys come from the fixed app key and the package name.
 */
public class Obfuscation {
    private static final String APP_KEY = "pepper.obfuscation.v1:7c1e5b0a9f3d4e26b8a1c0d9e2f47a35";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int BLOCK_SIZE = 16;
    private static final int BASE64_FLAGS = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING;

    private final SecretKeySpec mCipherKey;
    private final SecretKeySpec mMacKey;

    public Obfuscation(final Context pContext) {
        final byte[] keyMaterial = sha256((APP_KEY + ":" + pContext.getPackageName()).getBytes(UTF8));
        mCipherKey = new SecretKeySpec(keyMaterial, 0, BLOCK_SIZE, "AES");
        mMacKey = new SecretKeySpec(keyMaterial, BLOCK_SIZE, keyMaterial.length - BLOCK_SIZE, "HmacSHA256");
    }

    /**
     * @return the encrypted string, or null for null
     */
    public String encryptString(final String pPlainText) {
        if(pPlainText == null) {
            return null;
        }
        try {
            final byte[] plain = pPlainText.getBytes(UTF8);
            final byte[] iv = syntheticIv(plain);
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mCipherKey, new IvParameterSpec(iv));
            final byte[] encrypted = cipher.doFinal(plain);

            final byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return android.util.Base64.encodeToString(out, BASE64_FLAGS);
        } catch(GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }

    /**
     * @return the plain text, or null for null and for anything that is not a string encrypted by
     * {@link #encryptString(String)}
     */
    public String decryptString(final String pEncrypted) {
        if(pEncrypted == null) {
            return null;
        }
        try {
            final byte[] in = android.util.Base64.decode(pEncrypted, BASE64_FLAGS);
            if(in.length < 2 * BLOCK_SIZE || in.length % BLOCK_SIZE != 0) {
                return null;
            }
            final byte[] iv = Arrays.copyOfRange(in, 0, BLOCK_SIZE);
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, mCipherKey, new IvParameterSpec(iv));
            final byte[] plain = cipher.doFinal(in, BLOCK_SIZE, in.length - BLOCK_SIZE);
            if(!MessageDigest.isEqual(iv, syntheticIv(plain))) {
                return null;
            }
            return new String(plain, UTF8);
        } catch(IllegalArgumentException e) {
            // not Base64
            Log.w(this, e);
            return null;
        } catch(GeneralSecurityException e) {
            // wrong padding, i.e. wrong key or damaged data
            Log.w(this, e);
            return null;
        }
    }

    private byte[] syntheticIv(final byte[] pPlain) throws GeneralSecurityException {
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(mMacKey);
        return Arrays.copyOf(mac.doFinal(pPlain), BLOCK_SIZE);
    }

    private static byte[] sha256(final byte[] pInput) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(pInput);
        } catch(GeneralSecurityException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
