package com.melvavan.logics.quickresponsedir.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The press animation that the image buttons share.
 */
public class Animations {

    /**
     * Shared by the image buttons of every screen. Returning false lets the touch continue to the
     * view, so their click listeners still fire.
     */
    public static View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // The listener keeps no state and builds a new animation for each event, so one shared
        // instance can serve every button at once.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_MOVE and second-finger events (ACTION_POINTER_DOWN and ACTION_POINTER_UP)
            // match no case, so they start no animation.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // RELATIVE_TO_SELF pivots make 0.5f scale around the view's
                    // centre. The view shrinks to 90% and stays there because of fillAfter.
                    Animation pressAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    pressAnimation.setFillAfter(true);
                    pressAnimation.setDuration(100);
                    v.startAnimation(pressAnimation);
                    break;
                case MotionEvent.ACTION_UP:
                    // Release starts from 80%, not the 90% the press ended at, so the view snaps
                    // slightly smaller before growing back to full size.
                    Animation releaseAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    // startAnimation replaces the press animation that fillAfter was holding.
                    // Holding the end scale of 1.0 leaves the view at its own size.
                    releaseAnimation.setFillAfter(true);
                    releaseAnimation.setDuration(100);
                    v.startAnimation(releaseAnimation);
                    break;
                // Cancel gets the same animation as release, so dragging a finger off a button
                // does not leave it shrunk.
                case MotionEvent.ACTION_CANCEL:
                    Animation cancelAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    cancelAnimation.setFillAfter(true);
                    cancelAnimation.setDuration(100);
                    v.startAnimation(cancelAnimation);
                    break;
            }
            return false;
        }
    };
}
