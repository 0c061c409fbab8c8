/*
 * Checks the screen that saves, shares, sets as wallpaper and rates the finished picture held in
 * AppUtils.editedBitmap, plus its home and exit dialogs. Each test starts from a small
 * solid-colour bitmap with askForReview raised, presses the screen's buttons and reads back files,
 * started intents, the wallpaper shadow, dialogs and toasts. Failure paths use a file where the
 * save folder goes and a wallpaper shadow whose write throws.
 */
package com.calleno.cartoonavtar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.calleno.avatarmakerpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    @Before
    public void pictureFromTheStickerScreen() {
        // Every test begins with a 60x40 bitmap of one opaque colour as the edited picture.
        AppUtils.editedBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        AppUtils.editedBitmap.eraseColor(0xFF3366CC);
        AppUtils.askForReview = true;
    }

    @Test
    public void saveWritesThePictureAndAsksForAReviewOnce() {
        SaveActivity screen = Screens.start(SaveActivity.class, null);
        screen.findViewById(R.id.save_ll).performClick();
        // Saved files go to a folder named after the app under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        // The name is four digits followed by five groups of a dash and two digits, ending in
        // .png.
        assertTrue(saved[0].getName().matches("\\d{4}(-\\d\\d){5}\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(60, picture.getWidth());
        // The width and the centre pixel survive the round trip because PNG is lossless.
        assertEquals(0xFF3366CC, picture.getPixel(30, 20));
        assertEquals("Picture saved!", ShadowToast.getTextOfLatestToast());
        // Saving clears the flag, so the review is asked for once.
        assertFalse(AppUtils.askForReview);
    }

    @Test
    public void shareSetWallpaperAndRate() {
        SaveActivity screen = Screens.start(SaveActivity.class, null);
        screen.findViewById(R.id.share_ll).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share intent is typed image/jpeg and points at a row under the external images media
        // store URI.
        assertEquals("image/jpeg", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(picture.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        screen.findViewById(R.id.setAsWall_ll).performClick();
        // The wallpaper shadow keeps the system bitmap, which has the picture's width of 60.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(60, wallpaper.getWidth());
        Screens.idle(Duration.ofSeconds(2));
        // The success toast comes only after two seconds.
        assertEquals("Wallpaper has been set successfully...", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.rateus_ll).performClick();
        assertEquals("market://details?id=" + screen.getPackageName(),
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAndHomeAskFirst() {
        SaveActivity screen = Screens.start(SaveActivity.class, null);
        screen.findViewById(R.id.home_ll).performClick();
        assertEquals("Do you want to go to home page?", Screens.dialogMessage());
        Screens.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.home_ll).performClick();
        Screens.press(DialogInterface.BUTTON_POSITIVE);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // assertEquals on the flags means CLEAR_TOP is the only flag set, not merely one of them.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        screen.findViewById(R.id.back_ll).performClick();
        assertEquals("Do you want to exit?", Screens.dialogMessage());
        assertFalse(screen.isFinishing());
        Screens.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    /** A wallpaper service whose write fails, as on a full disk. */
    @Implements(WallpaperManager.class)
    public static class FullDiskWallpaper extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setBitmap(Bitmap image, Rect crop, boolean allowBackup, int which) {
            // The explicit RuntimeException type argument lets the checked IOException leave a
            // method that declares none; the cast to E is unchecked and erased, so the IOException
            // itself is thrown.
            return FullDiskWallpaper.<RuntimeException>fail();
        }

        @SuppressWarnings("unchecked")
        private static <E extends Exception> int fail() throws E {
            throw (E) new IOException("No space left on device");
        }
    }

    @Test
    @Config(shadows = FullDiskWallpaper.class)
    public void failedSaveAndWallpaperAreTold() throws IOException {
        SaveActivity screen = Screens.start(SaveActivity.class, null);
        File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name));
        // A plain file takes the folder's path, so saving cannot write there; createNewFile
        // returning true shows nothing was there before.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        screen.findViewById(R.id.save_ll).performClick();
        assertEquals("Picture could not be saved", ShadowToast.getTextOfLatestToast());
        // A failed save keeps the review flag raised.
        assertTrue(AppUtils.askForReview);

        screen.findViewById(R.id.setAsWall_ll).performClick();
        // After the failed write no dialog is left showing, and a toast reports the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Wallpaper could not be set", ShadowToast.getTextOfLatestToast());
    }
}
