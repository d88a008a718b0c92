/*
 * Drives the app's screens in Robolectric and checks which activity each click or back press
 * starts, by reading the class name from the next started Intent through next(). One test also
 * writes two solid-colour JPEGs into the creations folder and checks that the tapped one is the
 * one displayed.
 */
package com.branenex.potopopsplasheffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Home, My Creations with the saved picture it opens, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Takes the oldest Intent the activity started from its shadow's queue and returns the
     * component class name. getNextStartedActivity removes that Intent, so each call sees the next
     * one in order. When nothing was started it gives null, and getComponent then throws.
     */
    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensTheEditorAndMyCreations() {
        Category_ColarSplash home = Robolectric.buildActivity(Category_ColarSplash.class).setup().get();
        // Each click is checked right after it because next() consumes one Intent; checking both
        // after two clicks would read the editor's Intent first.
        home.findViewById(R.id.start).performClick();
        assertEquals(MainActivity_ColarSplash.class.getName(), next(home));
        home.findViewById(R.id.mycreation).performClick();
        assertEquals(MyCreation_ColarSplash.class.getName(), next(home));
    }

    @Test
    public void myCreationsShowsTheEmptyStateOrOpensTheTappedPicture() throws Exception {
        // Storage is reported as mounted before any activity is built. The folder is still empty
        // here, so the empty-state layout l1 must be visible and the grid hidden.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyCreation_ColarSplash empty = Robolectric.buildActivity(MyCreation_ColarSplash.class).setup().get();
        assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.l1).getVisibility());
        assertEquals(android.view.View.INVISIBLE, empty.findViewById(R.id.gridview).getVisibility());
        empty.findViewById(R.id.cards).performClick();
        assertEquals(Category_ColarSplash.class.getName(), next(empty));

        // Writes two 40x40 JPEGs, one red and one green, each named by its colour's int value. A
        // fresh activity is then built because the one above read the folder while it was empty.
        for (int color : new int[]{Color.RED, Color.GREEN}) {
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            File file = new File(Environment.getExternalStorageDirectory() + "/" + AdClass.folder_name, color + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        MyCreation_ColarSplash creations = Robolectric.buildActivity(MyCreation_ColarSplash.class).setup().get();
        GridView grid = creations.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicks position 1, the second picture. Which colour that is depends on the order
        // FilePathSt was filled in, so the expected pixel is read back from FilePathSt[1] rather
        // than fixed to red or green.
        grid.performItemClick(null, 1, 1);
        // Robolectric does not launch the started activity by itself, so the Intent from the grid
        // click is fed to a newly built DisplayCreation activity.
        DisplayCreation_ColarSplash display = Robolectric.buildActivity(DisplayCreation_ColarSplash.class,
                shadowOf(creations).getNextStartedActivity()).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) display.findViewById(R.id.image)).getDrawable()).getBitmap();
        int expected = BitmapFactory.decodeFile(creations.FilePathSt[1]).getPixel(20, 20);
        // JPEG compression shifts channel values slightly, so the centre pixel (20, 20) is
        // compared per channel within 9 rather than exactly. Checking both red and green is enough
        // to tell a red picture from a green one.
        assertTrue(Math.abs(Color.green(expected) - Color.green(shown.getPixel(20, 20))) < 10);
        assertTrue(Math.abs(Color.red(expected) - Color.red(shown.getPixel(20, 20))) < 10);
    }

    @Test
    public void backFromTheEditorTheShareScreenAndMyCreationsGoesHome() {
        // Each screen is built fresh, gets a back press, and must start the home screen. next()
        // reads that activity's own shadow, so one screen's Intent cannot count for another.
        for (Class<? extends Activity> screen : List.of(MainActivity_ColarSplash.class, Share_ColarSplash.class,
                MyCreation_ColarSplash.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            assertEquals(Category_ColarSplash.class.getName(), next(activity));
        }
    }
}
