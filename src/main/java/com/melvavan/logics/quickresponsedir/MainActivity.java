/*
 * Runs the camera scanner and hands each decoded code to HomeActivity. Scanning starts at once if
 * camera permission is already granted, and otherwise after the permission dialog grants it. When
 * a code is decoded, the handler stores the Result in QRData and launches HomeActivity for a
 * result. It then turns the last raw preview frame, captured by MyZXingScannerView, into a rotated
 * Bitmap in QRData and stops the camera. When HomeActivity returns, onActivityResult restarts
 * scanning if the permission still holds, or finishes the activity otherwise.
 */
package com.melvavan.logics.quickresponsedir;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.RotateAnimation;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.zxing.Result;
import com.melvavan.logics.quickresponsedir.models.QRData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class MainActivity extends AppCompatActivity {

    private final int REQUEST_CAMERA_PERMISSION = 200;
    /**
     * Request code for launching HomeActivity, which onActivityResult checks before resuming
     * scanning.
     */
    private int SHOW_CAMERA_RESULT = 201;
    private CodeScanner mCodeScanner;
    private HomeActivity homeActivity;
    private MyZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only the class of this instance is used, as the target of the scan Intent.
        homeActivity = new HomeActivity();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            InitQRScanning();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code counts here. Returning from HomeActivity rebuilds the scanner view and
        // restarts the camera that was stopped after the scan.
        if(requestCode == SHOW_CAMERA_RESULT){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                InitQRScanning();
            }
            else
            {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            // If the permission is denied, nothing starts and the default layout stays on screen.
            case REQUEST_CAMERA_PERMISSION:
                // An empty grantResults array means the request was cancelled, so only an explicit
                // grant starts the camera.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    //Open the camera
                    InitQRScanning();
                }
                break;
        }
    }

    private void InitQRScanning() {
        // A new scanner view is built on each start and replaces the whole content view, so
        // activity_main is shown only until scanning begins.
        mScannerView = new MyZXingScannerView(getApplicationContext());
        setContentView(mScannerView);
        mScannerView.setSoundEffectsEnabled(true);
        mScannerView.setResultHandler(new ZXingScannerView.ResultHandler() {
            @Override
            public void handleResult(com.google.zxing.Result result) {
                QRData.setQRResult(result);
                Intent intent = new Intent(MainActivity.this , homeActivity.getClass());
                startActivityForResult(intent , SHOW_CAMERA_RESULT);
                // Convert the last preview frame into a rotated bitmap of the scanned code
                Camera.Parameters parameters = mScannerView.camera.getParameters();
                int width = parameters.getPreviewSize().width;
                int height = parameters.getPreviewSize().height;
                // Uses the bytes and camera that onPreviewFrame saved for the latest frame, with
                // the camera's current preview format and size.
                YuvImage yuv = new YuvImage(mScannerView.imageData, parameters.getPreviewFormat(), width, height, null);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Compressing the frame to JPEG at quality 50 and decoding it back is how the raw
                // YUV bytes become a Bitmap.
                yuv.compressToJpeg(new Rect(0, 0, width, height), 50, out);

                byte[] bytes = out.toByteArray();
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bitmapToUriConverter(bmp);
                Matrix matrix = new Matrix();
                // createBitmap applies this 90-degree rotation, so a width×height frame becomes
                // height×width; for example, 640×480 becomes 480×640.
                matrix.postRotate(90);
                bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                BitmapFactory.decodeResource(getResources() , R.drawable.test_qr_image_new);
                QRData.setBitmap(bmp);
                // Scanning stays off until onActivityResult calls InitQRScanning again.
                mScannerView.stopCamera();
            }
        });
        mScannerView.startCamera(0);
    }

    private void rotate(float degree) {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setDuration(0);
        rotateAnim.setFillAfter(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mScannerView is null when permission was never granted, so there is no camera to stop in
        // that case.
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    /**
     * Keeps the latest preview bytes and camera so the result handler can rebuild an image of the
     * most recent frame.
     */
    public class MyZXingScannerView extends ZXingScannerView {
        public byte[] imageData;
        public Camera camera;

        public MyZXingScannerView(Context context) {
            super(context);
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Stored before calling super, which does the decoding, so the fields refer to the
            // frame just passed on.
            imageData = data;
            this.camera = camera;
            super.onPreviewFrame(imageData, camera);
        }
    }

    /**
     * Scales the bitmap to 200×200 regardless of aspect ratio and writes it as a quality-100 JPEG
     * named "Image" plus a random int. It returns a file Uri for that JPEG, or null if any step
     * throws.
     */
    public Uri bitmapToUriConverter(Bitmap mBitmap) {
        Uri uri = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateInSampleSize(options , 100, 100);
            options.inJustDecodeBounds = false;


            Bitmap newBitmap = Bitmap.createScaledBitmap(mBitmap, 200, 200, true);
            File file = new File(this.getFilesDir(), "Image"
                    + new Random().nextInt() + ".jpeg");
            // openFileOutput writes into getFilesDir(), the same directory used to build file, so
            // the absolute path below points at the written file.
            FileOutputStream out = this.openFileOutput(file.getName(), MODE_PRIVATE);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            String path = file.getAbsolutePath();
            File f = new File(path);
            uri = Uri.fromFile(f);
        } catch (Exception e) {

        }
        return uri;
    }

    /**
     * Doubles the sample size while both half-dimensions divided by it stay at least the requested
     * size. For 1000×800 against 100×100, the halves are 500 and 400, and the size goes 1→2→4→8;
     * at 8 the values 62 and 50 fall below 100, so it returns 8. If neither dimension exceeds the
     * target, it returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth ,int reqHeight ) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if(height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth){
                inSampleSize *= 2;
            }
        }
        return  inSampleSize;
    }

}
