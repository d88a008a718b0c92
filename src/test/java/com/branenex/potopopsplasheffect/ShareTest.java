/*
 * Starts the share screen on a 300x300 blue JPEG whose path is passed in the imageSaveLocation
 * extra. The tests then drive its text dialog, the sticker container textimg, and the remove and
 * done buttons, and judge results by pixel colour. A MediaStore shadow decodes the real file so
 * the activity gets the blue picture instead of a blank one. start() must run first, because the
 * other helpers use the activity field it sets.
 */
package com.branenex.potopopsplasheffect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text stickers on a saved picture, and done, through Share_ColarSplash started on a blue picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareTest.ShadowMedia.class)
public class ShareTest {
    /**
     * Null until start() sets it, which is why every test calls start() first.
     */
    Share_ColarSplash activity;

    /** Robolectric's MediaStore gives a blank bitmap for any Uri: this one reads the picture, as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Opens the Uri through the resolver and decodes the stream. decodeStream gives null
            // for bytes it cannot decode rather than throwing, and try-with-resources closes the
            // stream either way.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    void start() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The picture goes in the storage root, not the creations folder, so the done test's
        // listFiles sees only what done saves.
        File file = new File(Environment.getExternalStorageDirectory(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity = Robolectric.buildActivity(Share_ColarSplash.class,
                new Intent().putExtra("imageSaveLocation", file.getPath())).setup().get();
        // Idles the main looper so that anything the activity posted to the main thread during
        // setup has run before a test continues.
        shadowOf(getMainLooper()).idle();
    }

    /** Types the text in the text dialog, large, in the first colour and font, and OK. */
    Dialog addText(String text) {
        activity.findViewById(R.id.textbith).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        dialog.findViewById(R.id.color1).performClick();
        dialog.findViewById(R.id.col11).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(60);
        // The looper is idled both before and after OK, so whatever these clicks posted runs
        // before the next step and before the caller inspects the stickers.
        shadowOf(getMainLooper()).idle();
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(getMainLooper()).idle();
        // The dialog is returned so a caller can read its preview text view after OK.
        return dialog;
    }

    ViewGroup stickers() {
        // The container gets one child per placed text sticker; the tests count its children and
        // read them by index.
        return activity.findViewById(R.id.textimg);
    }

    /** Whether the picture has a pixel of about this colour. */
    static boolean shows(Bitmap picture, int color) {
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                // Sums the absolute red, green and blue differences and accepts a total under 40,
                // which tolerates JPEG drift. For example, blue saved as (3, 2, 250) differs by 3
                // + 2 + 5 = 10. The scan goes row by row and returns at the first match, so a
                // picture with no close pixel costs a full scan.
                if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < 40) {
                    return true;
                }
            }
        }
        return false;
    }

    static void touch(View view, int action, float x, float y) {
        // Builds an event at (x, y) with zero times and no meta state. It is sent through
        // dispatchTouchEvent, so the view's own touch handling sees it, and then recycled because
        // obtain takes events from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void textPlacesStickersThatCanBeDragged() throws Exception {
        start();
        // The first colour in the dialog is expected to be R.color.cat1. Both the preview text and
        // the rendered sticker bitmap are checked against it.
        int colour = activity.getResources().getColor(R.color.cat1);
        TextView preview = addText("Hi").findViewById(R.id.text);
        assertEquals(colour, preview.getCurrentTextColor());
        // assertNotSame only proves the chosen font is a different Typeface object from the
        // default.
        assertNotSame(Typeface.DEFAULT, preview.getTypeface());
        assertEquals(1, stickers().getChildCount());
        ImageView sticker = (ImageView) stickers().getChildAt(0);
        assertTrue(shows(((BitmapDrawable) sticker.getDrawable()).getBitmap(), colour));

        // A second text must add a second child, so stickers pile up rather than replace each
        // other.
        addText("Yo");
        assertEquals(2, stickers().getChildCount());

        // The finger goes down at (10, 10) and moves to (40, 30), so the sticker must be
        // translated by the finger's offset: 40 - 10 = 30 across and 30 - 10 = 20 down.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
        touch(sticker, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30, sticker.getTranslationX(), 0.01);
        assertEquals(20, sticker.getTranslationY(), 0.01);
    }

    @Test
    public void blankTextPlacesNothingAndRemoveHidesTheLastSticker() throws Exception {
        start();
        addText("Hi");
        // Whitespace-only text must add no child, so the count stays at the 1 from the first call.
        addText("  ");
        assertEquals(1, stickers().getChildCount());
        // Remove must hide the last sticker with GONE while leaving it in the container, not
        // detach it.
        activity.findViewById(R.id.textremovebtn).performClick();
        assertEquals(View.GONE, stickers().getChildAt(0).getVisibility());
    }

    @Test
    public void doneSavesThePictureWithItsStickersAndShowsIt() throws Exception {
        start();
        addText("Hi");
        // A file where the folder should be stops the write, and the user is told.
        File folder = new File(Environment.getExternalStorageDirectory(), AdClass.folder_name);
        folder.createNewFile();
        activity.findViewById(R.id.donebtn).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // The blocking file is deleted so that the second done can create the folder and write
        // into it.
        folder.delete();

        activity.findViewById(R.id.donebtn).performClick();
        // listFiles gives null if the folder was not created, which would fail here on length.
        // Exactly one file also confirms that start()'s picture, kept in the storage root, is not
        // counted.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture must hold both the blue background and the cat1 text colour, which
        // shows the sticker was drawn into it.
        assertTrue(shows(picture, Color.BLUE));
        assertTrue(shows(picture, activity.getResources().getColor(R.color.cat1)));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalDisplay_ColarSplash.class.getName(), next.getComponent().getClassName());
        FinalDisplay_ColarSplash display = Robolectric.buildActivity(FinalDisplay_ColarSplash.class, next).setup().get();
        ImageView shown = display.findViewById(R.id.image);
        // assertSame requires the displayed bitmap to be the very object in the static
        // Share_ColarSplash.finalbitmap, not a copy decoded from the file.
        assertSame(Share_ColarSplash.finalbitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }
}
