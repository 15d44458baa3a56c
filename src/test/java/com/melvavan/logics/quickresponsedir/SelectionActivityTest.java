/*
 * Drives SelectionActivity through Robolectric. It checks that the launcher opens this activity,
 * that three of its buttons each start another screen, that two of those record a code type in
 * QRData, and that the fourth asks for storage access.
 */
package com.melvavan.logics.quickresponsedir;

import android.Manifest;
import android.content.Intent;

import com.melvavan.logics.quickresponsedir.models.QRData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        // The launch intent is resolved from the app's launcher entry, so the activity starts the
        // way the home screen would start it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SelectionActivity.class.getName(), launcher.getComponent().getClassName());
        SelectionActivity activity = Robolectric.buildActivity(SelectionActivity.class, launcher).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.qrscanfromFile).performClick();
        // getNextStartedActivity removes the oldest recorded start from the queue, so each check
        // reads the start made by the click just before it.
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.barcodeGeneratorBtn).performClick();
        assertEquals(QRGeneratorOption.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // QRData holds this type between clicks, so each check sees the value that the latest
        // click left there.
        assertEquals("qr", QRData.getCodeSelectionType());

        activity.findViewById(R.id.qrscannerBtn).performClick();
        assertEquals(BarcodeGeneratorOptions.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("barcode", QRData.getCodeSelectionType());

        // The gallery needs the storage permission first.
        activity.findViewById(R.id.qrgeneratorBtn).performClick();
        assertEquals(201, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadow.getLastRequestedPermission().requestedPermissions);
    }
}
