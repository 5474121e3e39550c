// Stand-in for the QRCodeEncoder of ZXing's Android client (com.google.zxing.client.android, not
// published as a library): encodes text in the given barcode format with ZXing core's
// MultiFormatWriter and draws it as a black-on-white bitmap.
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public final class QRCodeEncoder {
    private final String mContents;
    private final BarcodeFormat mFormat;
    private final int mDimension;

    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        mContents = data;
        mFormat = format != null ? BarcodeFormat.valueOf(format) : BarcodeFormat.QR_CODE;
        mDimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        if (mContents == null) {
            return null;
        }
        int height = mFormat == BarcodeFormat.QR_CODE ? mDimension : mDimension / 4;
        BitMatrix matrix = new MultiFormatWriter().encode(mContents, mFormat, mDimension, height);
        int width = matrix.getWidth();
        int rows = matrix.getHeight();
        int[] pixels = new int[width * rows];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, rows, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, rows);
        return bitmap;
    }
}
