/*
 * Stores objects as JSON files in the app's private file area and reads them back with Gson,
 * optionally passing the bytes through a cipher stream. persistData, both loadData overloads,
 * clearData and getFileSize all put DATA_PERSISTANCE_PREFIX in front of the given name, so a file
 * must be loaded, cleared or sized under the exact name it was saved with. The encrypted flag must
 * also match between save and load, since the two cipher helpers take ciphers from Cryptor with
 * the same key argument in opposite modes. The save, load and size methods catch exceptions:
 * saving then returns false, loading returns null and sizing returns 0.
 */
package at.talvenex.core;

import android.content.Context;

import at.talvenex.core.crypto.Cryptor;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.zalroto.common.log.Log;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import pepper.appcenter.AppCenterUtil;

public class DataPersistanceHelper {

    /**
     * The prefix is joined to the name with no separator, so "settings" becomes the file
     * "data_persistancesettings".
     */
    private final static String DATA_PERSISTANCE_PREFIX = "data_persistance";

    private Context mContext;
    private Gson mGson;

    public DataPersistanceHelper(Context context, Gson gson){
        mContext = context;
        mGson = gson;
    }

    /**
     * Serializes with data.getClass(), the runtime type, so fields of a subclass are written too,
     * and a later load must ask for a type that can hold them.
     */
    public <T> boolean persistData(T data, String fileName, boolean encrypted) {

        // Check parameter
        if(data == null || fileName == null) {
            return false;
        }

        OutputStream out = null;
        try {
            // Get output stream
            out = mContext.openFileOutput(DATA_PERSISTANCE_PREFIX + fileName, Context.MODE_PRIVATE);

            // In case of encryption do crypto
            if(encrypted) {
                // The cipher stream wraps the file stream, so everything the writer produces below
                // passes through the cipher before reaching disk.
                out = getEncryptedOutputStream(out);
            }

            // Store data JSON formatted
            JsonWriter jsonWriter = new JsonWriter(new BufferedWriter(new OutputStreamWriter(out), 16 * 1024));
            mGson.toJson(data , data.getClass(), jsonWriter);
            // Closing the writer closes the whole chain: the 16 * 1024 char buffer is flushed and,
            // when encrypted, the cipher stream writes its final block; without this the file
            // would be incomplete.
            jsonWriter.close();
        } catch (Exception e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
            // out is either the file stream or its cipher wrapper, depending on how far setup got
            // before the exception.
            closeQuietly(out);
            return false;
        }
        return true;
    }

    /**
     * This overload covers generic types such as a list of items, which a Class cannot express. A
     * missing file and unreadable content both end as null, logged at debug level.
     */
    public <T> T loadData(String fileName, boolean encrypted, Type typeOfResult) {
        if(fileName == null) {
            return null;
        }

        InputStream inputStream = null;
        try {
            // Get input stream
            inputStream = getDataInputStream(fileName, encrypted);

            JsonReader reader = new JsonReader(new InputStreamReader(inputStream));

            // Read data JSON formatted
            T result = mGson.fromJson(reader, typeOfResult);

            reader.close();
            inputStream.close();

            return result;

        } catch (Exception e) {
            Log.d(this, e);
            closeQuietly(inputStream);
            return null;
        }

    }

    /**
     * Same flow as the Type overload, but typed by Class and logging at warn level; callers cannot
     * tell a missing file from a failed parse, because both give null.
     */
    public <T> T loadData(String fileName, boolean encrypted, Class<T> classOfResult) {
        if(fileName == null) {
            return null;
        }

        InputStream inputStream = null;
        try {
            // Get input stream
            inputStream = getDataInputStream(fileName, encrypted);

            JsonReader reader = new JsonReader(new InputStreamReader(inputStream));

            // Read data JSON formatted
            T result = mGson.fromJson(reader, classOfResult);

            reader.close();
            inputStream.close();

            return result;

        } catch (Exception e) {
            Log.w(this, e);
            closeQuietly(inputStream);
            return null;
        }

    }

    /**
     * FileInputStream throws FileNotFoundException when nothing was saved under this name, and
     * both loaders turn that into null.
     */
    private InputStream getDataInputStream(String fileName, boolean encrypted) throws FileNotFoundException, GeneralSecurityException, UnsupportedEncodingException {
        File myFile = mContext.getFileStreamPath(DATA_PERSISTANCE_PREFIX + fileName);
        FileInputStream in = new FileInputStream(myFile);
        if(encrypted){
            return getDecryptedInputStream(in);
        }
        return in;
    }

    /**
     * Returns false when no file with this name exists.
     */
    public boolean clearData(String fileName) {
        return mContext.deleteFile(DATA_PERSISTANCE_PREFIX + fileName);
    }

    public long getFileSize(String fileName) {
        if(fileName == null) {
            return 0L;
        }

        try {
            // Get file
            File myFile = mContext.getFileStreamPath(DATA_PERSISTANCE_PREFIX + fileName);

            // Reports the size on disk, which for encrypted data is the ciphertext length. Because
            // 0 also stands for a missing file or an error, it does not distinguish an empty file.
            if(myFile != null && myFile.exists()) {
                return myFile.length();
            } else {
                return 0L;
            }
        } catch (Exception e) {
            Log.w(this, e);
            return 0L;
        }
    }

    /**
     * Pairs with getDecryptedInputStream: both ask Cryptor for a cipher with the same key argument
     * and differ only in mode.
     */
    private CipherOutputStream getEncryptedOutputStream(OutputStream out) throws GeneralSecurityException, UnsupportedEncodingException {
        final Cipher cipher = Cryptor.getCipher("ENCRYPTION_KEY_PLACEHOLDER", Cipher.ENCRYPT_MODE);
        return new CipherOutputStream(out, cipher);
    }

    private CipherInputStream getDecryptedInputStream(InputStream in) throws GeneralSecurityException, UnsupportedEncodingException {
        final Cipher cipher = Cryptor.getCipher("ENCRYPTION_KEY_PLACEHOLDER", Cipher.DECRYPT_MODE);
        return new CipherInputStream(in, cipher);
    }

    /**
     * Swallows IOException so that a cleanup failure cannot replace the result the caller has
     * already chosen.
     */
    private static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
