/*
 * Handles touches on a sticker view: one finger drags it, and two fingers scale and rotate it. The
 * four fields keep the last raw position, finger spacing and angle. Each move applies only the
 * change since the previous event and then stores the new value. Raw screen coordinates keep these
 * changes steady while the view itself moves and turns under the fingers.
 */
package com.branenex.potopopsplasheffect;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user drag a sticker with one finger, and pinch it larger or smaller and turn it with
 * two. Screen coordinates are used, as the sticker's own move with it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    float lastX, lastY, lastDistance, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getRawX(stays);
                lastY = event.getRawY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else {
                    float distance = distance(event);
                    float angle = angle(event);
                    // Scale is multiplied by the ratio of spacings. Fingers going from 100 to 150
                    // pixels apart multiply both axes by 1.5.
                    view.setScaleX(view.getScaleX() * distance / lastDistance);
                    view.setScaleY(view.getScaleY() * distance / lastDistance);
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getRawX(0) - event.getRawX(1), event.getRawY(0) - event.getRawY(1));
    }

    /**
     * Gives the angle, in degrees, of the line from finger 0 to finger 1. Its change between moves
     * is added to the rotation, so going from 30 to 45 turns the view 15 degrees.
     */
    static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getRawY(1) - event.getRawY(0), event.getRawX(1) - event.getRawX(0)));
    }
}
