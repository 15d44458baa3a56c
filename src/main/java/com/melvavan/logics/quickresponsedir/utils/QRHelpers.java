package com.melvavan.logics.quickresponsedir.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Clipboard and image decoding helpers for the scan screens.
 */
public class QRHelpers {

    /**
     * Replaces whatever is on the primary clipboard with a plain-text clip labelled "QR code".
     */
    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("QR code", text));
    }

    /**
     * Decodes a QR code or barcode from the image's pixels. Returns null when there is no image
     * (decodeStream gave null) or no code is found in it.
     */
    public static String readQRImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1000 by 1000 image takes 1,000,000 ints, or 4 MB.
        int[] pixels = new int[width * height];
        // A stride equal to the width packs the rows with no gaps, which is the layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // A reader with no hints tries every format it supports. Not-found, checksum and
            // format failures are all ReaderExceptions and come back as null.
            return new MultiFormatReader().decode(binaryBitmap).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
