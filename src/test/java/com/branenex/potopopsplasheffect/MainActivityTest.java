/*
 * Robolectric tests drive the editor activity through its real views. They click its buttons, send
 * synthetic touches to the picture, bars and dialogs, and then read pixels from the drawing bitmap
 * or from saved files. Helpers map picture coordinates to screen coordinates through the image
 * matrix, so strokes land on known pixels whatever the fit. Colour checks allow for some spread:
 * gray and near accept channel differences under 12 rather than exact values. The activity exposes
 * its views and bitmaps through static fields, and each test calls start() first so that these
 * fields belong to a freshly built activity.
 */
package com.branenex.potopopsplasheffect;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The editor's jobs, through MainActivity_ColarSplash as it is wired. The built-in sample is a red
 * disc of radius 120 at (200, 200) on a blue ground, 400 pixels square.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity_ColarSplash activity;
    /**
     * The editor's picture view, re-read from the activity's static field on every start.
     */
    TouchImageView_ColarSplash tiv;

    /**
     * Creates the activity and runs it through setup, then drains the main looper so that anything
     * posted during setup has run before the test looks.
     */
    void start() {
        activity = Robolectric.buildActivity(MainActivity_ColarSplash.class).setup().get();
        shadowOf(getMainLooper()).idle();
        tiv = MainActivity_ColarSplash.tiv;
    }

    /**
     * Clicks the view and drains the looper, so any dialogs or started activities caused by the
     * click are in place when it returns.
     */
    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Builds a single-pointer event in view-local coordinates. dispatchTouchEvent lets the view's
     * own listener or onTouchEvent handle it, and the event is recycled afterwards.
     */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A stroke between two points of the picture. */
    void stroke(float fromX, float fromY, float toX, float toY) {
        float[] p = {fromX, fromY, toX, toY};
        // Maps picture pixels to view pixels. For example, at scale 2 with no offset, (120, 200)
        // becomes (240, 400). The offset bar's progress is not added, so a non-zero offset makes
        // the stroke land higher; the offset test relies on this.
        tiv.getImageMatrix().mapPoints(p);
        // A down, one move and an up give a single straight segment, recorded as one stroke.
        touch(tiv, ACTION_DOWN, p[0], p[1]);
        touch(tiv, ACTION_MOVE, p[2], p[3]);
        touch(tiv, ACTION_UP, p[2], p[3]);
    }

    int pixel(int x, int y) {
        return tiv.drawingBitmap.getPixel(x, y);
    }

    /**
     * Counts red against green and green against blue, but never red against blue. (100, 108, 115)
     * passes, (100, 110, 120) also passes, and (100, 120, 100) fails.
     */
    static boolean gray(int c) {
        return Math.abs(Color.red(c) - Color.green(c)) < 12 && Math.abs(Color.green(c) - Color.blue(c)) < 12;
    }

    /**
     * Compares red, green and blue channel by channel, each within 11, and ignores alpha.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    /**
     * Polls up to 300 times, 50 ms apart (about 15 seconds), draining the looper each time so that
     * work posted back to the main thread can finish. The final assert fails the test if the
     * condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks the colour of this hue on the recolour dialog's wheel, and OK. */
    void recolour(double hue) {
        click(R.id.recolorBtn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wheel is the first child of the dialog's custom container.
        View wheel = ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        // Touches 45% of the wheel's smaller side out from the centre, at the hue's angle. Hue 120
        // lands left of and below the centre, because cos is -0.5, sin is 0.87 and y grows
        // downward.
        float r = Math.min(wheel.getWidth(), wheel.getHeight()) * 0.45f;
        touch(wheel, ACTION_DOWN, wheel.getWidth() / 2f + r * (float) Math.cos(Math.toRadians(hue)),
                wheel.getHeight() / 2f + r * (float) Math.sin(Math.toRadians(hue)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensOnTheSampleInGrayWithTheTipUntilItIsTurnedOff() {
        start();
        // The disc and the ground both start gray but differ, so the gray copy is not one flat
        // colour.
        assertTrue(gray(pixel(200, 200)) && gray(pixel(20, 20)));
        assertTrue(pixel(200, 200) != pixel(20, 20));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // Ticking dont_show before dismissing is what keeps the second start below from showing
        // another dialog.
        tip.findViewById(R.id.dont_show).performClick();
        tip.findViewById(R.id.dismiss).performClick();
        assertFalse(tip.isShowing());

        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void colourBrushPaintsTheColourBackAlongTheStroke() {
        start();
        float[] p = {120, 200, 280, 200};
        tiv.getImageMatrix().mapPoints(p);
        touch(tiv, ACTION_DOWN, p[0], p[1]);
        touch(tiv, ACTION_MOVE, p[2], p[3]);
        // The preview is visible while the finger is down and hidden once it lifts.
        assertEquals(View.VISIBLE, MainActivity_ColarSplash.prView.getVisibility());
        touch(tiv, ACTION_UP, p[2], p[3]);
        assertEquals(View.INVISIBLE, MainActivity_ColarSplash.prView.getVisibility());

        assertTrue(near(MainActivity_ColarSplash.colorBitmap.getPixel(200, 200), pixel(200, 200)));
        // A band about 100 wide along y 200 turns colour back on, and y 300 stays outside it. The
        // stroke is recorded once with colour -1.
        assertTrue(gray(pixel(200, 300)));
        assertEquals(1, MainActivity_ColarSplash.vector.size());
        assertEquals(-1, ((MyPath) MainActivity_ColarSplash.vector.get(0)).color);
    }

    @Test
    public void grayBrushPaintsGrayBack() {
        start();
        stroke(120, 200, 280, 200);
        // Repeating the same stroke with the gray brush grays the coloured band again. The second
        // record carries -2.
        click(R.id.grayBtn);
        stroke(120, 200, 280, 200);
        assertTrue(gray(pixel(200, 200)));
        assertEquals(-2, ((MyPath) MainActivity_ColarSplash.vector.get(1)).color);
    }

    @Test
    public void recolourPaintsTheChosenTint() {
        start();
        recolour(120);
        // Hue 120 must yield a strongly green tint, which turns the stroke over the red disc
        // green-dominant.
        assertTrue(Color.green(tiv.coloring) > 200 && Color.red(tiv.coloring) < 60);
        stroke(120, 200, 280, 200);
        int c = pixel(200, 200);
        assertTrue(Color.green(c) > Color.red(c) + 30 && Color.green(c) > Color.blue(c) + 30);
    }

    /**
     * Builds one event with two pointers, ids 0 and 1. The action may carry a pointer index
     * shifted into its high bits.
     */
    static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomModeMovesAndPinchesThePictureAndFitBringsItBack() {
        start();
        float[] fitted = new float[9];
        tiv.getImageMatrix().getValues(fitted);
        click(R.id.zoomBtn);
        touch(tiv, ACTION_DOWN, 100, 100);
        touch(tiv, ACTION_MOVE, 130, 110);
        touch(tiv, ACTION_UP, 130, 110);
        float[] moved = new float[9];
        tiv.getImageMatrix().getValues(moved);
        // Matrix values 2 and 5 are the x and y translation, so a drag of 30 by 10 moves the
        // picture by exactly that. In zoom mode no stroke is recorded or painted.
        assertEquals(fitted[2] + 30, moved[2], 0.01);
        assertEquals(fitted[5] + 10, moved[5], 0.01);
        assertTrue(MainActivity_ColarSplash.vector.isEmpty());
        assertTrue(gray(pixel(200, 200)));

        touch(tiv, ACTION_DOWN, 100, 100);
        // The second finger goes down at index 1, 40 pixels from the first. Spreading to 80
        // doubles the spacing, so saveScale becomes 2 and the radius halves to keep the brush's
        // on-screen size.
        tiv.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100));
        tiv.dispatchTouchEvent(twoFingers(ACTION_MOVE, 100, 100, 180, 100));
        assertEquals(2, tiv.saveScale, 0.01);
        int progress = MainActivity_ColarSplash.radiusBar.getProgress();
        assertEquals((progress + 50) / 2f, tiv.radius, 0.01);

        // Fit must restore the first scale and offset and put the radius back to progress plus 50.
        click(R.id.fitBtn);
        float[] back = new float[9];
        tiv.getImageMatrix().getValues(back);
        assertEquals(fitted[0], back[0], 0.001);
        assertEquals(fitted[2], back[2], 0.01);
        assertEquals(1, tiv.saveScale, 0);
        assertEquals(progress + 50, tiv.radius, 0.01);
    }

    /** Holds a bar at its right or left end, and says whether the brush preview showed meanwhile. */
    boolean hold(int id, boolean right) {
        SeekBar bar = activity.findViewById(id);
        // Touching the last or first pixel drives the bar to its maximum or minimum. The method
        // returns true only if the preview was visible while held and hidden after release.
        float x = right ? bar.getWidth() - 1 : 0;
        touch(bar, ACTION_DOWN, x, bar.getHeight() / 2f);
        boolean shown = activity.findViewById(R.id.magnifyingView).getVisibility() == View.VISIBLE;
        touch(bar, ACTION_UP, x, bar.getHeight() / 2f);
        return shown && activity.findViewById(R.id.magnifyingView).getVisibility() == View.INVISIBLE;
    }

    @Test
    public void widthAndOpacityBarsChangeTheNextStrokes() {
        start();
        assertTrue(hold(R.id.widthSeekBar, true));
        // At scale 1 the radius is progress plus 50, so a full bar giving 350 means a maximum
        // progress of 300. A 350-wide stroke along y 200 then reaches y 300.
        assertEquals(350, tiv.radius, 0.01);
        stroke(120, 200, 280, 200);
        assertFalse(gray(pixel(200, 300)));

        assertTrue(hold(R.id.opacitySeekBar, false));
        // The lowest opacity is 15. After a reset, a stroke that faint only nudges the gray toward
        // the disc's red: red leads green by more than 3 but stays under 130.
        assertEquals(15, tiv.opacity);
        click(R.id.resetBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        stroke(120, 200, 280, 200);
        int c = pixel(200, 200);
        assertTrue(Color.red(c) > Color.green(c) + 3 && Color.red(c) < 130);
    }

    @Test
    public void offsetPanelSetsHowFarAboveTheFingerStrokesLand() {
        start();
        click(R.id.offsetBtn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.offsetLayout).getVisibility());
        MainActivity_ColarSplash.offsetBar.setProgress(100);
        click(R.id.offsetOk);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.offsetLayout).getVisibility());

        // With offset 100 the stroke lands 100 screen pixels higher. Dividing by the matrix scale
        // turns this into picture pixels, so at scale 2 it lands 50 rows above 380 and row 380
        // keeps its gray.
        stroke(100, 380, 300, 380);
        assertTrue(gray(pixel(200, 380)));
        assertFalse(gray(pixel(200, (int) (380 - 100 / tiv.getImageMatrix().mapRadius(1)))));
    }

    @Test
    public void undoStepsBackOneStroke() {
        start();
        // Undo with no strokes must leave the list empty and not fail.
        click(R.id.undoBtn);
        assertTrue(MainActivity_ColarSplash.vector.isEmpty());
        stroke(100, 100, 300, 100);
        stroke(100, 300, 300, 300);
        // Only the later stroke is undone. The band at y 100 keeps its colour while y 300 turns
        // gray again.
        click(R.id.undoBtn);
        assertEquals(1, MainActivity_ColarSplash.vector.size());
        assertFalse(gray(pixel(200, 100)));
        assertTrue(gray(pixel(200, 300)));
    }

    @Test
    public void resetClearsEveryStrokeAndCancelKeepsThem() {
        start();
        stroke(120, 200, 280, 200);
        click(R.id.resetBtn);
        // Cancel must leave both the painted pixels and the stroke list as they were. Save clears
        // both.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(gray(pixel(200, 200)));
        assertEquals(1, MainActivity_ColarSplash.vector.size());

        click(R.id.resetBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertTrue(gray(pixel(200, 200)));
        assertTrue(MainActivity_ColarSplash.vector.isEmpty());
    }

    /** A solid picture of this colour, 1200 pixels square, as a file the gallery could give. */
    static Uri photo(int color) throws Exception {
        // Writes a PNG at the external-storage root and returns a file Uri to it. Both photo tests
        // write the same name.
        Bitmap picture = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void newPhotoAsksForStorageThenLoadsThePickedPictureGray() throws Exception {
        start();
        Uri photo = photo(Color.rgb(220, 40, 40));
        click(R.id.newBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_item).performClick();
        // Without the permission, choosing gallery requests code 123 and starts no chooser.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(activity).getNextStartedActivityForResult().intent.getAction()));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is made before the result is delivered. The activity must then start a chooser
        // wrapping a GET_CONTENT intent.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(photo));

        // Loading completes later, so the test waits for the colour bitmap to leave the sample's
        // 400 width. The 1200-pixel photo arrives scaled to 512 on its longer side, gray in the
        // editor while the colour copy stays red.
        waitFor(() -> MainActivity_ColarSplash.colorBitmap.getWidth() != 400);
        assertEquals(512, Math.max(tiv.drawingBitmap.getWidth(), tiv.drawingBitmap.getHeight()));
        assertTrue(gray(pixel(100, 100)));
        assertFalse(gray(MainActivity_ColarSplash.colorBitmap.getPixel(100, 100)));
    }

    @Test
    public void quickSaveWritesTheShownPictureAndOpensTheShareScreen() {
        start();
        stroke(120, 200, 280, 200);
        click(R.id.saveBtn);
        // With the sample, save writes the drawing at its own 400 width and passes the file path
        // as imageSaveLocation.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Share_ColarSplash.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imageSaveLocation"));
        assertEquals(400, saved.getWidth());
        assertFalse(gray(saved.getPixel(200, 200)));
    }

    @Test
    public void hdSaveReplaysEveryStrokeInItsOwnColourOverTheFullPicture() throws Exception {
        start();
        // Feeds the picked photo straight to onActivityResult with request code 1, which skips the
        // permission dialog.
        activity.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().setData(photo(Color.rgb(220, 40, 40))));
        waitFor(() -> MainActivity_ColarSplash.colorBitmap.getWidth() == 512);
        // Four strokes: colour at y 100, green tint at y 200, colour again at y 300, then gray
        // over x 20 to 200 of the first band.
        stroke(50, 100, 460, 100);
        recolour(120);
        stroke(50, 200, 460, 200);
        click(R.id.colorBtn);
        stroke(50, 300, 460, 300);
        click(R.id.grayBtn);
        stroke(20, 100, 200, 100);

        click(R.id.saveBtn);
        // Saving a loaded photo finishes later, and it writes a picture wider than the 512-pixel
        // edit bitmap.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("imageSaveLocation"));
        assertTrue(saved.getWidth() > tiv.drawingBitmap.getWidth());
        // Converts edit coordinates to saved coordinates. For a 1200-pixel save the factor is
        // 2.34375, so edit (400, 100) reads saved (937, 234).
        float x = saved.getWidth() / 512f;
        int colour = saved.getPixel((int) (400 * x), (int) (100 * x));
        assertTrue(Color.red(colour) > 150 && Color.green(colour) < 90);
        // (100, 100) lies under the later gray stroke, so gray wins over the earlier colour there.
        // (300, 450) was never stroked and stays gray.
        assertTrue(gray(saved.getPixel((int) (100 * x), (int) (100 * x))));
        int tint = saved.getPixel((int) (300 * x), (int) (200 * x));
        assertTrue(Color.green(tint) > Color.red(tint) + 30);
        colour = saved.getPixel((int) (300 * x), (int) (300 * x));
        assertTrue(Color.red(colour) > 150 && Color.green(colour) < 90);
        assertTrue(gray(saved.getPixel((int) (300 * x), (int) (450 * x))));
        // Each stroke is drawn once, as on screen, so the tint's soft edges match the edit's.
        for (int y = 130; y < 270; y += 4) {
            assertTrue(near(pixel(300, y), saved.getPixel((int) (300 * x), (int) (y * x))));
        }
    }
}
