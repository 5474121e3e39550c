package at.talvenex.baseshared.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileAccess {
    /**
     * Returns a file path that is not yet created, or null when external storage is not mounted or
     * the directory cannot be made.
     */
    public static File getOutputMediaFile(String directoryName, Context context) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return null;

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), directoryName);
        // On API 29 exactly, the app-specific pictures directory is used and directoryName is
        // ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // We can be in scoped storage
            mediaStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists())
            if (!mediaStorageDir.mkdirs())
                return null;

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The name has one-second resolution, as IMG_yyyyMMdd_HHmmss.jpg, so two calls in the same
        // second return the same path.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

}
