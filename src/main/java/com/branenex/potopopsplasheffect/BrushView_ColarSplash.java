package com.branenex.potopopsplasheffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The brush preview shown while the width or opacity bar is held: a circle of the brush's size and
 * opacity at the centre of the view.
 */
public class BrushView_ColarSplash extends View {
    // True when the width bar moved last, false when the opacity bar did.
    boolean isBrushSize = true;
    /**
     * Each view owns its own paint, so setPaintOpacity changes only this preview.
     */
    BrushSize brushSize = new BrushSize();
    float shapeRadius;

    public BrushView_ColarSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Despite the name this takes a diameter; onDraw halves it, so 100 draws radius 50.
     */
    public void setShapeRadiusRatio(float radius) {
        shapeRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // MainActivity sets the brush's stroke width, the circle's diameter.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, shapeRadius / 2, brushSize.paint);
    }

    /**
     * The paint of the circle.
     */
    static class BrushSize {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BrushSize() {
            paint.setColor(Color.GREEN);
        }

        /**
         * Expects 0 (clear) to 255 (solid); Paint leaves values outside that range undefined.
         */
        public void setPaintOpacity(int opacity) {
            paint.setAlpha(opacity);
        }
    }
}
