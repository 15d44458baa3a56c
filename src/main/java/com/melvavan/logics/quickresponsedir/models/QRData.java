/*
 * Holds static, process-wide state that activities use to pass scan results, images and user
 * choices to each other without intent extras. Each value stays until it is overwritten or the
 * process ends, and any screen that reads it sees whatever the last writer stored.
 */
package com.melvavan.logics.quickresponsedir.models;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public class QRData {
    private static Result qrResult;
    /**
     * Set from the gallery image picked in SelectionActivity.
     */
    private static Bitmap bitmap;
    private static Bitmap bitmapFromFile;
    /**
     * SelectionActivity stores "qr" or "barcode" here before starting the matching options screen.
     */
    private static String CodeSelectionType;
    private static String BarcodeType;
    private static String QRCodeType;

    /**
     * The zxing Result of the last scan. It is null until something sets it.
     */
    public static Result getQRResult() {
        return qrResult;
    }

    public static void setQRResult(Result qrResult) {
        QRData.qrResult = qrResult;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        QRData.bitmap = bitmap;
    }

    public static Bitmap getBitmapFromFile() {
        return bitmapFromFile;
    }

    public static void setBitmapFromFile(Bitmap bitmapFromFile) {
        QRData.bitmapFromFile = bitmapFromFile;
    }

    public static String getCodeSelectionType() {
        return CodeSelectionType;
    }

    public static void setCodeSelectionType(String codeSelectionType) {
        CodeSelectionType = codeSelectionType;
    }

    public static String getBarcodeType() {
        return BarcodeType;
    }

    public static void setBarcodeType(String barcodeType) {
        BarcodeType = barcodeType;
    }

    public static String getQRCodeType() {
        return QRCodeType;
    }

    public static void setQRCodeType(String QRCodeType) {
        QRData.QRCodeType = QRCodeType;
    }
}
