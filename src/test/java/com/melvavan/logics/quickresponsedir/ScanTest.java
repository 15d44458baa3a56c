/*
 * Robolectric tests for both ways a code gets read: by the camera scanner in MainActivity, which
 * the SplashScreen entry starts, and by an image picked from the gallery on the landing screen.
 * The camera tests grant the permission on the shadow application, register a back camera with
 * ShadowCamera and idle the main looper until the scanner lays out its preview; then an NV21 frame
 * with a QR code drawn into it is handed to the scanner. The gallery tests write a PNG, or bytes
 * that are not an image, to the cache dir, answer the storage request if one is made, and feed the
 * picker result back. Results are checked through QRData, the started intents and the text on the
 * next screen.
 */
package com.melvavan.logics.quickresponsedir;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvavan.logics.quickresponsedir.models.QRData;
import com.melvavan.logics.quickresponsedir.models.QRGenerator;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Permissions are granted on the application, so activities started later in the same test see
     * them.
     */
    private static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    @Test
    public void scannerEntryOpensTheScannerAndClosesWhenItReturns() {
        grant(Manifest.permission.CAMERA);
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // The splash screen starts MainActivity for a result, with request code 202.
        ShadowActivity.IntentForResult scanner = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(202, scanner.requestCode);
        // Any result coming back, here a cancel, finishes the splash screen.
        shadowOf(splash).receiveResult(scanner.intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedCameraPermissionClosesTheEntryAndLeavesTheScannerPlain() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // A denial for request 202 also finishes the splash screen.
        splash.onRequestPermissionsResult(202, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // MainActivity asks for the camera again, this time with request code 200; after that is
        // denied, the content view is not the custom scanner view.
        assertEquals(200, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(scannerView(main) instanceof MainActivity.MyZXingScannerView);
    }

    private static View scannerView(MainActivity main) {
        // The first child of android.R.id.content is the view that the activity set as its
        // content.
        return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Opens the camera scanner and waits for its camera. */
    private static ActivityController<MainActivity> openScanner() throws Exception {
        grant(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Registers camera 0 as a back camera mounted at 90 degrees, so the scanner has a camera
        // to open.
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The camera opens on the scanner's own thread, which then lays out the preview here.
        for (int i = 0; i < 200 && ((ViewGroup) scannerView(controller.get())).getChildCount() == 0; i++) {
            // Up to 200 rounds of 10 ms, about two seconds; if the preview never appears, the loop
            // just ends and the checks that follow fail.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    @Test
    public void leavingTheScannerBeforeAScanReleasesTheCamera() throws Exception {
        ActivityController<MainActivity> controller = openScanner();
        // mCameraWrapper is a private field of the library's BarcodeScannerView, read by
        // reflection to reach the Camera it holds.
        Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        wrapper.setAccessible(true);
        Camera camera = ((CameraWrapper) wrapper.get(scannerView(controller.get()))).mCamera;
        // Running pause, stop and destroy in order must release the camera even though no scan
        // happened.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void cameraScanHandsTheCodeToTheResultScreen() throws Exception {
        MainActivity main = openScanner().get();
        MainActivity.MyZXingScannerView scanner = (MainActivity.MyZXingScannerView) scannerView(main);

        // An NV21 preview frame at the camera's preview size, in the sensor's landscape
        // orientation, with a QR code where the portrait view finder looks.
        Camera camera = Camera.open(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Height and width are passed swapped because the view finder is portrait while the frame
        // is landscape.
        Rect finder = scanner.getFramingRectInPreview(size.height, size.width);
        // An NV21 frame is a full-size luminance plane followed by a half-size chroma plane, so
        // w*h*3/2 bytes; a 640x480 preview needs 460800. Only the luminance plane is drawn into
        // below.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A luminance of 255 makes the whole frame white.
        Arrays.fill(frame, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode("http://example.com/scanned", BarcodeFormat.QR_CODE, 120, 120);
        // A portrait point (cx, cy) lands at landscape column cy and row height minus cx;
        // subtracting 60 centres the 120-pixel code there. For a 640x480 preview with the finder
        // centred at (240, 320), left is 260 and top is 180.
        int left = finder.centerY() - 60;
        int top = size.height - finder.centerX() - 60;
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                if (code.get(x, y)) {
                    // Only dark modules are written, as 0, into the luminance plane at row * width
                    // + column.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // The frame is passed to onPreviewFrame directly, as the camera would pass it.
        scanner.onPreviewFrame(frame, camera);
        // Idling the main looper runs the work the scan posted there.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://example.com/scanned", QRData.getQRResult().getText());
        ShadowActivity.IntentForResult home = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HomeActivity.class.getName(), home.intent.getComponent().getClassName());
        // The result screen is started for a result with request code 201.
        assertEquals(201, home.requestCode);
        assertNotNull(QRData.getBitmap());
        // Exactly one file named Image*.jpeg is expected in the files dir after the scan.
        assertEquals(1, main.getFilesDir().listFiles((dir, name) -> name.startsWith("Image") && name.endsWith(".jpeg")).length);

        // Coming back from the result screen scans again.
        shadowOf(main).receiveResult(home.intent, Activity.RESULT_CANCELED, null);
        // A fresh scanner view replaces the old one once the result screen returns.
        assertNotSame(scanner, scannerView(main));
        assertTrue(scannerView(main) instanceof MainActivity.MyZXingScannerView);
    }

    /** Picks a file in the gallery from the landing screen; returns the landing screen. */
    private static SelectionActivity pick(File file, int resultCode) {
        SelectionActivity selection = Robolectric.setupActivity(SelectionActivity.class);
        // In these tests the landing screen's qrgeneratorBtn leads to the gallery pick.
        selection.findViewById(R.id.qrgeneratorBtn).performClick();
        // Without the storage permission, it is asked for first.
        if (shadowOf(selection).getLastRequestedPermission() != null) {
            assertEquals(201, shadowOf(selection).getLastRequestedPermission().requestCode);
            // Clears whatever was started before the grant, so the read below gets the picker
            // opened after it.
            shadowOf(selection).getNextStartedActivity();
            grant(Manifest.permission.READ_EXTERNAL_STORAGE);
            selection.onRequestPermissionsResult(201, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Intent picker = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(selection).receiveResult(picker, resultCode, new Intent().setData(Uri.fromFile(file)));
        return selection;
    }

    private static File write(String name, Bitmap image) throws Exception {
        // Files go to the cache dir so each test has its own place to write them.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (image != null) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // Bytes that are not an image cannot be decoded into a bitmap, which takes the
                // same invalid-file path as an image with no code.
                out.write("not an image".getBytes());
            }
        }
        return file;
    }

    private static String shownText(SelectionActivity selection) {
        // Reads tv_code on the screen that the pick started next.
        return ((TextView) Screens.next(selection).findViewById(R.id.tv_code)).getText().toString();
    }

    @Test
    public void galleryScanShowsTheCodesText() throws Exception {
        // A QR bitmap made by the app's own generator is written out as a PNG and must read back
        // to its text.
        File image = write("code.png", QRGenerator.GenerateQRFromText("From the gallery"));
        assertEquals("From the gallery", shownText(pick(image, Activity.RESULT_OK)));
    }

    @Test
    public void galleryFileWithoutACodeShowsInvalidFile() throws Exception {
        String invalid = RuntimeEnvironment.getApplication().getString(R.string.invalidQRFile);
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A white 100x100 image holds no code, so it is expected to show the invalid-file text.
        blank.eraseColor(0xFFFFFFFF);
        assertEquals(invalid, shownText(pick(write("blank.png", blank), Activity.RESULT_OK)));
        assertEquals(invalid, shownText(pick(write("text.png", null), Activity.RESULT_OK)));
        // A cancelled pick does nothing.
        assertNull(shadowOf(pick(write("code.png", blank), Activity.RESULT_CANCELED)).getNextStartedActivity());
    }
}
