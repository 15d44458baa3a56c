package com.melvavan.logics.quickresponsedir;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.melvavan.logics.quickresponsedir.utils.QRHelpers;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Moves through the app as a user does: taps a view and starts the screen that the tap asked for.
 */
class Screens {

    /**
     * Passes the intent on so its extras arrive; setup() runs the new screen from create through
     * resume.
     */
    static Activity tap(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return next(from);
    }

    static Activity next(Activity from) {
        // Pops the intent from the queue; it is null when nothing was started, which fails below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text that ZXing reads back from an image view. */
    static String readBack(Activity activity, int imageViewId) {
        // The view must hold a BitmapDrawable, or the cast throws ClassCastException.
        return QRHelpers.readQRImage(((BitmapDrawable) ((ImageView) activity.findViewById(imageViewId)).getDrawable()).getBitmap());
    }
}
