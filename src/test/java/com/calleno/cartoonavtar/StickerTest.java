/*
 * Robolectric tests drive the sticker screen, opened through Screens with a "backNo" extra of 3
 * after each test's setup fixes a free-item limit and a 100x80 saved bitmap. Gestures are replayed
 * as synthetic MotionEvents on the collage view and checked against a sticker's centre, scale and
 * rotation. Grid taps go through the pager's fragments, and each layer is identified by the
 * drawable resource its bitmap was decoded from. Further tests cover the rate dialog for a locked
 * cell, the one-time tutorial dialog, and capturing the picture before the save screen starts.
 */
package com.calleno.cartoonavtar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.calleno.avatarmakerpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import config.AppConfig;
import util.FaceResources;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Before
    public void avatarFromTheEditor() {
        // Under this limit, lockedStickerAsksToRate expects cell 12 of tab 1 to be refused and
        // cell 10 to be accepted.
        AppConfig.freeItemLimit = 10;
        // The avatar test expects the first sticker to be this bitmap's 100 pixel width.
        AppUtils.savedBitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
    }

    private static StickerActivity open() {
        return Screens.start(StickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class).putExtra("backNo", 3));
    }

    /** A touch event with one pointer per (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        // An odd trailing value is dropped; pointer ids equal their index and every pointer has
        // pressure 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; precision is 1 and meta state, buttons, device,
        // edge flags, source and flags are all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static int resourceOf(View image) {
        // Robolectric's shadow bitmap records the resource it was decoded from; a drawable that is
        // not a BitmapDrawable throws ClassCastException here.
        return shadowOf(((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private static void tap(StickerActivity screen, int tab, int cell) {
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(tab, false);
        // Idling lets the fragment for the chosen page create its grid view before it is clicked.
        Screens.idle(Duration.ZERO);
        ((GridView) screen.fragments.get(tab).getView()).performItemClick(null, cell, cell);
        Screens.idle(Duration.ZERO);
    }

    @Test
    public void avatarMovesScalesAndTurnsUnderTheFingers() {
        StickerActivity screen = open();
        CollageViewMaker collage = screen.findViewById(R.id.SteakerimageView);
        assertEquals(1, collage.getSize());
        CollageViewMaker.Sticker avatar = collage.stickers.get(0);
        assertEquals(100, avatar.getWidth());
        float x = avatar.getCenterX();
        float y = avatar.getCenterY();

        // One finger dragged by (30, 20) moves the centre by the same offset.
        touch(collage, MotionEvent.ACTION_DOWN, x, y);
        touch(collage, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(collage, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(x + 30, avatar.getCenterX(), 0.01);
        assertEquals(y + 20, avatar.getCenterY(), 0.01);
        x += 30;
        y += 20;

        touch(collage, MotionEvent.ACTION_DOWN, x - 20, y);
        // The pointer index 1 is packed into the action above ACTION_POINTER_INDEX_SHIFT, adding a
        // second finger at x + 20.
        touch(collage, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        // The fingers' gap grows from 40 to 80, giving a scale of 80 / 40 = 2, while their
        // midpoint stays at x.
        touch(collage, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
        assertEquals(2, avatar.getScaleX(), 0.01);
        assertEquals(x, avatar.getCenterX(), 0.01);
        // The gap stays at 80, so the scale holds at 2, but the line between the fingers turns
        // from horizontal to vertical, a rotation of PI / 2.
        touch(collage, MotionEvent.ACTION_MOVE, x, y - 40, x, y + 40);
        assertEquals(Math.PI / 2, avatar.getRotation(), 0.01);
        assertEquals(2, avatar.getScaleY(), 0.01);
        touch(collage, MotionEvent.ACTION_UP, x, y + 40);

        // A drag that starts at (700, 1000), well away from the avatar, leaves its centre
        // unchanged.
        touch(collage, MotionEvent.ACTION_DOWN, 700, 1000);
        touch(collage, MotionEvent.ACTION_MOVE, 650, 900);
        assertEquals(x, avatar.getCenterX(), 0.01);
    }

    @Test
    @Config(qualifiers = "w1000dp-h1500dp-mdpi")
    public void aNewStickerLiesOnTopAndReachesTheFarSideOfAWideScreen() {
        StickerActivity screen = open();
        CollageViewMaker collage = screen.findViewById(R.id.SteakerimageView);
        collage.addSticker(screen, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        // The new sticker comes after the avatar in the list and is the one a touch at its centre
        // picks up.
        CollageViewMaker.Sticker added = collage.stickers.get(1);
        assertEquals(50, added.getWidth());
        float y = added.getCenterY();
        touch(collage, MotionEvent.ACTION_DOWN, added.getCenterX(), y);
        touch(collage, MotionEvent.ACTION_MOVE, 900, y);
        touch(collage, MotionEvent.ACTION_UP, 900, y);
        assertEquals(900, added.getCenterX(), 0.01);
    }

    @Test
    public void pickedStickerSetsFrontAndFinalLayers() {
        StickerActivity screen = open();
        // Before any pick, the front layer shows image 18 of group 1 and the final layer shows
        // image 0 of group 0.
        assertEquals(FaceResources.frontImages[1][18], resourceOf(screen.findViewById(R.id.frontimage)));
        assertEquals(FaceResources.finalImages[0][0], resourceOf(screen.findViewById(R.id.finalimage)));
        tap(screen, 2, 1);
        assertEquals(FaceResources.frontImages[2][1], resourceOf(screen.findViewById(R.id.frontimage)));
        assertEquals(FaceResources.finalImages[2][1], resourceOf(screen.findViewById(R.id.finalimage)));
    }

    @Test
    public void lockedStickerAsksToRate() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("RateTAG", false).putBoolean("InviteTAG", false).putBoolean("TutorialF", true).commit();
        StickerActivity screen = open();
        tap(screen, 1, 12);
        assertEquals("RateUs 5 Star and Review to get all images free.", Screens.dialogMessage());
        // A refused pick leaves the front layer as it was.
        assertEquals(FaceResources.frontImages[1][18], resourceOf(screen.findViewById(R.id.frontimage)));
        tap(screen, 1, 10);
        assertEquals(FaceResources.frontImages[1][10], resourceOf(screen.findViewById(R.id.frontimage)));
    }

    @Test
    public void tutorialShowsOnTheFirstStartOnly() {
        open();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertTrue(help.findViewById(R.id.help2_webView) != null);
        help.findViewById(R.id.main_ralative).performClick();
        assertTrue(!help.isShowing());
        open();
        // A second start shows no new dialog, so the latest dialog is still the dismissed
        // tutorial.
        assertSame(help, ShadowDialog.getLatestDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nextCapturesThePictureAndOpensTheSaveScreen() {
        StickerActivity screen = open();
        // The button row is the fourth child of the pager's parent, and its third button is the
        // next button.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.pager).getParent()).getChildAt(3);
        // Clearing the field first shows that the click itself stores a new bitmap.
        AppUtils.editedBitmap = null;
        buttons.getChildAt(2).performClick();
        View frame = screen.findViewById(R.id.outfit_frame);
        assertEquals(frame.getWidth(), AppUtils.editedBitmap.getWidth());
        assertEquals(frame.getHeight(), AppUtils.editedBitmap.getHeight());
        assertNotSame(AppUtils.savedBitmap, AppUtils.editedBitmap);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
    }
}
