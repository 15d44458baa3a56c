/*
 * Each activity that answers this app's MAIN/LAUNCHER intent is checked in turn; the first whose
 * class name ends in "." plus the requested name is built with that intent and set up, and the
 * search stops there. Its decor view is drawn into an ARGB bitmap, which is written out as a PNG,
 * and then its view tree is walked to print each visible, non-empty text. When no entry matches,
 * the run fails with an AssertionError.
 */
package com.melvavan.logics.quickresponsedir;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host, as the phone's launcher does: resolves the manifest's
 * MAIN/LAUNCHER entry named by -Dlaunch (SelectionActivity, or SplashScreen), starts it, saves a
 * screenshot of its window to target/ and prints the texts on screen. The README's start command
 * runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("launch", "SelectionActivity");
        // setPackage limits the query to this app's own manifest entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // Matching on "." plus the name stops a shorter name from matching the end of another
            // class, as "Screen" would match SplashScreen.
            if (info.activityInfo.name.endsWith("." + name)) {
                Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
                // asSubclass fails if the matched class is not an Activity; setup takes the
                // activity through its start-up lifecycle, so the window has been laid out before
                // it is measured below.
                Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
                View window = activity.getWindow().getDecorView();
                // The bitmap takes the decor view's laid-out size, and the native graphics mode
                // set on the class lets draw produce real pixels.
                Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(screenshot));
                // Opening the file throws FileNotFoundException if the target/ directory does not
                // exist.
                try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
                    screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println(name + " (screenshot in target/" + name + ".png) shows:");
                printTexts(window);
                return;
            }
        }
        throw new AssertionError("The manifest has no launcher entry " + name);
    }

    private static void printTexts(View view) {
        // A view that is not visible skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so that only visible words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
