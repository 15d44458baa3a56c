/*
 * Robolectric tests for the screen that shows a generated code. open fills QRData and the
 * generator the way a user would, so QRActivity receives its code through the app's own flow. The
 * tests cover saving to MediaStore with the storage permission granted up front and granted only
 * after a request, sharing as a JPEG through a chooser, and a code that stays hidden once the
 * "count" preference is at 1000 until onProductPurchased is called.
 */
package com.melvavan.logics.quickresponsedir;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvavan.logics.quickresponsedir.models.QRData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRActivityTest {

    /** Makes a text code as the generator screen does and opens the screen that shows it. */
    private static QRActivity open() {
        // Both static QRData values are set before the generator is started, choosing a QR code of
        // the text type.
        QRData.setCodeSelectionType("qr");
        QRData.setQRCodeType("text_gen_btn");
        QRGeneratorActivity generator = Robolectric.setupActivity(QRGeneratorActivity.class);
        EditText text = generator.findViewById(R.id.tv_simpleQR);
        text.setText("Saved code");
        // Generate is expected to open QRActivity; any other screen makes the cast throw.
        return (QRActivity) Screens.tap(generator, R.id.generate_qr_btn);
    }

    private static void assertSaved(QRActivity activity) {
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith(activity.getString(R.string.imageSaved) + " content://"));
    }

    @Test
    public void showsSavesAndSharesTheCode() {
        // Granting the permission before opening lets the save click go straight to the insert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QRActivity activity = open();
        assertEquals("Saved code", Screens.readBack(activity, R.id.generated_qr));

        activity.findViewById(R.id.save_qr).performClick();
        assertSaved(activity);

        // Share opens a chooser; the check below reads the intent wrapped inside it.
        activity.findViewById(R.id.share_qr).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveAsksForTheStoragePermissionAndSavesOnceGranted() {
        QRActivity activity = open();
        activity.findViewById(R.id.save_qr).performClick();
        // Without the permission, the click asks for it with request code 201 and inserts nothing
        // yet.
        assertEquals(201, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, shadowOf(activity.getContentResolver()).getInsertStatements().size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by hand with the same code 201, which has to trigger
        // the save that was held back.
        activity.onRequestPermissionsResult(201, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertSaved(activity);
    }

    @Test
    public void pastAThousandUsesTheCodeStaysHiddenUntilPaid() {
        // commit writes the count synchronously, so it is already 1000 when the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("count", 1000).commit();
        QRActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.generated_qr).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.save_share_layout).getVisibility());

        // The billing stand-in answers unpaid.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Even after the dialog's positive button is clicked, the code stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.generated_qr).getVisibility());

        // A purchase callback for "android.test.purchased", with null details, has to show both
        // the code and the save and share buttons.
        activity.onProductPurchased("android.test.purchased", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.generated_qr).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save_share_layout).getVisibility());
    }
}
