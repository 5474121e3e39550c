/*
 * Turns a picked or captured image URI into a downscaled JPEG in the app's private "Images"
 * directory and returns a file URI to it. It also prepares a FileProvider URI for the camera to
 * write into. Camera photos are first copied to a cache file so their EXIF orientation can be read
 * and applied by rotating the bitmap. Gallery images are decoded directly. Both paths end in the
 * shared private writer, which scales and compresses at quality 80.
 */
package at.talvenex.smr.ui.logic.trafficreport

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.UUID

object TrafficReportImage {
    fun rotateAndSaveCompressedJPG(context: Context, uri: Uri): Uri {
        val rotatedBitmap = rotateImageUri(context, uri)
        val file = saveCompressedJPG(context, rotatedBitmap)
        return Uri.fromFile(file)
    }

    fun saveCompressedJPG(context: Context, uri: Uri): Uri {
        val bitmap = convertUriToBitmap(context, uri)
        val file = saveCompressedJPG(context, bitmap)
        return Uri.fromFile(file)
    }

    /**
     * Each call writes a new file with a UUID name, so earlier images are never overwritten;
     * nothing here deletes them.
     */
    private fun saveCompressedJPG(context: Context, src: Bitmap): File {
        val cw = ContextWrapper(context)
        val directory = cw.getDir("Images", Context.MODE_PRIVATE)
        val myPath = File(directory, UUID.randomUUID().toString() + ".jpg")

        val fos: OutputStream = FileOutputStream(myPath)
        // Scale the longer side to 1000 px; square images keep their size
        val intendedWidthToConvertTo = 1000
        // Used only for portrait images, where it is really the width: a 3000x4000 source gives
        // 1000 * 0.75 = 750 wide by 1000 high, while a 4000x3000 landscape gives 1000 by 750.
        val intendedHeightToConvertTo =
            intendedWidthToConvertTo * (src.width.toFloat() / src.height)
        var scaledBitmap: Bitmap
        when {
            src.width > src.height -> scaledBitmap = Bitmap.createScaledBitmap(
                src,
                intendedWidthToConvertTo,
                (intendedWidthToConvertTo * (src.height.toFloat() / src.width)).toInt(),
                false
            )
            src.width < src.height -> scaledBitmap = Bitmap.createScaledBitmap(
                src,
                intendedHeightToConvertTo.toInt(),
                intendedWidthToConvertTo,
                false
            )
            else -> scaledBitmap = src
        }

        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
        fos.flush()
        fos.close()
        return myPath
    }

    private fun convertUriToBitmap(context: Context, uri: Uri): Bitmap {
        // Below API 28 it decodes through MediaStore; from 28 onward it uses ImageDecoder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        } else {
            val imageDecoderSource = ImageDecoder.createSource(context.contentResolver, uri)
            return ImageDecoder.decodeBitmap(imageDecoderSource)
        }
    }

    /**
     * Copies the stream into a cache file first because ExifInterface is built here from a file
     * path.
     */
    private fun rotateImageUri(context: Context, photoUri: Uri): Bitmap {
        val photoStream = context.contentResolver.openInputStream(photoUri)
        if (photoStream != null) {
            val output =
                File.createTempFile("tmp", ".jpg", context.cacheDir)
            output.createNewFile()
            val fos = FileOutputStream(output)
            val b = ByteArray(8192)
            var r: Int
            while (true) {
                r = photoStream.read(b)
                // read returns -1 at the end of the stream; the loop also stops on 0.
                if (r <= 0) break
                fos.write(b, 0, r)
            }
            fos.close()
            photoStream.close()

            val ei = ExifInterface(output.path)
            val orientation =
                ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

            var rotateAngle = 0f
            // Any other value, including flips and the NORMAL default, leaves the angle at 0, so
            // the bitmap is copied without rotation.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateAngle = 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateAngle = 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateAngle = 270f
            }

            val rotateMatrix = Matrix()
            rotateMatrix.postRotate(rotateAngle)
            val srcBitmap = BitmapFactory.decodeFile(output.path)
            return Bitmap.createBitmap(
                srcBitmap,
                0,
                0,
                srcBitmap.width,
                srcBitmap.height,
                rotateMatrix,
                false
            )
        }
        // If the resolver cannot open a stream, the image is decoded without applying the EXIF
        // orientation.
        return convertUriToBitmap(context, photoUri)
    }

    /**
     * Deletes every file directly inside cacheDir, including earlier rotation copies, before
     * creating the new temp file. The authority must match a provider declared under the package
     * name plus ".fileprovider".
     */
    fun getTempTakenPictureFile(context: Context): Uri {
        val cacheDirFiles = context.cacheDir.listFiles()
        if (cacheDirFiles != null && cacheDirFiles.isNotEmpty()) {
            for (file in cacheDirFiles) {
                file.delete()
            }
        }

        val output =
            File.createTempFile("tmp", ".jpg", context.cacheDir)
        output.createNewFile()
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            output
        )
    }
}
