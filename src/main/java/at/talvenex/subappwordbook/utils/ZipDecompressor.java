/*
 * Extracts a zip archive into a target directory on a background thread and reports the outcome to
 * a listener. decompressFile starts a DecompressFileTask on AsyncTask's shared thread pool, so
 * several extractions can run side by side. The task walks the archive entry by entry, creating
 * directories and writing file contents. It aborts when an entry's resolved path leaves the target
 * directory. The archive file is deleted whether extraction succeeds or fails, and onPostExecute
 * calls exactly one of the two listener methods on the main thread.
 */
package at.talvenex.subappwordbook.utils;

import android.os.AsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDecompressor {

    /**
     * Path of the archive, which the task deletes when it ends.
     */
    private final String mZipFile;
    private final String mLocation;
    private final OnZipDecompressorListener mOnZipDecompressorListener;

    /**
     * Constructor
     *
     * @param zipFile                   Path to zip file
     * @param location                  Location to unzipped folder
     * @param onZipDecompressorListener Unzipped Listener
     */
    public ZipDecompressor(final String zipFile, final String location,
                           final OnZipDecompressorListener onZipDecompressorListener) {

        this.mZipFile = zipFile;
        this.mLocation = location;

        this.mOnZipDecompressorListener = onZipDecompressorListener;
    }

    /**
     * Public Methods
     */

    /**
     * Decompress File Task
     */
    public void decompressFile() {
        /**
         * Executes async task and unzip file
         */
        new DecompressFileTask(mZipFile,
                mLocation,
                mOnZipDecompressorListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Private Classes
     */

    /**
     * Unzip Async Task
     * <p>
     * Asynchronous Task for unzipping function
     */
    private static class DecompressFileTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The task keeps its own copies of these values, so as a static class it holds no
         * reference to the ZipDecompressor.
         */
        private final String zipFile;
        private final String location;
        private final OnZipDecompressorListener onZipDecompressorListener;

        public DecompressFileTask(final String zipFile,
                                  final String location,
                                  final OnZipDecompressorListener onZipDecompressorListener) {

            this.zipFile = zipFile;
            this.location = location;

            this.onZipDecompressorListener = onZipDecompressorListener;
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            return decompress();
        }

        /**
         * Unzip Function
         *
         * @return boolean
         */
        private boolean decompress() {

            /**
             * Buffer to read the entry datas
             */
            final byte[] buffer = new byte[1024];

            // Number of bytes from the latest read, reused across all entries.
            int count;

            ZipInputStream zis = null;

            try {
                /**
                 * Create a stream from an InputStream
                 */
                zis = new ZipInputStream(new FileInputStream(zipFile));
                /**
                 * Current zip entry
                 */
                ZipEntry ze;
                /**
                 * Canonical target directory, used to reject entries escaping it
                 */
                final String canonicalLocation = new File(location).getCanonicalPath() + File.separator;
                /**
                 * Read each zip entry
                 */
                while ((ze = zis.getNextEntry()) != null) {

                    // The raw entry name is joined to the target path, so a name holding ".." can
                    // point elsewhere; the canonical check below catches this.
                    final File file = new File(location + File.separator + ze.getName());

                    final String dirActualPath = file.getCanonicalPath();

                    // The canonical target carries a trailing separator, which also rejects
                    // sibling directories that share a prefix. For example, with target /data/x,
                    // entry ../xy/a resolves to /data/xy/a, which does not start with /data/x/, so
                    // the whole extraction aborts. Files written for earlier entries stay in
                    // place.
                    if (!dirActualPath.startsWith(canonicalLocation)) {
                        throw new IOException(String.format("Found Zip Path %s", dirActualPath));
                    }

                    if (!ze.isDirectory()) {
                        /**
                         * Create the parent directories of the entry
                         */
                        new File(file.getParent()).mkdirs();

                        // The parents were created just above so this call and the stream can open
                        // the file. An existing file is overwritten from the start.
                        file.createNewFile();

                        FileOutputStream fout = new FileOutputStream(file);

                        try {
                            // read returns -1 at the end of the current entry, which ends this
                            // copy without consuming the next entry.
                            while ((count = zis.read(buffer)) > 0) {
                                fout.write(buffer, 0, count);
                            }
                        } finally {
                            // Closed in finally so a failed write does not leak the handle, while
                            // the IOException still reaches the outer catch.
                            fout.close();
                        }
                    } else {
                        // Directory entries only create directories; they have no content to copy.
                        file.mkdirs();
                    }
                }

                /**
                 * Delete zip file after unzip
                 */
                deleteZipFile(zipFile);

                /**
                 * Close stream
                 */
                zis.close();
            } catch (IOException e) {
                // Any IOException, whether from opening the archive, the path check or writing,
                // ends the task with false after closing the stream and deleting the archive.
                e.printStackTrace();

                closeQuietly(zis);

                /**
                 * Delete zip file on error
                 */
                deleteZipFile(zipFile);

                return false;
            }

            // Reached only when every entry was extracted and the stream closed without error.
            return true;
        }

        /**
         * Delete Zip File
         */
        private void deleteZipFile(final String zipFile) {
            File file = new File(zipFile);

            // A missing file is skipped, and the result of delete is not checked.
            if (file.exists()) {
                file.delete();
            }
        }

        private static void closeQuietly(final Closeable closeable) {
            // Null is accepted because the stream may not have been opened when the failure
            // occurred.
            if (closeable == null) {
                return;
            }
            try {
                // Errors on close are swallowed, so they do not replace the failure that led here.
                closeable.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);

            /**
             * Interface Contract
             */
            if (result) {
                // Runs on the main thread. The listener is called without a null check, so one
                // must be supplied.
                onZipDecompressorListener.onUnzippedSuccess();
            } else {
                onZipDecompressorListener.onUnzippedFailed();
            }
        }
    }

    /**
     * Interface Contracts
     */
    public interface OnZipDecompressorListener {

        void onUnzippedSuccess();

        void onUnzippedFailed();
    }
}
