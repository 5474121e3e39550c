package com.zalroto.common.utils;

import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

/**
 * Static bitmap utils.
 *
 */
public class Bitmaps {

    private Bitmaps() {
        // private to prohibit instantiation
    }

    /**
     * Reads only the image header, so no pixels are decoded. The descriptor stays open and can be
     * decoded afterwards.
     *
     * @return width at index 0 and height at index 1; both -1 if the file is no decodable image
     */
    public static int[] getImageSize(ParcelFileDescriptor parcelFileDescriptor) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
        return new int[]{options.outWidth, options.outHeight};
    }

}
