/*
 * Moves blob downloads from a WebView page into Android storage. getBase64StringFromBlobUrl builds
 * a javascript: script that fetches a blob URL, reads it as a base64 data URL and passes it to the
 * matching @JavascriptInterface method on this object. That method decodes the payload and writes
 * it into the app's external Downloads directory. It then publishes a copy through addToStorage
 * and fires an ACTION_VIEW intent for the resulting URI. The script calls the object as Android,
 * so it must be registered in the WebView under that name.
 */
package at.talvenex.android.webfeature.util;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import at.talvenex.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

public class JavaScriptInterface {
    /**
     * Used for file directories, the content resolver, system services, starting viewers and
     * showing toasts.
     */
    private Context context;

    public JavaScriptInterface(Context context) {
        this.context = context;
    }

    /**
     * Called by the PDF script with the whole data URL, prefix included.
     */
    @JavascriptInterface
    public void getBase64PdfFromBlobData(String base64PDf) throws IOException {
        convertBase64StringToPdfAndStoreIt(base64PDf);
    }

    /**
     * Called by the calendar script, under the same contract as the PDF entry point.
     */
    @JavascriptInterface
    public void getBase64CalendarFromBlobData(String base64Calendar) throws IOException {
        convertBase64StringToCalendarAndStoreIt(base64Calendar);
    }

    /**
     * Returns script text for the WebView to load, with blobUrl spliced in as a single-quoted
     * string. Only application/pdf and text/calendar get a fetch script; any other type gets a
     * script that only logs to the console. A null mimeType throws NullPointerException at the
     * first equals.
     */
    public static String getBase64StringFromBlobUrl(String blobUrl, String mimeType) {
        if (mimeType.equals("application/pdf")) {
            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + blobUrl + "', true);" +
                    "xhr.setRequestHeader('Content-type','application/pdf');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobPdf = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobPdf);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "            Android.getBase64PdfFromBlobData(base64data);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();";
        } else if (mimeType.equals("text/calendar")) {
            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + blobUrl + "', true);" +
                    "xhr.setRequestHeader('Content-type','text/calendar');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobCalendar = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobCalendar);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "            Android.getBase64CalendarFromBlobData(base64data);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();";
        }

        return "javascript: console.log('Unknown mime type');";
    }

    /**
     * The file is named after the current formatted date-time, so two saves with the same
     * timestamp overwrite each other.
     */
    private void convertBase64StringToPdfAndStoreIt(String base64PDf) {
        Date date = Calendar.getInstance().getTime();
        // A slash would act as a directory separator in the file name; for example, a date of
        // 1/2/24 becomes 1-2-24.
        String dateString = DateFormat.getDateTimeInstance().format(date).replace('/', '-');

        File sdCard = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File dwldsPath = new File(sdCard.getPath() + "/talvenex-download-" + dateString + ".pdf");

        FileOutputStream os;
        try {
            // readAsDataURL yields data:application/pdf;base64,<payload>, and removing that exact
            // prefix leaves plain base64. Any other prefix leaves characters that make the basic
            // decoder throw IllegalArgumentException, which the catch below swallows.
            byte[] pdfAsBytes = Base64.getDecoder().decode(base64PDf.replace("data:application/pdf;base64,", ""));

            // Passing false overwrites any existing file rather than appending to it.
            os = new FileOutputStream(dwldsPath, false);
            // The inner finally closes the stream even when the write fails, before the outer
            // catch runs.
            try {
                os.write(pdfAsBytes);
                os.flush();
            } finally {
                os.close();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The viewer receives the MediaStore or DownloadManager URI, not the private file
            // path.
            Uri contentUri = addToStorage(dwldsPath, "application/pdf");

            // Grants the viewer temporary read access to that URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/pdf");

            // The viewer opens only when some activity handles the type; otherwise the file is
            // saved with no further feedback.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Every failure is only printed, including decode errors and an UncheckedIOException
            // from addToStorage.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as the PDF path, but a failure shows a toast and is logged.
     */
    private void convertBase64StringToCalendarAndStoreIt(String base64Calendar) {
        Date date = Calendar.getInstance().getTime();
        String dateString = DateFormat.getDateTimeInstance().format(date);

        File sdCard = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File dwldsPath = new File(sdCard.getPath() + "/termin-" + dateString + ".ics");

        FileOutputStream os;
        try {
            byte[] pdfAsBytes = Base64.getDecoder().decode(base64Calendar.replace("data:text/calendar;base64,", ""));

            os = new FileOutputStream(dwldsPath, false);
            os.write(pdfAsBytes);
            os.flush();
            os.close();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri contentUri = addToStorage(dwldsPath, "text/calendar");

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "text/calendar");

            // No resolveActivity check is made here, so with no calendar handler an
            // ActivityNotFoundException reaches the catch and shows the toast.
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.web_fragment__error_opening_calendar_invite_file), Toast.LENGTH_LONG).show();
            Log.e(getClass().getSimpleName(), "Failed to start activity to open the PDF file", e);
        }
    }

    /**
     * On Q and later, copies the file into shared Downloads through MediaStore and returns its
     * URI. Before Q, the file is registered with DownloadManager and no MediaStore entry is
     * created, so the DownloadManager URI of the file is returned.
     */
    private Uri addToStorage(File outFile, String mimeType) {
        Uri item = null;
        ContentResolver resolver = context.getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, outFile.getName());
        v.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // IS_PENDING hides the new entry from other apps until the copy finishes and the flag is
        // cleared below.
        v.put(MediaStore.MediaColumns.IS_PENDING, 1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            item = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, v);
        } else {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Registers the file already written as a completed, media-scannable download with a
            // visible notification, and turns the returned id into a URI.
            return dm.getUriForDownloadedFile(dm.addCompletedDownload(outFile.getName(), outFile.getPath(), true, mimeType, outFile.getAbsolutePath(), outFile.length(), true));
        }

        // Streams the private file into the new entry in 4096-byte chunks; both streams close
        // automatically.
        try (OutputStream os = resolver.openOutputStream(item); InputStream is = Files.newInputStream(outFile.toPath())) {
            if (os != null && is != null) {
                byte[] data = new byte[4096];
                int len;
                while ((len = is.read(data)) != -1)
                    os.write(data, 0, len);
            }
        } catch (IOException e) {
            // Removes the partly written pending entry, then rethrows unchecked so the caller's
            // catch handles it.
            resolver.delete(item, null, null);
            throw new UncheckedIOException(e);
        }

        if (item != null) {
            v.clear();
            // Clearing IS_PENDING publishes the finished entry to other apps.
            v.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(item, v, null, null);
        }

        return item;
    }
}
