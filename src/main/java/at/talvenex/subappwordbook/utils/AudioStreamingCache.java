/*
 * Produces a local file for an audio URL on a background thread. If a copy already exists in the
 * app cache directory it is reused; otherwise the URL is streamed into the cache. doInBackground
 * chooses between the two paths off the main thread. onPostExecute then passes the File to the
 * callback's onSuccess, or calls onError when null came back, which includes the case where the
 * Context has been collected.
 */
package at.talvenex.subappwordbook.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioStreamingCache extends AsyncTask<String, Void, File> {

    /**
     * Held weakly, so a pending task does not keep the Context alive. Every file path is built
     * from it, and null results follow once it is cleared.
     */
    private final WeakReference<Context> context;
    private final AudioStreamingCache.onAudioStreamingCacheCallback mOnAudioStreamingCacheCallback;

    public AudioStreamingCache(WeakReference<Context> context,
                               AudioStreamingCache.onAudioStreamingCacheCallback onAudioStreamingCacheCallback) {
        this.context = context;
        mOnAudioStreamingCacheCallback = onAudioStreamingCacheCallback;
    }

    @Override
    protected File doInBackground(String... params) {
        // Expects the URL as the first parameter and the cache file name as the second; passing
        // fewer throws ArrayIndexOutOfBoundsException.
        String urlString = params[0];
        String fileName = params[1];

        // A cache hit returns without any network access.
        if (isAudioFileCached(fileName)) {
            return getCachedAudioFile(fileName);
        }

        return downloadUrlToStream(urlString);
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);

        /**
         * Interface Method
         */
        if (mOnAudioStreamingCacheCallback != null) {
            // Runs on the main thread, so the callback may touch the UI.
            if (result != null) {
                mOnAudioStreamingCacheCallback.onSuccess(result);
            } else {
                mOnAudioStreamingCacheCallback.onError();
            }
        }
    }

    private File downloadUrlToStream(String urlString) {
        // Without a Context there is no cache directory to write into.
        if (context.get() == null) {
            return null;
        }

        InputStream in = null;
        OutputStream out = null;

        HttpURLConnection urlConnection = null;

        File cachedFile = null;

        try {
            URL url = new URL(urlString);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            in = urlConnection.getInputStream();

            /**
             * Create the cache file
             */

            String filename = new File(url.getPath()).getName();

            // The file sits directly in the cache directory under the last segment of the URL
            // path; for example, a path ending in /audio/word.mp3 gives word.mp3.
            cachedFile = new File(context.get().getCacheDir().getPath() + File.separator + filename);

            if (cachedFile.isDirectory()) {
                cachedFile.mkdirs();
            } else {
                // The parent directories and the file are created before the output stream opens.
                new File(cachedFile.getParent()).mkdirs();
                cachedFile.createNewFile();
            }

            out = new FileOutputStream(cachedFile);

            int bytesRead;

            // Copies the response in 4 KB chunks.
            byte[] buffer = new byte[1024 * 4];

            while ((bytesRead = in.read(buffer)) != -1) {
                // Cancellation is checked between chunks. On cancel, the connection is closed and
                // the partial file is removed.
                if (isCancelled()) {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }

                    deleteFile(cachedFile);
                    break;
                }

                out.write(buffer, 0, bytesRead);
            }

            return cachedFile;
        } catch (Exception exception) {
            // Any failure, including a malformed URL or an HTTP error raised by getInputStream,
            // removes whatever was written and yields null, so onError fires.
            exception.printStackTrace();

            if (cachedFile != null) {
                deleteFile(cachedFile);
            }

            return null;
        } finally {
            // Both streams are closed on every exit path, including after an exception.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    private void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns false when the Context is gone, since no path can then be built.
     */
    private boolean isAudioFileCached(String fileName) {
        File cachedAudioFile = getCachedAudioFile(fileName);

        return cachedAudioFile != null && cachedAudioFile.exists();
    }

    private File getCachedAudioFile(String fileName) {
        if (context.get() == null) {
            return null;
        }

        File cacheDir = context.get().getCacheDir();

        return new File(cacheDir.getPath() + File.separator + fileName);
    }

    public interface onAudioStreamingCacheCallback {
        void onSuccess(File cachedFile);

        void onError();
    }
}
