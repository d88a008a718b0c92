package com.branenex.potopopsplasheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The editor's picture. It shows drawingBitmap, the gray copy on which a finger stroke paints
 * splashBitmap back (mode 0), or moves and zooms the picture (mode 1).
 */
public class TouchImageView_ColarSplash extends ImageView {
    // The preview is a square of this many pixels, centred on the stroke point.
    static final int PREVIEW_SIZE = 200;
    /**
     * 0 paints, 1 moves and zooms; onTouchEvent sends any value other than 1 to painting.
     */
    int mode = 0;
    Bitmap splashBitmap;
    // -1 paints the original colours, -2 gray, anything else the tint of that ARGB value.
    int coloring = -1;
    /**
     * Zoom relative to the fitted view: 1 after fitScreen, 2 after pinching to twice the fitted
     * size.
     */
    float saveScale = 1f;
    // Stroke width in picture pixels.
    float radius = 100;
    /**
     * Brush alpha, 0 to 255.
     */
    int opacity = 255;
    Bitmap drawingBitmap;
    Canvas canvas;
    /**
     * Number of the latest snapshot; each finished stroke adds one, so canvasLog{n}.jpg holds the
     * picture after n strokes.
     */
    int currentImageIndex;
    Matrix matrix = new Matrix();
    Matrix refMatrix = new Matrix();
    Matrix inverse = new Matrix();
    Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint previewCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    float previewScale;
    /**
     * Reused for every preview frame, so moving the finger allocates no new bitmap.
     */
    Bitmap previewBitmap = Bitmap.createBitmap(PREVIEW_SIZE, PREVIEW_SIZE, Bitmap.Config.ARGB_8888);
    Path path;
    /**
     * Stroke points in picture pixels, handed to MyPath when the finger lifts.
     */
    ArrayList<PointF> points = new ArrayList<>();
    PointF last = new PointF();
    float lastDistance;

    public TouchImageView_ColarSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        // The same paint that saveImage(Bitmap) rebuilds when it replays the strokes.
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));
        previewCircle.setStyle(Paint.Style.STROKE);
        previewCircle.setColor(Color.WHITE);
    }

    /**
     * Starts a fresh painting on a copy of the gray bitmap, with snapshot canvasLog0.jpg for undo
     * to step back to.
     */
    public void initDrawing() {
        // A mutable copy is needed, as the canvas below draws into it and grayBitmap itself stays
        // unchanged.
        drawingBitmap = MainActivity_ColarSplash.grayBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(drawingBitmap);
        setImageBitmap(drawingBitmap);
        splashBitmap = MainActivity_ColarSplash.colorBitmap;
        coloring = -1;
        // refMatrix must match the new bitmaps before changeShaderBitmap hands it to the shader.
        updateRefMetrix();
        changeShaderBitmap();
        updatePaintBrush();
        currentImageIndex = 0;
        saveSnapshot();
    }

    /**
     * Scales splashBitmap onto drawingBitmap, so that the brush paints each pixel from the same
     * place in both.
     */
    public void updateRefMetrix() {
        // The float cast keeps the ratio from falling to 0 by integer division; a 512 drawing over
        // a 2048 splash gives 0.25.
        refMatrix.setScale((float) drawingBitmap.getWidth() / splashBitmap.getWidth(),
                (float) drawingBitmap.getHeight() / splashBitmap.getHeight());
    }

    public void changeShaderBitmap() {
        // CLAMP repeats edge pixels, so a stroke past the splash's edge takes the edge colour.
        BitmapShader shader = new BitmapShader(splashBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(refMatrix);
        brush.setShader(shader);
    }

    public void updatePaintBrush() {
        // Call after radius or opacity change; the brush does not read either field by itself.
        brush.setStrokeWidth(radius);
        brush.setAlpha(opacity);
    }

    /**
     * The preview magnifies the picture around the stroke point to twice the size the view shows
     * it at.
     */
    public void updatePreviewPaint() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The matrix only scales and translates, so MSCALE_X is the zoom: a picture shown at 0.8
        // gives 1.6.
        previewScale = 2 * values[Matrix.MSCALE_X];
        // Divided by the scale, so the outline is 2 preview pixels wide at any zoom.
        previewCircle.setStrokeWidth(2 / previewScale);
    }

    /**
     * Shows the whole picture, fitted and centred in the view.
     */
    public void fitScreen() {
        // The smaller ratio fits both sides: a 400 square in a 1080 by 1600 view gets 2.7, leaving
        // (1600 - 1080) / 2 = 260 above and below.
        float scale = Math.min((float) getWidth() / drawingBitmap.getWidth(),
                (float) getHeight() / drawingBitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - scale * drawingBitmap.getWidth()) / 2,
                (getHeight() - scale * drawingBitmap.getHeight()) / 2);
        // The fitted view is zoom 1; pinching scales radius against it.
        saveScale = 1;
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // fitScreen reads drawingBitmap, so initDrawing must run before the view is first sized.
        fitScreen();
        updatePreviewPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke being painted shows before it is drawn into drawingBitmap.
        if (path != null) {
            // The path is in picture pixels, so it needs the image matrix to line up with the
            // shown picture.
            canvas.concat(matrix);
            canvas.drawPath(path, brush);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == 1) {
            zoom(event);
        } else {
            paint(event);
        }
        return true;
    }

    private void paint(MotionEvent event) {
        // The stroke lands offsetBar's progress in pixels above the finger.
        float[] point = {event.getX(), event.getY() - MainActivity_ColarSplash.offsetBar.getProgress()};
        // Screen to picture pixels, recomputed every event since zoom mode may have changed the
        // matrix.
        matrix.invert(inverse);
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new path per stroke; MOVE and UP rely on this one existing.
                path = new Path();
                path.moveTo(point[0], point[1]);
                points.clear();
                points.add(new PointF(point[0], point[1]));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(point[0], point[1]);
                points.add(new PointF(point[0], point[1]));
                break;
            case MotionEvent.ACTION_UP:
                // Only the finished stroke goes into drawingBitmap; until then onDraw shows it on
                // top.
                canvas.drawPath(path, brush);
                path = null;
                // Recorded with its colour mode and width so saving can redraw it over the full
                // picture.
                MainActivity_ColarSplash.vector.add(new MyPath(points, coloring, radius));
                // Increment before the snapshot so stroke n is saved as canvasLog{n}.jpg and
                // canvasLog0.jpg keeps the start.
                currentImageIndex++;
                saveSnapshot();
                MainActivity_ColarSplash.prView.setVisibility(View.INVISIBLE);
                invalidate();
                // Returns before showPreview so the preview stays hidden once the finger lifts.
                return;
        }
        showPreview(point[0], point[1]);
        invalidate();
    }

    private void showPreview(float x, float y) {
        Canvas preview = new Canvas(previewBitmap);
        preview.drawColor(Color.BLACK);
        // Translate to the middle, magnify, then shift so (x, y) lands there; canvas steps apply
        // to drawn points in reverse order.
        preview.translate(PREVIEW_SIZE / 2f, PREVIEW_SIZE / 2f);
        preview.scale(previewScale, previewScale);
        preview.translate(-x, -y);
        preview.drawBitmap(drawingBitmap, 0, 0, null);
        // The live stroke is drawn too, since drawingBitmap does not hold it yet.
        preview.drawPath(path, brush);
        // Half the stroke width, the edge the brush lays down.
        preview.drawCircle(x, y, radius / 2, previewCircle);
        MainActivity_ColarSplash.prView.setImageBitmap(previewBitmap);
        MainActivity_ColarSplash.prView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes drawingBitmap as canvasLog{currentImageIndex}.jpg, the snapshot that undo goes back
     * to.
     */
    private void saveSnapshot() {
        try {
            FileOutputStream out = new FileOutputStream(MainActivity_ColarSplash.tempDrawPath
                    + "/canvasLog" + currentImageIndex + ".jpg");
            // Quality 100 is still lossy JPEG, so a snapshot may differ slightly from
            // drawingBitmap.
            drawingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One finger drags the picture, two pinch it; the brush keeps its size on screen.
     */
    private void zoom(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stays), event.getY(stays));
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                } else {
                    float distance = distance(event);
                    // Ratio of the spread: fingers moving from 40 to 80 apart give factor 2.
                    float factor = distance / lastDistance;
                    // Scaled about the finger midpoint, so the point between the fingers stays
                    // put.
                    matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    lastDistance = distance;
                    saveScale *= factor;
                    // Bar progress plus 50 is the width in screen pixels; dividing by zoom gives
                    // picture pixels: progress 150 at zoom 2 gives 100.
                    radius = (MainActivity_ColarSplash.radiusBar.getProgress() + 50) / saveScale;
                    updatePaintBrush();
                    updatePreviewPaint();
                }
                // Applied on every move, one-finger drags included.
                setImageMatrix(matrix);
                break;
        }
    }

    static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
