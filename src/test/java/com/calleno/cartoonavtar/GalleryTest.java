/*
 * Checks the saved-pictures screen My_view and the thumbnail decoder BitmapUtils. Each test writes
 * blank PNGs into the folder that SaveActivity.getStorageDir names after the app, then starts the
 * screen and reads its grid adapter, the share chooser a tap starts, or the toast it shows. A
 * provider registered under the media store authority makes sharing fail, and a file in the
 * folder's place keeps the folder from being made.
 */
package com.calleno.cartoonavtar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.GridView;

import com.calleno.avatarmakerpro.R;
import com.calleno.cartoonavtar.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * FileOutputStream makes no folders, so the folder getStorageDir returns must exist by then;
     * the PNG is blank, at the width and height asked.
     */
    private static File savePicture(String name, int width, int height) throws IOException {
        String folder = SaveActivity.getStorageDir(RuntimeEnvironment.getApplication().getString(R.string.app_name));
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void galleryListsSavedPicturesAndSharesATappedOne() throws IOException {
        savePicture("2026-01-01-10-00-00.png", 300, 200);
        savePicture("2026-01-01-10-00-01.png", 300, 200);
        My_view gallery = Screens.start(My_view.class, null);
        GridView grid = gallery.findViewById(R.id.savelist);
        assertEquals(2, grid.getAdapter().getCount());
        assertNotNull(grid.getAdapter().getView(0, null, grid));

        // Tapping position 1 starts a share chooser whose wrapped intent carries the picture as
        // EXTRA_STREAM.
        grid.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A media store on a full volume: it makes rows but can't open them for writing. */
    public static class FullMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * insert always succeeds with row id 1, so the failure shows only when that row is opened
         * for writing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            throw new FileNotFoundException("No space left on device");
        }
        @Override public int delete(Uri uri, String where, String[] args) { return 1; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Test
    public void aShareTheMediaStoreCannotTakeIsToldAndNotSent() throws IOException {
        savePicture("2026-01-01-10-00-00.png", 300, 200);
        // Registered under MediaStore.AUTHORITY, so media store calls from the screen reach this
        // provider in this test.
        Robolectric.buildContentProvider(FullMediaStore.class).create(MediaStore.AUTHORITY);
        My_view gallery = Screens.start(My_view.class, null);
        ((GridView) gallery.findViewById(R.id.savelist)).performItemClick(null, 0, 0);
        // The failed write stops the share: no chooser is started and a toast says so.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals("Could not share the picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyGallerySaysSo() throws IOException {
        My_view gallery = Screens.start(My_view.class, null);
        assertEquals(0, ((GridView) gallery.findViewById(R.id.savelist)).getAdapter().getCount());
        // With no pictures the grid is empty and a toast explains it.
        assertEquals("There are no saved pictures", ShadowToast.getTextOfLatestToast());

        // The same when the save folder can't be made, as where the storage root is closed.
        File folder = new File(SaveActivity.getStorageDir(gallery.getString(R.string.app_name)));
        // delete only removes an empty folder, which this one is; a plain file then takes its
        // path, so the folder cannot be made and the listing finds nothing.
        folder.delete();
        folder.createNewFile();
        // Clears the first toast so the assertion below sees only the second start's.
        ShadowToast.reset();
        gallery = Screens.start(My_view.class, null);
        assertEquals(0, ((GridView) gallery.findViewById(R.id.savelist)).getAdapter().getCount());
        assertEquals("There are no saved pictures", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thumbnailsAreScaledByPowersOfTwoNotBelowTheSizeAsked() throws IOException {
        // From an 800x600 picture, asking 150x150 gives sample 4, which is 200x150, since sample 8
        // would give 100x75, below the size asked. Asking 300x151 gives sample 2, which is
        // 400x300, because 4 would bring the height to 150. Asking a width of 801 leaves the
        // picture unscaled at 800.
        File picture = savePicture("big.png", 800, 600);
        Bitmap quarter = BitmapUtils.decodeSampledBitmap(picture.getPath(), 150, 150);
        assertEquals(200, quarter.getWidth());
        assertEquals(150, quarter.getHeight());
        Bitmap half = BitmapUtils.decodeSampledBitmap(picture.getPath(), 300, 151);
        assertEquals(400, half.getWidth());
        assertEquals(800, BitmapUtils.decodeSampledBitmap(picture.getPath(), 801, 10).getWidth());
    }
}
