package com.calleno.cartoonavtar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.calleno.avatarmakerpro.R;
import com.calleno.cartoonavtar.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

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

        grid.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emptyGallerySaysSo() {
        My_view gallery = Screens.start(My_view.class, null);
        assertEquals(0, ((GridView) gallery.findViewById(R.id.savelist)).getAdapter().getCount());
        assertEquals("There are no saved pictures", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thumbnailsAreScaledByPowersOfTwoNotBelowTheSizeAsked() throws IOException {
        File picture = savePicture("big.png", 800, 600);
        Bitmap quarter = BitmapUtils.decodeSampledBitmap(picture.getPath(), 150, 150);
        assertEquals(200, quarter.getWidth());
        assertEquals(150, quarter.getHeight());
        Bitmap half = BitmapUtils.decodeSampledBitmap(picture.getPath(), 300, 151);
        assertEquals(400, half.getWidth());
        assertEquals(800, BitmapUtils.decodeSampledBitmap(picture.getPath(), 801, 10).getWidth());
    }
}
